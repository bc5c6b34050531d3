package app.lifetime

import com.android.billingclient.api.BillingResult
import i7.e_2
import i7.l_2
import rg.w_2

class BillingSetupListener(val manager: PurchaseManager) : e_2 {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // OK
        if (billingResult.responseCode == 0) {
            val queryProductDetailsParamsBuilder = l_2.a_2()
            val productBuilder = l_2.b_2.a_2()
            productBuilder.a = manager.productId
            productBuilder.b = "inapp"
            queryProductDetailsParamsBuilder.a(w_2.V(productBuilder.a()))
            val queryProductDetailsParams = l_2(queryProductDetailsParamsBuilder)
            manager.billingClient?.h(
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
