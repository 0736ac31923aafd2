/*
 * Builds the gesture tutorial dialog from the layout and fullscreen style set in the constructor.
 * Once started, its window fills the parent and gets a transparent background. When the view is
 * created, the navigation bar is hidden and the close text is wired to a MultiClickListener.
 */
package app.remote.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.keyboard.edit.MultiClickListener;
import app.ui.base.BaseDialog;

import cloud.quanerel.remote.R;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Full-screen dialog showing the gesture tutorial.
 */
public final class GestureTutorialDialog extends BaseDialog {

    public final MultiClickListener closeClickListener;

    @Override
    public final void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        // Returns quietly when there is no dialog or window yet.
        if (dialog == null || window == null) return;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Color 0 is fully transparent, so only the layout's own drawing is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public GestureTutorialDialog() {
        layoutRes = R.layout.dialog_gesture_tutorial;
        styleRes = R.style.dialog_fullscreen;
        closeClickListener = new MultiClickListener(1, this);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDialog();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener was built in the constructor, so it exists before any view is created.
        findView(R.id.closeTv).setOnClickListener(closeClickListener);
        // Hides the navigation bar each time the view is created, keeping the tutorial full
        // screen.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
    }

}
