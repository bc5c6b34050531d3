package app.dispatch;

import com.inmobi.media.fc_2;
import com.inmobi.media.m0_2;

/**
 * Runs the {@code fc_2} or {@code l0_2} delegate with a byte value, chosen by {@code mode};
 * the target is cast to the type the chosen delegate takes.
 */
public final class ByteArgRunner implements Runnable {
  public final int mode;
  public final Object target;
  public final byte value;

  public ByteArgRunner(Object target, byte value, int mode) {
    this.mode = mode;
    this.target = target;
    this.value = value;
  }

  @Override
  public void run() {
    // Target must be an fc_2 for mode 0 and an m0_2 otherwise; the handler is l0_2.a, not an m0_2
    // method.
    switch (mode) {
      case 0: fc_2.a((fc_2) target, value); break;
      default: com.inmobi.media.l0_2.a((m0_2) target, value);
    }
  }
}
