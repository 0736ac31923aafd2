package app.input3;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.k_2;

import app.gesture.TouchListener;
import runtime.Preconditions;

/**
 * Hands every touch on the view to the binding's touch model and returns whatever that listener
 * returns.
 */
public final class TouchHandler implements View.OnTouchListener
{
    public final StreamPresenter host;
    
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        final StreamPresenter host = this.host;
        Preconditions.checkNotNull(host, "this$0");
        Preconditions.checkNotNull(view, "view");
        Preconditions.checkNotNull(event, "event");
        k_2 touchModel = host.getBinding().touchModel;
        // A binding without a touch model is treated as an error, not as an event to skip.
        if (touchModel == null) {
            Preconditions.throwUninitialized("touchModel");
            throw null;
        }
        return ((TouchListener)touchModel.l).onTouchEvent(event);
    }
    
    public TouchHandler(final StreamPresenter host) {
        this.host = host;
    }
}
