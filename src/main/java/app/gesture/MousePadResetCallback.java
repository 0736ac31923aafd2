/*
 * A Kotlin one-argument function that calls resetZoom on its MousePadController when given true
 * and returns Unit.
 */
package app.gesture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MousePadResetCallback implements Function1<Boolean, Unit> {
    public final MousePadController owner;

    public MousePadResetCallback(MousePadController owner) {
        this.owner = owner;
    }

    @Override
    public final Unit invoke(Boolean obj) {
        // Resets only on true; null or non-Boolean input throws.
        if (obj.booleanValue()) {
            owner.resetZoom();
        }
        return Unit.INSTANCE;
    }
}
