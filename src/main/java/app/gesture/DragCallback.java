package app.gesture;

import android.view.View;

import com.cloud.stream.ui.touch.DraggableFrameLayout;

/**
 * Drag callback for the layout: any child may be captured, drags stay inside the padded area, and
 * a release settles the child inside the layout or docked to an edge.
 */
public final class DragCallback extends n0.c_2.c_3 {
    public final DraggableFrameLayout layout;

    public DragCallback(DraggableFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean k(int pointerId, View child) {
        return true;
    }

    @Override
    public final void g(int state, View child) {

    }

    // Keeps the released view inside the layout and snaps it according to the edge mode.
    @Override
    public final void j(View releasedChild, float xvel, float yvel) {
        int width = releasedChild.getWidth();
        int height = releasedChild.getHeight();
        int left = releasedChild.getLeft();
        int top = releasedChild.getTop();
        if (top < 0) {
            top = 0;
        }
        layout.lastY = top;
        layout.lastX = left >= 0 ? left : 0;
        if (top + height > layout.getHeight()) {
            layout.lastY = layout.getHeight() - height;
        }
        if (layout.lastX + width > layout.getWidth()) {
            layout.lastX = layout.getWidth() - width;
        }
        // Edge modes: 1 docks left with only dragScale of the width showing, 2 docks right, 3
        // docks to the side nearest the child's centre. With width 200 and dragScale 0.5, mode 1
        // gives lastX -100.
        if (layout.edgeMode == 1) {
            layout.lastX = -(int) (width * (1.0f - layout.dragScale));
        }
        if (layout.edgeMode == 2) {
            layout.lastX = layout.screenWidth - (int) (width * layout.dragScale);
        }
        if (layout.edgeMode == 3) {
            layout.lastX = -(int) (width * (1.0f - layout.dragScale));
            // Uses the unclamped left from before release, measured against half of screenWidth.
            if (left + (width / 2) > layout.screenWidth / 2) {
                layout.lastX = layout.screenWidth - ((int) (width * layout.dragScale));
            }
        }
        layout.dragHelper.t(layout.lastX, layout.lastY);

        layout.invalidate();
    }

    @Override
    public final int a(View child, int left) {
        int min = layout.getPaddingStart();
        int max = layout.getMeasuredWidth() - layout.getPaddingEnd() - child.getWidth();
        // Clamps left to [min, max]; min wins if the child is wider than the padded area.
        return (left >= min) ? ((left > max) ? max : left) : min;
    }

    @Override
    public final int b(View child, int top) {
        int min = layout.getPaddingTop();
        int max = layout.getMeasuredHeight() - layout.getPaddingBottom() - child.getHeight();
        if (top < min) {
            return min;
        }
        if (top > max) {
            return max;
        }
        return top;
    }

    @Override
    public final int c(View child) {
        // The range is negative when the child is wider than the padded width.
        return layout.getMeasuredWidth() - layout.getPaddingStart() - layout.getPaddingEnd() - child.getWidth();
    }

    @Override
    public final int d(View child) {
        return layout.getMeasuredHeight() - layout.getPaddingTop() - layout.getPaddingBottom() - child.getHeight();
    }
}
