// Stand-in for Google Play Billing's BillingClientStateListener: the result of BillingClient.startConnection.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    /**
     * BillingClient here never calls this.
     */
    void onBillingServiceDisconnected();
}
