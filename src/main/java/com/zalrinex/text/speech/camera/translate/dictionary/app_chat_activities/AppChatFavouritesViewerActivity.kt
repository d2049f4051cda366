/*
 * Shows one bookmarked translation group, received as a parcelable extra, as a chat list and reads
 * entries aloud over the network on request. initViews reads the extra and, when the group has
 * entries, gives SavedChatAdapter a SpeechPlaybackListener whose play and stop calls drive the
 * single mediaPlayer field. Each play request releases the previous player and builds a new one
 * that streams speech audio from Google Translate's text-to-speech service; playback starts once
 * asynchronous preparation is done. releaseMediaPlayer is the only teardown path, used on stop,
 * before each new playback and in onDestroy.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_chat_activities

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrinex.text.speech.camera.translate.dictionary.R
import app.res.ViewIds
import app.chat.adapter.SavedChatAdapter
import app.data.util.AdsHelper
import app.data.util.LanguageUtils
import app.data.util.NetworkUtils
import app.history.listener.SpeechPlaybackListener
import app.data.model.TranslationGroup
import app.data.model.TranslationPlaybackItem
import java.util.regex.Pattern

class AppChatFavouritesViewerActivity : AppCompatActivity() {

    /**
     * Holds at most one player. Any code that replaces it must call releaseMediaPlayer first so
     * the old native player is freed.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var modelBookmarked: TranslationGroup? = null

    private fun initViews() {
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener { onBackPressed() }

        mediaPlayer = MediaPlayer()
        // Null when the extra is missing; in that case the list is left without an adapter.
        modelBookmarked = intent.getParcelableExtra("BookmarkModel")

        if (modelBookmarked != null) {
            findViewById<RecyclerView>(ViewIds.rvChat).setLayoutManager(
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            )

            val translationList = modelBookmarked!!.list

            // An empty group also leaves the list without an adapter.
            if (translationList.size > 0) {
                val ttsPlaybackCallback = object : SpeechPlaybackListener {
                    override fun playThisText(text: String?, languageCode: String?) {
                        // Checked before each request. An offline tap only shows a toast and
                        // leaves any current playback running.
                        if (NetworkUtils.isConnectionAccess(this@AppChatFavouritesViewerActivity)) {
                            run {
                                // Uri.encode keeps spaces as they are, and the regex then turns
                                // each space into %20, so "good morning" becomes
                                // "&q=good%20morning". text!! throws if the adapter passes a null
                                // text.
                                val encodedQuery = "&q=" + Pattern.compile(" ").matcher(Uri.encode(text!!, " "))
                                    .replaceAll("%20")
                                // Frees the earlier player so that only one clip plays at a time.
                                releaseMediaPlayer()
                                mediaPlayer = MediaPlayer()
                                try {
                                    mediaPlayer!!.setDataSource(
                                        this@AppChatFavouritesViewerActivity,
                                        Uri.parse(
                                            "https://translate.google.com/translate_tts?ie=UTF-8" + encodedQuery + "&tl=" + languageCode + "&client=tw-ob"
                                        )
                                    )
                                    // prepareAsync returns at once, and playback begins only in
                                    // this callback, after buffering finishes.
                                    mediaPlayer!!.setOnPreparedListener { obj: MediaPlayer -> obj.start() }
                                    mediaPlayer!!.setOnCompletionListener { }
                                    // Returning false leaves the error unhandled, so the player
                                    // goes on to its completion callback, which does nothing here.
                                    mediaPlayer!!.setOnErrorListener { mp, what, extra -> false }
                                    mediaPlayer!!.prepareAsync()
                                } catch (e: Exception) {
                                    // A failure in setDataSource or prepareAsync is only logged.
                                    // The new player stays in the field until the next release.
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            Toast.makeText(
                                this@AppChatFavouritesViewerActivity,
                                "No Internet connection.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    }

                    override fun stopThisText() {
                        Toast.makeText(
                            this@AppChatFavouritesViewerActivity, "Stopped", Toast.LENGTH_SHORT
                        ).show()
                        // Also works when nothing is playing, because releaseMediaPlayer accepts a
                        // null or idle player.
                        releaseMediaPlayer()
                    }
                }

                val adapter = SavedChatAdapter(
                    this@AppChatFavouritesViewerActivity,
                    translationList as ArrayList<TranslationPlaybackItem>,
                    ttsPlaybackCallback
                )
                findViewById<RecyclerView>(ViewIds.rvChat).setAdapter(adapter)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_chat_favourites_viewer)
        initViews()
        initBannerAds()
    }

    private fun initBannerAds() {
        val adsContainer = findViewById<LinearLayout>(R.id.bannerContainer)
        AdsHelper.loadBannerAd(this@AppChatFavouritesViewerActivity, adsContainer)
    }


    /**
     * stop is skipped unless the player is playing, and any exception from stop or reset is
     * ignored. The finally block still releases the player and sets the field to null, so a second
     * call does nothing.
     */
    private fun releaseMediaPlayer() {
        try {
            mediaPlayer?.run {
                if (isPlaying) {
                    stop()
                }
                reset()
            }
        } catch (e: Exception) {
        } finally {
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so that audio does not outlive the screen.
        releaseMediaPlayer()
        super.onDestroy()
    }
}
