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
        ImageView v = this.view;
        android.graphics.drawable.Drawable d = v.getDrawable();
        ((AnimationDrawable) d).stop();

        // Removes every child of the parent, so anything else placed there goes too.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
    }
}
