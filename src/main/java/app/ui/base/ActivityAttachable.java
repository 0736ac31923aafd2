/*
 * Lets a component be bound to a FragmentActivity through one call.
 */
package app.ui.base;

import androidx.fragment.app.FragmentActivity;

public interface ActivityAttachable {
    void attach(FragmentActivity activity);
}
