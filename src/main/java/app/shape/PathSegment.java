package app.shape;

import app.path.PathBuilder;

/**
 * One segment of a shape's outline, drawn into a path builder.
 */
public abstract class PathSegment {
    public abstract void drawSegment(float radius, float angle, PathBuilder builder);
}
