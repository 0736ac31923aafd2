/*
 * Kotlin callback that TouchZoomController stores in SettingsCache.onChanged. true resets the
 * controller's zoom, false does nothing, and null throws on unboxing.
 */
package app.gesture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ZoomResetCallback implements Function1<Boolean, Unit> {
    public final TouchZoomController controller;

    public ZoomResetCallback(TouchZoomController touchZoomController) {
        controller = touchZoomController;
    }

    @Override
    public final Unit invoke(Boolean obj) {
        if (obj.booleanValue()) {
            controller.resetZoom();
        }
        return Unit.INSTANCE;
    }
}
