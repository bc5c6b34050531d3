// Stand-in for Play Billing's connection callback
// (com.android.billingclient.api.BillingClientStateListener); the billing service is not rebuilt.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
