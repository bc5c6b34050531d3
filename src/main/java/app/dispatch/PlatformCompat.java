package app.dispatch;

import android.app.ActivityManager;
import android.view.WindowInsetsController;
import android.view.inputmethod.EditorInfo;

import java.util.List;

/**
 * Thin wrappers around newer platform calls.
 */
public final class PlatformCompat {

  /** Returns up to 10 recorded process exit reasons for the given package. */
  public static List historicalExitReasons(ActivityManager manager, String packageName) {
    // Offset 0 with a maximum of 10 returns at most ten exit reasons for the package; the call
    // needs API level 30.
    return manager.getHistoricalProcessExitReasons(packageName, 0, 10);
  }

  public static void setSurroundingText(EditorInfo attribute, CharSequence text) {
    // Offset 0 marks the given text as starting at the very beginning of the surrounding text.
    attribute.setInitialSurroundingSubText(text, 0);
  }

  /** Sets appearance flag 8 (light status bars). */
  public static void setLightBars(WindowInsetsController controller) {
    // The value and the mask are both 8, so only that flag is set and other appearance flags stay
    // as they are.
    controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
  }
}
