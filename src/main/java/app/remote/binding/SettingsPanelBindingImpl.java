/*
 * Keeps one click listener installed on seven panel views. setClickListener stores the listener,
 * sets bit 1, notifies observers and requests a rebind. executeBindings then clears the flags
 * under the lock and points a single reused forwarder at the listener. It sets that forwarder on
 * every view, or null when no listener is present. settingsLayout is held but never wired.
 */
package app.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cloud.quanerel.remote.BR;
import cloud.quanerel.remote.R;

public final class SettingsPanelBindingImpl extends SettingsPanelBinding {

    /**
     * Only settingsLayout, slot 8, is located by id.
     */
    public static final SparseIntArray viewIdIndexes = new SparseIntArray();

    /**
     * Created on the first rebind with a non-null listener and kept afterwards, so later listeners
     * only retarget it.
     */
    public ClickForwarder clickForwarder;

    // 1 = click listener changed, 2 = all bindings invalidated
    public long dirtyFlags = -1L;

    static {
        viewIdIndexes.put(R.id.settings_layout, 8);
    }

    public SettingsPanelBindingImpl(View root, DataBindingComponent bindingComponent) {
        // 9 slots, 0 through 8. container is slot 0 and exit slot 1; every cast index below must
        // stay under 9.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 9, null, viewIdIndexes));
    }

    private SettingsPanelBindingImpl(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, root, (TextView)bindings[7], (FrameLayout)bindings[0], (TextView)bindings[4], (CheckBox)bindings[3], (CheckBox)bindings[2], (ImageView)bindings[5], (ImageView)bindings[6], (TextView)bindings[1], (LinearLayout)bindings[8]);
        this.delayText.setTag((Object)null);
        this.container.setTag((Object)null);
        this.settings.setTag((Object)null);
        this.gamepad.setTag((Object)null);
        this.keyboard.setTag((Object)null);
        this.less.setTag((Object)null);
        this.more.setTag((Object)null);
        this.exit.setTag((Object)null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        View.OnClickListener listener = this.clickListener;
        // 3 is 1 | 2. After setClickListener alone the flags are 1, so changed is 1 and all seven
        // views are rebound. After invalidateAll the flags are 2, with the same effect.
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
            // A pending change with a null listener sets null on the views below, removing their
            // click handling.
            forwarder = null;
        }

        if (changed != 0L) {
            this.delayText.setOnClickListener(forwarder);
            this.settings.setOnClickListener(forwarder);
            this.gamepad.setOnClickListener(forwarder);
            this.keyboard.setOnClickListener(forwarder);
            this.less.setOnClickListener(forwarder);
            this.more.setOnClickListener(forwarder);
            this.exit.setOnClickListener(forwarder);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                // Nothing is included in this layout, so the own flags are the whole answer.
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because bit 2 alone already triggers a full rebind.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        synchronized (this) {
            // The OR keeps any pending invalidation bit, so a full rebind still takes place.
            this.dirtyFlags |= 1L;
        }
        this.notifyChange();
        super.requestRebind();
    }

    // Relays clicks to the listener set by the latest rebind.
    public static final class ClickForwarder implements View.OnClickListener {

        public View.OnClickListener listener;

        @Override
        public final void onClick(View view) {
            // listener cannot be null here. The forwarder is only installed right after receiving
            // a non-null listener, and its field is never reset.
            this.listener.onClick(view);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // A matching id routes the value through the setter and returns true. Any other id returns
        // false, and a value of the wrong type fails the cast.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing ever changes through this path.
        return false;
    }
}
