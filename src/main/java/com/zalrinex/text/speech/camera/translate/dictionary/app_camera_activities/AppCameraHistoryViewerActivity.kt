/*
 * Shows one saved translation received as the "HistoryModel" intent extra and lets the user speak,
 * share or copy either the original or the translated text. onCreate sets up the layout, then
 * initializeActivityViews copies the snapshot into the activity's fields, fills the four text
 * views and registers this activity as the click listener. onClick then dispatches by view id.
 * Speech streams audio from a Google Translate TTS URL through one MediaPlayer field, which
 * speakText, releaseTtsMediaPlayer and onDestroy all share, while isTtsExecuting marks a request
 * in progress.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.ClipboardManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zalrinex.text.speech.camera.translate.dictionary.R

import app.res.ViewIds
import app.data.model.TranslationSnapshot
import app.data.util.AdsHelper
import app.data.util.LanguageUtils
import app.data.util.NetworkUtils

import java.util.regex.Pattern

class AppCameraHistoryViewerActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in initializeActivityViews, so the copy buttons depend on that running during
     * onCreate.
     */
    private lateinit var cm: ClipboardManager
    // Data-related fields
    private var historyModelReceived: TranslationSnapshot? = null
    /**
     * Set to null after each release and replaced with a new instance for every speakText request.
     */
    private var ttsAppPlayer: MediaPlayer? = null
    /**
     * Stays true from the start of a TTS request until completion, error or an exception, and
     * while true the next speak tap stops playback instead of starting it.
     */
    private var isTtsExecuting: Boolean = false

    // Fields for language codes and strings
    private var transFirstTtsCode = "en"
    /**
     * These defaults remain only when no snapshot arrives; the text views then keep their layout
     * values, but speak, share and copy still use these fields.
     */
    private var transSecondTtsCode = "af-ZA"
    private var modelId: Long = 5L
    private var originString = "Text"
    private var destinationString = "Text"
    private var startTextLanguage = "English"
    private var endTextLanguage = "Africa"

    /**
     * Works as a toggle: the first tap streams the text in the given language, and a tap during a
     * request cancels it.
     */
    private fun speakText(inputWord: String, languageCode: String) {
        try {
            // Cancelling instead of queueing means the user has to tap again to restart speech.
            if (isTtsExecuting) {
                Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show()
                releaseTtsMediaPlayer()
                isTtsExecuting = false
            } else if (NetworkUtils.isConnectionAccess(this)) {
                isTtsExecuting = true
                run {
                    // Releasing first keeps only one MediaPlayer alive at a time.
                    releaseTtsMediaPlayer()
                    ttsAppPlayer = MediaPlayer()
                    try {
                        // Uri.encode leaves spaces unescaped, then each space becomes %20, so
                        // "good day" turns into "good%20day".
                        val word = Pattern.compile(" ").matcher(Uri.encode(inputWord, " ")).replaceAll("%20")
                        val keyword = "&q=$word"
                        ttsAppPlayer!!.setDataSource(
                            this@AppCameraHistoryViewerActivity,
                            Uri.parse(
                                "https://translate.google.com/translate_tts?ie=UTF-8$keyword&tl=$languageCode&client=tw-ob"
                            )
                        )
                        // Playback starts only when asynchronous preparation finishes, and
                        // prepareAsync keeps network buffering off the main thread.
                        ttsAppPlayer!!.setOnPreparedListener { it.start() }
                        ttsAppPlayer!!.setOnCompletionListener { isTtsExecuting = false }
                        ttsAppPlayer!!.setOnErrorListener { _, _, _ ->
                            isTtsExecuting = false
                            // Returning false makes MediaPlayer also invoke the completion
                            // listener, which clears the flag again.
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
                Toast.makeText(this, getString(R.string.np_connection), Toast.LENGTH_SHORT).show()
            }
        } catch (_: Exception) {
            isTtsExecuting = false
        }
    }

    private fun initBannerAds() {
        AdsHelper.loadBannerAd(this, findViewById<LinearLayout>(R.id.bannerContainer))
    }

    private fun initializeActivityViews() {
        historyModelReceived =
            intent.getParcelableExtra("HistoryModel")
        historyModelReceived?.let { model ->
            // Initialize data from model
            modelId = model.id
            originString = model.originText
            destinationString = model.destinationText
            transFirstTtsCode = model.originTtsCode
            transSecondTtsCode = model.destinationTtsCode
            startTextLanguage = model.originFlagName
            endTextLanguage = model.destinationFlagName

            // Update UI
            findViewById<TextView>(ViewIds.tvOriginLanguage).text = model.originFlagName
            findViewById<TextView>(ViewIds.tvOriginText).text = originString
            findViewById<TextView>(ViewIds.tvDestinationLanguage).text = model.destinationFlagName
            findViewById<TextView>(ViewIds.tvDestinationText).text = destinationString
        }

        // Set up click listeners
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener(this)
        cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // speakText releases this player and makes a new one before any audio plays.
        ttsAppPlayer = MediaPlayer()
        findViewById<ImageView>(ViewIds.ivOriginLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginCopy).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationCopy).setOnClickListener(this)
    }

    private fun releaseTtsMediaPlayer() {
        // Stop and reset sit inside try so a player in a bad state cannot skip the finally, which
        // always releases it and clears the field.
        try {
            ttsAppPlayer?.let {
                if (it.isPlaying) it.stop()
                it.reset()
            }
        } catch (_: Exception) {
        } finally {
            ttsAppPlayer?.release()
            ttsAppPlayer = null
        }
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, so no branch runs.
        when (view?.id) {
            R.id.ivBackIcon->  {
                // Handle back icon click
                onBackPressed()
            }
            //Origin section
            R.id.ivOriginLanguage->{
                speakText(originString, transFirstTtsCode)
            }
            R.id.ivOriginShare->{
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        putExtra(Intent.EXTRA_TITLE, "Original Text")
                        // The shared text is the language name, two spaces, "Text:", a newline,
                        // then the original text.
                        putExtra(Intent.EXTRA_TEXT, "$startTextLanguage  Text:\n$originString")
                        type = "text/plain"
                    }
                    // Failures such as no app handling ACTION_SEND are swallowed by the catch.
                    startActivity(shareIntent)
                }catch (e: Exception){
                    // Handle share failure silently
                }
            }
            R.id.ivOriginCopy->{
                // Replaces the clipboard contents with the plain original text.
                cm.setText(originString)
                Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }

            //Destination section
            R.id.ivDestinationLanguage->{
                speakText(destinationString, transSecondTtsCode)
            }
            R.id.ivDestinationShare->{
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        putExtra(Intent.EXTRA_TITLE, "Translated Text")
                        // Same layout as the origin share, but with the destination language name
                        // and translated text.
                        putExtra(Intent.EXTRA_TEXT, "$endTextLanguage  Text:\n$destinationString")
                        type = "text/plain"
                    }
                    startActivity(shareIntent)
                }catch (e: Exception){
                    // Handle share failure silently
                }
            }
            R.id.ivDestinationCopy->{
                cm.setText(destinationString)
                Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so whatever it changes is in place before the layout
        // inflates.
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_camera_history_viewer)
        // Must come after setContentView because it looks up views in the inflated layout.
        initializeActivityViews()

        // Initialize Ads
        initBannerAds()
    }

    override fun onDestroy() {
        // Releasing here stops any streaming playback when the activity is destroyed.
        releaseTtsMediaPlayer()
        super.onDestroy()
    }
}
