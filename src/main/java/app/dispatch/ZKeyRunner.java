/*
 * When run, calls Z.a with the captured target, time, flag and ra, passing callback as a View for
 * mode 0 and as an Activity for any other mode.
 */
package app.dispatch;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.inmobi.media.Z;
import com.inmobi.media.ra_2;

/**
 * Runs {@code Z.a} for the captured view or activity, chosen by {@code mode}.
 */
public final class ZKeyRunner implements Runnable {
  public final int mode;
  public final Z target;
  public final KeyEvent.Callback callback;
  public final long time;
  public final boolean flag;
  public final ra_2 ra;

  public ZKeyRunner(Z target, KeyEvent.Callback callback, long time, boolean flag, ra_2 ra, int mode) {
    this.mode = mode;
    this.target = target;
    this.callback = callback;
    this.time = time;
    this.flag = flag;
    this.ra = ra;
  }

  @Override
  public void run() {
    switch (mode) {
      // The cast picks the Z.a overload; a callback that is not a View throws ClassCastException
      // here.
      case 0: Z.a(target, (View) callback, time, flag, ra); break;
      default: Z.a(target, (Activity) callback, time, flag, ra);
    }
  }
}
