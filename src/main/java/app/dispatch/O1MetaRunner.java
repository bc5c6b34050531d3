package app.dispatch;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.o1_2;

/**
 * Runs one of two {@code o1_2} delegates with the ad meta info, chosen by {@code mode}.
 */
public final class O1MetaRunner implements Runnable {
  public final int mode;
  public final o1_2 target;
  public final AdMetaInfo adInfo;

  public O1MetaRunner(o1_2 target, AdMetaInfo adInfo, int mode) {
    this.mode = mode;
    this.target = target;
    this.adInfo = adInfo;
  }

  @Override
  public void run() {
    // Mode 0 calls o1_2.b and any other value o1_2.a.
    switch (mode) {
      case 0: o1_2.b(target, adInfo); break;
      default: o1_2.a(target, adInfo);
    }
  }
}
