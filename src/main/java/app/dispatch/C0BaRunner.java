package app.dispatch;

import com.inmobi.media.Ba;
import com.inmobi.media.C0;

/**
 * Runs one of two {@code C0} delegates with a {@code Ba}, chosen by {@code mode}.
 */
public final class C0BaRunner implements Runnable {
  public final int mode;
  public final C0 target;
  public final Ba ba;

  public C0BaRunner(C0 target, Ba ba, int mode) {
    this.mode = mode;
    this.target = target;
    this.ba = ba;
  }

  @Override
  public void run() {
    // Mode 0 calls C0.b and any other value C0.c; both get the same Ba instance.
    switch (mode) {
      case 0: C0.b(target, ba); break;
      default: C0.c(target, ba);
    }
  }
}
