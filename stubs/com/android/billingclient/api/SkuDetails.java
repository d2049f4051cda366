// Stand-in for Google Play Billing's SkuDetails: a product id and its formatted price.
// Only a test makes one (new SkuDetails(sku, price)) and hands it to BillingClient.setTestSkuDetails.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + sku + " " + price;
    }
}
