package app.dispatch;

import com.inmobi.media.D5;

/**
 * Runs one of three {@code D5} delegates, chosen by {@code mode}.
 */
public final class D5TaskRunner implements Runnable {
  public final int mode;
  public final D5 target;

  public D5TaskRunner(D5 target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void run() {
    // Modes 0 and 1 run b and c; any other value runs D5.a.
    switch (mode) {
      case 0: D5.b(target); break;
      case 1: D5.c(target); break;
      default: D5.a(target);
    }
  }
}
