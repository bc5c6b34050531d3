package app.dispatch;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.y5_2;

/**
 * Runs one of two {@code y5_2} delegates with the ad meta info, chosen by {@code mode}.
 */
public final class Y5MetaRunner implements Runnable {
  public final int mode;
  public final y5_2 target;
  public final AdMetaInfo adInfo;

  public Y5MetaRunner(y5_2 target, AdMetaInfo adInfo, int mode) {
    this.mode = mode;
    this.target = target;
    this.adInfo = adInfo;
  }

  @Override
  public void run() {
    // Mode 0 calls y5_2.A and any other value y5_2.y, with the same ad meta info.
    switch (mode) {
      case 0: y5_2.A(target, adInfo); break;
      default: y5_2.y(target, adInfo);
    }
  }
}
