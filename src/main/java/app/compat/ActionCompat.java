package app.compat;

import android.app.Notification;

/** API 31 settings of the Approve/Deny notification actions. */
public final class ActionCompat {

    /** The action runs only on an unlocked device. */
    public static void applyApi31(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(true);
    }
}
