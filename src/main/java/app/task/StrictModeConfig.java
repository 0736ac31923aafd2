/*
 * Adds resource-mismatch detection to a StrictMode thread-policy builder that the caller supplies,
 * changing it in place.
 */
package app.task;

import android.os.StrictMode;

public final class StrictModeConfig {

    public static void apply(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectResourceMismatches();
    }

}
