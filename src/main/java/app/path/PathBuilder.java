package app.path;

/**
 * Receives the outline that the segments draw.
 */
public interface PathBuilder {
    void arcTo(float radius, float startAngle, float sweepAngle);

    void lineTo(float x, float y);
}
