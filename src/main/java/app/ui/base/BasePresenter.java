/*
 * A presenter base holding the activity and BaseView it works with. Input hooks return false and
 * lifecycle hooks do nothing by default, so subclasses override only what they need. Click and
 * checked-change listening come built in, and a click on the title_left view finishes the
 * activity.
 */
package app.ui.base;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import cloud.quanerel.remote.R;

import kotlin.jvm.internal.Intrinsics;

public abstract class BasePresenter implements HasView, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Stays null until assigned by whoever creates the presenter, and getActivity throws until
     * then.
     */
    public FragmentActivity activity;
    public BaseView view;

    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    public void onMotionEvent(MotionEvent motionEvent) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Kotlin-style late-init access: with activity unset, the Intrinsics call throws
     * UninitializedPropertyAccessException, so the throw null after it never runs.
     */
    public final FragmentActivity getActivity() {
        FragmentActivity fragmentActivity = this.activity;
        if (fragmentActivity != null) {
            return fragmentActivity;
        }
        Intrinsics.throwUninitializedPropertyAccessException("activity");
        throw null; // This will not be reached
    }

    public final void finish() {
        getActivity().finish();
    }

    public void onBackPressed() {
    }

    /**
     * Returns the view field. createView from HasView is still left for subclasses to implement.
     */
    public final BaseView getView() {
        BaseView baseView = this.view;
        if (baseView != null) {
            return baseView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("view");
        throw null; // This will not be reached
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    }

    @Override
    public void onClick(View view) {
        // Subclasses that override onClick must call super to keep the back behaviour of
        // title_left.
        if (view.getId() == R.id.title_left) {
            finish();
        }
    }
}
