/*
 * Handles the end of billing client setup. On success it asks for details of the manager's single
 * one-time product and hands the answer to PurchaseQueryListener; otherwise it reports the
 * response code through the manager's callback.
 */
package app.lifetime

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.QueryProductDetailsParams

class BillingSetupListener(val manager: PurchaseManager) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // OK
        if (billingResult.responseCode == 0) {
            val queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder()
            val productBuilder = QueryProductDetailsParams.Product.newBuilder()
            productBuilder.setProductId(manager.productId)
            productBuilder.setProductType("inapp")
            queryProductDetailsParamsBuilder.setProductList(listOf(productBuilder.build()))
            val queryProductDetailsParams = queryProductDetailsParamsBuilder.build()
            // With no billing client on the manager the query is skipped silently; a successful
            // answer fills in the manager's product details and price.
            manager.billingClient?.queryProductDetailsAsync(
                queryProductDetailsParams,
                PurchaseQueryListener(manager)
            )

        } else  {
            manager.callback.onError(billingResult.responseCode)
        }
    }

    override fun onBillingServiceDisconnected() {
        //No-op
    }
}
