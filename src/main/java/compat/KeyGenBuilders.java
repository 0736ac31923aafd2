package compat;

import android.security.keystore.KeyGenParameterSpec;

/** Outlined step of the approval key spec chain; the chain is complete, so the builder passes through. */
public final class KeyGenBuilders {

    public static KeyGenParameterSpec.Builder configure(KeyGenParameterSpec.Builder builder) {
        return builder;
    }
}
