package stubs.approval;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * STAND-IN for the biometric sensor (a Robolectric shadow of BiometricPrompt, used with
 * {@code @Config(shadows = BiometricSensorStub.class)}). Robolectric's own shadow answers a
 * successful check without the prompt's CryptoObject; this one keeps the CryptoObject of the
 * last {@code authenticate} call and hands it back when {@link #touch()} stands for a
 * recognised finger.
 */
@Implements(BiometricPrompt.class)
public class BiometricSensorStub {

    private static BiometricPrompt.CryptoObject crypto;
    private static Executor executor;
    private static BiometricPrompt.AuthenticationCallback callback;

    @Implementation
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel,
                                Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        BiometricSensorStub.crypto = crypto;
        BiometricSensorStub.executor = executor;
        BiometricSensorStub.callback = callback;
    }

    /** A recognised finger: the waiting prompt succeeds with its CryptoObject. Returns false if no prompt waits. */
    public static boolean touch() {
        BiometricPrompt.AuthenticationCallback cb = callback;
        if (cb == null) return false;
        BiometricPrompt.AuthenticationResult result = ReflectionHelpers.callConstructor(
                BiometricPrompt.AuthenticationResult.class,
                ClassParameter.from(BiometricPrompt.CryptoObject.class, crypto),
                ClassParameter.from(int.class, 2 /* AUTHENTICATION_RESULT_TYPE_BIOMETRIC */));
        callback = null;
        executor.execute(() -> cb.onAuthenticationSucceeded(result));
        return true;
    }
}
