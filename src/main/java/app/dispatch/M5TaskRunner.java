package app.dispatch;

import com.inmobi.media.M5;

/**
 * Runs one of three {@code M5} delegates, chosen by {@code mode}.
 */
public final class M5TaskRunner implements Runnable {
  public final int mode;
  public final M5 target;

  public M5TaskRunner(M5 target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void run() {
    // Modes 0 and 1 run b and a; any other value runs M5.c.
    switch (mode) {
      case 0: M5.b(target); break;
      case 1: M5.a(target); break;
      default: M5.c(target);
    }
  }
}
