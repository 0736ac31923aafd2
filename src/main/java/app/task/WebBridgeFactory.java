/*
 * Supplies the function behind each WebPageFragment's lazy bridge field. Each invoke makes a new
 * WebBridge, but the Lazy calls it at most once per fragment.
 */
package app.task;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WebBridgeFactory extends Lambda implements Function0 {

    public static final WebBridgeFactory INSTANCE = new WebBridgeFactory();

    public WebBridgeFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new WebBridge();
    }

}
