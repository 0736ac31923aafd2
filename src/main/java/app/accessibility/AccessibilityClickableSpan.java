/*
 * Clickable text span that, when clicked, has its host node perform the stored accessibility
 * action, passing its virtual view id in a bundle so the handler can tell which span fired.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
  public final VirtualViewNode host;
  public final int action;
  public final int virtualViewId;

  public AccessibilityClickableSpan(int virtualViewId, VirtualViewNode virtualViewNode, int action) {
    this.virtualViewId = virtualViewId;
    this.host = virtualViewNode;
    this.action = action;
  }

  @Override
  public final void onClick(View widget) {
    Bundle bundle = new Bundle();
    bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", virtualViewId);
    host.nodeInfo.performAction(action, bundle);
  }
}
