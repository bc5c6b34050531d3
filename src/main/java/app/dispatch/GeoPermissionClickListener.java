package app.dispatch;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.za_2;

/**
 * Forwards dialog clicks for a geolocation permission callback to one of two {@code za_2} handlers,
 * chosen by {@code mode}.
 */
public final class GeoPermissionClickListener implements android.content.DialogInterface.OnClickListener {
  public final int mode;
  public final android.webkit.GeolocationPermissions.Callback callback;
  public final String origin;

  public GeoPermissionClickListener(android.webkit.GeolocationPermissions.Callback callback, String origin, int mode) {
    this.mode = mode;
    this.callback = callback;
    this.origin = origin;
  }

  @Override
  public void onClick(android.content.DialogInterface dialog, int which) {
    // The callback and its origin are passed together with the clicked button; mode 0 selects
    // za_2.a, any other value za_2.b.
    switch (mode) {
      case 0: za_2.a(callback, origin, dialog, which); break;
      default: za_2.b(callback, origin, dialog, which);
    }
  }
}
