package app.gesture;

import app.util.g_2;
import l7.l;

public final class ZoomResetCallback implements l {
    public final TouchZoomController controller;

    public ZoomResetCallback(TouchZoomController touchZoomController) {
        controller = touchZoomController;
    }

    @Override
    public final Object c(Object obj) {
        // Resets only on true; false is ignored, and null or non-Boolean input throws.
        if (((Boolean) obj).booleanValue()) {
            controller.resetZoom();
        }
        return g_2.a;
    }
}
