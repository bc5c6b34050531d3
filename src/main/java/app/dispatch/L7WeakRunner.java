package app.dispatch;

import com.inmobi.media.L7;

import java.lang.ref.WeakReference;

/**
 * Runs one of two {@code L7} delegates with a weak reference, chosen by {@code mode}.
 */
public final class L7WeakRunner implements Runnable {
  public final int mode;
  public final WeakReference ref;

  public L7WeakRunner(int mode, WeakReference ref) {
    this.mode = mode;
    this.ref = ref;
  }

  @Override
  public void run() {
    // Mode 0 calls L7.b; any other value calls L7.a with the same weak reference.
    switch (mode) {
      case 0: L7.b(ref); break;
      default: L7.a(ref);
    }
  }
}
