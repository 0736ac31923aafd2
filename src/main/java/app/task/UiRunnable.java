/*
 * Runs one of four UI tasks chosen by type: closing all support screens, placing a newly added
 * on-screen key in either the keyboard edit dialog or the keyboard edit presenter, or rendering a
 * keyboard layout from JSON into the stream screen. Both placement branches use one algorithm. A
 * cursor Point kept on the dialog or presenter persists between runs, so successive keys tile left
 * to right in rows and wrap downward. When a key no longer fits vertically, the cursor is
 * recentered and a toast reports the error.
 */
package app.task;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cloud.quanerel.remote.R;

import com.cloud.common.support.SupportActivity;
import com.cloud.stream.bean.KeyboardBean;

import app.appctx.AppContext;
import app.appctx.ToastUtils;
import app.remote.binding.StreamActivityBinding;
import app.streamscreen.StreamPresenter;
import app.keyboard.edit.EditKeyboardDialog;
import app.keyboard.edit.KeyboardEditPresenter;
import keyboardlayout.KeyboardLayoutBuilder;
import app.remote.ui.SettingsCache;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class UiRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg;

    public void run() {
        switch (this.type) {
            case 0: {
                WebBridge bridge = (WebBridge) target;
                Context context = (Context) arg;
                Intrinsics.checkNotNullParameter(bridge, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                try {
                    // Exceptions from closing support screens are swallowed because the failure
                    // result is discarded.
                    SupportActivity.Controller.finishAll(context);
                } catch (Throwable t) {
                    ResultKt.createFailure(t);
                }
                return;
            }
            case 1: {
                EditKeyboardDialog dialog = (EditKeyboardDialog) target;
                View v = (View) arg;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(v, "$v");

                // 20 dp in pixels is both the horizontal and vertical gap between keys and the
                // left margin of each new row.
                int dpXY20 = AppContext.DisplayHelper.dpToPx(20.0F);
                FragmentActivity fragmentActivity = dialog.getActivity();
                // Without a host activity, width and height fall back to 0, so every key overflows
                // and triggers recentering and the toast.
                int screenWidth = fragmentActivity != null ? AppContext.DisplayHelper.getScreenWidth(fragmentActivity) : 0;

                fragmentActivity = dialog.getActivity();
                int screenHeight = fragmentActivity != null ? AppContext.DisplayHelper.getScreenHeight(fragmentActivity) : 0;

                // The first key starts a fifth of the free width and a quarter of the free height
                // in. Example: a 1080x1920 screen and an 80x80 key give (200, 460).
                if (dialog.lastTouchPoint == null) {
                    dialog.lastTouchPoint = new Point(
                            (screenWidth - v.getMeasuredWidth()) / 5,
                            (screenHeight - v.getMeasuredHeight()) / 4
                    );
                }

                Point lastTouchPoint;
                // Wrap: if the key would pass the right edge, move down one key height plus the
                // gap and go back to the left margin. Example with a 60 px gap: x=1040 and width
                // 80 give 1120 > 1080, so y goes from 460 to 600 and x becomes 60.
                if (dialog.lastTouchPoint.x + v.getMeasuredWidth() > screenWidth) {
                    lastTouchPoint = dialog.lastTouchPoint;
                    Intrinsics.checkNotNull(lastTouchPoint);
                    lastTouchPoint.y = lastTouchPoint.y + v.getMeasuredHeight() + dpXY20;
                    lastTouchPoint = dialog.lastTouchPoint;
                    Intrinsics.checkNotNull(lastTouchPoint);
                    lastTouchPoint.x = dpXY20;
                }

                // The key is translated only when its bottom stays above the screen bottom.
                // Otherwise it keeps its current translation, the cursor moves to the screen
                // center and the toast is shown.
                if (dialog.lastTouchPoint.y + v.getMeasuredHeight() < screenHeight) {
                    v.setTranslationX(dialog.lastTouchPoint.x);
                    v.setTranslationY(dialog.lastTouchPoint.y);
                } else {
                    dialog.lastTouchPoint.x = (screenWidth - v.getMeasuredWidth()) / 2;
                    dialog.lastTouchPoint.y = (screenHeight - v.getMeasuredHeight()) / 2;
                    Context context = AppContext.context;
                    Intrinsics.checkNotNull(context);
                    String message = context.getString(R.string.toast_add_site_error);
                    ToastUtils.show(message);
                }

                // The cursor always advances by the laid-out width plus the gap, ready for the
                // next key; after a recenter it advances from the center. Example: x=200, width 80
                // and gap 60 give 340.
                lastTouchPoint = dialog.lastTouchPoint;
                Intrinsics.checkNotNull(lastTouchPoint);
                lastTouchPoint.x = lastTouchPoint.x + v.getWidth() + dpXY20;
                return;
            }
            case 2: {
                KeyboardEditPresenter fragment = (KeyboardEditPresenter) target;
                View v = (View) arg;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(v, "$v");

                int dpXY20 = AppContext.DisplayHelper.dpToPx(20.0F);
                // Unlike the dialog branch, this branch calls hostActivity() with no null
                // fallback.
                int screenWidth = AppContext.DisplayHelper.getScreenWidth(fragment.hostActivity());
                int screenHeight = AppContext.DisplayHelper.getScreenHeight(fragment.hostActivity());

                // Same cursor algorithm as the dialog branch, with the cursor stored in the
                // presenter's lastPoint.
                if (fragment.lastPoint == null) {
                    fragment.lastPoint = new Point(
                            (screenWidth - v.getMeasuredWidth()) / 5,
                            (screenHeight - v.getMeasuredHeight()) / 4
                    );
                }

                Point lastPoint;
                if (fragment.lastPoint.x + v.getMeasuredWidth() > screenWidth) {
                    lastPoint = fragment.lastPoint;
                    Intrinsics.checkNotNull(lastPoint);
                    lastPoint.y = lastPoint.y + v.getMeasuredHeight() + dpXY20;
                    lastPoint = fragment.lastPoint;
                    Intrinsics.checkNotNull(lastPoint);
                    lastPoint.x = dpXY20;
                }

                lastPoint = fragment.lastPoint;
                Intrinsics.checkNotNull(lastPoint);
                if (lastPoint.y + v.getMeasuredHeight() < screenHeight) {
                    lastPoint = fragment.lastPoint;
                    Intrinsics.checkNotNull(lastPoint);
                    v.setTranslationX(lastPoint.x);
                    v.setTranslationY(fragment.lastPoint.y);
                } else {
                    lastPoint = fragment.lastPoint;
                    Intrinsics.checkNotNull(lastPoint);
                    lastPoint.x = (screenWidth - v.getMeasuredWidth()) / 2;
                    fragment.lastPoint.y = (screenHeight - v.getMeasuredHeight()) / 2;
                    Context context = AppContext.context;
                    Intrinsics.checkNotNull(context);
                    String message = context.getString(R.string.toast_add_site_error);
                    ToastUtils.show(message);
                }

                lastPoint = fragment.lastPoint;
                Intrinsics.checkNotNull(lastPoint);
                lastPoint.x = lastPoint.x + v.getWidth() + dpXY20;
                return;
            }
            case 3:
                StreamPresenter presenter = (StreamPresenter) target;
                String json = (String) arg;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(json, "$json");

                StreamActivityBinding binding = presenter.getStreamView().getBinding();

                try {
                    KeyboardBean bean = KeyboardBean.getBeanfromJson(json);
                    // A null bean clears any previously rendered keys instead of leaving a stale
                    // layout.
                    if (bean != null) {
                        KeyboardLayoutBuilder.renderKeys(binding.keyboardConfigLayout, bean);
                    } else {
                        binding.keyboardConfigLayout.removeAllViews();
                        Log.e("dlc", "KeyboardBean parsing returned null");
                    }

                    // The gamepad flag is set only when a bean of type 1 rendered without
                    // throwing. On an exception the flag keeps its prior value while the keys are
                    // cleared.
                    SettingsCache.gamepadLayout = bean != null && bean.getType() == 1;
                } catch (Exception e) {
                    binding.keyboardConfigLayout.removeAllViews();
                    Log.e("dlc", "Failed to load keyboard config from json", e);
                }
                return;
        }
    }

    public UiRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }
}
