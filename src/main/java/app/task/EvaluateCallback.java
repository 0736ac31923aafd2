/*
 * Receives a script evaluation result and ignores it.
 */
package app.task;

import android.webkit.ValueCallback;

public final class EvaluateCallback implements ValueCallback {
    @Override
    public void onReceiveValue(Object result) {
    }
}
