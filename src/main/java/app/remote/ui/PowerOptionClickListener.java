/*
 * Click handler for one hotkey item, where the item's icon resource decides whether a confirmation
 * comes first. Power-off and reboot items show a BaseDialog whose callback later closes the
 * settings dialog and runs the item; any other item does both at once.
 */
package app.remote.ui;

import android.view.View;

import app.ui.base.BaseDialog;
import cloud.quanerel.remote.R;
import kotlin.jvm.internal.Intrinsics;

public final class PowerOptionClickListener implements View.OnClickListener {
    public final HotKeyFragment.HotKeyViewHolder host;
    public final HotKeyFragment fragment;

    public PowerOptionClickListener(HotKeyFragment.HotKeyViewHolder host, HotKeyFragment fragment) {
        this.host = host;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HotKeyFragment.HotKeyViewHolder host = this.host;
        Intrinsics.checkNotNullParameter(host, "this$0");
        HotKeyFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$1");
        // The icon resource serves as the item's kind, and only the two selector drawables below
        // get a prompt.
        int resId = host.getBean().getIconRes();
        if (resId == R.drawable.ic_settings_exit_stream_selector) {
            BaseDialog dialog = new BaseDialog();
            String text = this.fragment.getString(R.string.are_you_sure_you_want_to_turn_it_off);
            dialog.message = text;
            dialog.callback = new ExitConfirmCallback(host, fragment);
            // The prompt goes through HotKeyFragment's child fragment manager, and the settings
            // dialog stays open until the user confirms.
            dialog.show(this.fragment.getChildFragmentManager());
        } else if (resId == R.drawable.ic_settings_reboot_selector) {
            BaseDialog dialog = new BaseDialog();
            String text = this.fragment.getString(R.string.are_you_sure_you_want_to_restart);
            dialog.message = text;
            dialog.callback = new RestartConfirmCallback(host, fragment);
            dialog.show(this.fragment.getChildFragmentManager());
        } else {
            androidx.fragment.app.DialogFragment dialog = fragment.dialog;
            if (dialog != null) {
                dialog.dismiss();
                host.getBean().doClick();
                return;
            }
            // Fails the same way as the confirm callbacks when SettingsDialog.onCreate has not set
            // fragment.dialog.
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
    }
}
