/*
 * Receives the product details answer for a PurchaseManager, storing the first product and its
 * formatted price, or reporting an error code through the manager's callback.
 */
package app.lifetime

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

class PurchaseQueryListener(val owner: PurchaseManager) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        val callback = owner.callback
        // OK
        if (billingResult.responseCode == 0) {
            // Only the first entry is used, since the query asks for one product; an empty list
            // clears productDetails and reports code 4.
            val productDetails = productDetailsList.firstOrNull()
            owner.productDetails = productDetails
            if (productDetails != null) {
                owner.priceState.value = productDetails.oneTimePurchaseOfferDetails?.formattedPrice.toString()
            } else {
                // ITEM_UNAVAILABLE
                callback.onError(4)
            }
        } else {
            callback.onError(billingResult.responseCode)
        }
    }
}
