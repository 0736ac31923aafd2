/*
 * Produces the BaseView paired with an implementer such as BasePresenter.
 */
package app.ui.base;

public interface HasView {
    BaseView createView();
}
