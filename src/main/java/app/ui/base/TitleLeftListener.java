/*
 * Closes the screen that hosts the clicked view. It unwraps the view's context through
 * ContextWrapper layers until it reaches an Activity, then finishes that Activity.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * The title bar's back button: finishes the screen that shows it.
 */
public final class TitleLeftListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // A view's context can be a wrapper around the activity. The loop stops at the first
        // context that is not a wrapper, so if no Activity is found nothing is finished.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
