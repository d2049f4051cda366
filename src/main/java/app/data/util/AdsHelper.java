/*
 * Loads banner, interstitial and native ads from Google Mobile Ads. Each method first runs the
 * same BillingHelper.shouldApplyMonitization check and returns without loading when it is false.
 * The banner and native loaders put views into a container the caller supplies. The interstitial
 * loader only stores the loaded ad in a shared static field. All loads finish asynchronously,
 * after the method has returned.
 */
package app.data.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdsHelper {

    private static final String BANNER_AD_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_AD_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String NATIVE_AD_ID = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Holds the most recently loaded interstitial. It is null before any load finishes and set
     * back to null when a load fails, so a read right after loadFullScreenAd may still see the
     * previous value.
     */
    public static InterstitialAd staticInterstitialAd;

    public static void loadBannerAd(Activity activity, ViewGroup container) {
        // A new BillingHelper is made on each call; a false result leaves the container untouched.
        if (!new BillingHelper(activity).shouldApplyMonitization()) {
            return;
        }
        // Each call creates a new AdView and appends it. Size and unit id are set before loadAd,
        // which the SDK requires.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_AD_ID);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadFullScreenAd(Activity activity) {
        if (!new BillingHelper(activity).shouldApplyMonitization()) {
            return;
        }
        InterstitialAd.load(activity, INTERSTITIAL_AD_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                staticInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                staticInterstitialAd = null;
            }
        });
    }

    public static void loadNativeAd(Activity activity, FrameLayout container) {
        if (!new BillingHelper(activity).shouldApplyMonitization()) {
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(activity, NATIVE_AD_ID)
                .forNativeAd(nativeAd -> {
                    NativeAdView adView = new NativeAdView(activity);
                    adView.setNativeAd(nativeAd);
                    // Clearing first keeps only the newest native ad in the container.
                    container.removeAllViews();
                    container.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        container.removeAllViews();
                        // GONE hides the container and frees its layout space when no ad arrives.
                        container.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
