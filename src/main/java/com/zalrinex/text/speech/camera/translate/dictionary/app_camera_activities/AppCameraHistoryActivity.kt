/*
 * Lists saved camera translation history and opens a tapped entry in
 * AppCameraHistoryViewerActivity, sometimes behind an interstitial ad. initializeActivityViews
 * loads every history row from the Room database once during onCreate and shows either the list or
 * an empty-state card. Each tap counts toward adDisplayCounter. When an ad is due and AdsHelper
 * holds one, the launch of the viewer is handed to InterstitialDismissCallback, which loads the
 * next ad and starts the viewer after the ad is dismissed.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.zalrinex.text.speech.camera.translate.dictionary.R
import app.chat.adapter.HistoryAdapter
import app.history.listener.LanguageClickListener
import app.data.model.TranslationSnapshot
import app.data.util.AdsHelper
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase
import app.data.util.LanguageUtils
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import app.res.ViewIds

class AppCameraHistoryActivity : AppCompatActivity() {
    private lateinit var recyclerViewGeneric: RecyclerView
    private lateinit var emptyLayoutGeneric: CardView
    private var adDisplayCounter = 0
    private var interstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_camera_history)
        initializeActivityViews()
    }

    private fun initializeActivityViews() {
        findViewById<LottieAnimationView>(ViewIds.animationViewHistory).loop(true)
        recyclerViewGeneric = findViewById(R.id.recyclerView)
        emptyLayoutGeneric = findViewById(R.id.cvEmptyInfo)
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener { onBackPressed() }
        // The DAO result is cast to ArrayList so it can be reversed in place below.
        val historyModelsArrayList = AppTranslatorRoomDatabase
            .getRoomDbInstance(this)
            .getCameraHistoryDao().getAll() as ArrayList<TranslationSnapshot>
        recyclerViewGeneric.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (historyModelsArrayList.size > 0) {
            // Reversing shows the last row returned by the DAO at the top of the list.
            historyModelsArrayList.reverse()
            recyclerViewGeneric.visibility = View.VISIBLE
            emptyLayoutGeneric.visibility = View.GONE
            val historyAdapterGeneric = HistoryAdapter(
                this, historyModelsArrayList,
                object : LanguageClickListener {
                    override fun onItemClicked(historyModel: TranslationSnapshot) {
                        val intentGeneric = Intent(
                            this@AppCameraHistoryActivity,
                            AppCameraHistoryViewerActivity::class.java
                        )
                        // The snapshot goes to the viewer as a parcel under the key
                        // "HistoryModel".
                        intentGeneric.putExtra("HistoryModel", historyModel)
                        // An interstitial is shown on every third item opened
                        if (AdsHelper.staticInterstitialAd != null && adDisplayCounter % 3 == 0) {
                            // The viewer is not started here. The callback set on the shown ad
                            // starts it after the ad is dismissed.
                            AdsHelper.staticInterstitialAd!!.show(this@AppCameraHistoryActivity)
                            AdsHelper.staticInterstitialAd!!
                                .setFullScreenContentCallback(
                                    InterstitialDismissCallback(
                                        this@AppCameraHistoryActivity,
                                        intentGeneric
                                    )
                                )
                        } else {
                            startActivity(intentGeneric)
                        }
                        // The counter advances whether or not an ad ran. With an ad loaded, opens
                        // 1, 4 and 7 show one (counter 0, 3, 6), while opens 2, 3, 5 and 6 go
                        // straight to the viewer.
                        adDisplayCounter++
                    }
                })
            recyclerViewGeneric.adapter = historyAdapterGeneric
        } else {
            recyclerViewGeneric.visibility = View.GONE
            emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    /**
     * This method is public so InterstitialDismissCallback can load the next ad after one is
     * dismissed.
     */
    fun initInterstitialAd() {
        AdsHelper.loadFullScreenAd(this)
    }
}
