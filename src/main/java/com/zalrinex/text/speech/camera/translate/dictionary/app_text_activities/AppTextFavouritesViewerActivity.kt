/*
 * Shows one saved bookmark read from the launching intent, with its origin and destination text
 * and language names, and lets the user hear, share or copy either side. On creation the
 * bookmark's fields are copied into the activity's own fields, and every later click works from
 * those copies. Both speak buttons go through speakText, which streams speech from the network
 * into the single MediaPlayer held in ttsAppPlayer. isTtsExecuting marks that a request is in
 * flight, and releaseTtsMediaPlayer frees the player before each new request and when the activity
 * is destroyed.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities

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
import app.data.util.AdsHelper
import app.data.util.LanguageUtils
import app.data.util.NetworkUtils
import app.data.model.TextBookmark
import java.util.regex.Pattern

class AppTextFavouritesViewerActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Bookmark parsed from the "BookmarkModel" extra; it stays null when the extra is absent, and
     * then the defaults below are kept and the text views keep whatever the layout gives them.
     */
    private var bookMarkModelReceived: TextBookmark? = null
    private lateinit var cm: ClipboardManager
    private var ttsAppPlayer: MediaPlayer? = null
    private var modelId = 5L
    private var destinationString = "Text"
    private var originString = "Text"
    private var endTextLanguage = "Africa"
    private var startTextLanguage = "English"
    /**
     * Set when a speech request starts and cleared on completion, on player error or on any
     * exception; while it is set, a second speak press stops playback instead of starting another
     * request.
     */
    private var isTtsExecuting = false
    private var appSecondTtsCode = "af-ZA"
    private var appFirstTtsCode = "en"

    /**
     * Plays textToSpeak in languageCode. A press while isTtsExecuting is set shows a wait toast,
     * releases the player and clears the flag, so it acts as a stop, and the next press starts
     * fresh. Without a connection only a toast is shown.
     */
    private fun speakText(
        textToSpeak: String,
        languageCode: String
    ) {
        try {
            if (isTtsExecuting) {
                Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT)
                    .show()
                this.releaseTtsMediaPlayer()
                this.isTtsExecuting = false

            } else {
                if (NetworkUtils.isConnectionAccess(this)) {
                    this.isTtsExecuting = true

                    // Streams the spoken text from the translate TTS endpoint; the player prepares asynchronously
                    run {
                        // Uri.encode is told to keep spaces, and the pattern then turns each space
                        // into %20; for example "good day" becomes "good%20day", while characters
                        // such as & are still percent-encoded so they cannot split the query.
                        val pattern = Pattern.compile(" ")
                        val matcher = pattern.matcher(Uri.encode(textToSpeak, " "))
                        val ttsDestinationText = matcher.replaceAll("%20")
                        val toSpeak = "&q=" + ttsDestinationText
                        // Any earlier player, including the unused one created during view setup,
                        // is freed before a new one is made, so only one player exists at a time.
                        releaseTtsMediaPlayer()
                        this.ttsAppPlayer = MediaPlayer()
                        try {
                            this.ttsAppPlayer!!.setDataSource(
                                this@AppTextFavouritesViewerActivity,
                                Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8$toSpeak&tl=$languageCode&client=tw-ob")
                            )
                            // prepareAsync returns at once; playback begins only when this
                            // listener fires after the stream is ready.
                            this.ttsAppPlayer!!.setOnPreparedListener {
                                it.start()
                            }
                            this.ttsAppPlayer!!.setOnCompletionListener {
                                this.isTtsExecuting = false
                            }
                            // Returning false leaves the error unhandled, so MediaPlayer also
                            // calls the completion listener.
                            this.ttsAppPlayer!!.setOnErrorListener { mp, what, extra ->
                                this.isTtsExecuting = false
                                false
                            }
                            this.ttsAppPlayer!!.prepareAsync()
                        } catch (e: Exception) {
                            this.isTtsExecuting = false
                            e.printStackTrace()
                        }
                    }
                } else {
                    this.isTtsExecuting = false
                    Toast.makeText(this, getString(R.string.np_connection), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } catch (e: Exception) {
            // A failure outside the player setup, such as in the toast or the connectivity check,
            // only clears the flag so later presses are not blocked.
            this.isTtsExecuting = false
        }
    }

    private fun initBannerAds() {
        AdsHelper.loadBannerAd(this@AppTextFavouritesViewerActivity, findViewById<LinearLayout>(R.id.bannerContainer))
    }

    private fun initializeActivityViews() {
        // getParcelableExtra gives null when the extra is missing, which the null check below
        // relies on.
        bookMarkModelReceived = this.intent.getParcelableExtra("BookmarkModel")

        if (bookMarkModelReceived != null) {
            this.modelId = bookMarkModelReceived!!.id
            this.originString = bookMarkModelReceived!!.originText
            this.destinationString = bookMarkModelReceived!!.destinationText
            this.appFirstTtsCode = bookMarkModelReceived!!.originTtsCode
            this.appSecondTtsCode = bookMarkModelReceived!!.destinationTtsCode
            this.startTextLanguage = bookMarkModelReceived!!.originFlagName
            this.endTextLanguage = bookMarkModelReceived!!.destinationFlagName
            findViewById<TextView>(ViewIds.tvOriginLanguage).text = bookMarkModelReceived!!.originFlagName
            findViewById<TextView>(ViewIds.tvOriginText).text = this.originString
            findViewById<TextView>(ViewIds.tvDestinationLanguage).text = bookMarkModelReceived!!.destinationFlagName
            findViewById<TextView>(ViewIds.tvDestinationText).text = this.destinationString
        }

        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener(this)
        this.cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        this.ttsAppPlayer = MediaPlayer()
        findViewById<ImageView>(ViewIds.ivOriginLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginCopy).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationCopy).setOnClickListener(this)
    }

    /**
     * Stops playback if running and resets the player, ignoring any exception from those calls,
     * then in finally always releases and nulls the field, so it can be called repeatedly and when
     * no player exists.
     */
    private fun releaseTtsMediaPlayer() {
        try {
            if (this.ttsAppPlayer != null) {
                if (this.ttsAppPlayer!!.isPlaying) {
                    this.ttsAppPlayer!!.stop()
                }
                this.ttsAppPlayer!!.reset()
            }
        } catch (e: Exception) {
        } finally {
            this.ttsAppPlayer?.release()
            this.ttsAppPlayer = null
        }
    }

    /**
     * Dispatches on the view id; a null view or an unlisted id matches no branch and does nothing.
     * Speak buttons pass the stored text with its own TTS code, share buttons send plain text and
     * copy buttons write to the clipboard.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.ivBackIcon -> {
                onBackPressed()
            }
            R.id.ivOriginLanguage -> {
                speakText(this.originString, this.appFirstTtsCode)
            }
            R.id.ivOriginShare -> {
                try {
                    val sendIntent = Intent()
                    // Sent without a chooser; if no app takes ACTION_SEND the exception is
                    // swallowed and nothing happens. The text is the language name, two spaces and
                    // a label, for example "English  Text:", then a newline and the origin text.
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TITLE, "Original Text")
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        startTextLanguage + "  Text:\n" + originString
                    )
                    sendIntent.type = "text/plain"
                    startActivity(sendIntent)
                } catch (e: Exception) {
                }
            }
            R.id.ivOriginCopy -> {
                cm.text = originString
                Toast.makeText(
                    this,
                    getString(R.string.copied_to_clipboard),
                    Toast.LENGTH_SHORT
                ).show()
            }
            R.id.ivDestinationLanguage -> {
                speakText(this.destinationString, this.appSecondTtsCode)
            }
            // Same as the origin share, but with the translated text and the destination language
            // name.
            R.id.ivDestinationShare -> {
                try {
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TITLE, "Translated Text")
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        endTextLanguage + "  Text:\n" + destinationString
                    )
                    sendIntent.type = "text/plain"
                    startActivity(sendIntent)
                } catch (e: Exception) {
                }
            }
            R.id.ivDestinationCopy -> {
                cm.text = destinationString
                Toast.makeText(
                    this,
                    getString(R.string.copied_to_clipboard),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_text_favourites_viewer)
        // Runs after setContentView because it looks up views in that layout.
        initializeActivityViews()
        initBannerAds()

    }

    override fun onDestroy() {
        // Frees the player so a stream still preparing or playing stops along with the screen.
        releaseTtsMediaPlayer()
        super.onDestroy()
    }

}
