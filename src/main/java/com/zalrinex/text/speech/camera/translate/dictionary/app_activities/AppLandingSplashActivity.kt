/*
 * Shows the splash layout and may start loading an app-open ad, then waits six seconds before
 * trying to show that ad and opening the home screen. The delay is posted in onResume and
 * cancelled in onPause, so leaving the splash stops navigation and coming back starts the full
 * wait again. The ad is loaded only when billing says monetization applies. When the ad helper
 * exists, the home screen opens only from the ad callbacks. Without the helper it opens straight
 * away.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.zalrinex.text.speech.camera.translate.dictionary.R
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslateApplication
import app.data.util.BillingHelper
import app.data.util.LanguageUtils

class AppLandingSplashActivity : AppCompatActivity() {

    /**
     * One handler both posts and removes openHome, so the cancel in onPause reaches the exact
     * callback that onResume queued.
     */
    private val splashHandler = Handler()
    /**
     * A single Runnable instance is kept because removeCallbacks matches by identity; a new lambda
     * in onPause would not cancel the pending one.
     */
    private val openHome = Runnable { moveToHomeActivity() }

    private fun initViews() {
        val helper = BillingHelper(this)
        // Loading is skipped for users where monetization does not apply. Any exception thrown
        // while loading is printed and swallowed, so the splash still runs its timer.
        if (helper.shouldApplyMonitization()) {
            try {
                AppTranslateApplication.appOpenAdHelper?.loadAppOpenStartAd(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun moveToHomeActivity() {

        if (AppTranslateApplication.appOpenAdHelper != null) {
            // Navigation happens inside the callback here. Both the dismissed and the
            // failed-to-show paths start the home activity and finish the splash. The showed
            // callback only logs, so home opens once the user closes the ad.
            AppTranslateApplication.appOpenAdHelper!!.showAppOpenAd(this, object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    val intent = Intent(
                        this@AppLandingSplashActivity,
                        AppHomeActivity::class.java
                    )
                    startActivity(intent)
                    finish()
                    Log.d("SplashManagerLogs", "Splash onAdDismissedFullScreenContent")
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    val intent = Intent(
                        this@AppLandingSplashActivity,
                        AppHomeActivity::class.java
                    )
                    startActivity(intent)
                    finish()
                    Log.d("SplashManagerLogs", "Splash onAdFailedToShowFullScreenContent")
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    Log.d("SplashManagerLogs", "Splash onAdShowedFullScreenContent")
                }
            })
        } else {
            // No ad helper at all, so go home at once and finish so Back does not return to the
            // splash.
            val intent = Intent(
                this,
                AppHomeActivity::class.java
            )
            startActivity(intent)
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_splash)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Each resume schedules a fresh 6000 ms wait. For example, pausing at 4 s and resuming
        // later means home opens 6 s after that resume, not 2 s.
        splashHandler.postDelayed(openHome, 6000L)

    }

    override fun onPause() {
        splashHandler.removeCallbacks(openHome)
        super.onPause()
    }

}
