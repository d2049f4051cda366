/*
 * Lists saved chat translation history from the Room database, newest first, and opens
 * AppChatHistoryViewerActivity for the tapped group, passing it under "HistoryModel". onCreate
 * sets the language, inflates the layout, builds the list and then requests an interstitial ad
 * from AdsHelper. Taps share adDisplayCounter with that ad: an eligible tap with a loaded ad shows
 * the ad and opens the viewer on dismissal, and other taps open it directly. Back, from the icon
 * or the system, starts AppChatTransActivity and finishes this screen.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_chat_activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.FullScreenContentCallback
import com.zalrinex.text.speech.camera.translate.dictionary.R
import app.res.ViewIds
import app.chat.adapter.ChatHistoryAdapter
import app.data.util.AdsHelper
import app.data.util.LanguageUtils
import app.history.listener.VoiceClickListener
import app.data.model.TranslationListGroup
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase

class AppChatHistoryActivity : AppCompatActivity() {

    /**
     * Counts history taps for this instance. Starting at 0 means taps 1, 4 and 7 are the eligible
     * ones.
     */
    private var adDisplayCounter = 0

    private lateinit var recyclerViewGeneric: RecyclerView
    private lateinit var emptyLayoutGeneric: CardView


    private fun initializeActivityViews() {
        val animationView = findViewById<LottieAnimationView>(ViewIds.animationViewHistory)
        animationView.loop(true)
        recyclerViewGeneric = findViewById(R.id.recyclerView)
        emptyLayoutGeneric = findViewById(R.id.cvEmptyInfo)
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener { onBackPressed() }

        // Runs a blocking read on the main thread. The cast throws if getAll returns a list that
        // is not an ArrayList, which reverse needs.
        val listHistory = AppTranslatorRoomDatabase.getRoomDbInstance(
            this@AppChatHistoryActivity
        ).getChatHistoryDao().getAll() as ArrayList<TranslationListGroup>

        recyclerViewGeneric.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (listHistory.size > 0) {

            // Reverses the returned order in place, so rows A, B, C are shown as C, B, A.
            listHistory.reverse()
            recyclerViewGeneric.visibility = View.VISIBLE
            this.emptyLayoutGeneric.visibility = View.GONE

            val chatHistoryAdapter = ChatHistoryAdapter(this, listHistory, object : VoiceClickListener {
                override fun onItemClicked(historyModel: TranslationListGroup?) {
                    val intent = Intent(
                        this@AppChatHistoryActivity,
                        AppChatHistoryViewerActivity::class.java
                    )
                    // The key must match the viewer's lookup. A null group is still sent.
                    intent.putExtra("HistoryModel", historyModel)

                    // On every third click, if the interstitial ad is loaded,
                    // show the ad and open the activity when the ad is dismissed.
                    // Otherwise just open the activity.
                    if (AdsHelper.staticInterstitialAd != null && adDisplayCounter % 3 == 0) {
                        AdsHelper.staticInterstitialAd!!.show(this@AppChatHistoryActivity)

                        // Set a listener to handle interstitial ad events
                        AdsHelper.staticInterstitialAd!!.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    try {
                                        // Loads the next ad. An exception here is logged so the
                                        // viewer still opens.
                                        this@AppChatHistoryActivity.initInterstitialAd() // Load the next ad
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    // Proceed to the desired activity after the ad is dismissed
                                    this@AppChatHistoryActivity.startActivity(intent)
                                }
                            }
                    } else {
                        // Otherwise just proceed to the desired activity
                        startActivity(intent)
                    }

                    // Increments even when no ad was loaded, so a missed chance at counter 0 moves
                    // the next one to counter 3.
                    adDisplayCounter++
                }

            })
            recyclerViewGeneric.adapter = chatHistoryAdapter
        } else {
            // When there is no history, the empty card is shown and no adapter is attached.
            recyclerViewGeneric.visibility = View.GONE
            this.emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_chat_history)
        initializeActivityViews()
        initInterstitialAd()
    }

    /**
     * Public so the ad-dismiss callback can call it; AdsHelper loads and stores the ad.
     */
    fun initInterstitialAd() {
        AdsHelper.loadFullScreenAd(this)
    }

    /**
     * Does not call super. It always starts AppChatTransActivity and closes this screen, rather
     * than returning to whichever screen opened history. The back icon comes here too, because its
     * listener calls onBackPressed.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, AppChatTransActivity::class.java))
        finish()
    }
}
