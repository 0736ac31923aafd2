/*
 * Checks that BaseActivity hands its lifecycle and key events to the presenter it creates. Every
 * presenter hook and the view's attach write an entry to the shared static calls list, and the
 * order is compared after a Robolectric controller has run the activity from setup to destroy. The
 * view sets a bare FrameLayout as content, and the presenter claims every key.
 */
package com.cloud.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.ui.base.BasePresenter;
import app.ui.base.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * It is static so the nested presenter and its anonymous view can write to it. It outlives
     * each run, so the test clears it first.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * The class is public and static so the framework can build it through its no-argument
     * constructor.
     */
    public static class ScreenActivity extends BaseActivity {
        @Override
        public BasePresenter createPresenter() {
            return new Presenter();
        }
    }

    static class Presenter extends BasePresenter {
        @Override
        public BaseView createView() {
            return new BaseView() {
                @Override
                public void attach(FragmentActivity activity) {
                    calls.add("attach");
                    // Content is set here, during attach. Attach comes after onStart in the
                    // expected order, so the window feature request made in onStart is already in
                    // place.
                    activity.setContentView(new FrameLayout(activity));
                }
            };
        }

        @Override
        public void onStart() {
            // Window features must be asked for before the content view is set.
            getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
            calls.add("onStart");
        }

        @Override
        public void onDestroy() {
            calls.add("onDestroy");
        }

        @Override
        public void onCreate() {
            // The view must already point back to this presenter when onCreate runs.
            assertSame(this, getView().getPresenter());
            calls.add("onCreate");
        }

        @Override
        public void onResume() {
            calls.add("onResume");
        }

        @Override
        public void onPause() {
            calls.add("onPause");
        }

        @Override
        public void onStop() {
            calls.add("onStop");
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent keyEvent) {
            calls.add("key " + keyEvent.getKeyCode());
            // Returning true reports the key as handled. The test expects the activity's
            // dispatchKeyEvent to return that result.
            return true;
        }
    }

    @Test
    public void presenterHooksFollowTheActivity() {
        calls.clear();
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity activity = controller.get();
        // The new activity sits on top of BaseActivity's static activity stack.
        assertSame(activity, BaseActivity.activityStack.peek());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B)));
        controller.pause().stop().destroy();
        // KEYCODE_B has code 30, hence "key 30". The expected list ends at onStop and has no
        // onDestroy entry, even though destroy() was called.
        assertEquals(List.of("onStart", "attach", "onCreate", "onResume", "key 30", "onPause", "onStop"),
                calls);
    }
}
