package app.dispatch;

import com.inmobi.media.mc_2;

/**
 * Runs {@code mc_2.a} with the captured time and code.
 */
public final class McRunnable implements Runnable {
  public final long time;
  public final int code;

  public McRunnable(int code, long time) {
    this.time = time;
    this.code = code;
  }

  @Override
  public void run() {
    // The constructor takes code before time, but the call passes time first.
    mc_2.a(time, code);
  }
}
