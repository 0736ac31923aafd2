/*
 * Runnable posted for when the long-press animation's frames end: it stops the image's
 * AnimationDrawable and removes every child of the image's parent. The drawable must be an
 * AnimationDrawable or the cast throws.
 */
package app.gesture;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class DraggerAnimationStopper implements Runnable {
    public final ImageView view;

    public DraggerAnimationStopper(ImageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ImageView view = this.view;
        ((AnimationDrawable) view.getDrawable()).stop();

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
    }
}
