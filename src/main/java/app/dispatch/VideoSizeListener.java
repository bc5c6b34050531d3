package app.dispatch;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.B6;
import com.inmobi.media.s8_2;

/**
 * Forwards video size changes to the {@code B6} or {@code s8_2} handler, chosen by {@code mode}.
 */
public final class VideoSizeListener implements android.media.MediaPlayer.OnVideoSizeChangedListener {
  public final int mode;
  /** the owning B6 or s8_2 (cast by the dispatch). */
  public final View target;

  public VideoSizeListener(View target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
    // Width and height are passed through as reported by the player, without checks or scaling.
    switch (mode) {
      case 0: B6.a((B6) target, mp, width, height); break;
      default: s8_2.c((s8_2) target, mp, width, height);
    }
  }
}
