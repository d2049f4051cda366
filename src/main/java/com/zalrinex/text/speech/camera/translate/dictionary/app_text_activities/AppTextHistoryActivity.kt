/*
 * Lists saved text history from the Room database, newest first, and opens a chosen entry in
 * AppTextHistoryViewerActivity, passing it as the "HistoryModel" extra. The list is read once,
 * synchronously, while the views are set up; an empty result hides the list and shows the empty
 * card instead. Item clicks are counted in adDisplayCounter against the interstitial loaded at
 * creation, so some clicks go through the ad and start the viewer from HistoryAdDismissCallback
 * once it closes.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zalrinex.text.speech.camera.translate.dictionary.R
import app.res.ViewIds
import app.chat.adapter.TextHistoryAdapter
import app.data.util.AdsHelper
import app.data.util.LanguageUtils
import app.history.listener.TextHistoryClickListener
import app.data.model.TextHistory
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase

class AppTextHistoryActivity : AppCompatActivity() {

    private lateinit var recyclerViewGeneric: RecyclerView
    private lateinit var emptyLayoutGeneric: CardView
    /**
     * Counts item clicks in this activity instance, whether or not an ad was shown; it starts
     * again at zero when the activity is recreated.
     */
    private var adDisplayCounter = 0


    /**
     * Internal so HistoryAdDismissCallback can request the next ad after one is dismissed.
     */
    internal fun initInterstitialAd() {
        AdsHelper.loadFullScreenAd(this)
    }

    private fun initializeActivityViews() {

        findViewById<LottieAnimationView>(ViewIds.animationViewHistory).loop(true)
        recyclerViewGeneric = findViewById(R.id.recyclerView)
        emptyLayoutGeneric = findViewById(R.id.cvEmptyInfo)
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener {
            onBackPressed()
        }

        val mHistoryDataBaseList: ArrayList<TextHistory> = AppTranslatorRoomDatabase
            .getRoomDbInstance(this).getTextHistoryDao().getAll() as ArrayList

        Log.d("LOGGERNEW:", "Text History Size: " + mHistoryDataBaseList.size)
        recyclerViewGeneric.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (mHistoryDataBaseList.size > 0) {
            // Reversed in place so the entry last in the DAO's list is shown at the top.
            mHistoryDataBaseList.reverse()
            recyclerViewGeneric.visibility = View.VISIBLE
            emptyLayoutGeneric.visibility = View.GONE
            val historyAdapter =
                TextHistoryAdapter(this, mHistoryDataBaseList, object : TextHistoryClickListener {
                    override fun onItemClicked(textHistory: TextHistory) {
                        val intent =
                            Intent(this@AppTextHistoryActivity, AppTextHistoryViewerActivity::class.java)
                        intent.putExtra("HistoryModel", textHistory)
                        // An interstitial is shown on every third item click when one is loaded
                        if (AdsHelper.staticInterstitialAd != null && (adDisplayCounter) % 3 == 0) {
                            AdsHelper.staticInterstitialAd!!.show(this@AppTextHistoryActivity)
                            // The callback is attached right after show; in this branch the viewer
                            // is started only from its dismiss handler.
                            AdsHelper.staticInterstitialAd!!.setFullScreenContentCallback(
                                HistoryAdDismissCallback(this@AppTextHistoryActivity,intent))

                        } else {
                            startActivity(intent)
                        }
                        adDisplayCounter++
                    }
                })
            recyclerViewGeneric.adapter = historyAdapter
        } else {
            recyclerViewGeneric.visibility = View.GONE
            emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_text_history)
        initializeActivityViews()
        initInterstitialAd()
    }


}
