// Stand-in for Play Billing's purchase callback
// (com.android.billingclient.api.PurchasesUpdatedListener); the billing service is not rebuilt.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
