/*
 * Inflates the layout from getLayoutId through data binding and keeps the binding for subclasses.
 * getBinding throws while binding is unset, that is, before onCreateView.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class BindingFragment<D extends ViewDataBinding> extends Fragment {
    public D binding;

    public final D getBinding() {
        D current = this.binding;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("d");
        throw null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        D b = (D) DataBindingUtil.inflate(layoutInflater, getLayoutId(), viewGroup, false);
        this.binding = b;
        return getBinding().getRoot();
    }

    public abstract int getLayoutId();
}
