package app.dispatch;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.w3_2;

/**
 * Forwards touch events to one of four {@code w3_2} handlers, chosen by {@code mode}.
 */
public final class W3TouchListener implements android.view.View.OnTouchListener {
  public final int mode;
  public final w3_2 target;

  public W3TouchListener(w3_2 target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The handler's boolean is returned unchanged, so it decides whether the touch is consumed;
    // modes other than 0 to 2 use w3_2.b.
    switch (mode) {
      case 0: return w3_2.c(target, v, event);
      case 1: return w3_2.a(target, v, event);
      case 2: return w3_2.d(target, v, event);
      default: return w3_2.b(target, v, event);
    }
  }
}
