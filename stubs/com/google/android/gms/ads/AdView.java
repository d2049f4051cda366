// Stand-in for the Google Mobile Ads SDK's AdView (banner): an empty FrameLayout whose loadAd()
// is counted (AdRequests.BANNER) and answered "no fill" through its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unchecked here; the SDK requires size, unit id.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequests.noFill(AdRequests.BANNER, error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }
}
