package app.dispatch;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.B1;

/**
 * Runs one of two {@code B1} delegates with the ad meta info, chosen by {@code mode}.
 */
public final class B1MetaRunner implements Runnable {
  public final int mode;
  public final B1 target;
  public final AdMetaInfo adInfo;

  public B1MetaRunner(B1 target, AdMetaInfo adInfo, int mode) {
    this.mode = mode;
    this.target = target;
    this.adInfo = adInfo;
  }

  @Override
  public void run() {
    // Mode 0 calls B1.x; all other modes call B1.z, both receiving the same ad meta info.
    switch (mode) {
      case 0: B1.x(target, adInfo); break;
      default: B1.z(target, adInfo);
    }
  }
}
