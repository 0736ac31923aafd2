/*
 * Lets any child of a DraggableFrameLayout be dragged with ViewDragHelper, keeping it inside the
 * layout's padding while it moves. On release it works out a resting position and stores it in the
 * layout's originLeft and originTop fields. It then asks the layout's dragHelper to settle the
 * view there. The layout's edgeMode decides whether the view stays where it was dropped or snaps
 * partly past the left or right screen edge.
 */
package app.gesture;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import com.cloud.stream.ui.touch.DraggableFrameLayout;

public final class DragCallback extends ViewDragHelper.Callback {
    public final DraggableFrameLayout layout;

    public DragCallback(DraggableFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        // Every view and every pointer is accepted, so any child of the layout can be dragged.
        return true;
    }

    @Override
    public final void onViewCaptured(View child, int state) {

    }

    // Keeps the released view inside the layout and snaps it according to the edge mode.
    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        int width = releasedChild.getWidth();
        int height = releasedChild.getHeight();
        int left = releasedChild.getLeft();
        int top = releasedChild.getTop();
        // Top and left are first raised to 0 and then lowered to fit the far edges, so a view
        // taller or wider than the layout ends with a negative origin.
        if (top < 0) {
            top = 0;
        }
        layout.originTop = top;
        layout.originLeft = left >= 0 ? left : 0;
        if (top + height > layout.getHeight()) {
            layout.originTop = layout.getHeight() - height;
        }
        if (layout.originLeft + width > layout.getWidth()) {
            layout.originLeft = layout.getWidth() - width;
        }
        // Each edge mode replaces the left computed above. With width 200 and dragScale 0.3, mode
        // 1 gives -140, leaving 60 px visible at the left. Mode 2 with screenWidth 1080 gives
        // 1020. Mode 3 picks whichever side the view's centre was nearer.
        if (layout.edgeMode == 1) {
            layout.originLeft = -(int) (width * (1.0f - layout.dragScale));
        }
        if (layout.edgeMode == 2) {
            layout.originLeft = layout.screenWidth - (int) (width * layout.dragScale);
        }
        if (layout.edgeMode == 3) {
            layout.originLeft = -(int) (width * (1.0f - layout.dragScale));
            if (left + (width / 2) > layout.screenWidth / 2) {
                layout.originLeft = layout.screenWidth - ((int) (width * layout.dragScale));
            }
        }
        // Starts an animated move to the stored origin; invalidate then requests a redraw of the
        // layout.
        layout.dragHelper.settleCapturedViewAt(layout.originLeft, layout.originTop);

        layout.invalidate();
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        int min = layout.getPaddingStart();
        int max = layout.getMeasuredWidth() - layout.getPaddingEnd() - child.getWidth();
        return (left >= min) ? ((left > max) ? max : left) : min;
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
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
    public final int getViewHorizontalDragRange(View child) {
        // A positive range lets ViewDragHelper start a horizontal drag once the touch slop is
        // passed.
        return layout.getMeasuredWidth() - layout.getPaddingStart() - layout.getPaddingEnd() - child.getWidth();
    }

    @Override
    public final int getViewVerticalDragRange(View child) {
        return layout.getMeasuredHeight() - layout.getPaddingTop() - layout.getPaddingBottom() - child.getHeight();
    }
}
