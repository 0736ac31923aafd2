/*
 * Sets up the keyboard-config editing screen in a host activity. attach inflates
 * activity_edit_keyboard as the activity's content, keeps the generated binding and wires the
 * presenter's click and checked-change listeners into it. getBinding throws until attach has
 * stored the binding, so attach must run before any call to getBinding.
 */
package app.keyboard.edit;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import cloud.quanerel.remote.R;

import app.remote.binding.EditKeyboardConfigBinding;
import app.ui.base.BaseView;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardEditView extends BaseView {
    /**
     * Null until attach runs; getBinding throws while it is null.
     */
    public EditKeyboardConfigBinding binding;

    @Override
    public final void attach(FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        // setContentView replaces the activity's content and returns the layout's binding; the
        // cast below assumes that binding is an EditKeyboardConfigBinding.
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(fragmentActivity, R.layout.activity_edit_keyboard);
        Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(activity,…t.activity_edit_keyboard)");
        this.binding = (EditKeyboardConfigBinding) contentBinding;
        // The presenter is cast to KeyboardEditPresenter, so this view works only with that
        // presenter.
        getBinding().setRockerClickListener(((KeyboardEditPresenter) getPresenter()).actionClickListener);
        getBinding().setMouseClickListener(((KeyboardEditPresenter) getPresenter()).hotKeyClickListener);
        getBinding().setCheckedChangeListener(((KeyboardEditPresenter) getPresenter()).checkListener);
        getBinding().mouseBinding.setClickListener(((KeyboardEditPresenter) getPresenter()).mouseClickListener);
        getBinding().rockerBinding.setClickListener(((KeyboardEditPresenter) getPresenter()).rockerClickListener);
        // Caps Lock is disabled on this screen, as in the editor dialog.
        getBinding().virtualKeyboard.shiftBox.setEnabled(false);
    }

    public final EditKeyboardConfigBinding getBinding() {
        EditKeyboardConfigBinding editKeyboardConfigBinding = this.binding;
        if (editKeyboardConfigBinding != null) {
            return editKeyboardConfigBinding;
        }
        // throwUninitializedPropertyAccessException always throws, so the throw null after it is
        // never reached; it only ends the method without a return value.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
