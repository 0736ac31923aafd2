package app.task;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Passed to the holder behind WebBridge.gson. Each invoke builds a new Gson.
 */
public final class BridgeFactory extends Lambda implements Function0 {

    public static final BridgeFactory INSTANCE = new BridgeFactory();

    public BridgeFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new com.google.gson.Gson();
    }

}
