package app.lifetime

import android.content.Context
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import di.k0_2
import di.l0_2
import i7.a_2
import i7.c_2
import i7.h_2
import i7.k_2

class PurchaseManager(
    val context: Context,
    val productId: String,
    val callback: PurchaseCallback
) : k_2 {
    var billingClient: c_2? = null
    var productDetails: h_2? = null
    val priceState: k0_2<String> = l0_2.a("")

    override fun e(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            // OK
            0 -> {
                if (purchases == null) return

                for (purchase in purchases) {
                    // Purchase state 1: purchased
                    if (
                        purchase.b() == 1
                        &&
                        purchase.c.optBoolean(
                            "acknowledged",
                            true
                        ).not()
                    ) {
                        val acknowledgePurchaseParamsBuilder = a_2.a_3()
                        val purchaseToken = purchase.c.optString(
                            "token",
                            purchase.c.optString("purchaseToken")
                        )
                        acknowledgePurchaseParamsBuilder.a = purchaseToken
                        if (purchaseToken == null) {
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val acknowledgePurchaseParams = a_2()
                        acknowledgePurchaseParams.a = purchaseToken

                        billingClient?.e(acknowledgePurchaseParams) { billingResult ->
                            if (billingResult.responseCode == 0) {
                                callback.onPurchaseAcknowledged(purchase)
                            }
                        }
                    } else if (
                        purchase.b()
                        ==
                        1
                    ) {
                        callback.onPurchaseAcknowledged(purchase)
                    }
                }
            }

            // ITEM_ALREADY_OWNED
            7 -> {
                callback.onItemAlreadyOwned()
            }

            else -> {
                callback.onError(billingResult.responseCode)
            }
        }
    }

    interface PurchaseCallback {
        fun onItemAlreadyOwned()
        fun onPurchaseAcknowledged(purchase: Purchase?)
        fun onError(errorCode: Int)
    }
}
