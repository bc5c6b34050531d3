package app.dispatch;

import com.inmobi.media.D5;

/**
 * Runs one of five {@code D5} delegates with two strings, chosen by {@code mode}.
 */
public final class D5TwoStringRunner implements Runnable {
  public final int mode;
  public final D5 target;
  public final String first;
  public final String second;

  public D5TwoStringRunner(D5 target, String first, String second, int mode) {
    this.mode = mode;
    this.target = target;
    this.first = first;
    this.second = second;
  }

  @Override
  public void run() {
    // Both strings keep their order for every handler; modes 0 to 3 pick a, c, b, d and any other
    // value runs D5.e.
    switch (mode) {
      case 0: D5.a(target, first, second); break;
      case 1: D5.c(target, first, second); break;
      case 2: D5.b(target, first, second); break;
      case 3: D5.d(target, first, second); break;
      default: D5.e(target, first, second);
    }
  }
}
