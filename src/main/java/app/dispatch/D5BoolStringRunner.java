package app.dispatch;

import com.inmobi.media.D5;

/**
 * Runs one of two {@code D5} delegates with a flag and a string, chosen by {@code mode}.
 */
public final class D5BoolStringRunner implements Runnable {
  public final int mode;
  public final D5 target;
  public final boolean flag;
  public final String text;

  public D5BoolStringRunner(D5 target, boolean flag, String text, int mode) {
    this.mode = mode;
    this.target = target;
    this.flag = flag;
    this.text = text;
  }

  @Override
  public void run() {
    // Mode 0 calls D5.a and any other value D5.b; both get the flag and text unchanged.
    switch (mode) {
      case 0: D5.a(target, flag, text); break;
      default: D5.b(target, flag, text);
    }
  }
}
