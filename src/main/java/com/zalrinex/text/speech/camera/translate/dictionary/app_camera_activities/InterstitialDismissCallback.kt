/*
 * Waits for a history-screen interstitial to close, then loads the next ad and opens the pending
 * history viewer intent.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities

import android.content.Intent
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialDismissCallback(
    private val activityCallback: AppCameraHistoryActivity,
    private val intentCallback: Intent
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        try {
            // A failure to load the next ad is only logged, so the viewer still opens.
            activityCallback.initInterstitialAd()
        } catch (dismissedException: Exception) {
            dismissedException.printStackTrace()
        }
        activityCallback.startActivity(intentCallback)
    }
}
