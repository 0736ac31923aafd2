/*
 * Turns mouse button presses and releases that arrive while the pointer is captured into
 * sendMouseEvent calls on the host presenter's sender, after first handing every event to the
 * stream manager's gamepad input. Two BooleanRef flags passed to the constructor record whether
 * the secondary and primary buttons are down. Because they are reference objects, the code that
 * created them sees the same values. The flags let a later event that is neither a press nor a
 * release of these buttons repeat the combined sequence while both buttons are held.
 */
package app.streamscreen;

import android.view.MotionEvent;
import android.view.View;

import app.input.MouseEventSender;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import stream.app.StreamManager;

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
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(rightButton, "$right");
        Intrinsics.checkNotNullParameter(leftButton, "$left");
        // Every captured event reaches the gamepad input first, whatever the button branches below
        // then send.
        StreamManager.getInstance().gamepadInput.dispatchMotionEvent(event);
        final int actionButton = event.getActionButton();
        final MouseEventSender mouseSender = host.mouseSender;
        // Action masks 11 and 12 are button press and release; buttons 1 and 2 are primary and secondary.
        if (actionButton == MotionEvent.BUTTON_SECONDARY && event.getActionMasked() == MotionEvent.ACTION_BUTTON_PRESS) {
            mouseSender.sendMouseEvent(0, 0, 0, 2);
            mouseSender.sendMouseEvent(0, 0, 0, 3);
            rightButton.element = true;
        }
        else if (event.getActionButton() == MotionEvent.BUTTON_SECONDARY && event.getActionMasked() == MotionEvent.ACTION_BUTTON_RELEASE) {
            mouseSender.sendMouseEvent(0, 0, 0, 2);
            mouseSender.sendMouseEvent(0, 0, 0, 4);
            rightButton.element = false;
        }
        else if (event.getActionButton() == MotionEvent.BUTTON_PRIMARY && event.getActionMasked() == MotionEvent.ACTION_BUTTON_PRESS) {
            mouseSender.sendMouseEvent(0, 0, 0, 1);
            leftButton.element = true;
        }
        else if (event.getActionButton() == MotionEvent.BUTTON_PRIMARY && event.getActionMasked() == MotionEvent.ACTION_BUTTON_RELEASE) {
            mouseSender.sendMouseEvent(0, 0, 0, 2);
            leftButton.element = false;
        }
        else if (leftButton.element && rightButton.element) {
            mouseSender.sendMouseEvent(0, 0, 0, 1);
            mouseSender.sendMouseEvent(0, 0, 0, 3);
        }
        // Returning true for every event marks each one as handled.
        return true;
    }
    
    public CapturedPointerHandler(final StreamPresenter host, final BooleanRef rightButton, final BooleanRef leftButton) {
        this.host = host;
        this.rightButton = rightButton;
        this.leftButton = leftButton;
    }
}
