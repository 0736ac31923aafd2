/*
 * Draws a line to (radius, 0). angle and startAngle are not used.
 */
package app.path;

/**
 * 包名:app.path
 */
public class LinearSegment {
    public void drawSegment(float radius, float angle, float startAngle, PathBuilder builder) {
        builder.lineTo(radius, 0f);
    }
}
