// Stand-in for Google Play Billing's PurchasesUpdatedListener: purchases made in a purchase flow (never called here: no flow starts).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
