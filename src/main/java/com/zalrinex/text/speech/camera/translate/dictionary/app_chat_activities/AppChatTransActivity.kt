/*
 * Runs a two-person spoken conversation translator. Each side taps its microphone, speech
 * recognition collects what is said, and a second tap sends the collected text to be translated
 * from that side's language into the other's. Each translated exchange becomes a
 * TranslationPlaybackItem appended to listConversation. That list drives the chat RecyclerView and
 * is what bookmarking and history saving persist through the Room DAOs. The two languages live in
 * firstLanguageModelApp and secondLanguageModelApp; they are picked from a searchable bottom sheet
 * whose target side is set by sheetMode and are kept in shared preferences. While a side records,
 * the music stream is muted and deviceVolume holds the level to restore.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_chat_activities

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.View.OnClickListener
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.auth.oauth2.GoogleCredentials
import com.google.cloud.translate.Translate
import com.google.cloud.translate.TranslateOptions
import com.zalrinex.text.speech.camera.translate.dictionary.R
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase
import com.tuyenmonkey.mkloader.MKLoader

import app.translate.language.sheet.LanguageSheetAdapter
import app.chat.adapter.ChatConversationAdapter
import translator.app.core.base.main.common.shared.dialogs.SaveHistoryDialog
import language.flag.LanguageItem
import translator.app.core.base.main.common.shared.listeners.ChatDialogListener
import com.zalrinex.text.speech.camera.translate.dictionary.listeners.LanguageSelectListener
import app.data.model.TranslationGroup
import app.data.model.TranslationListGroup
import app.data.model.TranslationPlaybackItem
import google.api.GoogleRetrofitClient
import google.api.GoogleTranslateService
import app.history.listener.SpeechPlaybackListener
import translation.response.TranslateResponse
import translation.response.TranslationSentence
import app.data.util.AdsHelper
import app.data.util.LanguageFlags
import app.data.util.LanguageUtils
import app.data.util.NetworkUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.InputStream
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * The activity is the click listener for every tappable view, the text watcher for the language
 * search box, and the SpeechPlaybackListener handed to ChatConversationAdapter, so all of those
 * callbacks arrive in the methods below.
 */
class AppChatTransActivity : AppCompatActivity(), OnClickListener, TextWatcher,
    SpeechPlaybackListener {
    /**
     * TAG tags log lines about language picks; TAGGOOGLE tags log lines about translation
     * requests.
     */
    private val TAG = "ChatAppLogger"
    /**
     * Card holding the language search box and grid. bottomSheetBehavior expands it from
     * openBottomSheetForOrigin or openBottomSheetForDestination and collapses it after a pick or
     * on back.
     */
    private lateinit var layoutBottomSheet: CardView
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * The "COMPLETE_APP_PREFS" store. It holds ORIGIN_LANG_CODE and DESTINATION_LANG_CODE, which
     * are read in initView and rewritten on every pick or swap.
     */
    private lateinit var sharedPref: SharedPreferences


    /**
     * One recognizer per side, created in initView. Each is destroyed and recreated before every
     * listening session and again after each result, so the object behind these references changes
     * many times during the activity's life.
     */
    private lateinit var speechRecognizerUserOne: SpeechRecognizer
    private lateinit var speechRecognizerUserTwo: SpeechRecognizer
    /**
     * Full language list from LanguageFlags.fillAllFlags. It must be filled before the
     * code-to-model lookups in initView, because those lookups scan it.
     */
    private var listLanguages = ArrayList<LanguageItem>()
    /**
     * Filtered copy shown while the user types in the search box; it is cleared and refilled on
     * each text change and handed to a fresh adapter.
     */
    private var listSearch = ArrayList<LanguageItem>()
    /**
     * firstTextString receives whatever voiceResults held when a side stopped and is the text sent
     * for translation. secondTextString is overwritten with each translated result. Both are
     * assigned before any request reads them.
     */
    private var firstTextString = "First Text"
    private var secondTextString = "Second Text"
    /**
     * Codes of the origin and destination languages, mirrored in shared preferences and swapped
     * together with the models by the shuffle button.
     */
    private var firstTextLang: String = "en"
    private var secondTextLng: String = "af"
    /**
     * Set to true when a side's mic starts and cleared by its delayed stop block or by onError.
     * While it is false, onResults and onEndOfSpeech ignore callbacks, and onClick uses it to
     * choose between the start branch and the stop branch.
     */
    private var isRecognizerStartedOne = false
    private var isRecognizerStartedTwo = false
    /**
     * Looked up once in initView. The mic handlers mute STREAM_MUSIC through it and later restore
     * deviceVolume.
     */
    var myAudioManager: AudioManager? = null
    /**
     * Music-stream level captured in initView before any muting. When a side stops or fails and
     * this is 0, it is first set to 10 and that level is restored, so a session started at zero
     * volume ends with sound. For example, a saved 0 restores to 10 and a saved 7 restores to 7.
     */
    private var deviceVolume = 0
    /**
     * Show that a side has muted the stream and is recording. onDestroy restores the volume only
     * when one of them is set, and each mic start checks the other side's flag to stop that side
     * first.
     */
    private var isFirstRunning = false
    private var isSecondRunning = false
    /**
     * Single player used for message playback. playThisText replaces it on each request, and
     * releaseTtsMediaPlayer releases it and sets it to null.
     */
    private var ttsMediaPlayer: MediaPlayer? = null
    /**
     * Chooses which side the language sheet edits. A value of 1 writes the origin language; any
     * other value, set to 2 by openBottomSheetForDestination, writes the destination language.
     */
    private var sheetMode = 1
    /**
     * Every translated exchange of this session, in order. It is the chat list's data and the
     * payload for bookmarks and history; when it is empty, back exits without a dialog.
     */
    private var listConversation: ArrayList<TranslationPlaybackItem> = ArrayList()
    /**
     * Whether a bookmark row for the conversation has been saved. chatBookmarkLatestModel is
     * assigned every time this becomes true, and the delete branch in onClick relies on that.
     */
    private var isBookmarked = false
    private lateinit var chatBookmarkLatestModel: TranslationGroup
    /**
     * Replaced with System.currentTimeMillis() each time a bookmark is written, and used as that
     * TranslationGroup's id.
     */
    private var savingId: Long = 5
    /**
     * Selected language for each side, resolved from the stored codes in initView. Many paths
     * dereference these with !!, so initView sets them before any listener can fire.
     */
    private var firstLanguageModelApp: LanguageItem? = null
    private var secondLanguageModelApp: LanguageItem? = null
    private var voiceResults = ""
    private val TAGGOOGLE = "GoogleLogs:"

    /**
     * Requests RECORD_AUDIO only when it is not yet granted. Request code 1 is the value
     * onRequestPermissionsResult checks. Called on every onStart, and again from a mic tap that
     * finds the permission missing.
     */
    private fun checkMandatoryPermissions() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                1
            )
        }
    }


    private fun closeKeyboard() {
        // Hides the soft keyboard after a language pick. When no view has focus, a throwaway View
        // supplies the window token, so the call works without a focused view.
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            (currentFocus ?: View(this@AppChatTransActivity)).windowToken,
            0
        )
    }

    /**
     * Maps a stored code to its LanguageItem by scanning listLanguages. The whole list is walked,
     * so the last item whose flagCode matches wins. When nothing matches, the Afrikaans item built
     * here is returned; a stored "af" and an unknown code therefore end up with the same flag and
     * name unless the list has its own "af" entry.
     */
    private fun codeToModelConversionDestination(code: String): LanguageItem {
        var countryItem = LanguageItem("af", R.drawable.af, "Afrikaans", true, "af-ZA", true)
        for (countryModel in listLanguages) {
            if (countryModel.flagCode == code)
                countryItem = countryModel
        }
        return countryItem
    }

    /**
     * Same lookup as codeToModelConversionDestination, but with an English item as the fallback,
     * matching the origin side's "en" default.
     */
    private fun codeToModelConversionOrigin(code: String): LanguageItem {
        var countryItem = LanguageItem("en", R.drawable.us, "English", true, "en", true)
        for (countryModel in listLanguages) {
            if (countryModel.flagCode == code)
                countryItem = countryModel
        }
        return countryItem
    }

    /**
     * Listener for the origin-side recognizer. recognizerListenerTwo mirrors it for the
     * destination side with that side's views and flags.
     */
    private val recognizerListenerOne: RecognitionListener = object : RecognitionListener {
        override fun onReadyForSpeech(bundle: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(bytes: ByteArray?) {}
        // Stops capture at the end of an utterance only while this side is still started, so a
        // late callback after a stop does nothing.
        override fun onEndOfSpeech() {
            if (isRecognizerStartedOne) {
                speechRecognizerUserOne.stopListening()
            }
        }

        // On any recognition error this side's session is torn down: animation and progress bar
        // hidden, language picker re-enabled, both flags cleared, the recognizer destroyed and the
        // volume restored. The next mic tap builds a new recognizer. Text already in voiceResults
        // stays there and is read by the next stop of either side.
        override fun onError(error: Int) {
            findViewById<LottieAnimationView>(R.id.userOneAnimation).visibility = View.GONE
            findViewById<ProgressBar>(R.id.ivStartBar).visibility = View.GONE
            findViewById<TextView>(R.id.tvOriginLanguage).isEnabled = true
            findViewById<ImageView>(R.id.ivOriginLanguage).isEnabled = true

            isFirstRunning = false
            isRecognizerStartedOne = false
            speechRecognizerUserOne.stopListening()
            speechRecognizerUserOne.cancel()
            speechRecognizerUserOne.destroy()
            Glide.with(this@AppChatTransActivity)
                .load(R.drawable.ic_mic)
                .into(findViewById(R.id.ivSourceLanguageMic))
            // Restores the level saved in initView; a saved 0 is raised to 10 first, so the
            // restore is never silent.
            if (deviceVolume == 0) {
                deviceVolume = 10
                myAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, deviceVolume, 0)
            } else {
                myAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, deviceVolume, 0)
            }
        }

        // Each final result is appended with a leading space, and listening restarts on a freshly
        // created recognizer. This gives continuous dictation until the user taps stop. Two
        // utterances "good" and "morning" leave voiceResults as " good morning".
        override fun onResults(results: Bundle?) {
            if (isRecognizerStartedOne) {
                val matches = results!!
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                // The first entry of RESULTS_RECOGNITION is the recognizer's highest-confidence
                // candidate; the other candidates are dropped.
                val result = matches!![0]

                voiceResults = "$voiceResults $result"
                speechRecognizerUserOne.cancel()
                speechRecognizerUserOne.destroy()
                // A new recognizer replaces the destroyed one, and this same listener object is
                // attached to it, so later results keep coming here.
                speechRecognizerUserOne = SpeechRecognizer.createSpeechRecognizer(this@AppChatTransActivity)
                speechRecognizerUserOne.setRecognitionListener(this)
                executeSpeechUserOne()
            }
        }

        override fun onPartialResults(bundle: Bundle?) {}
        override fun onEvent(eventType: Int, bundle: Bundle?) {}
    }
    /**
     * Destination-side copy of recognizerListenerOne. voiceResults is shared, so both sides append
     * to the same buffer.
     */
    private val recognizerListenerTwo: RecognitionListener = object : RecognitionListener {
        override fun onReadyForSpeech(bundle: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(bytes: ByteArray?) {}
        override fun onEndOfSpeech() {
            if (isRecognizerStartedTwo) {
                speechRecognizerUserTwo.stopListening()
            }
        }

        // Same teardown as the origin side's onError, applied to the destination views. Only
        // ivDestinationLanguage is re-enabled, matching what the destination mic disables when it
        // starts.
        override fun onError(error: Int) {
            findViewById<LottieAnimationView>(R.id.userTwoAnimation).visibility = View.GONE
            findViewById<ProgressBar>(R.id.ivEndBar).visibility = View.GONE
            findViewById<ImageView>(R.id.ivDestinationLanguage).isEnabled = true
            isSecondRunning = false
            isRecognizerStartedTwo = false
            speechRecognizerUserTwo.stopListening()
            speechRecognizerUserTwo.cancel()
            speechRecognizerUserTwo.destroy()
            Glide.with(this@AppChatTransActivity)
                .load(R.drawable.ic_mic)
                .into(findViewById(R.id.ivDestinationLanguageMic))
            if (deviceVolume == 0) {
                deviceVolume = 10
                myAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, deviceVolume, 0)
            } else {
                myAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, deviceVolume, 0)
            }
        }

        // Appends the top candidate to the shared voiceResults and restarts listening on a new
        // recognizer, as the origin side does.
        override fun onResults(results: Bundle?) {
            if (isRecognizerStartedTwo) {
                val matches = results!!
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                val result = matches!![0]
                voiceResults = "$voiceResults $result"
                speechRecognizerUserTwo.cancel()
                speechRecognizerUserTwo.destroy()
                speechRecognizerUserTwo = SpeechRecognizer.createSpeechRecognizer(this@AppChatTransActivity)
                speechRecognizerUserTwo.setRecognitionListener(this)
                executeSpeechUserTwo()
            }
        }

        override fun onPartialResults(bundle: Bundle?) {}
        override fun onEvent(eventType: Int, bundle: Bundle?) {}
    }

    /**
     * Starts one listening session for the origin side in firstLanguageModelApp's
     * speech_recognition locale, using the web-search language model. Any exception, including a
     * null language model, is swallowed, and listening simply does not start.
     */
    private fun executeSpeechUserOne() {
        try {
            val speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            speechRecognizerIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH
            )
            speechRecognizerIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                firstLanguageModelApp!!.speech_recognition
            )
            speechRecognizerIntent.putExtra(
                RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speak_sentance)
            )
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.packageName)
            speechRecognizerIntent.putExtra("android.speech.extra.DICTATION_MODE", true)
            speechRecognizerUserOne.startListening(speechRecognizerIntent)
        } catch (e: Exception) {
        }
    }

    /**
     * Destination-side counterpart. It differs from executeSpeechUserOne only in the free-form
     * language model and in using secondLanguageModelApp's locale.
     */
    private fun executeSpeechUserTwo() {
        try {
            val speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            speechRecognizerIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            speechRecognizerIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                secondLanguageModelApp!!.speech_recognition
            )
            speechRecognizerIntent.putExtra(
                RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speak_sentance)
            )
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.packageName)
            speechRecognizerIntent.putExtra("android.speech.extra.DICTATION_MODE", true)
            speechRecognizerUserTwo.startListening(speechRecognizerIntent)
        } catch (e: Exception) {
        }
    }

    /**
     * Translates the collected text from the origin language into the destination language through
     * the Retrofit GoogleTranslateService, then appends the result to the chat as a type-1 item.
     * The call is enqueued, so this method returns at once and the callback finishes the work; the
     * loader shown here is hidden on every outcome.
     */
    private fun getTranslationUsingGoogleApiUser1() {
        val progressBar: MKLoader = findViewById(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        // langPair is built only to be logged.
        val langPair: String = firstLanguageModelApp!!.flagCode + "-" +
                secondLanguageModelApp!!.flagCode
        Log.d(TAGGOOGLE, "Lang pair: $langPair")

        // Query parameters: q is the text, sl and tl are the source and target codes, and the
        // remaining keys are fixed values sent unchanged.
        val params = HashMap<String, String>()
        params["q"] = firstTextString
        params["sl"] = firstLanguageModelApp!!.flagCode
        params["tl"] = secondLanguageModelApp!!.flagCode
        params["client"] = "dict-chrome-ex"
        params["dt"] = "t"
        params["ie"] = "UTF-8"
        params["ae"] = "UTF-8"
        params["oe"] = "UTF-8"
        val googleTranslateService = GoogleRetrofitClient.getRetrofitInstance().create(
            GoogleTranslateService::class.java
        )
        // A Retrofit service is created for each request from the shared instance that
        // GoogleRetrofitClient returns.
        val call: Call<TranslateResponse> = googleTranslateService.getTranslationResults(params)
        call.enqueue(object : Callback<TranslateResponse> {
            override fun onResponse(
                call: Call<TranslateResponse>,
                response: Response<TranslateResponse>
            ) {
                // A non-2xx reply shows a toast. A 2xx reply with a null body adds nothing and
                // shows no message.
                if (response.isSuccessful) {
                    val translateResponse: TranslateResponse? = response.body()
                    Log.d(TAGGOOGLE, " Successful: ")
                    if (translateResponse != null) {
                        var transText = ""
                        // The reply splits the translation into sentences, and their trans fields
                        // are joined with no separator: "Hello. " and "How are you?" become
                        // "Hello. How are you?". Entries whose trans is null are skipped.
                        val list: List<TranslationSentence?> = translateResponse.sentences
                        for (sentence in list) {
                            if (sentence!!.trans != null) {
                                transText += sentence.trans
                            }
                        }
                        Log.d(TAGGOOGLE, "Final Txt: $transText")
                        // Time of day as hours, minutes and seconds in the device locale, stored
                        // on the item.
                        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                        val currentTime: String = sdf.format(Date())
                        secondTextString = transText
                        // Type 1 marks a message spoken on the origin side: original text with the
                        // origin name and locale, then translation with the destination name and
                        // locale, a false flag and the time. Type 2 items from the destination
                        // side reverse the language fields.
                        val playbackItem = TranslationPlaybackItem(
                            1,
                            firstTextString,
                            firstLanguageModelApp!!.flagName,
                            firstLanguageModelApp!!.speech_recognition,
                            secondTextString,
                            secondLanguageModelApp!!.flagName,
                            secondLanguageModelApp!!.speech_recognition,
                            false,
                            currentTime
                        )
                        setAdapter(playbackItem)
                    }
                } else {
                    Log.d(TAGGOOGLE, " Unsuccess: " + response.raw().message)
                    Toast.makeText(
                        this@AppChatTransActivity,
                        getString(R.string.cannot_get_language_code),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Hides the loader after both success and an error reply; onFailure below does the
                // same.
                progressBar.visibility = View.GONE
            }

            // Network or parsing failure: the same toast as an error reply, and the loader is
            // hidden.
            override fun onFailure(call: Call<TranslateResponse>, t: Throwable) {
                Log.d(TAGGOOGLE, " onFailure: " + t.localizedMessage)
                Toast.makeText(
                    this@AppChatTransActivity,
                    getString(R.string.cannot_get_language_code),
                    Toast.LENGTH_SHORT
                ).show()
                progressBar.visibility = View.GONE
            }
        })
    }

    /**
     * Destination-side translation: the same request as getTranslationUsingGoogleApiUser1 with sl
     * and tl swapped. The text sent is still firstTextString, because the destination stop handler
     * also stores voiceResults there.
     */
    private fun getTranslationUsingGoogleApiUser2() {
        val progressBar: MKLoader = findViewById(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        val langPair: String = firstLanguageModelApp!!.flagCode + "-" +
                secondLanguageModelApp!!.flagCode
        Log.d(TAGGOOGLE, "Lang pair: $langPair")

        val params = HashMap<String, String>()
        params["q"] = firstTextString
        params["sl"] = secondLanguageModelApp!!.flagCode
        params["tl"] = firstLanguageModelApp!!.flagCode
        params["client"] = "dict-chrome-ex"
        params["dt"] = "t"
        params["ie"] = "UTF-8"
        params["ae"] = "UTF-8"
        params["oe"] = "UTF-8"
        val googleTranslateService = GoogleRetrofitClient.getRetrofitInstance().create(
            GoogleTranslateService::class.java
        )
        val call: Call<TranslateResponse> = googleTranslateService.getTranslationResults(params)
        call.enqueue(object : Callback<TranslateResponse> {
            override fun onResponse(
                call: Call<TranslateResponse>,
                response: Response<TranslateResponse>
            ) {
                if (response.isSuccessful) {
                    val translateResponse: TranslateResponse? = response.body()
                    Log.d(TAGGOOGLE, " Successful: ")
                    if (translateResponse != null) {
                        var transText = ""
                        val list: List<TranslationSentence?> = translateResponse.sentences
                        for (sentence in list) {
                            if (sentence!!.trans != null) {
                                transText += sentence.trans
                            }
                        }
                        Log.d(TAGGOOGLE, "Final Txt: $transText")
                        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                        val currentTime: String = sdf.format(Date())
                        secondTextString = transText
                        // Type 2 with the language fields reversed, so the item's source language
                        // is the destination side's and its target is the origin side's.
                        val playbackItem = TranslationPlaybackItem(
                            2,
                            firstTextString,
                            secondLanguageModelApp!!.flagName,
                            secondLanguageModelApp!!.speech_recognition,
                            secondTextString,
                            firstLanguageModelApp!!.flagName,
                            firstLanguageModelApp!!.speech_recognition,
                            false,
                            currentTime
                        )
                        setAdapter(playbackItem)
                    }
                } else {
                    Log.d(TAGGOOGLE, " Unsuccess: " + response.raw().message)
                    Toast.makeText(
                        this@AppChatTransActivity,
                        getString(R.string.cannot_get_language_code),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                progressBar.visibility = View.GONE
            }

            override fun onFailure(call: Call<TranslateResponse>, t: Throwable) {
                Log.d(TAGGOOGLE, " onFailure: " + t.localizedMessage)
                Toast.makeText(
                    this@AppChatTransActivity,
                    getString(R.string.cannot_get_language_code),
                    Toast.LENGTH_SHORT
                ).show()
                progressBar.visibility = View.GONE
            }
        })
    }

    private fun hitTxtForTranslationUser1() {
        val langPair: String = firstLanguageModelApp!!.flagCode + "-" +
                secondLanguageModelApp!!.flagCode
        Log.d("AppTrans:", "Lang pair: $langPair")
        try {
            val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
            StrictMode.setThreadPolicy(policy)
        } catch (e: Exception) {
        }
        val credentialsStream: InputStream = try {
            resources.openRawResource(R.raw.cloud_translator)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            credentialsStream.use {
                val credentials = GoogleCredentials.fromStream(it)

                val translateOptions = TranslateOptions.newBuilder()
                    .setCredentials(credentials)
                    .build()

                val translate = translateOptions.service

                val firstResult = translate?.translate(
                    firstTextString, Translate.TranslateOption.sourceLanguage(firstLanguageModelApp!!.flagCode),
                    Translate.TranslateOption.targetLanguage(secondLanguageModelApp!!.flagCode)
                )

                if (firstResult != null) {
                    val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val currentTime: String = sdf.format(Date())
                    val result = firstResult.translatedText
                    secondTextString = result
                    val playbackItem = TranslationPlaybackItem(
                        1,
                        firstTextString,
                        firstLanguageModelApp!!.flagName,
                        firstLanguageModelApp!!.speech_recognition,
                        secondTextString,
                        secondLanguageModelApp!!.flagName,
                        secondLanguageModelApp!!.speech_recognition,
                        false,
                        currentTime
                    )
                    setAdapter(playbackItem)
                    val progressBar: MKLoader = findViewById(R.id.progressBar)
                    progressBar.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun hitTxtForTranslationUser2() {
        val langPair: String = secondLanguageModelApp!!.flagCode + "-" +
                firstLanguageModelApp!!.flagCode
        Log.d("AppTrans:", "Lang pair: $langPair")
        try {
            val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
            StrictMode.setThreadPolicy(policy)
        } catch (e: Exception) {
        }
        val credentialsStream: InputStream = try {
            resources.openRawResource(R.raw.cloud_translator)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            credentialsStream.use {
                val credentials = GoogleCredentials.fromStream(it)

                val translateOptions = TranslateOptions.newBuilder()
                    .setCredentials(credentials)
                    .build()

                val translate = translateOptions.service

                val firstResult = translate?.translate(
                    firstTextString, Translate.TranslateOption.sourceLanguage(secondLanguageModelApp!!.flagCode),
                    Translate.TranslateOption.targetLanguage(firstLanguageModelApp!!.flagCode)
                )

                if (firstResult != null) {
                    val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val currentTime: String = sdf.format(Date())
                    val result = firstResult.translatedText
                    secondTextString = result
                    val playbackItem = TranslationPlaybackItem(
                        2,
                        firstTextString,
                        secondLanguageModelApp!!.flagName,
                        secondLanguageModelApp!!.speech_recognition,
                        secondTextString,
                        firstLanguageModelApp!!.flagName,
                        firstLanguageModelApp!!.speech_recognition,
                        false,
                        currentTime
                    )
                    setAdapter(playbackItem)
                    val progressBar: MKLoader = findViewById(R.id.progressBar)
                    progressBar.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads a banner ad into bannerContainer through AdsHelper; called after initView so the
     * layout is already inflated.
     */
    private fun initBannerAds(){
        AdsHelper.loadBannerAd(this, findViewById<LinearLayout>(R.id.bannerContainer))
    }

    /**
     * Creates the side's first recognizer and attaches its listener. This must run before any mic
     * tap or onDestroy touches the lateinit field.
     */
    private fun initRecognizerOne(){
        speechRecognizerUserOne = SpeechRecognizer.createSpeechRecognizer(this)
        speechRecognizerUserOne.setRecognitionListener(recognizerListenerOne)
    }
    private fun initRecognizerTwo(){
        speechRecognizerUserTwo = SpeechRecognizer.createSpeechRecognizer(this)
        speechRecognizerUserTwo.setRecognitionListener(recognizerListenerTwo)
    }
    /**
     * Sets up everything the callbacks depend on, in an order that matters. listLanguages is
     * filled before the stored codes are resolved, sharedPref is opened before it is read, and the
     * stream volume is captured before any mic can mute it.
     */
    private fun initView(){
        listLanguages = LanguageFlags.fillAllFlags()
        sharedPref = getSharedPreferences("COMPLETE_APP_PREFS", MODE_PRIVATE)
        layoutBottomSheet = findViewById(R.id.layoutBottomSheet)
        bottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheet)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (bottomSheetBehavior == null) throw NullPointerException()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        findViewById<ImageView>(R.id.ivSourceLanguageMic).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDestinationLanguageMic).setOnClickListener(this)
        // Every edit in the sheet's search box runs onTextChanged, which refilters the language
        // grid.
        findViewById<EditText>(R.id.editTextSheet).addTextChangedListener(this)

        findViewById<ImageView>(R.id.ivBackIcon).setOnClickListener(this)
        findViewById<ImageView>(R.id.clearBtn_lan).setOnClickListener(this)
        // Two-column grid of all languages. The search box later swaps in adapters built over
        // listSearch.
        findViewById<RecyclerView>(R.id.rvLanguages).layoutManager = GridLayoutManager(this@AppChatTransActivity, 2)
        findViewById<RecyclerView>(R.id.rvLanguages).isNestedScrollingEnabled = false
        // Picking a language passes the item to saveBothSidesLanguagesPrefs, which uses sheetMode
        // to decide which side changes.
        val languageSheetAdapter = LanguageSheetAdapter(
            this@AppChatTransActivity,
            listLanguages,
            object : LanguageSelectListener {
                override fun onTranslatorLanguageSelected(item: LanguageItem?) {
                    saveBothSidesLanguagesPrefs(item)
                }
            })
        findViewById<RecyclerView>(R.id.rvLanguages).adapter = languageSheetAdapter

        findViewById<ImageView>(R.id.ivShuffle).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fabVoice).setOnClickListener(this)

        findViewById<ImageView>(R.id.ivOriginLanguage).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOriginLanguage).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivOriginLanguageDropdown).setOnClickListener(this)

        findViewById<ImageView>(R.id.ivDestinationLanguage).setOnClickListener(this)
        findViewById<TextView>(R.id.tvDestinationLanguage).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDestinationLanguageDropdown).setOnClickListener(this)

        // Non-null defaults "en" and "af" are given for a first run with nothing stored.
        firstTextLang = sharedPref.getString("ORIGIN_LANG_CODE", "en")!!
        secondTextLng = sharedPref.getString("DESTINATION_LANG_CODE", "af")!!

        // Codes with no matching list item resolve to the English and Afrikaans fallback items
        // built in the lookup methods.
        firstLanguageModelApp = codeToModelConversionOrigin(firstTextLang)
        secondLanguageModelApp = codeToModelConversionDestination(secondTextLng)

        Glide.with(this)
            .load(firstLanguageModelApp!!.flagImage)
            .into(findViewById(R.id.ivOriginLanguage))
        findViewById<TextView>(R.id.tvOriginLanguage).text =
            firstLanguageModelApp!!.flagName

        Glide.with(this)
            .load(secondLanguageModelApp!!.flagImage)
            .into(findViewById(R.id.ivDestinationLanguage))
        findViewById<TextView>(R.id.tvDestinationLanguage).text =
            secondLanguageModelApp!!.flagName

        // The music volume read here is what every stop and error path later restores.
        myAudioManager =
            this@AppChatTransActivity.getSystemService(AUDIO_SERVICE) as AudioManager
        if (myAudioManager != null) {
            deviceVolume =
                myAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        }

        // A player exists from the start, but playThisText releases and replaces it before each
        // use.
        ttsMediaPlayer = MediaPlayer()

        val calendar = Calendar.getInstance()
        val currentDate = calendar.time
        // Header date in year, abbreviated month name and day order, formatted once when the
        // activity is created.
        val date =
            SimpleDateFormat("yyyy-MMM-dd").format(currentDate)
        findViewById<TextView>(R.id.tvDate).text = date


        // ivBackIcon was already given this listener above; assigning it again keeps the same
        // handler.
        findViewById<ImageView>(R.id.ivBackIcon).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBookmarkHeader).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivHistory).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBookmark).setOnClickListener(this)

        // Both recognizers are created last, once the language models they read from are set.
        initRecognizerOne()
        initRecognizerTwo()
    }

    /**
     * setContentView must come before initView, which looks up every view from this layout, and
     * before initBannerAds, which needs bannerContainer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_chat_trans)
        initView()
        initBannerAds()
    }

    /**
     * Writes the whole conversation as one TranslationListGroup through chatHistoryDao, and only
     * when it has at least one message. Every caller first checks the TRANSLATOR_HISTORY_KEY
     * preference.
     */
    private fun makeHistoryOfChatList() {
        // Creating History
        if (listConversation.size > 0) {
            val databaseApp =
                AppTranslatorRoomDatabase.getRoomDbInstance(
                    this@AppChatTransActivity
                )
            val dao = databaseApp.chatHistoryDao
            dao.insertSingle(
                TranslationListGroup(
                    listConversation
                )
            )
        }
    }

    /**
     * If a side was still recording, the muted music stream is set back to deviceVolume without
     * the zero-to-ten rule used by the stop paths. The player and both recognizers are then
     * released before super.onDestroy.
     */
    override fun onDestroy() {
        if (isFirstRunning || isSecondRunning) myAudioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, deviceVolume, 0)
        releaseTtsMediaPlayer()
        stopUserOneVoiceRecognizer()
        stopUserTwoVoiceRecognizer()
        super.onDestroy()
    }

    /**
     * Handles only request code 1 from checkMandatoryPermissions, and shows a toast when the first
     * result is a grant. A denial does nothing here; the next mic tap explains and asks again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.trststststs), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Because the check runs on every start, a permission revoked while the activity was in the
     * background is requested again on return.
     */
    override fun onStart() {
        super.onStart()
        checkMandatoryPermissions()
    }

    /**
     * Filters the sheet as the user types. The query is lowercased in the default locale and
     * trimmed, and each language is kept if its lowercased flagName contains it: "ngl" would keep
     * a name such as "English". An empty query shows every language. A new adapter is built on
     * each change, and any exception leaves the grid as it was.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        try {
            listSearch.clear()
            val searchString = s.toString().lowercase(Locale.getDefault()).trim()
            if (searchString.isNotEmpty()) {
                for (languageItem in listLanguages) {
                    val name = languageItem.flagName.lowercase(Locale.getDefault())
                    if (!name.contains(searchString)) continue
                    listSearch.add(languageItem)
                }
            } else {
                listSearch.addAll(listLanguages)
            }
            val languageSheetAdapter = LanguageSheetAdapter(
                this@AppChatTransActivity,
                listSearch,
                object : LanguageSelectListener {
                    override fun onTranslatorLanguageSelected(item: LanguageItem?) {
                        saveBothSidesLanguagesPrefs(item)
                    }
                })
            findViewById<RecyclerView>(R.id.rvLanguages).adapter = languageSheetAdapter
        } catch (ignored: Exception) {
        }
    }

    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    // Extended Play Back Interface implementation
    override fun playThisText(text: String?, languageCode: String?) {
        if (NetworkUtils.isConnectionAccess(this@AppChatTransActivity)) {
            run {
                // URLEncoder encodes a space as "+", so each "+" is replaced with "%20" to send
                // spaces: "good day" becomes "good%20day". A literal plus in the text has already
                // become "%2B" and is not touched.
                val encodedText = URLEncoder.encode(text!!, "UTF-8").replace("+", "%20")
                val query = "&q=$encodedText"
                val url =
                    "https://translate.google.com/translate_tts?ie=UTF-8$query&tl=$languageCode&client=tw-ob"
                // Any earlier playback is stopped and released before a new player is created, so
                // only one clip plays at a time.
                releaseTtsMediaPlayer()
                ttsMediaPlayer = MediaPlayer()
                try {
                    ttsMediaPlayer!!.setDataSource(this@AppChatTransActivity, Uri.parse(url))
                    // Playback starts only when asynchronous preparation finishes. Returning false
                    // from the error listener lets MediaPlayer go on to call the empty completion
                    // listener.
                    ttsMediaPlayer!!.setOnPreparedListener { mediaPlayer: MediaPlayer -> mediaPlayer.start() }
                    ttsMediaPlayer!!.setOnCompletionListener { }
                    ttsMediaPlayer!!.setOnErrorListener { _: MediaPlayer?, _: Int, _: Int -> false }
                    ttsMediaPlayer!!.prepareAsync()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            Toast.makeText(this@AppChatTransActivity, getString(R.string.nosososos), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Called by the chat adapter to stop playback; it shows a toast and releases the player.
     */
    override fun stopThisText() {
        Toast.makeText(this@AppChatTransActivity, getString(R.string.stopepe), Toast.LENGTH_SHORT).show()
        releaseTtsMediaPlayer()
    }

    /**
     * Stops the player if it is playing and resets it, swallowing errors from a player in the
     * wrong state. The finally block always releases it and sets the field to null, so a second
     * call, or a call with no player, does nothing more.
     */
    private fun releaseTtsMediaPlayer() {
        try {
            if (ttsMediaPlayer != null) {
                if (ttsMediaPlayer!!.isPlaying) {
                    ttsMediaPlayer!!.stop()
                }
                ttsMediaPlayer!!.reset()
            }
        } catch (e: Exception) {
        } finally {
            ttsMediaPlayer?.release()
            ttsMediaPlayer = null
        }
    }

    /**
     * Applies a language picked in the sheet to the side chosen by sheetMode: stores the code,
     * sets the model field and refreshes the flag and name views. It then collapses the sheet,
     * clears the search box (which brings back the full list through onTextChanged) and hides the
     * keyboard. A null item changes nothing.
     */
    private fun saveBothSidesLanguagesPrefs(item: LanguageItem?) {
        if (item != null) {
            if (sheetMode == 1) {
                Log.d(TAG, " origin language: " + item.flagName)
                sharedPref.edit().putString("ORIGIN_LANG_CODE", item.flagCode).apply()
                firstTextLang = item.flagCode

                firstLanguageModelApp = item
                Glide.with(this)
                    .load(firstLanguageModelApp!!.flagImage)
                    .into(findViewById(R.id.ivOriginLanguage))
                findViewById<TextView>(R.id.tvOriginLanguage).text =
                    firstLanguageModelApp!!.flagName
            } else {
                sharedPref.edit().putString("DESTINATION_LANG_CODE", item.flagCode).apply()
                secondTextLng = item.flagCode

                secondLanguageModelApp = item
                Glide.with(this)
                    .load(secondLanguageModelApp!!.flagImage)
                    .into(findViewById(R.id.ivDestinationLanguage))
                findViewById<TextView>(R.id.tvDestinationLanguage).text =
                    secondLanguageModelApp!!.flagName
            }
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            findViewById<EditText>(R.id.editTextSheet).setText("")
            closeKeyboard()
        }
    }

    /**
     * Back first closes an expanded language sheet. Otherwise a non-empty conversation shows the
     * save dialog instead of leaving, and an empty one finishes the activity.
     */
    override fun onBackPressed() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            if (listConversation.size > 0) {
                showSaveAndHistoryDialog()
            } else {
                finish()
            }
        }
    }

    /**
     * Appends one message and rebuilds the chat list with a new adapter over listConversation,
     * hides the info layout and scrolls to the newest item. It also clears isBookmarked, so after
     * the conversation grows the header button inserts a new bookmark row.
     */
    private fun setAdapter(playbackItem: TranslationPlaybackItem) {
        findViewById<RecyclerView>(R.id.rvChat).layoutManager = LinearLayoutManager(
            this@AppChatTransActivity,
            LinearLayoutManager.VERTICAL,
            false
        )
        listConversation.add(playbackItem)
        // Always true after the add above, so the list is shown after every message.
        if (listConversation.size > 0) {
            isBookmarked = false
            findViewById<ConstraintLayout>(R.id.infoLayout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvChat).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvDate).visibility = View.VISIBLE
            val chatConversationAdapter =
                ChatConversationAdapter(this, listConversation, this@AppChatTransActivity)
            findViewById<RecyclerView>(R.id.rvChat).adapter = chatConversationAdapter
            findViewById<RecyclerView>(R.id.rvChat).scrollToPosition(listConversation.size - 1)
        }
    }

    /**
     * Central click dispatcher for every view registered in initView.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivOriginLanguage -> openBottomSheetForOrigin()
            R.id.tvOriginLanguage -> openBottomSheetForOrigin()
            R.id.ivOriginLanguageDropdown -> openBottomSheetForOrigin()
            R.id.ivDestinationLanguage -> openBottomSheetForDestination()
            R.id.tvDestinationLanguage -> openBottomSheetForDestination()
            R.id.ivDestinationLanguageDropdown -> openBottomSheetForDestination()
            // Swaps the two sides: the codes and models are exchanged, both codes are written back
            // to preferences, and both flag and name views are refreshed.
            R.id.ivShuffle -> {
                val temp = secondTextLng
                secondTextLng = firstTextLang
                firstTextLang = temp

                val tempModel = secondLanguageModelApp
                secondLanguageModelApp = firstLanguageModelApp
                firstLanguageModelApp = tempModel

                sharedPref.edit().putString("ORIGIN_LANG_CODE", firstTextLang).apply()
                sharedPref.edit().putString("DESTINATION_LANG_CODE", secondTextLng).apply()

                Glide.with(this)
                    .load(firstLanguageModelApp!!.flagImage)
                    .into(findViewById(R.id.ivOriginLanguage))
                findViewById<TextView>(R.id.tvOriginLanguage).text =
                    firstLanguageModelApp!!.flagName


                Glide.with(this)
                    .load(secondLanguageModelApp!!.flagImage)
                    .into(findViewById(R.id.ivDestinationLanguage))
                findViewById<TextView>(R.id.tvDestinationLanguage).text =
                    secondLanguageModelApp!!.flagName
            }
            R.id.clearBtn_lan -> findViewById<EditText>(R.id.editTextSheet).setText("")
            R.id.ivBackIcon -> onBackPressed()
            // Toggles the bookmark for the current conversation. When there is none and the list
            // has messages, a TranslationGroup keyed by the current time is inserted and the icon
            // changes; with no messages only a toast appears. When one exists, the group saved
            // last is deleted.
            R.id.ivBookmarkHeader -> if (!isBookmarked) {
                if (listConversation.size > 0) {
                    isBookmarked = true
                    savingId = System.currentTimeMillis()
                    chatBookmarkLatestModel =
                        TranslationGroup(savingId, listConversation)
                    val databaseApp =
                        AppTranslatorRoomDatabase.getRoomDbInstance(
                            this@AppChatTransActivity
                        )
                    val dao = databaseApp.chatBookmarkDao
                    // The group holds listConversation as it stands when the tap happens.
                    dao.insertSingle(chatBookmarkLatestModel)
                    Glide.with(this)
                        .load(R.drawable.ic_bookmark_icon)
                        .into(findViewById(R.id.ivBookmarkHeader))
                    Toast.makeText(
                        this@AppChatTransActivity,
                        getString(R.string.chat_is_bokmarked),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this@AppChatTransActivity,
                        getString(R.string.trans_book_chat),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                val databaseApp =
                    AppTranslatorRoomDatabase.getRoomDbInstance(
                        this@AppChatTransActivity
                    )
                val dao = databaseApp.chatBookmarkDao
                // Deletes the group in chatBookmarkLatestModel, which was assigned when
                // isBookmarked was set to true.
                dao.deleteSingle(chatBookmarkLatestModel)
                isBookmarked = false
                Glide.with(this)
                    .load(R.drawable.ic_unbookmark_icon)
                    .into(findViewById(R.id.ivBookmarkHeader))
                Toast.makeText(
                    this@AppChatTransActivity,
                    getString(R.string.chat_is_deleted),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Origin mic. A tap while idle starts listening; the next tap stops and translates.
            // Without RECORD_AUDIO, the tap only shows a toast and requests the permission.
            R.id.ivSourceLanguageMic -> if (!isRecognizerStartedOne) {
                if (ActivityCompat.checkSelfPermission(
                        this@AppChatTransActivity,
                        Manifest.permission.RECORD_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(
                        this@AppChatTransActivity,
                        getString(R.string.grant_audio),
                        Toast.LENGTH_LONG
                    ).show()
                    checkMandatoryPermissions()
                } else {
                    // If the destination side is recording, this tap runs the destination mic's
                    // stop branch and returns, so a second tap is needed to start this side.
                    if (isSecondRunning) {
                        onClick(findViewById(R.id.ivDestinationLanguageMic))
                        return
                    }
                    // The old recognizer is destroyed and a fresh one is created before each
                    // session.
                    speechRecognizerUserOne.destroy()
                    speechRecognizerUserOne =
                        SpeechRecognizer.createSpeechRecognizer(this@AppChatTransActivity)
                    speechRecognizerUserOne.setRecognitionListener(this.recognizerListenerOne)
                    isRecognizerStartedOne = true
                    findViewById<LottieAnimationView>(R.id.userOneAnimation).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.ivStartBar).visibility = View.VISIBLE
                    // While recording, the origin name and flag are disabled so that side's
                    // language cannot be changed mid-session.
                    findViewById<TextView>(R.id.tvOriginLanguage).isEnabled = false
                    findViewById<ImageView>(R.id.ivOriginLanguage).isEnabled = false
                    executeSpeechUserOne()


                    findViewById<LottieAnimationView>(R.id.userOneAnimation).visibility = View.VISIBLE
                    // The music stream is muted during recording; stop and error paths restore it
                    // from deviceVolume.
                    myAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                    isFirstRunning = true
                    try {
                        Glide.with(this@AppChatTransActivity)
                            .load(R.drawable.ic_stop_new_icon)
                            .into(findViewById(R.id.ivSourceLanguageMic))
                    } catch (e: Exception) {
                    }
                }
            } else {
                //Release Recognizer
                Handler().postDelayed({
                    // This block runs 1100 ms after the tap. isRecognizerStartedOne stays true
                    // until then, so a result delivered in that window is still appended to
                    // voiceResults before it is read here.
                    isRecognizerStartedOne = false
                    speechRecognizerUserOne.stopListening()
                    findViewById<LottieAnimationView>(R.id.userOneAnimation).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.ivStartBar).visibility = View.GONE
                    findViewById<TextView>(R.id.tvOriginLanguage).isEnabled = true
                    findViewById<ImageView>(R.id.ivOriginLanguage).isEnabled = true
                    isFirstRunning = false
                    if (deviceVolume == 0) {
                        deviceVolume = 10
                        myAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, deviceVolume, 0)
                    } else {
                        myAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, deviceVolume, 0)
                    }

                    // The collected speech becomes the text to translate. voiceResults is cleared
                    // afterwards whether or not a request was sent.
                    firstTextString = voiceResults
                    // With either language missing, only a toast appears; otherwise the loader is
                    // shown and the origin-to-destination request is enqueued.
                    if (firstLanguageModelApp == null || secondLanguageModelApp == null) {
                        Toast.makeText(
                            this@AppChatTransActivity, getString(R.string.speak_txtxtxt),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val progressBar: MKLoader = findViewById(R.id.progressBar)
                        progressBar.visibility = View.VISIBLE
                        getTranslationUsingGoogleApiUser1()
                    }
                    voiceResults = ""
                    try {
                        Glide.with(this@AppChatTransActivity)
                            .load(R.drawable.ic_mic)
                            .into(findViewById(R.id.ivSourceLanguageMic))
                    } catch (e: Exception) {
                    }
                }, 1100)
            }
            // Destination mic: the same start and stop cycle as the origin mic, using the
            // destination views and getTranslationUsingGoogleApiUser2.
            R.id.ivDestinationLanguageMic -> if (!isRecognizerStartedTwo) {
                if (ActivityCompat.checkSelfPermission(
                        this@AppChatTransActivity,
                        Manifest.permission.RECORD_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(
                        this@AppChatTransActivity,
                        getString(R.string.audio_voiceee),
                        Toast.LENGTH_LONG
                    ).show()
                    checkMandatoryPermissions()
                } else {
                    // If the origin side is recording, this tap only stops it; a second tap starts
                    // this side.
                    if (isFirstRunning) {
                        onClick(findViewById(R.id.ivSourceLanguageMic))
                        return
                    }
                    speechRecognizerUserTwo.destroy()
                    speechRecognizerUserTwo =
                        SpeechRecognizer.createSpeechRecognizer(this@AppChatTransActivity)
                    speechRecognizerUserTwo.setRecognitionListener(this.recognizerListenerTwo)
                    isRecognizerStartedTwo = true
                    findViewById<LottieAnimationView>(R.id.userTwoAnimation).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.ivEndBar).visibility = View.VISIBLE
                    // Only the destination flag image is disabled while recording; the destination
                    // name and dropdown stay clickable.
                    findViewById<ImageView>(R.id.ivDestinationLanguage).isEnabled = false
                    executeSpeechUserTwo()


                    myAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                    isSecondRunning = true
                    try {
                        Glide.with(this@AppChatTransActivity)
                            .load(R.drawable.ic_stop_new_icon)
                            .into(findViewById(R.id.ivDestinationLanguageMic))
                    } catch (e: Exception) {
                    }
                }
            } else {
                //Release Recognizer
                Handler().postDelayed({
                    // Runs 1100 ms after the tap, as on the origin side. The text also goes into
                    // firstTextString, because both request methods read it.
                    isRecognizerStartedTwo = false
                    speechRecognizerUserTwo.stopListening()
                    findViewById<LottieAnimationView>(R.id.userTwoAnimation).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.ivEndBar).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivDestinationLanguage).isEnabled = true
                    isSecondRunning = false
                    if (deviceVolume == 0) {
                        deviceVolume = 10
                        myAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, deviceVolume, 0)
                    } else {
                        myAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, deviceVolume, 0)
                    }
                    firstTextString = voiceResults
                    if (firstLanguageModelApp == null || secondLanguageModelApp == null) {
                        Toast.makeText(
                            this@AppChatTransActivity, getString(R.string.speak_outtt),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val progressBar: MKLoader = findViewById(R.id.progressBar)
                        progressBar.visibility = View.VISIBLE
                        getTranslationUsingGoogleApiUser2()
                    }
                    voiceResults = ""
                    try {
                        Glide.with(this@AppChatTransActivity)
                            .load(R.drawable.ic_mic)
                            .into(findViewById(R.id.ivDestinationLanguageMic))
                    } catch (e: Exception) {
                    }
                }, 1100)
            }
            // History button. With messages, the save dialog decides what to store before
            // AppChatHistoryActivity opens; with none, it navigates and finishes at once.
            R.id.ivHistory -> if (listConversation.size > 0) {
                try {
                    val saveHistoryDialog = SaveHistoryDialog(
                        this@AppChatTransActivity,
                        object : ChatDialogListener {
                            // Save: history is written if the TRANSLATOR_HISTORY_KEY preference is
                            // on (default true) and a bookmark is inserted. After 280 ms the
                            // history screen opens and this activity finishes.
                            override fun saveThisChat() {
                                if (getSharedPreferences(
                                        "COMPLETE_APP_PREFS",
                                        MODE_PRIVATE
                                    ).getBoolean(
                                        "TRANSLATOR_HISTORY_KEY",
                                        true
                                    )
                                ) {
                                    makeHistoryOfChatList()
                                }
                                // Marks the conversation as bookmarked, so a header tap before
                                // leaving would delete this new row.
                                isBookmarked = true
                                savingId = System.currentTimeMillis()
                                val databaseApp =
                                    AppTranslatorRoomDatabase.getRoomDbInstance(
                                        this@AppChatTransActivity
                                    )
                                val dao = databaseApp.chatBookmarkDao
                                chatBookmarkLatestModel = TranslationGroup(
                                    savingId,
                                    listConversation
                                )
                                dao.insertSingle(chatBookmarkLatestModel)
                                Glide.with(this@AppChatTransActivity)
                                    .load(R.drawable.ic_bookmark_icon)
                                    .into(findViewById(R.id.ivBookmarkHeader))
                                Toast.makeText(
                                    this@AppChatTransActivity, "Chat is Saved",
                                    Toast.LENGTH_SHORT
                                ).show()
                                Handler().postDelayed(
                                    {
                                        startActivity(
                                            Intent(
                                                this@AppChatTransActivity,
                                                AppChatHistoryActivity::class.java
                                            )
                                        )
                                        finish()
                                    }, 280
                                )
                            }

                            // Ignore: history is still written if the preference is on, no
                            // bookmark is made, and the history screen opens at once.
                            override fun ignoreChat() {
                                if (getSharedPreferences(
                                        "COMPLETE_APP_PREFS",
                                        MODE_PRIVATE
                                    ).getBoolean(
                                        "TRANSLATOR_HISTORY_KEY",
                                        true
                                    )
                                ) {
                                    makeHistoryOfChatList()
                                }
                                startActivity(
                                    Intent(
                                        this@AppChatTransActivity,
                                        AppChatHistoryActivity::class.java
                                    )
                                )
                                finish()
                            }
                        })
                    saveHistoryDialog.show()
                } catch (e: Exception) {
                }
            } else {
                startActivity(
                    Intent(
                        this@AppChatTransActivity,
                        AppChatHistoryActivity::class.java
                    )
                )
                finish()
            }
            // Opens the favourites screen and leaves this activity and its conversation in place.
            R.id.ivBookmark -> startActivity(
                Intent(
                    this@AppChatTransActivity,
                    AppChatFavouritesActivity::class.java
                )
            )
        }
    }

    /**
     * Stops and cancels only while this side is listening, but destroys the recognizer either way.
     * Exceptions from a recognizer in an unexpected state are swallowed so onDestroy can continue.
     */
    private fun stopUserOneVoiceRecognizer() {
        try {
            if (isRecognizerStartedOne) {
                speechRecognizerUserOne.stopListening()
                speechRecognizerUserOne.cancel()
            }
            speechRecognizerUserOne.destroy()
        } catch (e: Exception) {
        }
    }

    private fun stopUserTwoVoiceRecognizer() {
        try {
            if (isRecognizerStartedTwo) {
                speechRecognizerUserTwo.stopListening()
                speechRecognizerUserTwo.cancel()
            }
            speechRecognizerUserTwo.destroy()
        } catch (e: Exception) {
        }
    }

    /**
     * Points the sheet at the destination side (sheetMode 2), sets its title and expands it.
     */
    private fun openBottomSheetForDestination() {
        sheetMode = 2
        findViewById<TextView>(R.id.tvHeaderSheet).text =
            getString(R.string.select_destination_lang)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Points the sheet at the origin side (sheetMode 1), sets its title and expands it.
     */
    private fun openBottomSheetForOrigin() {
        sheetMode = 1
        findViewById<TextView>(R.id.tvHeaderSheet).text = getString(R.string.select_lang_origin)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Dialog shown when back is pressed with a non-empty conversation. Save writes history when
     * enabled and a bookmark, then finishes after 300 ms. Ignore writes history only and finishes
     * at once. Neither option opens another screen; a failure building the dialog is swallowed and
     * the activity stays open.
     */
    private fun showSaveAndHistoryDialog() {
        try {
            val saveHistoryDialog = SaveHistoryDialog(
                this@AppChatTransActivity,
                object : ChatDialogListener {
                    override fun saveThisChat() {
                        if (getSharedPreferences(
                                "COMPLETE_APP_PREFS",
                                MODE_PRIVATE
                            ).getBoolean(
                                "TRANSLATOR_HISTORY_KEY",
                                true
                            )
                        ) {
                            makeHistoryOfChatList()
                        }
                        isBookmarked = true
                        savingId = System.currentTimeMillis()
                        val databaseApp =
                            AppTranslatorRoomDatabase.getRoomDbInstance(
                                this@AppChatTransActivity
                            )
                        val dao = databaseApp.chatBookmarkDao
                        chatBookmarkLatestModel = TranslationGroup(
                            savingId,
                            listConversation
                        )
                        // Inserts a new row keyed by the current time, even if this conversation
                        // was bookmarked earlier from the header button.
                        dao.insertSingle(chatBookmarkLatestModel)
                        Glide.with(this@AppChatTransActivity)
                            .load(R.drawable.ic_bookmark_icon)
                            .into(findViewById(R.id.ivBookmarkHeader))
                        Toast.makeText(
                            this@AppChatTransActivity,
                            getString(R.string.chat_issssa),
                            Toast.LENGTH_SHORT
                        ).show()
                        Handler().postDelayed({ finish() }, 300)
                    }

                    override fun ignoreChat() {
                        if (getSharedPreferences(
                                "COMPLETE_APP_PREFS",
                                MODE_PRIVATE
                            ).getBoolean(
                                "TRANSLATOR_HISTORY_KEY",
                                true
                            )
                        ) {
                            makeHistoryOfChatList()
                        }
                        finish()
                    }
                })
            saveHistoryDialog.show()
        } catch (e: Exception) {
        }
    }

}
