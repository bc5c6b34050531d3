package app.dispatch;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.M6;
import com.inmobi.media.za_2;

/**
 * Forwards touch events to the {@code M6} or {@code za_2} handler, chosen by {@code mode}.
 */
public final class TouchListener implements android.view.View.OnTouchListener {
  public final int mode;

  public TouchListener(int mode) {
    this.mode = mode;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Nothing is captured here; mode 0 uses M6.a and any other value za_2.a, and its boolean is
    // returned as is.
    switch (mode) {
      case 0: return M6.a(v, event);
      default: return za_2.a(v, event);
    }
  }
}
