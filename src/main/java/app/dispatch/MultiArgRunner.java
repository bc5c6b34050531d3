package app.dispatch;

import com.inmobi.media.J1;
import com.inmobi.media.L4;
import com.inmobi.media.f2_2;
import com.inmobi.media.h8_2;
import com.inmobi.media.j8_2;
import com.inmobi.media.s8_2;

/**
 * Runs one of the {@code f2_2} or {@code h8_2} delegates, chosen by {@code mode};
 * the captured objects are cast to the types the chosen delegate takes.
 */
public final class MultiArgRunner implements Runnable {
  public final int mode;
  public final Object first;
  public final boolean flag;
  public final Object second;
  public final Object third;

  public MultiArgRunner(Object first, boolean flag, Object second, Object third, int mode) {
    this.mode = mode;
    this.first = first;
    this.flag = flag;
    this.second = second;
    this.third = third;
  }

  @Override
  public void run() {
    // Modes 0 and 1 need first as String, second as L4, third as J1; other modes need j8_2, h8_2
    // and s8_2. A mismatch throws ClassCastException only when run.
    switch (mode) {
      case 0: f2_2.a((String) first, flag, (L4) second, (J1) third); break;
      case 1: f2_2.b((String) first, flag, (L4) second, (J1) third); break;
      default: h8_2.a((j8_2) first, flag, (h8_2) second, (s8_2) third);
    }
  }
}
