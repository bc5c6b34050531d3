package app.dispatch;

import com.inmobi.media.s8_2;

/**
 * Runs one of two {@code s8_2} delegates, chosen by {@code mode}.
 */
public final class S8TaskRunner implements Runnable {
  public final int mode;
  public final s8_2 target;

  public S8TaskRunner(s8_2 target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void run() {
    // Mode 0 calls s8_2.b; any other value calls s8_2.a.
    switch (mode) {
      case 0: s8_2.b(target); break;
      default: s8_2.a(target);
    }
  }
}
