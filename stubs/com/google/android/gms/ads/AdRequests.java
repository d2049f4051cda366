// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// Not a class of that SDK: the stand-ins record every ad load here by kind, so a test can ask
// whether an ad was requested, and answer each load "no fill" (code 3) later on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class AdRequests {

    public static final String APP_OPEN = "app_open";
    public static final String INTERSTITIAL = "interstitial";
    public static final String BANNER = "banner";
    public static final String NATIVE = "native";

    private static final Map<String, Integer> counts = new HashMap<>();

    private AdRequests() {
    }

    /** For tests: how many loads of this kind were asked for since the last reset. */
    public static synchronized int count(String kind) {
        Integer count = counts.get(kind);
        return count == null ? 0 : count;
    }

    /** For tests: how many loads of any kind were asked for since the last reset. */
    public static synchronized int total() {
        int total = 0;
        for (int count : counts.values()) total += count;
        return total;
    }

    /** For tests: forget the loads counted so far. */
    public static synchronized void reset() {
        counts.clear();
    }

    /** Counts one load of this kind and answers it with "no fill", posted on the main looper. */
    public static void noFill(String kind, Consumer<LoadAdError> onFailedToLoad) {
        synchronized (AdRequests.class) {
            counts.merge(kind, 1, Integer::sum);
        }
        new Handler(Looper.getMainLooper()).post(() ->
                onFailedToLoad.accept(new LoadAdError(3, "No fill.", "com.google.android.gms.ads")));
    }
}
