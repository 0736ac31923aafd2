/*
 * Switches the shortcut bar to a chosen group on click: it stores the group on the bar, persists
 * it under the "group" preference key, redraws the bar and closes the popup.
 */
package app.ui.shortcut;

import android.view.View;
import android.widget.PopupWindow;

import com.cloud.stream.ui.view.ShortcutBarView;

public final class GroupClickListener implements View.OnClickListener {
    public GroupClickListener(ShortcutBarView bar, String group, PopupWindow popup) {
        this.bar = bar;
        this.group = group;
        this.popup = popup;
    }

    public final ShortcutBarView bar;
    public final String group;
    public final PopupWindow popup;

    @Override
    public final void onClick(View view) {
        bar.group = group;
        // apply writes asynchronously, so the in-memory field set just before is what refresh
        // relies on.
        bar.prefs.edit().putString("group", group).apply();
        bar.refresh();
        popup.dismiss();
    }
}
