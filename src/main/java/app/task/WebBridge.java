/*
 * Exposes toNative to page JavaScript and dispatches each JSON message by its integer action
 * field. Calls are refused unless currentUrl, kept up to date by BridgeWebViewClient, is an app
 * page. Some actions answer at once with a string. Others parse the data field into a bean with a
 * lazily built Gson and post a handler to the WebView, or post a runnable directly; these return
 * before that work runs. The static webViewRef, set by WebPageDelegate.onResume, supplies the
 * Context and the thread target.
 */
package app.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.approval.AttentionKeyStore;
import app.approval.AttentionPrefs;
import app.approval.AttentionSession;
import app.approval.DeviceApproval;
import app.page.AppPages;
import app.settings.SettingsJson;
import app.support.OpenRequestParser;
import app.version.AppVersion;

import cloud.quanerel.stream.StreamClientImpl;

import com.cloud.common.base.BaseActivity;
import com.cloud.common.bean.StreamParamBean;
import com.cloud.common.bean.h5.H5Request;
import com.cloud.common.bean.h5.PageBean;
import com.cloud.common.bean.h5.StreamParamData;

import com.google.gson.Gson;

import java.lang.ref.SoftReference;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONObject;

import stream.app.StreamManager;

public final class WebBridge {

    /**
     * GsonFactory builds it on first use; Kotlin's default lazy mode is synchronized, so
     * concurrent bridge calls share one Gson.
     */
    public static final Lazy gson;
    /**
     * Written on the UI thread by BridgeWebViewClient and read by toNative on the JavaScript
     * bridge thread, hence volatile.
     */
    public volatile String currentUrl;

    /**
     * Static and soft, so every bridge instance shares it and it can be cleared; each use rechecks
     * both the reference and the WebView it holds.
     */
    public static SoftReference<WebView> webViewRef;
    public static StreamParamData streamParam;

    /**
     * WebView calls JavaScript interface methods on a background thread, so any UI work is posted
     * to the WebView. Refused, unknown and failed calls return an empty string.
     */
    @JavascriptInterface
    public final String toNative(String json) {
        // A null json throws here, before the try block, so the catch below does not handle it.
        Intrinsics.checkNotNullParameter(json, "json");
        Log.d("dlcweb", "JSON String: json");

        // Checked on every call because the page can navigate at any time. After a redirect to
        // another site, for example, that site's scripts get "".
        if (!AppPages.isAppPage(this.currentUrl)) {
            Log.w("dlcweb", "bridge call refused: not an app page");
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt turns {"action":"3001"} into 3001. A missing or non-numeric action becomes 0,
            // which matches no branch.
            int action = jsonObject.optInt("action", 0);

            Function1 callback;
            Class<?> beanType;
            // The bean actions 3001, 1001 and 3003 only pick a type and a handler here; parsing
            // and dispatch happen after the if-chain.
            if (action == 3001) {
                beanType = PageBean.class;
                callback = PageOpener.INSTANCE;
            } else if (action == 3002) {
                // Finishes whatever activity is on top of BaseActivity's stack, not necessarily
                // the one holding this WebView.
                FragmentActivity topActivity = (FragmentActivity) BaseActivity.activityStack.peek();
                if (topActivity != null) {
                    topActivity.finish();
                }
                return "";
            } else if (action == 1001) {
                beanType = StreamParamBean.class;
                callback = new StreamLoginHandler(this);
            } else if (action == 3003) {
                beanType = StreamParamData.class;
                callback = StreamDataHandler.INSTANCE;
            } else if (action == 3004) {
                String data = jsonObject.optString("data");
                // A missing data field gives "", so a zero-length array is sent.
                byte[] bytes = data.getBytes(Charsets.UTF_8);
                // Holding StreamManager's lock serializes this send with other code that takes the
                // same lock.
                synchronized (StreamManager.getInstance().lock) {
                    StreamClientImpl.getInstance().nativeSendData(bytes, bytes.length);
                }
                return "";
            } else if (action == 4001) {
                String version = AppVersion.version;
                return version != null ? version : "";
            } else if (action == 5001) {
                String exported = SettingsJson.export();
                Intrinsics.checkNotNullExpressionValue(exported, "exportJson()");
                return exported;
            } else if (action == 5002) {
                // Answers ok once apply returns; anything apply throws is caught below and gives
                // "".
                SettingsJson.apply(jsonObject.optString("data"));
                return "ok";
            } else if (action == 5003) {
                // This and the later Context-based actions answer "" when the WebView reference is
                // unset or cleared.
                android.content.Context context = null;
                SoftReference softReference = webViewRef;
                if (softReference != null) {
                    WebView webView = (WebView) softReference.get();
                    if (webView != null) {
                        context = webView.getContext();
                    }
                }
                if (context == null) {
                    return "";
                }
                // The reply is a JSON object with authorized, token (fcmToken), platform and
                // package name.
                String result = new JSONObject()
                        .put("authorized", AttentionSession.canPostNotifications(context))
                        .put("token", AttentionSession.fcmToken)
                        .put("platform", "android")
                        .put("app", context.getPackageName())
                        .toString();
                // org.json's put drops a key whose value is null, so a null fcmToken leaves the
                // token key out rather than writing null.
                return result;
            } else {
                // Action 5004 prefers the WebView's own Context when it is an Activity and falls
                // back to BaseActivity's stack otherwise.
                if (action == 5004) {
                    Context webContext;
                    SoftReference softReference = webViewRef;
                    WebView ownerView;
                    if (softReference != null && (ownerView = (WebView) softReference.get()) != null) {
                        webContext = ownerView.getContext();
                    } else {
                        webContext = null;
                    }
                    Activity activity = webContext instanceof Activity ? (Activity) webContext : null;
                    if (activity == null) {
                        // fall back to the topmost activity on the stack
                        List activities = BaseActivity.activityStack;
                        // An empty stack, or a last entry that is not an Activity, ends the call
                        // with "".
                        Object last = activities.isEmpty() ? null : activities.get(activities.size() - 1);
                        if (last instanceof Activity) {
                            activity = (Activity) last;
                        }
                        if (activity == null) {
                            return "";
                        }
                    }
                    
                    final Activity finalActivity = activity;
                    
                    // The reference is read again because it may have been cleared since the
                    // Context was taken; the call then still answers ok but posts nothing.
                    softReference = webViewRef;
                    if (softReference == null) return "ok";
                    
                    WebView webView = (WebView) softReference.get();
                    if (webView == null) return "ok";
                    
                    webView.post(new ActionRunnable(0, finalActivity));
                    return "ok";
                } else if (action == 5010) {
                    android.content.Context context = null;
                    SoftReference softReference = webViewRef;
                    if (softReference != null) {
                        WebView webView = (WebView) softReference.get();
                        if (webView != null) {
                            context = webView.getContext();
                        }
                    }
                    if (context == null) {
                        return "";
                    }
                    // Action 5010 answers ok only when importKeys reports success; the application
                    // Context is passed, not the WebView's.
                    AttentionKeyStore store = AttentionKeyStore.INSTANCE;
                    android.content.Context appContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
                    String data = jsonObject.optString("data");
                    return store.importKeys(appContext, data) ? "ok" : "";
                } else if (action == 5011) {
                    android.content.Context context = null;
                    SoftReference softReference = webViewRef;
                    if (softReference != null) {
                        WebView webView = (WebView) softReference.get();
                        if (webView != null) {
                            context = webView.getContext();
                        }
                    }
                    if (context == null) {
                        return "";
                    }
                    android.content.Context appContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
                    String data = jsonObject.optString("data");
                    return DeviceApproval.INSTANCE.handleRequest(appContext, data);
                } else if (action == 5012) {
                    android.content.Context context = null;
                    SoftReference softReference = webViewRef;
                    if (softReference != null) {
                        WebView webView = (WebView) softReference.get();
                        if (webView != null) {
                            context = webView.getContext();
                        }
                    }
                    if (context == null) {
                        return "";
                    }
                    AttentionPrefs prefs = AttentionPrefs.instance;
                    android.content.Context appContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
                    String data = jsonObject.optString("data");
                    return prefs.handleMessage(appContext, data);
                } else if (action == 5020) {
                    android.content.Context context = null;
                    SoftReference softReference = webViewRef;
                    if (softReference != null) {
                        WebView webView = (WebView) softReference.get();
                        if (webView != null) {
                            context = webView.getContext();
                        }
                    }
                    if (context == null) {
                        return "";
                    }
                    // A null parse result answers ""; otherwise ok is returned before
                    // ContextRunnable runs on the WebView's thread.
                    OpenRequestParser.OpenRequest request = OpenRequestParser.parse(jsonObject.optString("data"));
                    if (request == null) {
                        return "";
                    }
                    softReference = webViewRef;
                    if (softReference == null) return "ok";
                    
                    WebView webView = (WebView) softReference.get();
                    if (webView == null) return "ok";
                    
                    webView.post(new ContextRunnable(this, context, request, 0));
                    return "ok";
                } else if (action == 5021) {
                    android.content.Context context = null;
                    SoftReference softReference = webViewRef;
                    if (softReference != null) {
                        WebView webView = (WebView) softReference.get();
                        if (webView != null) {
                            context = webView.getContext();
                        }
                    }
                    if (context == null) {
                        return "";
                    }
                    softReference = webViewRef;
                    if (softReference == null) return "ok";
                    
                    WebView webView = (WebView) softReference.get();
                    if (webView == null) return "ok";
                    
                    // Action 5021 answers ok without waiting for UiRunnable to run.
                    webView.post(new UiRunnable(0, this, context));
                    return "ok";
                } else if (action == 5005) {
                    // Data equal to "peek" passes true; any other value, including a missing
                    // field, passes false.
                    return AttentionSession.INSTANCE.takePendingPayload(Intrinsics.areEqual(jsonObject.optString("data"), "peek"));
                } else {
                    return "";
                }
            }
            
            // Only actions 3001, 1001 and 3003 reach this point, because they alone set beanType
            // and callback.
            Object dataField = jsonObject.opt("data");
            if (dataField == null) return "";
            
            String dataStr = (dataField instanceof String) ? (String) dataField : dataField.toString();
            boolean isEmpty = (dataStr == null || dataStr.length() == 0);
            if (isEmpty) return "";
            
            // Malformed JSON makes Gson throw inside the try, and the call ends with "".
            Object parsed = ((Gson) gson.getValue()).fromJson(dataStr, beanType);
            if (parsed != null) {
                SoftReference sr = webViewRef;
                if (sr != null) {
                    WebView w = (WebView) sr.get();
                    if (w != null) {
                        // The handler runs later on the WebView's thread, after toNative has
                        // already returned "". Exceptions it throws are outside this try.
                        w.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.invoke(parsed);
                            }
                        });
                    }
                }
            }
        } catch (Throwable th) {
            // Every failure, including org.json and Gson parse errors, is wrapped and discarded,
            // and the call falls through to return "".
            ResultKt.createFailure(th);
        }

        return "";
    }

    /**
     * Sends a native-to-page request by posting ActionRunnable(1, request) to the registered
     * WebView. It does nothing when the reference is unset or cleared.
     */
    public static final class WebViewPoster {
        public static void post(H5Request h5Request) {
            SoftReference sr = WebBridge.webViewRef;
            if (sr == null) return;
            
            WebView w = (WebView) sr.get();
            if (w == null) return;
            
            w.post(new ActionRunnable(1, h5Request));
        }
    }

    static {
        gson = LazyKt.lazy(GsonFactory.INSTANCE);
    }

}
