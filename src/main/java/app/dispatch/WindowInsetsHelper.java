package app.dispatch;

import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * Reads insets of type 16 (system gestures) from window insets.
 */
public final class WindowInsetsHelper {
  public static Insets systemGestureInsets(WindowInsets windowInsets) {
    // WindowInsets.getInsets needs API level 30 or higher.
    return windowInsets.getInsets(16);
  }
}
