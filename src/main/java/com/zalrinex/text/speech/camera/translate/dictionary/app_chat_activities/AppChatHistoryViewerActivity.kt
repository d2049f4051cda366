/*
 * Shows a saved chat history received through the launching intent and lets each entry be spoken
 * aloud over the network. The parcelled group is bound to a vertical list whose adapter gets a
 * playback listener defined here, and a banner ad is loaded after the views. Playing builds a
 * speech URL from the text and language code and streams it with a fresh MediaPlayer. Stopping and
 * each new play go through releaseMediaPlayer, and so does destruction, so at most one player is
 * held at a time.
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
import app.data.model.TranslationListGroup
import app.data.model.TranslationPlaybackItem
import java.util.regex.Pattern

class AppChatHistoryViewerActivity : AppCompatActivity() {

    /**
     * Set once from the intent extra. If the extra is missing or its list is empty, the list gets
     * no adapter and stays blank.
     */
    private var modelHistoryChat: TranslationListGroup? = null
    /**
     * Replaced on each play and set to null after release, so any code touching it must allow for
     * null.
     */
    private var mediaPlayer: MediaPlayer? = null

    private fun initBannerAds() {
        val adContainerView: LinearLayout = findViewById(R.id.bannerContainer)
        AdsHelper.loadBannerAd(this,adContainerView)
    }
    private fun initViews() {
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener { onBackPressed() }
        mediaPlayer = MediaPlayer()
        // Must match the key the sender used for the parcelable group.
        modelHistoryChat = intent.getParcelableExtra("HistoryModel")
        modelHistoryChat?.let {
            val rvChat = findViewById<RecyclerView>(ViewIds.rvChat)
            rvChat.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            val list: List<TranslationPlaybackItem> = it.list
            if (list.size > 0) {
                rvChat.adapter = SavedChatAdapter(
                    this,
                    list as java.util.ArrayList<TranslationPlaybackItem>,
                    object : SpeechPlaybackListener {
                        override fun playThisText(text: String?, languageCode: String?) {
                            // Without a connection nothing is released or created, and only the
                            // toast is shown.
                            if (NetworkUtils.isConnectionAccess(this@AppChatHistoryViewerActivity)) {
                                run {
                                    // Percent-encodes the text but leaves spaces, then swaps each
                                    // space for %20 and adds the query key in front, so "hi there"
                                    // becomes "&q=hi%20there".
                                    var textToSpeak = Uri.encode(text!!, " ")
                                    val textQueryPattern = Pattern.compile(" ")
                                    var matcher = textQueryPattern.matcher(textToSpeak)
                                    textToSpeak = matcher.replaceAll("%20")
                                    textToSpeak = "&q=$textToSpeak"

                                    // Stops and frees any earlier player first, so tapping a
                                    // second entry cuts off the one still sounding.
                                    releaseMediaPlayer()
                                    mediaPlayer = MediaPlayer()
                                    try {
                                        mediaPlayer!!.let { player ->
                                            player.setDataSource(
                                                this@AppChatHistoryViewerActivity,
                                                Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8$textToSpeak&tl=$languageCode&client=tw-ob")
                                            )
                                            // Playback starts only after asynchronous preparation
                                            // finishes, which keeps the main thread free while the
                                            // stream loads.
                                            player.setOnPreparedListener {
                                                it.start()
                                            }
                                            player.setOnCompletionListener { }
                                            // Returning false leaves the error unhandled, so
                                            // MediaPlayer goes on to call the empty completion
                                            // listener.
                                            player.setOnErrorListener { mp, what, extra -> false }
                                            player.prepareAsync()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                Toast.makeText(
                                    this@AppChatHistoryViewerActivity,
                                    "No Internet connection.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        override fun stopThisText() {
                            Toast.makeText(
                                this@AppChatHistoryViewerActivity,
                                "Stopped",
                                Toast.LENGTH_SHORT
                            ).show()
                            releaseMediaPlayer()
                        }
                    })
            }
        }
    }

    /**
     * Stops and resets the player. The finally block then releases it and clears the field even if
     * either step throws, so a repeat call does nothing.
     */
    private fun releaseMediaPlayer() {
        try {
            mediaPlayer?.let {
                if (it.isPlaying) {
                    it.stop()
                }
                it.reset()
            }
        } catch (e: Exception) {
        } finally {
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_chat_history_viewer)
        initViews()
        initBannerAds()
    }

    override fun onDestroy() {
        releaseMediaPlayer()
        super.onDestroy()
    }
}
