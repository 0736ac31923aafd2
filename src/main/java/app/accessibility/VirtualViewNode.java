package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * A virtual view's accessibility node, as the helper hands it to the provider.
 */
public class VirtualViewNode {
    public final AccessibilityNodeInfo nodeInfo;

    public VirtualViewNode(AccessibilityNodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }
}
