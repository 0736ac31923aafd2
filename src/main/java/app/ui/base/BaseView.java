/*
 * Holds the presenter a view belongs to, and getPresenter throws
 * UninitializedPropertyAccessException while it is unset.
 */
package app.ui.base;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseView implements ActivityAttachable {
    public BasePresenter presenter;

    public final BasePresenter getPresenter() {
        BasePresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            return basePresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null; // This will not be reached
    }
}
