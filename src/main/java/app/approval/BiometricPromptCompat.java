package app.approval;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

/** API 30 key settings that match the prompt of AttnActionActivity. */
public final class BiometricPromptCompat {

    /** Every use of the key needs its own strong biometric or device credential check. */
    public static void configureUserAuth(KeyGenParameterSpec.Builder builder) {
        builder.setUserAuthenticationParameters(0,
                KeyProperties.AUTH_BIOMETRIC_STRONG | KeyProperties.AUTH_DEVICE_CREDENTIAL);
    }
}
