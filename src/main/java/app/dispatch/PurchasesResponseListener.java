package app.dispatch;

import billing.PurchasesResultListener;
import callbacks.ResultCallback;

import com.inmobi.media.ca_2;

import java.util.List;

/**
 * Forwards a billing result and its list to one of two {@code ca_2} handlers, chosen by {@code mode}.
 */
public final class PurchasesResponseListener implements
    PurchasesResultListener {
  public final int mode;
  public final ca_2 target;
  public final ResultCallback callback;

  /**
   * Unlike most runners here, mode is the first constructor argument, so argument order differs
   * between these classes.
   */
  public PurchasesResponseListener(int mode, ca_2 target, ResultCallback callback) {
    this.mode = mode;
    this.target = target;
    this.callback = callback;
  }

  @Override
  public void onPurchasesResult(com.android.billingclient.api.a_2 result,
                                List purchases) {
    // The same callback, result and purchase list reach either handler; mode 0 picks ca_2.a, every
    // other value ca_2.b.
    switch (mode) {
      case 0: ca_2.a(target, callback, result, purchases); break;
      default: ca_2.b(target, callback, result, purchases);
    }
  }
}
