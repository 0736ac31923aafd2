package res;

import cloud.quanerel.remote.R;

/**
 * Styleable attribute arrays of the app's custom views, as declared in res/values/attrs.xml.
 */
public final class StyleableAttrs {

    /** Index 0 is the edge mode, 1 the drag scale. */
    public static final int[] DraggableFrameLayout = R.styleable.DraggableFrameLayout;

    private StyleableAttrs() {
    }
}
