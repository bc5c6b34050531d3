package app.dispatch;

import com.inmobi.media.w5_2;

/**
 * Runs one of four {@code w5_2} delegates, chosen by {@code mode}.
 */
public final class W5TaskRunner implements Runnable {
  public final int mode;
  public final w5_2 target;

  public W5TaskRunner(w5_2 target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void run() {
    // Modes 0 to 2 map to d, b, e; any other value runs w5_2.c.
    switch (mode) {
      case 0: w5_2.d(target); break;
      case 1: w5_2.b(target); break;
      case 2: w5_2.e(target); break;
      default: w5_2.c(target);
    }
  }
}
