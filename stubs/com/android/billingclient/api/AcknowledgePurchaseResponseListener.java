// Stand-in for Play Billing's acknowledge callback
// (com.android.billingclient.api.AcknowledgePurchaseResponseListener); the billing service is not
// rebuilt.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
