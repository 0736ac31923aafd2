/*
 * Runs one of three deferred actions picked by type: steering the user toward enabling
 * notifications, pushing a request into the bridged WebView through the page's toH5 function, or
 * wrapping raw UTF-8 bytes into a request posted through WebBridge.WebViewPoster. Each case casts
 * the payload directly, so its runtime type must match the branch. Failures inside the
 * notification and WebView branches are caught and discarded, so run() does not throw for them.
 */
package app.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.cloud.common.bean.h5.H5Request;

import androidx.core.app.ActivityCompat;

import app.approval.AttentionSession;
import app.page.AppPages;

import com.google.gson.Gson;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.lang.ref.SoftReference;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); values other than 0, 1 and 2 make run() do nothing.
     */
    public final int type;
    public final Object payload;

    public void run() {
        switch (this.type) {
            case 0:
                Activity activity = (Activity)this.payload;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                if (!AttentionSession.canPostNotifications(activity)) {
                    Intent intent;
                    // On API 33+ a missing POST_NOTIFICATIONS grant is first requested at runtime.
                    if (Build.VERSION.SDK_INT >= 33 && activity.checkPermission("android.permission.POST_NOTIFICATIONS", android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences prefs = activity.getSharedPreferences("dl_push", Context.MODE_PRIVATE);
                        // The asked flag limits the runtime request to once. It is stored before
                        // requesting, so later runs fall through to the settings screen even if
                        // the dialog was dismissed.
                        if (!prefs.getBoolean("asked", false)) {
                            activity.getSharedPreferences("dl_push", Context.MODE_PRIVATE).edit().putBoolean("asked", true).apply();
                            ActivityCompat.requestPermissions(activity, new String[] {"android.permission.POST_NOTIFICATIONS"}, 7301);
                            return;
                        }
                    }
                    // API 26+ opens the app's own notification settings; older versions only offer
                    // the general app details page, addressed by a package: URI.
                    if (Build.VERSION.SDK_INT >= 26) {
                        intent = (new Intent("android.settings.APP_NOTIFICATION_SETTINGS")).putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                    } else {
                        intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
                    }
                    // The settings screen starts as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (Throwable t) {
                        // The failure result is discarded, so a missing settings activity ends the
                        // action silently.
                        ResultKt.createFailure(t);
                    }
                }
                return;
            case 1:
                H5Request<?> h5Action = (H5Request<?>)this.payload;
                Intrinsics.checkNotNullParameter(h5Action, "$h5Action");
                try {
                    SoftReference<WebView> ref = WebBridge.webViewRef;
                    if (ref != null) {
                        WebView view = ref.get();
                        if (view != null) {
                            // Only pages recognized by AppPages get the request; anything else is
                            // logged and skipped.
                            if (!AppPages.isAppPage(view.getUrl())) {
                                Log.w("dlcweb", "toH5 dropped: not an app page");
                                return;
                            }

                            // The JSON goes in a single-quoted script string: its backslashes are
                            // escaped, and Gson already writes quotes and line separators as unicode escapes.
                            String json = ((Gson) WebBridge.gson.getValue()).toJson(h5Action).replace("\\", "\\\\");
                            // Example: a JSON escape such as \n (backslash, n) becomes \\n in the
                            // script literal, which JavaScript reads back as \n, so toH5 receives
                            // the JSON text unchanged. The evaluation result goes to
                            // EvaluateCallback, which ignores it.
                            view.evaluateJavascript("javascript:toH5('" + json + "')", new EvaluateCallback());
                        }
                    }
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
                break;
            case 2:
                byte[] data = (byte[])this.payload;
                // A null array becomes an empty string, so a request is still posted when there is
                // no data.
                String json = data != null ? new String(data, Charsets.UTF_8) : "";
                WebBridge.WebViewPoster.post(new H5Request(3004, json));
                break;
        }

    }

    public ActionRunnable(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
