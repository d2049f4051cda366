/*
 * Lists saved chat bookmarks from the Room database, newest first, and opens
 * AppChatFavouritesViewerActivity for the tapped one, passing it in the intent under
 * "BookmarkModel". onCreate sets the app language, inflates the layout, builds the list and then
 * asks AdsHelper to load an interstitial ad. The click handler shares adDisplayCounter and the
 * interstitial held by AdsHelper. On an eligible tap with a loaded ad, the viewer opens only after
 * the ad is dismissed; on any other tap it opens at once.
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
import app.chat.adapter.ChatBookmarkAdapter
import app.data.util.AdsHelper
import app.data.util.LanguageUtils
import app.history.listener.FavoriteClickListener
import app.data.model.TranslationGroup
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase

class AppChatFavouritesActivity : AppCompatActivity() {

    /**
     * Counts bookmark taps for this activity instance. Because it starts at 0, taps 1, 4 and 7
     * (counter 0, 3 and 6) are the ones eligible for an ad.
     */
    private var adDisplayCounter = 0

    private lateinit var recyclerViewGeneric: RecyclerView
    private lateinit var emptyLayoutGeneric: CardView

    private fun initializeActivityViews() {
        val animationView = findViewById<LottieAnimationView>(ViewIds.animationViewFav)
        animationView.loop(true)
        recyclerViewGeneric = findViewById(R.id.recyclerView)
        emptyLayoutGeneric = findViewById(R.id.cvEmptyInfo)
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener { onBackPressed() }

        // Reads on the calling thread, which is the main thread during onCreate. The cast throws
        // if the DAO returns a list that is not an ArrayList; an ArrayList is needed for the
        // in-place reverse below.
        val allBookmarks = AppTranslatorRoomDatabase.getRoomDbInstance(
            this@AppChatFavouritesActivity
        ).getChatBookmarkDao().getAll() as ArrayList<TranslationGroup>

        recyclerViewGeneric.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // When there are no rows, the empty-state card is shown and no adapter is set.
        if (allBookmarks.size > 0) {
            // Reverses the order that getAll returns, so stored rows A, B, C are shown as C, B, A.
            allBookmarks.reverse()
            recyclerViewGeneric.visibility = View.VISIBLE
            this.emptyLayoutGeneric.visibility = View.GONE

            val adapter = ChatBookmarkAdapter(this, allBookmarks, object : FavoriteClickListener {
                override fun onItemClicked(bookmarkModel: TranslationGroup?) {
                    val intent = Intent(
                        this@AppChatFavouritesActivity,
                        AppChatFavouritesViewerActivity::class.java
                    )
                    // The key must match the one the viewer reads. A null model is still put in
                    // the intent, and the viewer then shows an empty screen.
                    intent.putExtra("BookmarkModel", bookmarkModel)

                    // On every third click, if the interstitial ad is loaded,
                    // show the ad and open the activity when the ad is dismissed.
                    // Otherwise just open the activity.
                    if (AdsHelper.staticInterstitialAd != null && adDisplayCounter % 3 == 0) {
                        AdsHelper.staticInterstitialAd!!.show(this@AppChatFavouritesActivity)

                        // Set a listener to handle interstitial ad events
                        AdsHelper.staticInterstitialAd!!.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    try {
                                        // Requests a fresh ad for the next eligible tap. An
                                        // exception here is caught and logged so the viewer still
                                        // opens.
                                        this@AppChatFavouritesActivity.initInterstitialAd() // Load the next ad
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    // Proceed to the desired activity after the ad is dismissed
                                    this@AppChatFavouritesActivity.startActivity(intent)
                                }
                            }
                    } else {
                        // Otherwise just proceed to the desired activity
                        startActivity(intent)
                    }

                    // Runs on every tap, whether or not an ad was shown. If no ad is loaded at
                    // counter 0, that chance is used up and the next one comes at counter 3.
                    adDisplayCounter++
                }
            })
            recyclerViewGeneric.adapter = adapter
        } else {
            recyclerViewGeneric.visibility = View.GONE
            this.emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView, so the layout is inflated after the language has been set.
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_chat_favourites)
        initializeActivityViews()
        // The ad is requested only after the list is built, so the first tap may find no ad ready
        // and go straight to the viewer.
        initInterstitialAd()
    }

    /**
     * Public because the ad-dismiss callback calls it. Loading the ad and keeping it is left to
     * AdsHelper.
     */
    fun initInterstitialAd() {
        AdsHelper.loadFullScreenAd(this)
    }

}
