/*
 * Full-screen settings dialog that hosts the control, display-quality and hotkey fragments next to
 * network status text views. onCreate gives HotKeyFragment its dialog reference; onViewCreated
 * looks up the views, wires the exit and close buttons and places the three fragments; onStart
 * stretches the window; onDetach writes the cached settings to the database.
 */
package app.remote.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import app.keyboard.edit.MultiClickListener;
import app.ui.base.BaseDialog;
import cloud.quanerel.remote.R;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsDialog extends BaseDialog {
    public final ControlFragment ctrlFragment = new ControlFragment();
    public final DisplayQualityFragment frameFragment = new DisplayQualityFragment();
    public final HotKeyFragment hotkeyFragment = new HotKeyFragment();
    public final int lowDelay = 20;
    public final int highDelay = 50;
    public final int goodColor = Color.parseColor("#31C080");
    public final int warnColor = Color.parseColor("#F5B439");
    public final int badColor = Color.parseColor("#FF4933");
    public final MultiClickListener clickListener;
    public TextView delayView;
    public TextView fpsView;
    public TextView netSpeedView;
    public TextView packageView;
    public TextView statusView;
    public SettingsCache.SettingsStore.SettingsListener listener;

    public SettingsDialog() {
        super();
        this.styleRes = R.style.dialog_fullscreen;

        this.layoutRes = R.layout.dialog_settings;

        this.clickListener = new MultiClickListener(2, this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupDialog();
        // HotKeyFragment's click handlers and confirm callbacks dismiss this dialog through
        // fragment.dialog and throw if it is unset, so it is set here, before the fragment is
        // added in onViewCreated.
        this.hotkeyFragment.dialog = this;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);

        this.netSpeedView = (TextView) findView(R.id.net_speed);
        this.fpsView = (TextView) findView(R.id.net_fps);
        this.delayView = (TextView) findView(R.id.net_delay);
        this.packageView = (TextView) findView(R.id.net_package);
        this.statusView = (TextView) findView(R.id.tv_status);
        // Exit and close share the one listener instance created in the constructor.
        findView(R.id.exitTv).setOnClickListener(this.clickListener);
        findView(R.id.closeTv).setOnClickListener(this.clickListener);

        // ControlFragment gets its back-reference before the transaction, so the reference is in
        // place when the fragment attaches.
        this.ctrlFragment.settingsDialog = this;
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes whatever each container already holds, so rebuilding the view does not
        // stack duplicate fragments; the tags are the class simple names.
        transaction.replace(R.id.ctrlContainer, this.ctrlFragment, ControlFragment.class.getSimpleName());
        transaction.replace(R.id.frameContainer, this.frameFragment, this.frameFragment.getClass().getSimpleName());
        transaction.replace(R.id.hotkeyContainer, this.hotkeyFragment, this.hotkeyFragment.getClass().getSimpleName());
        // commitAllowingStateLoss does not throw if state was already saved, at the cost of the
        // change possibly being lost on restore.
        transaction.commitAllowingStateLoss();

        ImmersionBar bar = ImmersionBar.with(this);
        Intrinsics.checkNotNull(bar);
        bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
        bar.init();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Window window = null;
        Dialog dialog = getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
        }

        // The window is sized to fill the screen here, and the null checks skip this when there is
        // no dialog or window.
        if (dialog != null) {
            if (window != null) {
                // ColorDrawable(0) is fully transparent, so the layout draws the whole screen
                // itself.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Leaving the dialog saves the shared SettingsBean: saveSettings updates the row with the
        // bean's id when one exists and inserts the bean otherwise.
        SettingsCache.SettingsStore.saveSettings();
    }
}
