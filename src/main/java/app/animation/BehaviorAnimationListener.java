package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

public final class BehaviorAnimationListener extends AnimatorListenerAdapter {

  public final ExpandableTransformationBehavior behavior;

  public BehaviorAnimationListener(ExpandableTransformationBehavior behavior) {
    this.behavior = behavior;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // Runs when the animation ends, including after a cancel, and sets behavior.currentAnimation
    // back to null.
    behavior.currentAnimation = null;
  }
}
