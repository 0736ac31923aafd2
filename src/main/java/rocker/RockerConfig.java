package rocker;

/**
 * Size and images of a rocker view, in pixels: the background images at rest and pressed, the
 * ring radius, the knob radius and the arrow overlay.
 */
public final class RockerConfig {
    public final int bgRes;
    public final int pressedRes;
    public int width;
    public int height;
    public int size;
    public int diameter;
    public int radius;
    public int knobRadius;
    public int arrowRes;
    public boolean showArrows;
    public RockerMode mode = RockerMode.FIXED;
    public int style;
    public int padding;

    public RockerConfig(int bgRes, int pressedRes) {
        this.bgRes = bgRes;
        this.pressedRes = pressedRes;
    }
}
