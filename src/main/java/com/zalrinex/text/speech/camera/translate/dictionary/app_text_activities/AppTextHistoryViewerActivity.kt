/*
 * Shows one saved translation, with its source and translated text and their language names, and
 * lets the user hear, share or copy either side. onCreate inflates the layout, and
 * initializeActivityViews copies the TextHistory extra into fields and registers this activity as
 * the click listener. onClick then routes each icon tap to speakText, a share intent or the
 * clipboard. All speech goes through the single ttsAppPlayer field and the isTtsExecuting flag.
 * releaseTtsMediaPlayer clears both before each new stream and in onDestroy.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities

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
import app.data.model.TextHistory
import app.data.util.AdsHelper
import app.data.util.LanguageUtils
import app.data.util.NetworkUtils
import java.util.regex.Pattern

class AppTextHistoryViewerActivity : AppCompatActivity(), View.OnClickListener {
    private var historyModelReceived: TextHistory? = null
    private lateinit var cm: ClipboardManager
    /**
     * Set when a stream is requested and cleared on completion, on player error or on any failure
     * to start. While it is true, the next speak tap stops playback instead of starting a new
     * stream.
     */
    private var isTtsExecuting: Boolean = false
    /**
     * Holds at most one player. speakText releases the previous one before creating a new one for
     * each request.
     */
    private var ttsAppPlayer: MediaPlayer? = null
    /**
     * These defaults stay in effect if the intent has no HistoryModel extra. In that case the text
     * views are left as the layout set them.
     */
    private var appFirstTtsCode: String = "en"
    private var appSecondTtsCode: String = "af-ZA"
    private var modelId: Long = 5L
    private var originString: String = "Text"
    private var destinationString: String = "Text"
    private var startTextLanguage: String = "English"
    private var endTextLanguage: String = "Africa"

    /**
     * A tap while speech is running stops and releases the player and shows the wait message.
     * Otherwise, if there is a connection, it streams the text in the given language code. Without
     * a connection it only shows a toast.
     */
    private fun speakText(text: String, language: String): Unit {
        try {
            if (this.isTtsExecuting) {
                Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show()
                releaseTtsMediaPlayer()
                this.isTtsExecuting = false
            } else if (NetworkUtils.isConnectionAccess(this)) {
                this.isTtsExecuting = true
                run {
                    val pattern: Pattern = Pattern.compile(" ")
                    // Uri.encode is told to keep spaces, and each space then becomes %20, so "hi
                    // there" is sent as "hi%20there".
                    val encodedText: String = pattern.matcher(Uri.encode(text, " ")).replaceAll("%20")
                    val query: String = "&q=" + encodedText
                    // Frees any earlier player so two streams never overlap and the old native
                    // resources are not leaked.
                    this.releaseTtsMediaPlayer()
                    val ttsPlayer = MediaPlayer()
                    this.ttsAppPlayer = ttsPlayer
                    try {
                        // Streams the spoken text from the Google Translate TTS endpoint
                        ttsPlayer.setDataSource(this, Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8" + query + "&tl=" + language + "&client=tw-ob"))
                        // prepareAsync returns at once, so playback can only start here, after
                        // buffering finishes.
                        ttsPlayer.setOnPreparedListener { player: MediaPlayer -> player.start() }
                        ttsPlayer.setOnCompletionListener { player: MediaPlayer? ->
                            this.isTtsExecuting = false
                        }
                        // Returning false leaves the error unhandled, and MediaPlayer then also
                        // calls the completion listener.
                        ttsPlayer.setOnErrorListener { player: MediaPlayer?, what: Int, extra: Int ->
                            this.isTtsExecuting = false
                            false
                        }
                        this.ttsAppPlayer!!.prepareAsync()
                    } catch (e: Exception) {
                        // If setDataSource or prepareAsync throws, the flag is reset so the next
                        // tap can try again.
                        this.isTtsExecuting = false
                        e.printStackTrace()
                    }
                }
            } else {
                this.isTtsExecuting = false
                Toast.makeText(this, getString(R.string.np_connection), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Catches anything thrown by toasts or the network check, so a failed tap never leaves
            // the flag stuck at true.
            this.isTtsExecuting = false
        }
    }

    private fun initBannerAds() {
        AdsHelper.loadBannerAd(this, findViewById<LinearLayout>(R.id.bannerContainer))
    }

    private fun initializeActivityViews() {
        // The extra may be missing, and the let block below then does nothing.
        this.historyModelReceived = intent.getParcelableExtra<TextHistory>("HistoryModel")
        this.historyModelReceived?.let { historyModel ->
            this.modelId = historyModel.id
            this.originString = historyModel.originText
            this.destinationString = historyModel.destinationText
            this.appFirstTtsCode = historyModel.originTtsCode
            this.appSecondTtsCode = historyModel.destinationTtsCode
            this.startTextLanguage = historyModel.originFlagName
            this.endTextLanguage = historyModel.destinationFlagName
            findViewById<TextView>(ViewIds.tvOriginLanguage).text = historyModel.originFlagName
            findViewById<TextView>(ViewIds.tvOriginText).text = this.originString
            findViewById<TextView>(ViewIds.tvDestinationLanguage).text = historyModel.destinationFlagName
            findViewById<TextView>(ViewIds.tvDestinationText).text = this.destinationString
        }
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener(this)
        // This is the legacy text ClipboardManager, whose setText stores plain text.
        this.cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // This placeholder player is released by the first speakText call before its own player is
        // created.
        this.ttsAppPlayer = MediaPlayer()
        findViewById<ImageView>(ViewIds.ivOriginLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginCopy).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationCopy).setOnClickListener(this)
    }

    /**
     * Stops only a playing player and then resets it. Errors are swallowed, and finally always
     * releases the player and sets the field to null, so a second call finds nothing to do.
     */
    private fun releaseTtsMediaPlayer(): Unit {
        try {
            this.ttsAppPlayer?.let { ttsPlayer ->
                if (ttsPlayer.isPlaying) {
                    ttsPlayer.stop()
                }
                ttsPlayer.reset()
            }
        } catch (e: Exception) {
        } finally {
            this.ttsAppPlayer?.release()
            this.ttsAppPlayer = null
        }
    }

    override fun onClick(view: View?): Unit {
        when (view?.id) {
            // Both share branches send plain text such as "English  Text:\nHello". Any failure to
            // start a share target is ignored.
            R.id.ivBackIcon -> this.onBackPressed()
            R.id.ivOriginLanguage -> speakText(this.originString, this.appFirstTtsCode)
            R.id.ivOriginShare -> try {
                val intent: Intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_TITLE, "Original Text")
                intent.putExtra(Intent.EXTRA_TEXT, startTextLanguage +"  Text:\n" + originString)
                intent.type = "text/plain"
                startActivity(intent)
            } catch (e: Exception) {
            }
            R.id.ivOriginCopy -> {
                // Copies the stored field, not the view text, so the copy matches what was loaded
                // from the intent.
                this.cm.setText(this.originString)
                Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }
            R.id.ivDestinationLanguage -> speakText(this.destinationString, this.appSecondTtsCode)
            R.id.ivDestinationShare -> try { val intent: Intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_TITLE, "Translated Text")
                intent.putExtra(Intent.EXTRA_TEXT, endTextLanguage + "  Text:\n" + this.destinationString)
                intent.type = "text/plain" 
                startActivity(intent)
            } catch (_: Exception) {}
            R.id.ivDestinationCopy -> {
                this.cm.setText(this.destinationString)
                Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_text_history_viewer)
        // Must follow setContentView, because it looks up views in the inflated layout.
        initializeActivityViews()
        initBannerAds()
    }

    override fun onDestroy() {
        // Releases the player before super.onDestroy so a stream cannot keep playing after the
        // activity is gone.
        releaseTtsMediaPlayer()
        super.onDestroy()
    }
}
