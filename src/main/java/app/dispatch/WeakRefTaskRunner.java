package app.dispatch;

import com.inmobi.media.A0;
import com.inmobi.media.C0;

import java.lang.ref.WeakReference;

/**
 * Runs one of two {@code A0} delegates with a {@code C0} and a weak reference, chosen by {@code mode}.
 */
public final class WeakRefTaskRunner implements Runnable {
  public final int mode;
  public final C0 target;
  public final WeakReference ref;

  public WeakRefTaskRunner(C0 target, WeakReference ref, int mode) {
    this.mode = mode;
    this.target = target;
    this.ref = ref;
  }

  @Override
  public void run() {
    // Mode 0 calls A0.a; every other mode calls A0.b, with the same weak reference passed
    // unchanged to either delegate.
    switch (mode) {
      case 0: A0.a(target, ref); break;
      default: A0.b(target, ref);
    }
  }
}
