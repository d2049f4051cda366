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
import com.zalrinex.text.speech.camera.translate.dictionary.room_models.AppCameraHistoryModel
import app.data.util.AdsHelper
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase
import app.data.util.LanguageUtils
import d.g.a.e_2
import kotlinx.android.synthetic.main.activity_app_camera_history.*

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
        animationViewHistory.b(true)
        recyclerViewGeneric = findViewById(R.id.recyclerView)
        emptyLayoutGeneric = findViewById(R.id.cvEmptyInfo)
        ivBackIcon.setOnClickListener { onBackPressed() }
        val dbHistoryIntermediateList = AppTranslatorRoomDatabase
            .getRoomDbInstance(this)
            .getCameraHistoryDao().getAll()
        val historyModelsArrayList = dbHistoryIntermediateList as ArrayList<AppCameraHistoryModel>
        recyclerViewGeneric.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (historyModelsArrayList.size > 0) {
            e_2.N(historyModelsArrayList)
            recyclerViewGeneric.visibility = View.VISIBLE
            emptyLayoutGeneric.visibility = View.GONE
            val historyAdapterGeneric = HistoryAdapter(
                this, historyModelsArrayList,
                object : LanguageClickListener {
                    override fun onItemClicked(historyModel1: AppCameraHistoryModel) {
                        val intentGeneric = Intent(
                            this@AppCameraHistoryActivity,
                            AppCameraHistoryViewerActivity::class.java
                        )
                        intentGeneric.putExtra("HistoryModel", historyModel1)
                        // An interstitial is shown on every third item opened
                        if (AdsHelper.staticInterstitialAd != null && adDisplayCounter % 3 == 0) {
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
                        adDisplayCounter++
                    }
                })
            recyclerViewGeneric.adapter = historyAdapterGeneric
        } else {
            recyclerViewGeneric.visibility = View.GONE
            emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    fun initInterstitialAd() {
        AdsHelper.loadFullScreenAd(this)
    }
}
