package billing

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import remotelog.HawkEyeLogger
import app.util.DebugLog

/**
 * The monthly subscription: connects the billing client, loads the subscription's product details
 * (the premium screen shows their price) and starts the purchase flow. A paid purchase goes to
 * ProcessPurchaseBlock, which writes UPGRADED_TO_PREMIUM.
 *
 * onProductDetails and onPurchasesUpdated are the two billing methods of
 * app/billing/CallbackDispatcher.kt (its kind 0), kept here where the program calls them.
 */
object BillingManager : PurchasesUpdatedListener, ProductDetailsResponseListener {

    /** The subscription's product id; the original id is not in the recovered sources. */
    const val SUBSCRIPTION_PRODUCT_ID = "monthly_subscription"

    /** Compose state, so a screen that has drawn before billing answered shows the loaded price. */
    var productDetailsList: List<ProductDetails>? by mutableStateOf(null)
    var logger: HawkEyeLogger? = null
    var purchaseCallback: PurchaseCallback? = null
    var billingClient: BillingClient? = null
    var appContext: Context? = null

    fun interface PurchaseCallback {
        fun onResult(success: Boolean)
    }

    /**
     * Each call builds a new client and replaces billingClient. The product details are queried
     * only after setup returns OK. The application context is kept, so an activity passed in is
     * not held here.
     */
    fun init(context: Context, productId: String = SUBSCRIPTION_PRODUCT_ID) {
        appContext = context.applicationContext
        val client = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // After a failed setup no details are queried, so productDetailsList stays null
                // and launchPurchaseFlow returns false.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    DebugLog.log(BillingManager::class.java, "billing setup failed ${billingResult.responseCode}")
                    return
                }
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
                val params = QueryProductDetailsParams.newBuilder()
                    .setProductList(listOf(product))
                    .build()
                client.queryProductDetailsAsync(params, this@BillingManager)
            }

            // Nothing reconnects here. Only a later init call starts a new connection.
            override fun onBillingServiceDisconnected() {
                // No-op
            }
        })
    }

    /**
     * Starts the purchase flow for the loaded subscription; returns false when its details are not
     * loaded yet. The result reaches callback through onPurchasesUpdated.
     */
    fun launchPurchaseFlow(activity: Activity, callback: PurchaseCallback?): Boolean {
        // The callback is stored before the checks, so even a false return replaces any earlier
        // callback.
        purchaseCallback = callback
        val client = billingClient ?: return false
        val productDetails = productDetailsList?.firstOrNull() ?: return false
        // Only the first offer of the first product is used. A subscription without offers cannot
        // be bought through this method.
        val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return false
        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .build()
        // True means only that the flow was launched. The purchase outcome arrives later in
        // onPurchasesUpdated.
        return client.launchBillingFlow(activity, billingFlowParams).responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Replaces the shared list on every callback, whatever the billing result code says.
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        BillingManager.productDetailsList = productDetailsList
        DebugLog.log(
            BillingManager::class.java,
            "productDetailsList= $productDetailsList"
        )
    }

    /**
     * Handles subscription purchases.
     */
    @OptIn(DelicateCoroutinesApi::class)
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Response code 0 is success; any other code reports failure to the purchase
        // callback and logs an event named after the code, e.g. monthlySubscription_1.
        if (billingResult.responseCode == 0) {
            // A success code with no purchases is logged as a failure, and purchaseCallback is not
            // called.
            if (purchases != null && !purchases.isEmpty()) {
                try {
                    // Only the first purchase is processed; any further entries in the
                    // list are ignored.
                    val purchase = purchases[0]
                    // Processes the first purchase on the IO dispatcher.
                    GlobalScope.launch(Dispatchers.IO) {
                        // GlobalScope ties processing to the process, so leaving the screen does
                        // not cancel it.
                        ProcessPurchaseBlock(purchase)()
                    }

                } catch (e: Exception) {
                    // Reached only if launching the coroutine throws, not when processing
                    // itself fails later.
                    logger?.reportFailure(
                        "Subscription",
                        "PurchaseError",
                        "purchasesUpdatedListener subscription already failed exc = " + e.message,
                        "responseCode=" + billingResult.responseCode
                    )
                    // The event name carries the exception message, so each distinct message logs
                    // as its own event.
                    Analytics.logEvent("purchasedException_" + e.message)
                }
            } else {
                logger?.reportFailure(
                    "Subscription",
                    "PurchaseError",
                    "purchasesUpdatedListener Empty purchase",
                    "responseCode=" + billingResult.responseCode
                )
                val bundle = Bundle()
                bundle.putString("EventType", "Click")
                bundle.putString("STATUS", "failed")
                // Here purchases is null or empty, so the source reads either "null" or
                // "true".
                bundle.putString("source", "purchases failed= " + purchases?.isEmpty())
                Log.i("Analytics", "monthlySubscription_EMPTY_PURCHASE")
                Analytics.logEvent("monthlySubscription_EMPTY_PURCHASE", bundle)
            }
        } else {
            // The callback is told of failure before analytics are logged; success is not
            // signalled here.
            purchaseCallback?.onResult(false)
            val eventName = "monthlySubscription_" + billingResult.responseCode
            val bundle = Bundle()
            bundle.putString("EventType", "Click")
            bundle.putString("STATUS", "failed")
            bundle.putString("source", "responseCode= " + billingResult.responseCode)
            Log.i("Analytics", eventName)
            Analytics.logEvent(eventName, bundle)
            logger?.reportFailure(
                "Subscription",
                "PurchaseError",
                "purchasesUpdatedListener subscription already failed",
                "responseCode= " + billingResult.responseCode
            )
        }
        // This line is logged for every result, on success and failure alike.
        DebugLog.log(
            BillingManager::class.java,
            "PurchasesUpdatedListener billingResult.responseCode=" + billingResult.responseCode + ",purchases=" + purchases.toString()
        )
    }
}
