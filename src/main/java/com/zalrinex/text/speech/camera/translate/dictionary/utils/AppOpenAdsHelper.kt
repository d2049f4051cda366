/*
 * Loads and shows a portrait app-open full-screen ad through the AppOpenAd API. loadAppOpenStartAd
 * sends a request unless an ad younger than four hours is already cached, and it stores a loaded
 * ad with its load time. showAppOpenAd displays the cached ad only when no ad is on screen and the
 * cache is fresh; otherwise it calls the caller's onAdDismissedFullScreenContent at once.
 * FullScreenCallbackWrapper forwards ad events to the caller and updates the shared isShowingAd
 * flag. The init block registers the helper for activity and process lifecycle callbacks.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.zalrinex.text.speech.camera.translate.dictionary.R
import java.util.Date

class AppOpenAdsHelper(private val myApplication: AppTranslateApplication) : LifecycleObserver,
    Application.ActivityLifecycleCallbacks {


    private val TAG = "AppOpenAdHelper:"
    /**
     * Epoch milliseconds of the last successful load. It stays 0 until the first load, so the age
     * check fails until then.
     */
    private var mLoadTime: Long = 0
    /**
     * Public so the wrapper can clear it when the ad is dismissed.
     */
    var mAppOpenAd: AppOpenAd? = null
    private lateinit var mLoadCallback: AppOpenAd.AppOpenAdLoadCallback
    /**
     * Set when any activity starts or resumes, and cleared when any activity is destroyed.
     */
    private var mRunningActivity: Activity? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Log.d(TAG, "OnLifecycleEvent onStop")
    }

    /**
     * Returns true when the last load is younger than numHours. With numHours 4 the limit is
     * 3600000 × 4 = 14,400,000 ms, so an ad loaded 3 h 59 m ago passes and one loaded exactly 4 h
     * ago does not. The Int-by-Long product is computed as a Long.
     */
    private fun checkForLoadingTime(numHours: Long): Boolean {
        val now = Date()
        val dateDiff = now.time - mLoadTime
        val maxAge = 3600000 * numHours
        return dateDiff < maxAge
    }

    /**
     * On dismissal and failure it calls the caller first. On show it sets isShowingAd before
     * forwarding, so the caller already sees the flag as true.
     */
    class FullScreenCallbackWrapper(
        private val listener: FullScreenContentCallback?,
        private val helper: AppOpenAdsHelper,
    ) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            listener?.onAdDismissedFullScreenContent()
            // Dropping the shown ad makes isOpenAdAvailable false, so a new ad must load before
            // the next show.
            helper.mAppOpenAd = null
            isShowingAd = false
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            listener?.onAdFailedToShowFullScreenContent(adError)
        }

        override fun onAdShowedFullScreenContent() {
            isShowingAd = true
            listener?.onAdShowedFullScreenContent()
        }
    }

    companion object {
        /**
         * Lives in the companion, so every helper instance and the nested wrapper share one flag.
         */
        var isShowingAd = false
    }

    fun isOpenAdAvailable(): Boolean {

        return mAppOpenAd != null && checkForLoadingTime(4)
    }

    fun loadAppOpenStartAd(context: Context) {
        // A stale cached ad does not stop the request; it is replaced only when the new ad
        // arrives.
        if (isOpenAdAvailable()) {
            Log.d(TAG, "Already available App Open Ad ")
            return
        }
        Log.d(TAG, "Requesting App Open Ad ")
        // Only onAdLoaded changes state, so a failed load leaves any earlier ad and load time in
        // place.
        mLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(appOpenAd: AppOpenAd) {
                super.onAdLoaded(appOpenAd)
                mAppOpenAd = appOpenAd
                mLoadTime = Date().time
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                Log.d(TAG, "onAppOpenAdFailedToLoad : Error: $loadAdError")
            }
        }

        // The application is the load context. The passed context only resolves the ad unit id
        // string.
        AppOpenAd.load(
            myApplication,
            context.getString(R.string.admob_app_open_ad_id),
            AdRequest.Builder().build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            mLoadCallback
        )
    }

    fun showAppOpenAd(activity: AppCompatActivity, callback: FullScreenContentCallback?) {
        // Both early exits report a dismissal, so a caller waiting on the callback carries on as
        // if an ad had closed.
        if (isShowingAd) {
            Log.d(TAG, "Can not show ad. Fetching Ad")
            callback?.onAdDismissedFullScreenContent()
            return
        }

        if (!isOpenAdAvailable()) {

            Log.d(TAG, "Can not show ad. Fetching Ad")
            callback?.onAdDismissedFullScreenContent()
            return
        }


        // isOpenAdAvailable has just confirmed that the ad is non-null.
        this.mAppOpenAd!!.show(activity)
        this.mAppOpenAd!!.fullScreenContentCallback =
            FullScreenCallbackWrapper(callback, this@AppOpenAdsHelper)
    }

    override fun onActivityStarted(activity: Activity) {

        mRunningActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {

        mRunningActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        mRunningActivity = null
    }

    /**
     * Registers the helper as soon as it is built. ProcessLifecycleOwner then delivers app-wide
     * start and stop events.
     */
    init {
        this.myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
}
