/*
 * Sets up process-wide services when the app process starts: the mobile ads SDK, Firebase, one
 * AppOpenAdsHelper kept in the companion, and a replacement default and monospace typeface. On
 * Android 9 and later, only the process whose name equals the package name initializes ads. Other
 * processes instead give WebView a separate data directory suffix, because WebView data
 * directories cannot be shared between processes. Below Android 9, ads are initialized in every
 * process.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.utils

import android.app.Application
import android.os.Build
import android.webkit.WebView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.firebase.FirebaseApp
import app.data.util.FontUtils

class AppTranslateApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // initialization failures are ignored
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from API 28, which is why this branch is
            // gated on the version.
            val processName = Application.getProcessName()
            if (processName == packageName) {
                try {
                    MobileAds.initialize(this, MainProcessInitListener())
                } catch (e: Exception) {
                }
            } else {
                try {
                    WebView.setDataDirectorySuffix("ads_dir")
                } catch (e: Exception) {
                }
            }
        } else {
            try {
                MobileAds.initialize(this, LegacyInitListener())
            } catch (e: Exception) {
            }
        }
        FirebaseApp.initializeApp(this)
        // Built once per process. Its init registers lifecycle callbacks, so activity tracking
        // starts here.
        appOpenAdHelper = AppOpenAdsHelper(this)


        // Both the DEFAULT and MONOSPACE typefaces are mapped to the same asset font.
        FontUtils.setDefaultFont(this, "DEFAULT", "josef_in_font.ttf")
        FontUtils.setDefaultFont(this, "MONOSPACE", "josef_in_font.ttf")
    }

    class MainProcessInitListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(initStatus: InitializationStatus) {
            // no-op
        }
    }

    class LegacyInitListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(initStatus: InitializationStatus) {
            // no-op
        }
    }

    companion object {

        /**
         * Stays null until onCreate assigns it, so any read before that returns null.
         */
        var appOpenAdHelper: AppOpenAdsHelper? = null
    }
}
