package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Backs an AccessibilityNodeProvider. Subclasses override the lookups; by default they report no
 * node and no handled action.
 */
public class VirtualViewHelper {
  // Either a FocusNodeProvider bound to this helper or a provider handed in by the caller
  public final Object provider;

  public static final class FocusNodeProvider extends NodeProvider {
    public FocusNodeProvider(VirtualViewHelper helper) {
      super(helper);
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focus) {
      VirtualViewNode node = helper.getFocusedNode(focus);
      return node == null ? null : node.nodeInfo;
    }
  }

  public VirtualViewHelper(AccessibilityNodeProvider provider) {
    this.provider = provider;
  }

  public VirtualViewHelper() {
    // During construction the provider only stores this reference. Its lookups call back into the
    // helper later.
    this.provider = new FocusNodeProvider(this);
  }

  /**
   * Returns the node for the given {@code virtualViewId}. Default implementation returns null.
   */
  public VirtualViewNode getVirtualViewNode(int virtualViewId) {
    return null;
  }

  /**
   * Returns the node that holds the given focus type. Default implementation returns null.
   */
  public VirtualViewNode getFocusedNode(int focus) {
    return null;
  }

  /**
   * Performs {@code action} on the view with the given {@code virtualViewId}. Default implementation returns false.
   */
  public boolean performVirtualAction(int virtualViewId, int action, Bundle arguments) {
    return false;
  }

  /**
   * Provider that forwards node lookups and actions to the helper.
   */
  public static class NodeProvider extends AccessibilityNodeProvider {
    public final VirtualViewHelper helper;

    public NodeProvider(VirtualViewHelper helper) {
      this.helper = helper;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
      VirtualViewNode node = helper.getVirtualViewNode(virtualViewId);
      return node == null ? null : node.nodeInfo;
    }

    @Override
    public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(
      String text, int virtualViewId) {
      // This is final and always returns null, so subclasses cannot add text search.
      return null;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
      // Unhandled actions return false unless the helper overrides performVirtualAction.
      return helper.performVirtualAction(virtualViewId, action, arguments);
    }
  }
}
