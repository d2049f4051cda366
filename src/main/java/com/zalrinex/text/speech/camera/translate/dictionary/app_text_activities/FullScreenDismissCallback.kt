/*
 * Opens the held intent once a full-screen ad is dismissed, after first asking the activity to
 * load the next interstitial. A failure in that load is only logged and does not stop the
 * navigation.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities

import android.content.Intent
import com.google.android.gms.ads.FullScreenContentCallback

class FullScreenDismissCallback(private val activity: AppTextFavouritesActivity,private val intent: Intent?):FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        try {
            activity.initInterstitialAd()
        }catch (e: Exception){
            e.printStackTrace()
        }
        activity.startActivity(intent)
    }
}
