/*
 * A Handler that only passes its Looper, and an optional Callback, on to Handler's constructors
 * without adding behaviour.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;

import android.os.Handler.Callback;

/**
 * 包名:app.handler
 * 备注:定义的Handler
 */
public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
