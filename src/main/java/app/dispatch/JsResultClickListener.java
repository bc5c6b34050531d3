package app.dispatch;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.za_2;

/**
 * Forwards dialog clicks for a {@link JsResult} to one of three {@code za_2} handlers, chosen by {@code mode}.
 */
public final class JsResultClickListener implements android.content.DialogInterface.OnClickListener {
  public final int mode;
  public final android.webkit.JsResult result;

  public JsResultClickListener(android.webkit.JsResult result, int mode) {
    this.mode = mode;
    this.result = result;
  }

  @Override
  public void onClick(android.content.DialogInterface dialog, int which) {
    // The clicked button index is forwarded unchanged; modes 0 and 1 pick b and c, any other value
    // za_2.a.
    switch (mode) {
      case 0: za_2.b(result, dialog, which); break;
      case 1: za_2.c(result, dialog, which); break;
      default: za_2.a(result, dialog, which);
    }
  }
}
