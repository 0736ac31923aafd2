package app.input3;

import android.view.MotionEvent;
import android.view.View;

import common.PathSegment;
import runtime.BooleanRef;
import runtime.Preconditions;
import stream.app.StreamManager;

/**
 * Maps captured primary and secondary button press and release to mouse codes, and records which
 * buttons are held in the two shared flags.
 */
public final class CapturedPointerHandler implements View.OnCapturedPointerListener
{
    public final StreamPresenter host;
    public final BooleanRef rightButton;
    public final BooleanRef leftButton;
    
    @Override
    public final boolean onCapturedPointer(View view, MotionEvent event)
    {
        final StreamPresenter host = this.host;
        final BooleanRef rightButton = this.rightButton;
        final BooleanRef leftButton = this.leftButton;
        Preconditions.checkNotNull(host, "this$0");
        Preconditions.checkNotNull(rightButton, "$right");
        Preconditions.checkNotNull(leftButton, "$left");
        // Every event goes to the gamepad fragment first, including events that no branch below
        // matches.
        StreamManager.getInstance().gamepadFragment.onCapturedPointerEvent(event);
        final int actionButton = event.getActionButton();
        final PathSegment config = host.config;
        // Action masks 11 and 12 are button press and release; buttons 1 and 2 are primary and secondary.
        if (actionButton == 2 && event.getActionMasked() == 11) {
            // This only checks that the host config is non-null; the send itself is static.
            config.getClass();
            PathSegment.sendMouseEvent(0, 0, 0, 2);
            PathSegment.sendMouseEvent(0, 0, 0, 3);
            rightButton.value = true;
        }
        else if (event.getActionButton() == 2 && event.getActionMasked() == 12) {
            config.getClass();
            PathSegment.sendMouseEvent(0, 0, 0, 2);
            PathSegment.sendMouseEvent(0, 0, 0, 4);
            rightButton.value = false;
        }
        else if (event.getActionButton() == 1 && event.getActionMasked() == 11) {
            config.getClass();
            PathSegment.sendMouseEvent(0, 0, 0, 1);
            leftButton.value = true;
        }
        else if (event.getActionButton() == 1 && event.getActionMasked() == 12) {
            config.getClass();
            PathSegment.sendMouseEvent(0, 0, 0, 2);
            leftButton.value = false;
        }
        else if (leftButton.value && rightButton.value) {
            config.getClass();
            PathSegment.sendMouseEvent(0, 0, 0, 1);
            PathSegment.sendMouseEvent(0, 0, 0, 3);
        }
        // The event is always consumed, whether or not a branch matched.
        return true;
    }
    
    public CapturedPointerHandler(final StreamPresenter host, final BooleanRef rightButton, final BooleanRef leftButton) {
        this.host = host;
        this.rightButton = rightButton;
        this.leftButton = leftButton;
    }
}
