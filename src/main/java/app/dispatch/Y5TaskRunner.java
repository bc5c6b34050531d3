package app.dispatch;

import com.inmobi.media.y5_2;

/**
 * Runs one of three {@code y5_2} delegates, chosen by {@code mode}.
 */
public final class Y5TaskRunner implements Runnable {
  public final int mode;
  public final y5_2 target;

  public Y5TaskRunner(y5_2 target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void run() {
    // Modes 0 and 1 run x and B; any other value runs y5_2.z.
    switch (mode) {
      case 0: y5_2.x(target); break;
      case 1: y5_2.B(target); break;
      default: y5_2.z(target);
    }
  }
}
