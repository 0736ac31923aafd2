package app.remote.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import cloud.quanerel.remote.BR;

public final class MenuBinding extends MenuItemsBinding {
  // value field
  public long mDirtyFlags = -1;

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // 2 means a full rebind, and setClickListener adds 1. executeBindings checks both through mask 3.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
      // Marks the listener as changed for the next executeBindings.
      mDirtyFlags |= 0x1L;
    }
    notifyChange();
    super.requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Read and clear under one lock, so a flag set during executeBindings is kept for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener clickListener = this.clickListener;
    ForwardingClickListener cListenerForwarder = null;
    // A null listener leaves the forwarder null, which clears the click listener on all seven
    // views.
    if ((dirtyFlags & 0x3L) != 0 && clickListener != null) {
      cListenerForwarder = this.clickWrapper;
      if (cListenerForwarder == null) {
        cListenerForwarder = new ForwardingClickListener();
        this.clickWrapper = cListenerForwarder;
      }
      cListenerForwarder.wrappedListener = clickListener;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.closeIcon.setOnClickListener(cListenerForwarder);
      this.mouseScrollDown.setOnClickListener(cListenerForwarder);
      this.mouseScrollUp.setOnClickListener(cListenerForwarder);
      this.mouseLeft.setOnClickListener(cListenerForwarder);
      this.mouseMiddle.setOnClickListener(cListenerForwarder);
      this.mouseRight.setOnClickListener(cListenerForwarder);
      this.mouseSwitch.setOnClickListener(cListenerForwarder);
    }
  }

  public MenuBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    // 8 slots cover indices 0 to 7. No id map is passed, unlike the other bindings here.
    this(root, bindingComponent, mapBindings(bindingComponent, root, 8, null, null));
  }

  // Receives the views found by a single mapBindings call.
  private MenuBinding(View root, DataBindingComponent bindingComponent, Object[] bindings) {
    // The icon is slot 1. mouseScrollDown is slot 7, mouseScrollUp 6, mouseLeft 2, mouseMiddle 4,
    // mouseRight 3 and mouseSwitch 5. Slot 0 is the RelativeLayout.
    super(bindingComponent, root
            , (ImageView) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
    );
      this.mDirtyFlags = -1L;
      this.closeIcon.setTag(null);
      this.mouseScrollDown.setTag(null);
      this.mouseScrollUp.setTag(null);
      ((RelativeLayout) bindings[0]).setTag(null);
      this.mouseLeft.setTag(null);
      this.mouseMiddle.setTag(null);
      this.mouseRight.setTag(null);
      this.mouseSwitch.setTag(null);
      root.setTag(cloud.quanerel.remote.R.id.dataBinding, this);
  // Called last, after the root tag is set, so requestRebind runs on a complete binding.
  invalidateAll();
  }

    public ForwardingClickListener clickWrapper;

    public static final class ForwardingClickListener implements View.OnClickListener {
        public View.OnClickListener wrappedListener;

        @Override
        public final void onClick(@NonNull View view) {
            // executeBindings sets wrappedListener before attaching this forwarder.
            wrappedListener.onClick(view);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
