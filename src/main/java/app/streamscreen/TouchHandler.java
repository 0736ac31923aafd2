/*
 * Forwards each touch on the view to the listener of the presenter's stream view touch model, and
 * returns that listener's answer as whether the event was consumed.
 */
package app.streamscreen;

import android.view.MotionEvent;
import android.view.View;

import app.gesture.TouchListener;
import kotlin.jvm.internal.Intrinsics;

public final class TouchHandler implements View.OnTouchListener
{
    public final StreamPresenter host;
    
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        final StreamPresenter host = this.host;
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(event, "event");
        TouchModel touchModel = host.getStreamView().touchModel;
        // A touchModel that has not been set yet fails with an uninitialized-property exception
        // rather than a plain null failure.
        if (touchModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("touchModel");
            throw null;
        }
        return touchModel.listener.onTouchEvent(event);
    }
    
    public TouchHandler(final StreamPresenter host) {
        this.host = host;
    }
}
