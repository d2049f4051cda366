// Stand-in for the Google Mobile Ads SDK's AdListener (banner and native ads): the stand-ins only
// ever call onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
