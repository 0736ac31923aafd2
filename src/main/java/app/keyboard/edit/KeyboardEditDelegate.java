package app.keyboard.edit;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import cloud.quanerel.remote.R;

import app.remote.binding.EditKeyboardConfigBinding;
import app.ui.base.BaseView;

import kotlin.jvm.internal.Intrinsics;

/**
 * View for the keyboard edit screen. It sets the activity content and wires the presenter's
 * listeners into the binding.
 */
public final class KeyboardEditDelegate extends BaseView {
    public EditKeyboardConfigBinding binding;

    @Override
    public final void attach(FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(fragmentActivity, R.layout.activity_edit_keyboard);
        Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(activity,…t.activity_edit_keyboard)");
        this.binding = (EditKeyboardConfigBinding) contentBinding;
        // The presenter is cast to KeyboardEditFragment, so this view works only with that
        // presenter.
        getBinding().setRockerClickListener(((KeyboardEditFragment) getPresenter()).actionClickListener);
        getBinding().setMouseClickListener(((KeyboardEditFragment) getPresenter()).hotKeyClickListener);
        getBinding().setCheckedChangeListener(((KeyboardEditFragment) getPresenter()).checkListener);
        getBinding().mouseBinding.setClickListener(((KeyboardEditFragment) getPresenter()).mouseClickListener);
        getBinding().rockerBinding.setClickListener(((KeyboardEditFragment) getPresenter()).keyClickListener);
        // Caps Lock is disabled on this screen, as in the editor dialog.
        getBinding().virtualKeyboard.shiftBox.setEnabled(false);
    }

    /**
     * Throws if called before attach() has set the binding.
     */
    public final EditKeyboardConfigBinding getBinding() {
        EditKeyboardConfigBinding editKeyboardConfigBinding = this.binding;
        if (editKeyboardConfigBinding != null) {
            return editKeyboardConfigBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("d");
        throw null;
    }
}
