/*
 * Shows one saved translation record passed in the intent and lets the user hear, share or copy
 * either side of it. onCreate applies the app language, inflates the layout, copies the parcelled
 * record into fields and views, and loads a banner ad. Every button goes through the single
 * onClick, which dispatches by view id. Both speaker buttons share one MediaPlayer and the
 * isTtsExecuting flag, so a tap while audio is preparing or playing stops it rather than starting
 * new speech. The player is released again in onDestroy.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.ClipboardManager
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalrinex.text.speech.camera.translate.dictionary.R
import app.data.model.TranslationRecord
import app.data.util.AdsHelper
import app.data.util.LanguageUtils
import app.data.util.NetworkUtils
import android.widget.ImageView
import android.widget.TextView
import app.res.ViewIds
import java.util.regex.Pattern

class AppCameraFavouritesViewerActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var cm: ClipboardManager
    private var bookMarkModelReceived: TranslationRecord? = null
    /**
     * One player serves both speaker buttons. The flag is true from the start of an async prepare
     * until completion, error or a stopping tap.
     */
    private var ttsAppPlayer: MediaPlayer? = null
    private var isTtsExecuting = false
    /**
     * These defaults stay in use for speech and sharing when the intent carries no record.
     */
    private var transFirstTtsCode: String = "en"
    private var transSecondTtsCode: String = "af-ZA"
    private var modelId = 5L
    private var originString = "Text"
    private var destinationString = "Text"
    private var startTextLanguage: String = "English"
    private var endTextLanguage: String = "Africa"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_camera_favourites_viewer)
        initializeActivityViews()
        initBannerAds()
    }

    private fun initBannerAds() {
        AdsHelper.loadBannerAd(this, findViewById<LinearLayout>(R.id.bannerContainer))
    }

    private fun initializeActivityViews() {
        // With no "BookmarkModel" extra the whole block is skipped, so fields keep their defaults
        // and the four text views are left as inflated.
        bookMarkModelReceived = intent.getParcelableExtra("BookmarkModel")
        if (bookMarkModelReceived != null) {
            modelId = bookMarkModelReceived!!.id
            originString = bookMarkModelReceived!!.originText
            destinationString = bookMarkModelReceived!!.destinationText
            transFirstTtsCode = bookMarkModelReceived!!.originTtsCode
            transSecondTtsCode = bookMarkModelReceived!!.destinationTtsCode
            startTextLanguage = bookMarkModelReceived!!.originFlagName
            endTextLanguage = bookMarkModelReceived!!.destinationFlagName
            findViewById<TextView>(ViewIds.tvOriginLanguage).text = bookMarkModelReceived!!.originFlagName
            findViewById<TextView>(ViewIds.tvOriginText).text = originString
            findViewById<TextView>(ViewIds.tvDestinationLanguage).text = bookMarkModelReceived!!.destinationFlagName
            findViewById<TextView>(ViewIds.tvDestinationText).text = destinationString
        }

        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener(this)
        cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        ttsAppPlayer = MediaPlayer()
        findViewById<ImageView>(ViewIds.ivOriginLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginCopy).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationCopy).setOnClickListener(this)
    }

    override fun onClick(currentView: View?) {
        when (currentView?.id) {
            R.id.ivBackIcon -> {
                onBackPressed()
            }
            R.id.ivOriginLanguage -> {
                speakText(originString, transFirstTtsCode)
            }
            // Both share branches send the language name and text as plain text, and any exception
            // from startActivity, such as no app accepting ACTION_SEND, is swallowed so the tap
            // does nothing.
            R.id.ivOriginShare -> {
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "Original Text")
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "$startTextLanguage  Text:\n$originString"
                    )
                    shareIntent.type = "text/plain"
                    startActivity(shareIntent)
                } catch (exception: Exception) {
                }
            }
            // Copies the full origin text, not the language label that sharing adds.
            R.id.ivOriginCopy -> {
                cm.setText(originString)
                Toast.makeText(
                    this,
                    getString(R.string.copied_to_clipboard),
                    Toast.LENGTH_SHORT
                ).show()
            }
            R.id.ivDestinationLanguage -> {
                speakText(destinationString, transSecondTtsCode)
            }
            R.id.ivDestinationShare -> {
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "Translated Text")
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "$endTextLanguage  Text:\n$destinationString"
                    )
                    shareIntent.type = "text/plain"
                    startActivity(shareIntent)
                } catch (exception: Exception) {
                }
            }
            R.id.ivDestinationCopy -> {
                cm.setText(destinationString)
                Toast.makeText(
                    this,
                    getString(R.string.copied_to_clipboard),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Toggles speech: a tap while audio is active stops and frees the player, and otherwise, if
     * online, streams the text as speech for the given language code.
     */
    private fun speakText(text: String, code: String) {
        try {
            if (isTtsExecuting) {
                Toast
                    .makeText(
                        this,
                        getString(R.string.please_wait),
                        Toast.LENGTH_SHORT
                    ).show()
                // The flag is cleared right after stopping, so the next tap starts fresh speech
                // instead of showing "please wait" again.
                releaseTtsMediaPlayer()
                isTtsExecuting = false
            } else if (NetworkUtils.isConnectionAccess(this)) {
                isTtsExecuting = true
                run {
                    // Uri.encode keeps spaces unescaped, and these are then turned into %20, so
                    // "good day" becomes "good%20day" and then "&q=good%20day".
                    val matcher = Pattern.compile(" ").matcher(Uri.encode(text, " "))
                    var tempString = matcher.replaceAll("%20")
                    tempString = "&q=$tempString"
                    // Any earlier player is freed before a new one is built, so only one stream
                    // ever holds the audio output.
                    releaseTtsMediaPlayer()
                    ttsAppPlayer = MediaPlayer()
                    try {
                        ttsAppPlayer!!.setDataSource(
                            this,
                            Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8$tempString&tl=$code&client=tw-ob")
                        )
                        // Playback starts only once the asynchronous prepare finishes; the
                        // completion listener then clears the flag so the next tap speaks again.
                        ttsAppPlayer!!.setOnPreparedListener { it.start() }
                        ttsAppPlayer!!.setOnCompletionListener { isTtsExecuting = false }
                        // Returning false lets MediaPlayer also call the completion listener, and
                        // both paths clear the flag.
                        ttsAppPlayer!!.setOnErrorListener { _, _, _ ->
                            isTtsExecuting = false
                            false
                        }
                        ttsAppPlayer!!.prepareAsync()
                    } catch (e: Exception) {
                        isTtsExecuting = false
                        e.printStackTrace()
                    }
                }
            } else {
                isTtsExecuting = false
                Toast
                    .makeText(
                        this,
                        getString(R.string.np_connection),
                        Toast.LENGTH_SHORT
                    ).show()
            }
        } catch (e: Exception) {
            isTtsExecuting = false
        }
    }

    /**
     * Stops only if playing, because stop on an idle player can throw. reset and release then run
     * in order.
     */
    private fun releaseTtsMediaPlayer() {
        try {
            if (ttsAppPlayer != null) {
                if (ttsAppPlayer!!.isPlaying) {
                    ttsAppPlayer!!.stop()
                }
                ttsAppPlayer!!.reset()
            }
        } catch (e: Exception) {
        } finally {
            // Runs in finally, so the player is released and the field nulled even when stop or
            // reset throws.
            ttsAppPlayer?.release()
            ttsAppPlayer = null
        }
    }

    /**
     * Frees the audio stream before the activity is torn down, so playback cannot outlive the
     * screen.
     */
    override fun onDestroy() {
        releaseTtsMediaPlayer()
        super.onDestroy()
    }
}
