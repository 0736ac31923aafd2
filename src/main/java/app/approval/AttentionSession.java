/*
 * Handles incoming notification data: checks whether notifications may be posted, turns a
 * notification Intent into a small JSON payload, and holds one pending payload that expires after
 * two minutes. setPendingPayload stamps the time a payload arrives; takePendingPayload drops it if
 * it is too old, then returns it and clears it unless peeking.
 */
package app.approval;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class AttentionSession {

    public static final AttentionSession INSTANCE = new AttentionSession();

    public static volatile String fcmToken = "";

    public static volatile String pendingPayload = "";

    /**
     * Milliseconds when the current payload was set; 0 while none is pending.
     */
    public static volatile long pendingSince;

    public static final kotlin.text.Regex DEVICE_ID_PATTERN = new kotlin.text.Regex("^[0-9]{6,12}$");

    public static final List<String> ALLOWED_EXTRAS = kotlin.collections.CollectionsKt.listOf(new String[]{
            "device_id", "type", "kind", "tool", "agent_type", "at", "sid", "attn"
    });

    public static boolean canPostNotifications(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        boolean enabled;
        // API 24 and above ask NotificationManagerCompat directly.
        if (Build.VERSION.SDK_INT >= 24) {
            enabled = manager.areNotificationsEnabled();
        } else {
            // Older releases: check the OP_POST_NOTIFICATION app-op through reflection.
            AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
            ApplicationInfo appInfo = context.getApplicationInfo();
            String packageName = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Class[] paramTypes = new Class[3];
                paramTypes[1] = paramTypes[0] = int.class;
                paramTypes[2] = String.class;
                // checkOpNoThrow(op, uid, package) is looked up by name; any mode other than 0
                // means notifications are blocked.
                if (((Integer) appOpsClass.getMethod("checkOpNoThrow", paramTypes)
                        .invoke(appOps,
                        Integer.valueOf(((Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class))
                        .intValue()), Integer.valueOf(uid), packageName)).intValue() != 0) {
                    return false;
                }
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {}
            // Reached when the app-op reports 0 or any reflection step throws; both count as
            // allowed.
            enabled = true;
        }
        return enabled;
    }

    /**
     * Builds a JSON payload from the allowlisted notification Intent extras. A support push
     * yields a payload with only the support kind; a missing or malformed device id yields null.
     * Extra values longer than 64 characters are left out.
     */
    public static String buildPayload(Intent intent) {
        try {
            Bundle extras;
            if (intent == null || (extras = intent.getExtras()) == null) return null;
            Object kind = extras.get("kind");
            // A support push needs no device id and carries no other extras.
            if (Intrinsics.areEqual(kind != null ? kind.toString() : null, "support")) {
                return new JSONObject().put("kind", "support").toString();
            }
            Object deviceValue = extras.get("device_id");
            String deviceId = deviceValue != null ? deviceValue.toString() : null;
            // "12345" (5 digits) or "12a456" yields null.
            if (deviceId == null || !DEVICE_ID_PATTERN.toPattern().matcher(deviceId).matches()) return null;
            JSONObject obj = new JSONObject();
            for (String key : ALLOWED_EXTRAS) {
                Object value = extras.get(key);
                String text = value != null ? value.toString() : null;
                // A value over 64 characters is left out without failing the payload.
                if (text != null && text.length() <= 64) obj.put(key, text);
            }
            return obj.toString();
        } catch (Throwable thrown) {
            // Rethrows JSONException and any other throwable unchanged without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    public static void setPendingPayload(String value) {
        pendingPayload = value;
        pendingSince = value.length() == 0 ? 0L : System.currentTimeMillis();
    }

    public final synchronized String takePendingPayload(boolean peek) {
        // A pending payload expires after 120000 ms, which is 2 minutes.
        if (pendingPayload.length() > 0 && System.currentTimeMillis() - pendingSince > 120000L) {
            setPendingPayload("");
        }
        String value = pendingPayload;
        if (!peek) setPendingPayload("");
        return value;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
