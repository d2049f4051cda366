/*
 * Lists saved text bookmarks in reverse of the DAO's order and opens the chosen one in a viewer
 * activity, sometimes showing a full-screen ad first. The views are set up and the list is bound
 * before the interstitial is requested. Each click checks the shared interstitial in AdsHelper and
 * a click counter. When an ad is shown, FullScreenDismissCallback opens the viewer after the ad is
 * closed.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities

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
import app.res.ViewIds
import app.chat.adapter.TextBookmarkAdapter
import app.data.util.AdsHelper
import app.data.util.LanguageUtils
import app.history.listener.ExchangeClickListener
import app.data.model.TextBookmark
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase

class AppTextFavouritesActivity : AppCompatActivity() {
    /**
     * Counts bookmark clicks in this activity and starts again at zero whenever the activity is
     * recreated.
     */
    private var adDisplayCounter = 0
    private lateinit var recyclerViewGeneric: RecyclerView
    private lateinit var emptyLayoutGeneric: CardView
    internal fun initInterstitialAd() {
        AdsHelper.loadFullScreenAd(this)
    }

    private fun initializeActivityViews() {
        findViewById<LottieAnimationView>(ViewIds.animationViewFav).loop(true)
        recyclerViewGeneric = findViewById(R.id.recyclerView)
        emptyLayoutGeneric = findViewById(R.id.cvEmptyInfo)
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener { onBackPressed() }

        val listBookmark: ArrayList<TextBookmark> =
            AppTranslatorRoomDatabase.getRoomDbInstance(this).textBookmarkDao.all as ArrayList<TextBookmark>

        recyclerViewGeneric.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (listBookmark.size > 0) {
            // Reverses the list in place, so items the DAO returns last are shown first.
            listBookmark.reverse()
            recyclerViewGeneric.visibility = View.VISIBLE
            emptyLayoutGeneric.visibility = View.GONE
            recyclerViewGeneric.adapter = TextBookmarkAdapter(
                this,
                listBookmark,
                object : ExchangeClickListener {
                    override fun onItemClicked(bookmark: TextBookmark?) {
                        val intent =
                            Intent(this@AppTextFavouritesActivity, AppTextFavouritesViewerActivity::class.java)
                        intent.putExtra("BookmarkModel", bookmark)
                        if (AdsHelper.staticInterstitialAd != null) {
                            // An ad is shown on clicks where the counter is a multiple of three.
                            // With an ad loaded, the 1st, 4th and 7th clicks show it, and the
                            // others open the viewer at once.
                            if (  adDisplayCounter % 3==0){
                                AdsHelper.staticInterstitialAd!!.show(this@AppTextFavouritesActivity)
                                // The viewer is not started here. The callback starts it once the
                                // ad is dismissed.
                                AdsHelper.staticInterstitialAd!!.setFullScreenContentCallback(FullScreenDismissCallback(this@AppTextFavouritesActivity,intent))
                            }else{
                                startActivity(intent)
                            }
                        } else{
                            startActivity(intent)
                        }
                        // Goes up after every click, even when no ad is loaded, so the three-click
                        // cycle keeps running.
                        adDisplayCounter++
                    }
                }
            )
        } else {
            // With no bookmarks, the list is hidden and the empty card is shown instead.
            recyclerViewGeneric.visibility = View.GONE
            emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_text_favourites)
        initializeActivityViews()
        initInterstitialAd()
    }

}
