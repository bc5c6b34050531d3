package app.dispatch;

import android.animation.ValueAnimator;
import android.view.View;

import com.inmobi.media.L0;
import com.inmobi.media.q7_2;

import ui.ContainerOwner;

/**
 * Forwards animation updates to one of the {@code L0} handlers, or invalidates the parent
 * of the owner's content view, chosen by {@code mode}.
 */
public final class ValueAnimUpdateListener implements
    android.animation.ValueAnimator.AnimatorUpdateListener {
  public final int mode;
  public final Object target;
  public final View view;

  public ValueAnimUpdateListener(View view, int mode, Object target) {
    this.mode = mode;
    this.target = target;
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // Modes 0 and 1 need a q7_2 target. Other modes need a ContainerOwner.Invalidator whose
    // content view has a parent; a missing parent throws NullPointerException.
    switch (mode) {
      case 0: L0.a((q7_2) target, view, animation); break;
      case 1: L0.b((q7_2) target, view, animation); break;
      default: ((View) ((ContainerOwner.Invalidator) target).outer.contentView.getParent()).invalidate();
    }
  }
}
