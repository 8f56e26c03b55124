/*
 * Stand-in for the Play billing library's listener of the same name (see BillingClient).
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
