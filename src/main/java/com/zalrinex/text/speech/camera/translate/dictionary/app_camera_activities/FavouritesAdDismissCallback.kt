/*
 * When the favourites ad is closed, asks the activity for the next ad, only printing a failure,
 * then always opens the viewer intent.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities

import android.content.Intent
import com.google.android.gms.ads.FullScreenContentCallback

class FavouritesAdDismissCallback(val activity: AppCameraFavouritesActivity,
                                  val intent: Intent
): FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        try { activity.initInterstitialAd() }
        catch (e: Exception) { e.printStackTrace() }
        activity.startActivity(intent)
    }
}
