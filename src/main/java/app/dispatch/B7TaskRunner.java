package app.dispatch;

import com.inmobi.media.b7_2;

/**
 * Runs one of three {@code b7_2} delegates, chosen by {@code mode}.
 */
public final class B7TaskRunner implements Runnable {
  public final int mode;
  public final b7_2 target;

  public B7TaskRunner(b7_2 target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void run() {
    // Modes 0 and 1 are explicit; any other value, not only 2, runs b7_2.b.
    switch (mode) {
      case 0: b7_2.d(target); break;
      case 1: b7_2.a(target); break;
      default: b7_2.b(target);
    }
  }
}
