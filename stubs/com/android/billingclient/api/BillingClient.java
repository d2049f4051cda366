// Stand-in for Google Play Billing's BillingClient (com.android.billingclient), which is not served
// here. The store is unavailable: startConnection answers BILLING_UNAVAILABLE, so there are no
// prices and no purchases, and launchBillingFlow answers BILLING_UNAVAILABLE and grants nothing.
// Callbacks are called at once, on the caller's thread.
//
// For tests only: setTestPurchases(...) / setTestSkuDetails(...) make the store answer; after either
// call startConnection answers OK, queryPurchasesAsync returns the purchases given (for every sku
// type) and querySkuDetailsAsync the given details whose sku was asked for. Pass null to undo.
// Nothing is ever granted unless a test calls setTestPurchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    private static List<Purchase> testPurchases;
    private static List<SkuDetails> testSkuDetails;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests only: the purchases the store reports from now on (null: none, store unavailable). */
    public static synchronized void setTestPurchases(List<Purchase> purchases) {
        testPurchases = purchases == null ? null : new ArrayList<>(purchases);
    }

    /** For tests only: the products (with prices) the store offers from now on (null: none). */
    public static synchronized void setTestSkuDetails(List<SkuDetails> skuDetails) {
        testSkuDetails = skuDetails == null ? null : new ArrayList<>(skuDetails);
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        synchronized (BillingClient.class) {
            connected = testPurchases != null || testSkuDetails != null;
        }
        listener.onBillingSetupFinished(connected
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device."));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!connected) {
            listener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (testSkuDetails != null) {
                for (SkuDetails skuDetails : testSkuDetails) {
                    if (params.getSkusList().contains(skuDetails.getSku())) found.add(skuDetails);
                }
            }
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        if (!connected) {
            listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<Purchase> found;
        synchronized (BillingClient.class) {
            found = testPurchases == null ? new ArrayList<>() : new ArrayList<>(testPurchases);
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    /**
     * The token is ignored: any value answers OK once connected.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(connected ? new BillingResult(BillingResponseCode.OK, "") : disconnected());
    }

    /** The store sells nothing here: no purchase flow starts and purchasesUpdatedListener is not called. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected to the billing service.");
    }

    public static class Builder {

        private PurchasesUpdatedListener purchasesUpdatedListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.purchasesUpdatedListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * There are no checks here. Play Billing's build() throws without a listener or without
         * enablePendingPurchases().
         */
        public BillingClient build() {
            return new BillingClient(purchasesUpdatedListener);
        }
    }
}
