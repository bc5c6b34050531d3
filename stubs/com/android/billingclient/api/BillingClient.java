// Stand-in for the Play Billing client (com.android.billingclient.api.BillingClient). Play Billing
// is deliberately not on the classpath: the billing service is not rebuilt, and no payment can be
// made here. The client connects at once; product queries return only the products it is
// configured with (by a test through configureProduct, or by the JSON file named by the system
// property "billing.products.file": [{"productId": ..., "type": "inapp"|"subs",
// "formattedPrice": ...}]); every purchase flow answers USER_CANCELED (not paid) and nothing is
// ever owned. Only a test's own call to testPurchase can report a paid purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    private static final Map<String, ProductDetails> configured = Collections.synchronizedMap(new HashMap<>());
    private static final List<BillingClient> clients = new CopyOnWriteArrayList<>();
    private static final Map<String, Purchase> testPurchases = Collections.synchronizedMap(new HashMap<>());

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored in this stub. The real builder requires one.
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing here. The real build() throws unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This builds even with no listener. The real build() throws without one.
         */
        public BillingClient build() {
            BillingClient client = new BillingClient(listener);
            clients.add(client);
            return client;
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // This reports OK at once with no service connection, unlike the real client, which must
        // reach the Play Store service.
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }


    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = findProduct(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) found.add(details);
        }
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** Opens no payment sheet: the flow is answered as cancelled by the user (not paid). */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (listener != null) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "not paid (stand-in)"), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = testPurchases.get(params.purchaseToken);
        if (purchase != null) purchase.acknowledge();
        int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.DEVELOPER_ERROR;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result(code, "")));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static ProductDetails findProduct(String productId) {
        ProductDetails details = configured.get(productId);
        if (details != null) return details;
        String file = System.getProperty("billing.products.file");
        if (file == null || file.isEmpty()) return null;
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (productId.equals(item.optString("productId"))) {
                    return new ProductDetails(productId, item.optString("type", ProductType.INAPP), item.optString("formattedPrice"));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** Test hook: makes product queries for productId return it with this type and price. */
    public static void configureProduct(String productId, String productType, String formattedPrice) {
        configured.put(productId, new ProductDetails(productId, productType, formattedPrice));
    }

    /**
     * Test-only hook, never called by the app: reports a paid, not yet acknowledged purchase of
     * productId to the purchase listener of every client built so far, as if the user had paid.
     * Returns it so the test can check that the app acknowledged it.
     */
    public static Purchase testPurchase(String productId) {
        Purchase purchase = new Purchase(productId, "test-token-" + UUID.randomUUID());
        testPurchases.put(purchase.getPurchaseToken(), purchase);
        for (BillingClient client : clients) {
            if (client.listener != null) {
                List<Purchase> purchases = new ArrayList<>(Collections.singletonList(purchase));
                client.main.post(() -> client.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
            }
        }
        return purchase;
    }

    /** Test hook: forgets configured products, test purchases and clients. */
    public static void resetForTest() {
        configured.clear();
        testPurchases.clear();
        clients.clear();
    }
}
