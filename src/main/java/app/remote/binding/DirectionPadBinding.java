/*
 * Holds the direction view and four arrow images of a directional pad layout; it has no variables
 * or listeners, and its fields are fixed at construction.
 */
package app.remote.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.cloud.stream.ui.keyboard.view.DirectionView;

public abstract class DirectionPadBinding extends ViewDataBinding {

    public final DirectionView directionView;
    public final ImageView downArrow;
    public final ImageView leftArrow;
    public final ImageView rightArrow;
    public final ImageView upArrow;
    /**
     * Arguments map by position: the DirectionView, then the down, left, right and up arrows.
     */
    public DirectionPadBinding(Object _bindingComponent, View root,
                                DirectionView directionView, ImageView downArrow, ImageView leftArrow, ImageView rightArrow, ImageView upArrow) {
        // 0 means the binding observes no fields.
        super(_bindingComponent, root, 0);
        this.directionView = directionView;
        this.downArrow = downArrow;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.upArrow = upArrow;
    }

}
