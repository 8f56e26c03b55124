package com.android.billingclient.api;

/**
 * Test-only access to the billing stand-in's store: the one place that may make a product owned.
 */
public final class BillingTestStore {
    public static Purchase own(String productId) {
        return own(productId, Purchase.PurchaseState.PURCHASED);
    }

    public static Purchase own(String productId, int purchaseState) {
        Purchase p = new Purchase(productId, "token-" + productId, purchaseState);
        BillingClient.owned.add(p);
        return p;
    }

    public static void clear() {
        BillingClient.owned.clear();
    }

    public static ProductDetails listing(String productId, String formattedPrice) {
        return new ProductDetails(productId, formattedPrice);
    }

    public static BillingResult result(int code) {
        return new BillingResult(code);
    }
}
