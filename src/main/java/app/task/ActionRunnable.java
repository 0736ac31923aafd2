package app.task;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.cloud.common.bean.h5.H5Request;
import com.cloud.common.bean.h5.StreamParamData;

import app.approval.AttentionSession;
import check.Preconditions;
import holder.ActiveHolder;
import json.JsonCodec;
import messaging.ListStore;
import permission.PermissionRequester;
import split.Encodings;
import util.Results;
import web.WebPages;

import java.lang.ref.SoftReference;

public final class ActionRunnable implements Runnable {
    public final int type;
    public final Object payload;

    /**
     * Dispatches on type; each case casts payload to the type that case expects, so a mismatched
     * payload fails with ClassCastException.
     */
    public void run() {
        switch (this.type) {
            case 0:
                Activity activity = (Activity)this.payload;
                Preconditions.checkParameter(activity, "$activity");
                // Acts only while notifications are off; otherwise nothing happens.
                if (!AttentionSession.canPostNotifications(activity)) {
                    Intent intent;
                    // On API 33+ a missing POST_NOTIFICATIONS grant (0 is PERMISSION_GRANTED) is
                    // first requested at runtime.
                    if (Build.VERSION.SDK_INT >= 33 && activity.checkPermission("android.permission.POST_NOTIFICATIONS", android.os.Process.myPid(), android.os.Process.myUid()) != 0) {
                        SharedPreferences prefs = activity.getSharedPreferences("dl_push", 0);
                        // The runtime prompt is shown at most once: the flag is written before
                        // requesting, so later runs fall through to opening settings.
                        if (!prefs.getBoolean("asked", false)) {
                            activity.getSharedPreferences("dl_push", 0).edit().putBoolean("asked", true).apply();
                            PermissionRequester.request(7301, activity, new String[] {"android.permission.POST_NOTIFICATIONS"});
                            return;
                        }
                    }
                    // API 26+ has a per-app notification settings screen; older releases open the
                    // app details screen instead.
                    if (Build.VERSION.SDK_INT >= 26) {
                        intent = (new Intent("android.settings.APP_NOTIFICATION_SETTINGS")).putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                    } else {
                        intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
                    }
                    Preconditions.checkExpression(intent, "if (Build.VERSION.SDK_IN\u2026t.packageName))\n        }");
                    // FLAG_ACTIVITY_NEW_TASK, so the settings screen starts as its own task.
                    intent.addFlags(268435456);
                    try {
                        activity.startActivity(intent);
                    } catch (Throwable t) {
                        Results.failure(t);
                    }
                }
                return;
            case 1:
                H5Request<?> h5Action = (H5Request<?>)this.payload;
                Preconditions.checkParameter(h5Action, "$h5Action");
                try {
                    // The WebView is held softly; if it was collected or never set, the request is
                    // silently dropped.
                    SoftReference<WebView> ref = WebBridge.webViewRef;
                    if (ref != null) {
                        WebView view = ref.get();
                        if (view != null) {
                            // Script is injected only while the WebView shows an app page; other
                            // pages never receive toH5 calls.
                            if (!WebPages.isAppPage(view.getUrl())) {
                                Log.w("dlcweb", "toH5 dropped: not an app page");
                                return;
                            }

                            view.evaluateJavascript("javascript:toH5('" + ((JsonCodec) WebBridge.gson.get()).toJson(h5Action) + "')", new EvaluateCallback());
                        }
                    }
                } catch (Throwable e) {
                    Results.failure(e);
                }
                break;
            case 2:
                byte[] data = (byte[])this.payload;
                // Null data is sent as an empty string rather than skipped.
                String json = data != null ? new String(data, Encodings.charset) : "";
                StreamParamData param = WebBridge.streamParam;
                WebBridge.poster.post(new H5Request(3004, json));
                break;
            case 3:
                ActiveHolder holder = (ActiveHolder) this.payload;
                holder.setActive(false);
                break;
            default:
                ListStore store = (ListStore) this.payload;
                // The list lock is held while iterating and while committing, so no other writer
                // can change items mid-serialization.
                synchronized(store.items) {
                    SharedPreferences.Editor editor = store.prefs.edit();
                    String key = store.key;
                    StringBuilder builder = new StringBuilder();

                    // Every item is followed by the separator, e.g. ["a","b"] with "," stores
                    // "a,b,"; an empty list stores "".
                    for (String item : store.items) {
                        builder.append(item);
                        builder.append(store.separator);
                    }

                    // commit() writes synchronously, so the value is on disk before the lock is
                    // released.
                    editor.putString(key, builder.toString()).commit();
                }

                break;
        }

    }

    public ActionRunnable(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
