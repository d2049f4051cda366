/*
 * Lists saved camera bookmarks from the Room database and opens a viewer for the tapped one,
 * sometimes after a full-screen ad. initializeActivityViews reads all records once and reverses
 * them for BookmarkAdapter, or shows the empty card when there are none. The item listener counts
 * taps in adDisplayCounter; when the count is a multiple of 3 and an ad is loaded, it shows the ad
 * and leaves starting the viewer to FavouritesAdDismissCallback, which also asks this activity to
 * load the next ad. initInterstitialAd is public so that callback can call it.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zalrinex.text.speech.camera.translate.dictionary.R
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase
import app.chat.adapter.BookmarkAdapter
import app.data.model.TranslationRecord
import app.history.listener.PhraseClickListener
import app.data.util.AdsHelper
import app.data.util.LanguageUtils

class AppCameraFavouritesActivity : AppCompatActivity() {
    private lateinit var recyclerViewGeneric: RecyclerView
    private lateinit var emptyLayoutGeneric: CardView
    /**
     * Counts item taps since the activity was created; it starts at 0, so the first tap may show
     * an ad.
     */
    private var adDisplayCounter: Int = 0

    fun initInterstitialAd() {
        AdsHelper.loadFullScreenAd(this@AppCameraFavouritesActivity)
    }

    private fun initializeActivityViews() {
        findViewById<LottieAnimationView>(R.id.animationViewFav).loop(true)
        recyclerViewGeneric = findViewById(R.id.recyclerView)
        emptyLayoutGeneric = findViewById(R.id.cvEmptyInfo)
        findViewById<ImageView>(R.id.ivBackIcon).setOnClickListener { onBackPressed() }
        // The DAO runs on the calling thread, and the cast requires its list to be an ArrayList;
        // reverse() then reorders that list in place.
        val listBookmarks = AppTranslatorRoomDatabase.
        getRoomDbInstance(this@AppCameraFavouritesActivity).getCameraBookmarkDao().all as ArrayList<TranslationRecord>
        recyclerViewGeneric.layoutManager = LinearLayoutManager(this@AppCameraFavouritesActivity,
            LinearLayoutManager.VERTICAL, false)
        if (listBookmarks.size > 0) {
            listBookmarks.reverse()
            recyclerViewGeneric.visibility = View.VISIBLE
            emptyLayoutGeneric.visibility = View.GONE
            val mBookmarkAdapter = BookmarkAdapter(this@AppCameraFavouritesActivity,
                listBookmarks, object : PhraseClickListener {
                    override fun onItemClicked(bookmarkModel: TranslationRecord) {
                        val favouritesViewerIntent = Intent(
                            this@AppCameraFavouritesActivity,
                            AppCameraFavouritesViewerActivity::class.java)
                        // The tapped record travels to the viewer as an extra under the key
                        // "BookmarkModel".
                        favouritesViewerIntent.putExtra("BookmarkModel", bookmarkModel)
                        // Every third opening shows the interstitial first and opens the viewer once it is dismissed
                        if (AdsHelper.staticInterstitialAd != null && adDisplayCounter % 3 == 0) {
                            AdsHelper.staticInterstitialAd!!.show(this@AppCameraFavouritesActivity)
                            AdsHelper.staticInterstitialAd!!.fullScreenContentCallback = FavouritesAdDismissCallback(this@AppCameraFavouritesActivity, favouritesViewerIntent)
                        }
                        else { startActivity(favouritesViewerIntent) }
                        // The counter advances whether or not an ad was shown: taps one to four
                        // see 0, 1, 2, 3, so only the first and fourth can show one. If no ad is
                        // loaded at 0, the next chance is at 3.
                        adDisplayCounter++
                    } })
            recyclerViewGeneric.adapter = mBookmarkAdapter
        }
        else {
            recyclerViewGeneric.visibility = View.GONE
            emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this@AppCameraFavouritesActivity)
        setContentView(R.layout.activity_app_text_favourites)
        initializeActivityViews()
        // Runs after the list is built, loading an ad that the first tap, at count 0, may show.
        initInterstitialAd()
    }
}
