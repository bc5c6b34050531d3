package app.lifetime

import com.android.billingclient.api.BillingResult
import i7.h_2
import i7.i
import java.util.ArrayList

class PurchaseQueryListener(val owner: PurchaseManager) : i {
    override fun d(billingResult: BillingResult, productDetailsList: ArrayList<h_2>) {
        val callback = owner.callback
        // OK
        if (billingResult.responseCode == 0) {
            val productDetails = productDetailsList.firstOrNull()
            owner.productDetails = productDetails
            if (productDetails != null) {
                owner.priceState.value = productDetails.a()?.a.toString()
            } else {
                // ITEM_UNAVAILABLE
                callback.onError(4)
            }
        } else {
            callback.onError(billingResult.responseCode)
        }
    }
}
