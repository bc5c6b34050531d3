package app.dispatch;

import com.inmobi.media.w1_2;

/**
 * Runs one of five {@code w1_2} delegates, chosen by {@code mode}.
 */
public final class W1TaskRunner implements Runnable {
  public final int mode;
  public final w1_2 target;

  public W1TaskRunner(w1_2 target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void run() {
    // Modes 0 to 3 map to e, c, g, d; any other value, including out-of-range ones, runs w1_2.f.
    switch (mode) {
      case 0: w1_2.e(target); break;
      case 1: w1_2.c(target); break;
      case 2: w1_2.g(target); break;
      case 3: w1_2.d(target); break;
      default: w1_2.f(target);
    }
  }
}
