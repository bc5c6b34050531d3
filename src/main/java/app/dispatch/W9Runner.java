package app.dispatch;

import callbacks.ResultCallback;

import com.inmobi.media.W9;
import com.inmobi.media.ca_2;

/**
 * Runs the {@code W9} or one of the {@code ca_2} delegates with a callback, chosen by {@code mode}.
 */
public final class W9Runner implements Runnable {
  public final int mode;
  public final ResultCallback target;
  public final ca_2 other;

  public W9Runner(int mode, ca_2 other, ResultCallback target) {
    this.mode = mode;
    this.target = target;
    this.other = other;
  }

  @Override
  public void run() {
    // Mode 0 uses W9.a; modes 1 and any other value use ca_2.a and ca_2.b, each passing the
    // callback first.
    switch (mode) {
      case 0: W9.a(target, other); break;
      case 1: ca_2.a(target, other); break;
      default: ca_2.b(target, other);
    }
  }
}
