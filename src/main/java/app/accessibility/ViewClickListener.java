/*
 * Callback interface for view clicks that also nests seven empty final classes. They share one
 * empty abstract base and hold no state or behaviour.
 */
package app.accessibility;

import android.view.View;

public interface ViewClickListener {
  void onViewClick(View view);

  final class AlphaTarget extends ClickTargetBase {}

  final class BetaTarget extends ClickTargetBase {}

  final class GammaTarget extends ClickTargetBase {}

  final class DeltaTarget extends ClickTargetBase {}

  final class EpsilonTarget extends ClickTargetBase {}

  final class ZetaTarget extends ClickTargetBase {}

  final class EtaTarget extends ClickTargetBase {}

  abstract class ClickTargetBase {}
}
