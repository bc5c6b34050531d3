package app.dispatch;

import com.inmobi.media.ia_2;

/**
 * Runs one of two {@code ia_2} delegates, chosen by {@code mode}.
 */
public final class Ia2TaskRunner implements Runnable {
  public final int mode;
  public final ia_2 target;

  public Ia2TaskRunner(ia_2 target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void run() {
    // Mode 0 calls ia_2.a; every other value calls ia_2.b.
    switch (mode) {
      case 0: ia_2.a(target); break;
      default: ia_2.b(target);
    }
  }
}
