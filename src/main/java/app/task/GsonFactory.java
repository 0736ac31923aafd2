package app.task;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Passed to the holder behind WebBridge.gson. Each invoke builds a new Gson.
 */
public final class GsonFactory extends Lambda implements Function0 {

    public static final GsonFactory INSTANCE = new GsonFactory();

    public GsonFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new com.google.gson.Gson();
    }

}
