/*
 * Posted by the long-press handler after the drag ripple's summed frame durations, it stops the
 * ImageView's AnimationDrawable and, while the view still has a parent, clears every child of that
 * parent.
 */
package app.gesture;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class DragRippleRemover implements Runnable {
    public final ImageView imageView;

    public DragRippleRemover(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        ImageView imageView = this.imageView;
        ((AnimationDrawable) imageView.getDrawable()).stop();
        ViewGroup parent = (ViewGroup) imageView.getParent();

        if (parent != null) {
            parent.removeAllViews();
        }
    }
}
