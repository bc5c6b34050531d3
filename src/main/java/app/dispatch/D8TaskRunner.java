package app.dispatch;

import com.inmobi.media.d8_2;

/**
 * Runs one of three {@code d8_2} delegates, chosen by {@code mode}.
 */
public final class D8TaskRunner implements Runnable {
  public final int mode;
  public final d8_2 target;

  public D8TaskRunner(d8_2 target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void run() {
    // Modes 0 and 1 run z and B; any other value runs d8_2.A.
    switch (mode) {
      case 0: d8_2.z(target); break;
      case 1: d8_2.B(target); break;
      default: d8_2.A(target);
    }
  }
}
