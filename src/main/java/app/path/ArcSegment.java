/*
 * A path segment that asks the builder for a 90-degree arc starting at 180 degrees, sized angle
 * times radius, followed by a straight line.
 */
package app.path;

import app.shape.PathSegment;

/**
 * 包名:app.path
 */
public final class ArcSegment extends PathSegment {
    public final float sweepSign;

    public ArcSegment() {
        this.sweepSign = -1;
    }

    @Override
    public final void drawSegment(float radius, float angle, PathBuilder builder) {
        //绘制圆弧
        builder.arcTo(angle * radius, 180.0f, 90.0f);
        // sin 90° is 1 and sin 0° is 0, so radius 10 and angle 2 end the line at (20, 0).
        double x = Math.sin(Math.toRadians(90.0f)) * radius * angle;
        double y = Math.sin(Math.toRadians(0.0f)) * radius * angle;

        //画线
        builder.lineTo((float) x, (float) y);
    }
}
