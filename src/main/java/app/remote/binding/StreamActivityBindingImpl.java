/*
 * Resolves the streaming layout into 26 slots and passes 24 of them to the base class in its
 * parameter order. It keeps one click listener installed on six views. setClickListener stores the
 * listener, sets bit 1, notifies observers and requests a rebind. executeBindings takes and clears
 * the flags under the lock and points a single reused forwarder at the listener. It sets that
 * forwarder on the six views, or sets null when the listener is null.
 */
package app.remote.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cloud.quanerel.remote.BR;
import cloud.quanerel.remote.R;

import com.cloud.stream.ui.keyboard.view.KeyboardConfigLayout;
import com.cloud.stream.ui.touch.DraggableFrameLayout;
import com.cloud.stream.ui.view.StreamFloatBallView;
import com.cloud.stream.ui.view.VirtualKeyboard;

public final class StreamActivityBindingImpl extends StreamActivityBinding {

    /**
     * Slots 7–25 are found through these ids. Slots 0–6 come from tagged views.
     */
    public static final SparseIntArray viewIdIndexes = new SparseIntArray();

    /**
     * Created on the first rebind with a non-null listener and reused after that, so the six views
     * keep one listener object across listener changes.
     */
    public ClickForwarder clickForwarder;

    // 1 = click listener changed, 2 = all bindings invalidated
    public long dirtyFlags = -1L;

    static {
        // Slot 7 becomes videoSurface and slot 8, found through R.id.cursor, becomes
        // cursorSurface.
        viewIdIndexes.put(R.id.surfaceview, 7);
        viewIdIndexes.put(R.id.cursor, 8);
        viewIdIndexes.put(R.id.keyboard, 9);
        viewIdIndexes.put(R.id.configLayout, 10);
        // Slot 11, found through R.id.fg_shadow, is passed as shadowLayout. Slot 17, found through
        // R.id.pointer, is the plain View passed as fgShadow.
        viewIdIndexes.put(R.id.fg_shadow, 11);
        // Slot 12 is the view passed as captureView. Slot 19, found through R.id.fl_view, becomes
        // touchLayout.
        viewIdIndexes.put(R.id.touchClick, 12);
        viewIdIndexes.put(R.id.test_panel, 13);
        viewIdIndexes.put(R.id.progresBar, 14);
        viewIdIndexes.put(R.id.progressText, 15);
        viewIdIndexes.put(R.id.mouse_move_layout, 16);
        viewIdIndexes.put(R.id.pointer, 17);
        viewIdIndexes.put(R.id.float_ball, 18);
        viewIdIndexes.put(R.id.fl_view, 19);
        viewIdIndexes.put(R.id.mouse_layout, 20);
        viewIdIndexes.put(R.id.iv_mouse, 21);
        viewIdIndexes.put(R.id.menuLayout, 22);
        viewIdIndexes.put(R.id.keyboardIv, 23);
        viewIdIndexes.put(R.id.settingsIv, 24);
        viewIdIndexes.put(R.id.keyboardToggle, 25);
    }

    public StreamActivityBindingImpl(View root, DataBindingComponent bindingComponent) {
        // 26 slots, 0 through 25. Every index used in the casts below must stay under this count
        // and match the view type at that slot.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 26, null, viewIdIndexes));
    }

    private StreamActivityBindingImpl(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        // The casts follow the base constructor's parameter order rather than slot order. For
        // example, contentFrame is slot 0, scaleRecoverText slot 1, cursorImage slot 6 and
        // keyboardToggle slot 25. Slots 13 and 21 are mapped but passed to no field. A slot whose
        // view has another type fails here with ClassCastException.
        super(bindingComponent, root, (KeyboardConfigLayout)bindings[10], (FrameLayout)bindings[0], (SurfaceView)bindings[8], (RelativeLayout)bindings[11], (DraggableFrameLayout)bindings[19], (StreamFloatBallView)bindings[18], (ImageView)bindings[6], (ImageView)bindings[2], (ImageView)bindings[3], (ImageView)bindings[5], (VirtualKeyboard)bindings[9], (ImageView)bindings[23], (LinearLayout)bindings[22], (ImageView)bindings[4], (RelativeLayout)bindings[20], (FrameLayout)bindings[16], (View)bindings[17], (LinearLayout)bindings[14], (TextView)bindings[15], (TextView)bindings[1], (ImageView)bindings[24], (SurfaceView)bindings[7], (View)bindings[12], (CheckBox)bindings[25]);
        // Only the seven views located through tags have those tags cleared; views found by id
        // keep theirs.
        this.contentFrame.setTag((Object)null);
        this.cursorImage.setTag((Object)null);
        this.mouseIcon.setTag((Object)null);
        this.closeIcon.setTag((Object)null);
        this.rightIcon.setTag((Object)null);
        this.leftIcon.setTag((Object)null);
        this.scaleRecoverText.setTag((Object)null);
        // This lets DataBindingUtil.getBinding on the root view return this object.
        root.setTag(R.id.dataBinding, this);
        // Replaces the all-ones starting flags with 2, so the first pass installs whatever
        // listener is set, or null.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // The flags are copied and zeroed under the lock. A setter running at the same time then
        // sets a bit that waits for the next pass instead of being wiped.
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        View.OnClickListener listener = this.clickListener;
        // 3 is 1 | 2. After setClickListener alone the flags are 1, so changed is 1. A pass with
        // flags 0 skips the wiring and leaves the current listeners in place.
        long changed = flags & 3L;
        ClickForwarder forwarder;
        if (changed != 0L && listener != null) {
            forwarder = this.clickForwarder;
            if (forwarder == null) {
                forwarder = new ClickForwarder();
                this.clickForwarder = forwarder;
            }

            forwarder.listener = listener;
        } else {
            // A pending change with a null listener gives the six views a null listener, so they
            // stop reporting clicks.
            forwarder = null;
        }

        if (changed != 0L) {
            this.cursorImage.setOnClickListener(forwarder);
            this.mouseIcon.setOnClickListener(forwarder);
            this.closeIcon.setOnClickListener(forwarder);
            this.rightIcon.setOnClickListener(forwarder);
            this.leftIcon.setOnClickListener(forwarder);
            this.scaleRecoverText.setOnClickListener(forwarder);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Nothing is included in this layout, so the own flags decide the answer.
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because bit 2 alone already selects a full rebind.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        synchronized (this) {
            // The OR keeps any pending invalidation bit, so a queued full rebind is not
            // downgraded.
            this.dirtyFlags |= 1L;
        }
        // notifyChange informs observers of this binding. requestRebind then schedules
        // executeBindings rather than running it immediately.
        this.notifyChange();
        super.requestRebind();
    }

    // Relays clicks to the listener set by the latest rebind.
    public static final class ClickForwarder implements View.OnClickListener {

        public View.OnClickListener listener;

        @Override
        public final void onClick(View view) {
            // listener is never null here. The forwarder is installed only after being given a
            // non-null listener, and nothing clears that field afterwards.
            this.listener.onClick(view);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // A matching BR id routes the value through setClickListener and returns true. Any other
        // id returns false unchanged, and a value that is not an OnClickListener fails the cast.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle.
        return false;
    }
}
