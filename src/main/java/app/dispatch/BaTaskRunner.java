package app.dispatch;

import com.inmobi.media.Ba;

/**
 * Runs one of two {@code Ba} delegates, chosen by {@code mode}.
 */
public final class BaTaskRunner implements Runnable {
  public final int mode;
  public final Ba target;

  /**
   * Mode comes first here, unlike the target-first constructors of similar runners.
   */
  public BaTaskRunner(int mode, Ba target) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void run() {
    // Mode 0 calls Ba.a; every other value calls Ba.b.
    switch (mode) {
      case 0: Ba.a(target); break;
      default: Ba.b(target);
    }
  }
}
