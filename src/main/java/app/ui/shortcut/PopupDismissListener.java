/*
 * Restores the group label when the group popup closes.
 */
package app.ui.shortcut;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.cloud.stream.ui.view.ShortcutBarView;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public PopupDismissListener(ShortcutBarView bar) {
        this.bar = bar;
    }

    public final ShortcutBarView bar;

    @Override
    public final void onDismiss() {
        TextView groupLabel = bar.groupLabel;
        // -1 is the colour int 0xFFFFFFFF, opaque white.
        groupLabel.setTextColor(-1);
        // The label is the localized group name followed by two spaces and an up-pointing
        // triangle.
        groupLabel.setText(bar.localize(bar.group) + "  \u25b4");
    }
}
