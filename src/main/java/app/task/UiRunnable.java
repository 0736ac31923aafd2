package app.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cloud.quanerel.remote.R;

import com.cloud.common.support.SupportActivity;
import com.cloud.stream.bean.KeyboardBean;
import com.google.firebase.messaging.FirebaseMessaging;

import app.appctx.AppContext;
import app.appctx.AppContext2;
import app.appctx.Toaster;
import async.Completer;
import app.remote.binding.StreamActivityBinding;
import callback.Callback;
import check.Preconditions;
import deferred.DeferredProvider;
import app.input3.StreamPresenter;
import app.keyboard.edit.EditKeyboardDialog;
import app.keyboard.edit.KeyboardEditFragment;
import keyboardlayout.KeyboardLayoutBuilder;
import messaging.MessageRouter;
import messaging.TokenSource;
import ref.Ref;
import thread.PriorityTask;
import app.remote.ui.SettingsCache;
import util.Results;

public final class UiRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg;

    /**
     * Runs the action selected by type; target and arg are cast per case.
     */
    public void run() {
        switch (this.type) {
            case 0:
                WebBridge bridge = (WebBridge) target;
                Context context = (Context) arg;
                Preconditions.checkParameter(bridge, "this$0");
                Preconditions.checkParameter(context, "$context");
                try {
                    SupportActivity.Controller.finishAll(context);
                } catch (Throwable t) {
                    Results.failure(t);
                }
                return;
            case 1:
                EditKeyboardDialog dialog = (EditKeyboardDialog) target;
                View v = (View) arg;
                Preconditions.checkParameter(dialog, "this$0");
                Preconditions.checkParameter(v, "$v");

                // Places the view on a grid with 20dp gaps, reusing dialog.lastTouchPoint as the
                // cursor across calls.
                int dpXY20 = AppContext.DisplayHelper.dpToPx(20.0F);
                FragmentActivity fragmentActivity = dialog.getActivity();
                // Without an attached activity the screen size is taken as 0, which pushes
                // placement to the too-far-down branch.
                int screenWidth = fragmentActivity != null ? AppContext.DisplayHelper.getScreenWidth(fragmentActivity) : 0;

                FragmentActivity fragmentActivity2 = dialog.getActivity();
                int screenHeight = fragmentActivity2 != null ? AppContext.DisplayHelper.getScreenHeight(fragmentActivity2) : 0;

                // First placement starts a fifth across and a quarter down the free space, e.g.
                // screen 1080x2340 and view 200x100 give (176, 560).
                if (dialog.lastTouchPoint == null) {
                    dialog.lastTouchPoint = new Point(
                            (screenWidth - v.getMeasuredWidth()) / 5,
                            (screenHeight - v.getMeasuredHeight()) / 4
                    );
                }

                Point lastTouchPoint;
                // Wraps to a new row when the view would cross the right edge: down by the view
                // height plus the gap, x back to the gap.
                if (dialog.lastTouchPoint.x + v.getMeasuredWidth() > screenWidth) {
                    lastTouchPoint = dialog.lastTouchPoint;
                    Preconditions.checkNotNull(lastTouchPoint);
                    lastTouchPoint.y = lastTouchPoint.y + v.getMeasuredHeight() + dpXY20;
                    lastTouchPoint = dialog.lastTouchPoint;
                    Preconditions.checkNotNull(lastTouchPoint);
                    lastTouchPoint.x = dpXY20;
                }

                // When the view fits vertically it is moved to the cursor; otherwise the cursor is
                // recentred and an error toast is shown.
                if (dialog.lastTouchPoint.y + v.getMeasuredHeight() < screenHeight) {
                    v.setTranslationX(dialog.lastTouchPoint.x);
                    v.setTranslationY(dialog.lastTouchPoint.y);
                } else {
                    // Centre of the free space, e.g. (1080-200)/2 = 440 and (2340-100)/2 = 1120.
                    dialog.lastTouchPoint.x = (screenWidth - v.getMeasuredWidth()) / 2;
                    dialog.lastTouchPoint.y = (screenHeight - v.getMeasuredHeight()) / 2;
                    Context context2 = AppContext2.context;
                    Preconditions.checkNotNull(context2);
                    String message = context2.getString(R.string.toast_add_site_error);
                    Preconditions.checkExpression(message, "mContext!!.getString(resId)");
                    Toaster.ToastUtils.show(message);
                }

                lastTouchPoint = dialog.lastTouchPoint;
                Preconditions.checkNotNull(lastTouchPoint);
                // Advances the cursor past this view for the next one; this uses the laid-out
                // width, while the fit checks use measured sizes.
                lastTouchPoint.x = lastTouchPoint.x + v.getWidth() + dpXY20;
                return;
            case 2:
                KeyboardEditFragment fragment = (KeyboardEditFragment) target;
                View v2 = (View) arg;
                Preconditions.checkParameter(fragment, "this$0");
                Preconditions.checkParameter(v2, "$v");

                // Same grid placement as case 1, using fragment.lastPoint and the host activity's
                // screen size.
                int dpXY20_2 = AppContext.DisplayHelper.dpToPx(20.0F);
                int screenWidth2 = AppContext.DisplayHelper.getScreenWidth(fragment.hostActivity());
                int screenHeight2 = AppContext.DisplayHelper.getScreenHeight(fragment.hostActivity());

                if (fragment.lastPoint == null) {
                    fragment.lastPoint = new Point(
                            (screenWidth2 - v2.getMeasuredWidth()) / 5,
                            (screenHeight2 - v2.getMeasuredHeight()) / 4
                    );
                }

                Point lastPoint;
                // Wraps to the next row when the view would cross the right edge.
                if (fragment.lastPoint.x + v2.getMeasuredWidth() > screenWidth2) {
                    lastPoint = fragment.lastPoint;
                    Preconditions.checkNotNull(lastPoint);
                    lastPoint.y = lastPoint.y + v2.getMeasuredHeight() + dpXY20_2;
                    lastPoint = fragment.lastPoint;
                    Preconditions.checkNotNull(lastPoint);
                    lastPoint.x = dpXY20_2;
                }

                lastPoint = fragment.lastPoint;
                Preconditions.checkNotNull(lastPoint);
                // Translates only if the view still fits above the bottom edge; otherwise
                // recentres the cursor and shows the error toast.
                if (lastPoint.y + v2.getMeasuredHeight() < screenHeight2) {
                    lastPoint = fragment.lastPoint;
                    Preconditions.checkNotNull(lastPoint);
                    v2.setTranslationX(lastPoint.x);
                    v2.setTranslationY(fragment.lastPoint.y);
                } else {
                    lastPoint = fragment.lastPoint;
                    Preconditions.checkNotNull(lastPoint);
                    lastPoint.x = (screenWidth2 - v2.getMeasuredWidth()) / 2;
                    fragment.lastPoint.y = (screenHeight2 - v2.getMeasuredHeight()) / 2;
                    Context context2 = AppContext2.context;
                    Preconditions.checkNotNull(context2);
                    String message = context2.getString(R.string.toast_add_site_error);
                    Preconditions.checkExpression(message, "mContext!!.getString(resId)");
                    Toaster.ToastUtils.show(message);
                }

                lastPoint = fragment.lastPoint;
                Preconditions.checkNotNull(lastPoint);
                // Moves the cursor right by the view width plus the gap for the next placement.
                lastPoint.x = lastPoint.x + v2.getWidth() + dpXY20_2;
                return;
            case 3:
                StreamPresenter presenter = (StreamPresenter) target;
                String json = (String) arg;
                Preconditions.checkParameter(presenter, "this$0");
                Preconditions.checkParameter(json, "$json");

                StreamActivityBinding binding = presenter.getView3().getBinding().binding;

                try {
                    KeyboardBean bean = KeyboardBean.getBeanfromJson(json);
                    if (bean != null) {
                        // A null bean clears the keyboard area instead of leaving the previous
                        // layout.
                        KeyboardLayoutBuilder.renderKeys(binding.keyboardConfigLayout, bean);
                    } else {
                        binding.keyboardConfigLayout.removeAllViews();
                        Log.e("dlc", "KeyboardBean parsing returned null");
                    }

                    // Set only on a successful parse, and true only for type 1; when parsing
                    // throws, the previous value is kept.
                    SettingsCache.loaded = bean != null && bean.getType() == 1;
                } catch (Exception e) {
                    binding.keyboardConfigLayout.removeAllViews();
                    Log.e("dlc", "Failed to load keyboard config from json", e);
                }

                // Ready is set whether or not the config loaded.
                presenter.getView3().getBinding().setReady(true);
                return;
            case 4:
                DeferredProvider provider = (DeferredProvider) target;
                Ref valueRef = (Ref) arg;

                // A value may be provided only once; a second call throws.
                if (provider.value != DeferredProvider.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                } else {
                    Callback callback;
                    // The waiting callback is taken and cleared in the same lock as storing the
                    // value, so it is handed over once.
                    synchronized (provider) {
                        callback = provider.callback;
                        provider.callback = null;
                        provider.value = valueRef;
                    }

                    // fails when no callback was waiting
                    callback.getClass();
                    return;
                }
            case 5:
                PriorityTask priorityTask = (PriorityTask) target;
                Runnable runnable = (Runnable) arg;
                // Priority and StrictMode policy apply to the current thread before the wrapped
                // task runs on it.
                android.os.Process.setThreadPriority(priorityTask.priority);
                StrictMode.ThreadPolicy policy = priorityTask.policy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                runnable.run();
                return;
            case 6:
                MessageRouter router = (MessageRouter) target;
                Intent intent = (Intent) arg;
                router.getClass();
                MessageRouter.dispatch(intent);
                return;
            case 7:
                FirebaseMessaging messaging = (FirebaseMessaging) target;
                Completer<String> completer = (Completer<String>) arg;
                messaging.getClass();

                // The token or the failure is always delivered to the completer; the exception is
                // not rethrown.
                try {
                    completer.complete(messaging.blockingGetToken());
                	return;
                } catch (Exception e) {
                    completer.task.fail(e);
                	return;
                }
            default:
                TokenSource tokenSource = (TokenSource) target;
                Completer<String> tokenCompleter = (Completer<String>) arg;
                tokenSource.getClass();
                try {
                    // Same contract as case 7: the completer gets either the token or the failure.
                    String token = tokenSource.fetchToken();
                    tokenCompleter.complete(token);
                } catch (Exception e) {
                    tokenCompleter.task.fail(e);
                }
        }
    }

    public UiRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }
}
