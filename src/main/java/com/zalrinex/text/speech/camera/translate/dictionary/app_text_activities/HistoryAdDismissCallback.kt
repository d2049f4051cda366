/*
 * After the history interstitial closes, requests a fresh one through the activity, printing any
 * failure, then starts the viewer intent held since the click.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities

import android.content.Intent
import com.google.android.gms.ads.FullScreenContentCallback

class HistoryAdDismissCallback (
    private val activity: AppTextHistoryActivity,
    private val intent: Intent):FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        try {
            activity.initInterstitialAd()
        } catch (expt: Exception) {
            expt.printStackTrace()
        }
        activity.startActivity(intent)
    }
}
