package app.dispatch;

import com.inmobi.media.C0;
import com.inmobi.media.v0_2;

/**
 * Runs one of the {@code C0} or {@code v0_2} delegates for a {@code C0}, chosen by {@code mode}.
 */
public final class C0TaskRunner implements Runnable {
  public final int mode;
  public final C0 target;

  public C0TaskRunner(C0 target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void run() {
    // Mode 0 stays in C0; modes 1 and other values delegate to v0_2.a and v0_2.b.
    switch (mode) {
      case 0: C0.d(target); break;
      case 1: v0_2.a(target); break;
      default: v0_2.b(target);
    }
  }
}
