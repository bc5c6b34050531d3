package app.dispatch;

import com.inmobi.media.tc_2;

import java.util.Map;

/**
 * Runs one of two {@code tc_2} delegates with the given map, chosen by {@code mode}.
 */
public final class MapTaskRunner implements Runnable {
  public final int mode;
  public final tc_2 target;
  public final Map adMeta;

  public MapTaskRunner(tc_2 target, Map adMeta, int mode) {
    this.mode = mode;
    this.target = target;
    this.adMeta = adMeta;
  }

  @Override
  public void run() {
    // Mode 0 selects tc_2.b; any other value, including negative or unknown modes, falls through
    // to tc_2.a.
    switch (mode) {
      case 0: tc_2.b(target, adMeta); break;
      default: tc_2.a(target, adMeta);
    }
  }
}
