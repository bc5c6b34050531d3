package app.dispatch;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.d8_2;

/**
 * Runs one of two {@code d8_2} delegates with the ad meta info, chosen by {@code mode}.
 */
public final class D8MetaRunner implements Runnable {
  public final int mode;
  public final d8_2 target;
  public final AdMetaInfo adInfo;

  public D8MetaRunner(d8_2 target, AdMetaInfo adInfo, int mode) {
    this.mode = mode;
    this.target = target;
    this.adInfo = adInfo;
  }

  @Override
  public void run() {
    // Mode 0 calls d8_2.y and any other value d8_2.x; the ad meta info is shared.
    switch (mode) {
      case 0: d8_2.y(target, adInfo); break;
      default: d8_2.x(target, adInfo);
    }
  }
}
