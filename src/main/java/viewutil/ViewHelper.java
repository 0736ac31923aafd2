package viewutil;

import android.os.Build;
import android.view.View;

/** View helpers. */
public final class ViewHelper {
    /** Readies a view to hold focus without drawing the default focus highlight over it. */
    public static void prepareFocus(View view) {
        if (Build.VERSION.SDK_INT >= 26) {
            view.setDefaultFocusHighlightEnabled(false);
        }
    }
}
