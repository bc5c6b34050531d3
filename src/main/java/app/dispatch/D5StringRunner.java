package app.dispatch;

import com.inmobi.media.D5;

/**
 * Runs one of three {@code D5} delegates with a string, chosen by {@code mode}.
 */
public final class D5StringRunner implements Runnable {
  public final int mode;
  public final D5 target;
  public final String text;

  public D5StringRunner(D5 target, String text, int mode) {
    this.mode = mode;
    this.target = target;
    this.text = text;
  }

  @Override
  public void run() {
    // Modes 0 and 1 run b and a; any other value runs D5.c with the same string.
    switch (mode) {
      case 0: D5.b(target, text); break;
      case 1: D5.a(target, text); break;
      default: D5.c(target, text);
    }
  }
}
