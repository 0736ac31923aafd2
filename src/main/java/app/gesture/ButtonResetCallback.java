package app.gesture;

import app.util.g_2;
import l7.l;

public final class ButtonResetCallback implements l {
    public final MousePadController owner;

    public ButtonResetCallback(MousePadController owner) {
        this.owner = owner;
    }

    @Override
    public final Object c(Object obj) {
        // Resets only on true; null or non-Boolean input throws.
        if (((Boolean) obj).booleanValue()) {
            owner.resetZoom();
        }
        return g_2.a;
    }
}
