// Stand-in for Play Billing's product query callback
// (com.android.billingclient.api.ProductDetailsResponseListener); the billing service is not
// rebuilt.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
