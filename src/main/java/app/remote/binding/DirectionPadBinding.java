package app.remote.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.cloud.stream.ui.keyboard.view.DirectionView;

/**
 * Base holding a DirectionView and four arrow images. It defines no listener and no dirty flags.
 */
public abstract class DirectionPadBinding extends ViewDataBinding {

    public final DirectionView directionView;
    public final ImageView upArrow;
    public final ImageView downArrow;
    public final ImageView leftArrow;
    public final ImageView rightArrow;
    /**
     * Arguments map by position: the DirectionView, then the up, down, left and right arrows.
     */
    public DirectionPadBinding(Object _bindingComponent, View root,
                                DirectionView view, ImageView imageView, ImageView iv, ImageView imgView, ImageView imageViewTwo) {
        super(_bindingComponent, root, 0);
        this.directionView = view;
        this.upArrow = imageView;
        this.downArrow = iv;
        this.leftArrow = imgView;
        this.rightArrow = imageViewTwo;
    }

}
