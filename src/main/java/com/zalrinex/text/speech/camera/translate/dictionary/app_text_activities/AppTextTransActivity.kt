/*
 * Lets the user enter source text by typing, pasting or dictation, guesses its language on every
 * edit, and translates it through an asynchronous Retrofit call. It can also speak, copy, share
 * and bookmark the result. Two LanguageItem fields hold the current origin and destination, and
 * their codes are persisted in the "COMPLETE_APP_PREFS" preferences; a bottom sheet of languages
 * writes into one side or the other depending on sheetMode. A successful translation stores its
 * snapshot in originTextString and destinationTextString, sets isTranslated and stamps a fresh
 * modelId. It then inserts a history row under that id, and a bookmark is later inserted under the
 * same id. That history row's isSaved flag is rewritten whenever the bookmark is added or removed.
 * onCreate must run initView before any click handler fires, because the handlers dereference the
 * language models that initView assigns.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities

import android.content.ClipboardManager
import android.content.Intent
import android.content.SharedPreferences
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
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.auth.oauth2.GoogleCredentials
import com.google.cloud.translate.Translate
import com.google.cloud.translate.TranslateOptions
import com.google.cloud.translate.Translation
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification
import com.zalrinex.text.speech.camera.translate.dictionary.R
import app.res.ViewIds
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase
import com.tuyenmonkey.mkloader.MKLoader

import app.data.model.TextBookmark
import app.data.model.TextHistory
import app.data.util.AdsHelper
import app.data.util.LanguageFlags
import app.data.util.LanguageUtils
import app.data.util.NetworkUtils
import app.translate.language.sheet.LanguageSheetAdapter
import com.zalrinex.text.speech.camera.translate.dictionary.listeners.LanguageSelectListener
import translation.response.TranslateResponse
import language.flag.LanguageItem
import language.flag.YandexTranslationResponse
import yandex.api.YandexRetrofitClient
import yandex.api.YandexTranslateService
import google.api.GoogleRetrofitClient
import google.api.GoogleTranslateService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.Locale
import java.util.regex.Pattern

class AppTextTransActivity : AppCompatActivity(), View.OnClickListener,TextWatcher {
    /**
     * Created in initAppRecognizer and torn down in stopRecognizer from onDestroy; lateinit, so it
     * must not be touched before onCreate reaches initAppRecognizer.
     */
    private lateinit var  voiceRecognizer: SpeechRecognizer
    /**
     * Drives the microphone button as a toggle: set true as soon as listening is scheduled, and
     * set back to false on results, on errors or on a second tap.
     */
    private var isRecognizerStarted: Boolean = false
    /**
     * Made visible when a translation request starts and hidden again by the request's callback.
     */
    private var progressBar: MKLoader? = null
    /**
     * Origin and destination selections; initView always assigns both from codeToModelConversion*,
     * which never returns null, so they are non-null once onCreate has run.
     */
    private var firstLanguageModelApp: LanguageItem?=null
    private var secondLanguageModelApp: LanguageItem?=null
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var layoutBottomSheet: CardView
    private val TAG = "TextLogger"
    /**
     * Full language catalogue; listSearch is the filtered copy rebuilt on each keystroke in the
     * sheet's search box.
     */
    private var listLanguages = ArrayList<LanguageItem>()
    private var listSearch = ArrayList<LanguageItem>()
    /**
     * Language codes mirrored into preferences under "ORIGIN_LANG_CODE" and
     * "DESTINATION_LANG_CODE"; defaults apply only until initView reads the saved values.
     */
    private var firstTextLang:String="en"
    private var secondTextLng:String="af"
    /**
     * 1 means a picked language goes to the origin side; any other value sends it to the
     * destination side.
     */
    private var sheetMode:Int=1
    /**
     * The literal "This is sample text" arriving in the "Text" extra is treated as "no text
     * supplied", and the editor starts empty.
     */
    private var textReceived:String="This is sample text"
    /**
     * Snapshots taken at translation time; copy, share, speak and bookmark use these rather than
     * the current view contents, so later edits to the editor do not change what gets saved or
     * shared.
     */
    private var originTextString:String="Some Text"
    private var destinationTextString:String="Some Text"
    /**
     * Gates copy, share, speak and bookmark; false until the first successful translation and
     * again after Clear All.
     */
    private var isTranslated:Boolean = false
    /**
     * True while the current translation has a bookmark row; every new translation resets it so
     * the next bookmark tap inserts rather than deletes.
     */
    private var isBookmarked:Boolean = false
    /**
     * Shared primary key for the history row and the bookmark row of one translation; replaced
     * with System.currentTimeMillis() on each new translation and on Clear All.
     */
    private var modelId:Long = 4L
    /**
     * Kept so bookmark toggles can update the very history row and delete the very bookmark row
     * created for the current translation; null when none exists.
     */
    private var historyTransModel:TextHistory? = null
    private var bookmarkTransModel:TextBookmark? = null

    private lateinit var cm:ClipboardManager
    /**
     * Replaced by a fresh instance for every playback and released through
     * releaseTtsMediaPlayerForActivity; isPlaying stays true from the moment a request is queued
     * until completion or error.
     */
    private var ttsMediaPlayer: MediaPlayer? = null
    private var isPlaying: Boolean = false
    private lateinit var sharedPref: SharedPreferences

    private val TAGGOOGLE = "GoogleLogs:"
    /**
     * initView fills the language list and the two models that the recognizer and click handlers
     * read, so it runs before the recognizer is set up and the banner is loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_text_trans)
        initView()
        initAppRecognizer()
        initBannerAds()

    }

    /**
     * Wires the in-app recognizer's callbacks: the loader shows from ready-for-speech until end of
     * speech or error, and only final results write text. Partial results and events are logged
     * and otherwise ignored.
     */
    private fun initAppRecognizer() {
        voiceRecognizer = SpeechRecognizer.createSpeechRecognizer(this)
        voiceRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {
                Log.d(TAG, "onReadyForSpeech")
                findViewById<MKLoader>(ViewIds.barSourceVoice).visibility = View.VISIBLE
            }

            override fun onBeginningOfSpeech() {

                Log.d(TAG, "onBeginningOfSpeech")
            }

            override fun onRmsChanged(rmsdB: Float) {

                Log.d(TAG, "onRmsChanged")

            }

            override fun onBufferReceived(buffer: ByteArray?) {


                Log.d(TAG, "onBufferReceived")

            }

            override fun onEndOfSpeech() {

                Log.d(TAG, "onEndOfSpeech")
                findViewById<MKLoader>(ViewIds.barSourceVoice).visibility = View.GONE
            }

            // Clearing the flag lets the next microphone tap start a new session instead of
            // calling stopListening.
            override fun onError(error: Int) {
                isRecognizerStarted = false
                findViewById<MKLoader>(ViewIds.barSourceVoice).visibility = View.GONE
                Log.d(TAG, "onError")
            }

            override fun onResults(results: Bundle?) {
                Log.d(TAG, "onResults")
                isRecognizerStarted = false

                //getting all the matches
                val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) as ArrayList<String>

                // Setting the editor text also fires the language-detection watcher from initView,
                // so dictated text can switch the origin language.
                findViewById<AppCompatEditText>(ViewIds.tvOriginText).setText(
                    matches.get(
                        0
                    )
                )

            }

            override fun onPartialResults(partialResults: Bundle?) {

                Log.d(TAG, "onPartialResults")

            }

            override fun onEvent(eventType: Int, params: Bundle?) {

                Log.d(TAG, "onEvent")

            }


        })


    }

    /**
     * Builds a free-form recognition intent tagged with the origin language's speech_recognition
     * tag and hands it to the activity's own recognizer, so results come back through the listener
     * from initAppRecognizer rather than through an activity result.
     */
    private fun processUserSpeech() {
        // User has pressed on speech to text
        try {

            //here we are building on intent which our speech to recognizer will listen to

            val speechRecognizerIntent =
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)//intent for recognizing speech from user
            speechRecognizerIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )//putting values inside the intent.
            // The recognition language follows whatever origin language is selected at the moment
            // of the tap, including one set by automatic detection.
            speechRecognizerIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                firstLanguageModelApp!!.speech_recognition
            )
            speechRecognizerIntent.putExtra(
                RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speak_text_new)
            )

            voiceRecognizer.startListening(speechRecognizerIntent)
            //starting voice recognition service  ,it will return voices
        } catch (e: java.lang.Exception) {

        }


    }

    private fun initBannerAds() {
        AdsHelper.loadBannerAd(this, findViewById<LinearLayout>(R.id.bannerContainer))
    }

    /**
     * Fills the catalogue, seeds the editor from the launching intent, sets up the bottom sheet
     * and its searchable two-column list, restores the saved language pair into flags and names,
     * and registers every click target against onClick. It ends by attaching the watcher that runs
     * language identification on every source-text change.
     */
    private fun initView() {
        listLanguages = LanguageFlags.fillAllFlags()
        // The "Text" extra must be present; the non-null assertion throws if the caller omits it.
        textReceived = intent.getStringExtra("Text")!!

        if (textReceived != "This is sample text") {
            findViewById<AppCompatEditText>(ViewIds.tvOriginText).setText(textReceived)
        } else {
            findViewById<AppCompatEditText>(ViewIds.tvOriginText).setText("")
        }

        // The same preferences file holds the saved language codes and the
        // "TRANSLATOR_HISTORY_KEY" history switch read elsewhere.
        sharedPref = getSharedPreferences("COMPLETE_APP_PREFS", MODE_PRIVATE)
        layoutBottomSheet = findViewById(R.id.layoutBottomSheet)
        bottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheet)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                bottomSheet: View,
                newState: Int
            ) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED && bottomSheetBehavior == null) {

                }
            }

            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float
            ) {
            }
        })

        // The activity itself is the TextWatcher for the sheet search box, so typing there runs
        // onTextChanged further down.
        findViewById<EditText>(ViewIds.editTextSheet).addTextChangedListener(this)
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.clearBtn_lan).setOnClickListener(this)

        findViewById<RecyclerView>(ViewIds.rvLanguages).setLayoutManager(GridLayoutManager(this, 2))
        findViewById<RecyclerView>(ViewIds.rvLanguages).setNestedScrollingEnabled(false)
        // The initial adapter shows the full catalogue; onTextChanged later swaps in adapters over
        // listSearch.
        val mAdapterLanguages = LanguageSheetAdapter(this, listLanguages,
            object : LanguageSelectListener {
                override fun onTranslatorLanguageSelected(language: LanguageItem?) {
                    saveBothSidesLanguagesPrefs(language)

                }

            })
        findViewById<RecyclerView>(ViewIds.rvLanguages).setAdapter(mAdapterLanguages)


        findViewById<ImageView>(ViewIds.ivShuffle).setOnClickListener(this)
        findViewById<FloatingActionButton>(ViewIds.fabText).setOnClickListener(this)

        findViewById<ImageView>(ViewIds.ivOriginLanguage).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tvOriginLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginLanguageDropdown).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationLanguage).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tvDestinationLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationLanguageDropdown).setOnClickListener(this)

        // Without a saved value the pair starts as "en" to "af", matching the fallback items in
        // the two conversion methods.
        firstTextLang =
            sharedPref.getString("ORIGIN_LANG_CODE", "en")!!
        secondTextLng =
            sharedPref.getString("DESTINATION_LANG_CODE", "af")!!

        // The codes are resolved only after listLanguages is filled; otherwise the lookups would
        // always return the hard-coded fallbacks.
        firstLanguageModelApp = codeToModelConversionOrigin(firstTextLang)
        secondLanguageModelApp = codeToModelConversionDestination(secondTextLng)

        //for origin side
        Glide.with(this@AppTextTransActivity).load(firstLanguageModelApp!!.flagImage)
            .into(findViewById<ImageView>(ViewIds.ivOriginLanguage))
        findViewById<TextView>(ViewIds.tvOriginLanguage).setText(firstLanguageModelApp!!.flagName)
        //for destination side
        Glide.with(this@AppTextTransActivity).load(secondLanguageModelApp!!.flagImage)
            .into(findViewById<ImageView>(ViewIds.ivDestinationLanguage))
        findViewById<TextView>(ViewIds.tvDestinationLanguage).setText(
            secondLanguageModelApp!!.flagName
        )


        findViewById<ImageView>(ViewIds.ivSourcePaste).setOnClickListener(this)
        findViewById<CardView>(ViewIds.cvTranslate).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivSourceVoice).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationSpeak).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationCopy).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationBookmark).setOnClickListener(this)

        findViewById<ImageView>(ViewIds.ivHistory).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivBookmark).setOnClickListener(this)
        // Used by both the paste and copy actions.
        cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        ttsMediaPlayer = MediaPlayer()


        progressBar = findViewById(R.id.progressBar)

        // Lets long text scroll inside the fixed-size source and destination boxes.
        findViewById<AppCompatEditText>(ViewIds.tvOriginText).setMovementMethod(ScrollingMovementMethod())
        findViewById<TextView>(ViewIds.tvDestinationText).setMovementMethod(ScrollingMovementMethod())

        findViewById<ImageView>(ViewIds.ivClearAll).setOnClickListener(this)

        //Text Detection
        findViewById<AppCompatEditText>(ViewIds.tvOriginText).addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    val text: String = s.toString()
                    Log.d("TRANS_LOGGER", text + "")
                    val languageIdentifier: FirebaseLanguageIdentification =
                        FirebaseNaturalLanguage.getInstance().getLanguageIdentification()
                    languageIdentifier.identifyLanguage(text)
                        .addOnSuccessListener(object : OnSuccessListener<String> {
                            override fun onSuccess(languageCode: String?) {
                                // The identifier reports "und" when it cannot decide; that result,
                                // like null, leaves the current origin untouched.
                                if (languageCode != null && !languageCode.equals("und", true)) {
                                    Log.d("TRANS_LOGGER", "Success Detect")

                                    getFlagFromCode(languageCode)
                                }
                            }
                        })
                        .addOnFailureListener(object : OnFailureListener {
                            override fun onFailure(exception: Exception) {

                            }
                        })
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {}
            })

        findViewById<AppCompatEditText>(ViewIds.tvOriginText).setNestedScrollingEnabled(false)
        findViewById<TextView>(ViewIds.tvDestinationText).setNestedScrollingEnabled(false)
    }

    /**
     * Linear, case-insensitive scan of the catalogue for the detected code; each match rewrites
     * the origin flag, name, code and model, so if several items share a code, the last one wins.
     * No match leaves everything as is. The choice is not written to preferences, so a restart
     * falls back to the saved origin.
     */
    private fun getFlagFromCode(code: String) {
        for (mModel in listLanguages) {

            if (mModel.flagCode.equals(code, true)) {
                Glide.with(this@AppTextTransActivity).load(mModel.flagImage)
                    .into(findViewById<ImageView>(ViewIds.ivOriginLanguage)!!)
                findViewById<TextView>(ViewIds.tvOriginLanguage)!!.setText(mModel.flagName)
                firstTextLang = mModel.flagCode
                firstLanguageModelApp = mModel
                Log.d("TRANS_LOGGER", "Lang ${mModel.flagName}")
            }
        }

    }

    /**
     * A first back press only collapses an expanded language sheet; with the sheet closed, it
     * finishes the activity.
     */
    override fun onBackPressed() {


        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)


        } else {
            finish()
        }


    }

    /**
     * Single dispatcher for every click target registered in initView, keyed on the view id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBookmark -> {
                var intent = Intent(this, AppTextFavouritesActivity::class.java)
                startActivity(intent)
            }

            R.id.ivHistory -> {
                var intent = Intent(this, AppTextHistoryActivity::class.java)
                startActivity(intent)
            }

            // Resets both texts, stops any speech playback and forgets the current translation, so
            // the next bookmark tap asks for a translation first.
            R.id.ivClearAll -> {
                findViewById<AppCompatEditText>(ViewIds.tvOriginText).setText("")
                findViewById<TextView>(ViewIds.tvDestinationText).setText("")
               releaseTtsMediaPlayerForActivity()

                isTranslated = false
                historyTransModel = null
                bookmarkTransModel = null
                isBookmarked = false
                modelId = System.currentTimeMillis()
                findViewById<ImageView>(ViewIds.ivDestinationBookmark).setImageResource(R.drawable.ic_unbookmark_icon)
            }
            // Toggles the bookmark of the current translation. When bookmarked, it deletes the
            // stored row and, if history is on, rewrites the matching history row with isSaved
            // false. When not bookmarked, it creates a bookmark only after a successful
            // translation.
            R.id.ivDestinationBookmark -> {
                if (isBookmarked) {
                    //remove from DB
                    Log.d(TAG,"BM Deleting"+bookmarkTransModel!!.id)
                    var textBookmarkDao =
                        AppTranslatorRoomDatabase.getRoomDbInstance(this).getTextBookmarkDao()

                    textBookmarkDao.deleteSingle(bookmarkTransModel)

                    (findViewById<ImageView>(ViewIds.ivDestinationBookmark)).setImageResource(R.drawable.ic_unbookmark_icon)
                    Toast.makeText(
                        this,
                        "Deleted.",
                        Toast.LENGTH_SHORT
                    ).show()
                    isBookmarked = false
                    //change state of history
                    val appPrefs: SharedPreferences = getSharedPreferences(
                        "COMPLETE_APP_PREFS", MODE_PRIVATE
                    )
                    //Update History Item
                    if (appPrefs.getBoolean("TRANSLATOR_HISTORY_KEY", true)) {

                        // historyTransModel is null when history was off at translation time, in
                        // which case there is no row to update.
                        if(historyTransModel!=null){
                            Log.d(TAG,"Check "+historyTransModel!!.id)
                            historyTransModel!!.originText = originTextString
                            historyTransModel!!.originFlagImage = firstLanguageModelApp!!.flagImage
                            historyTransModel!!.originFlagCode = firstLanguageModelApp!!.flagCode
                            historyTransModel!!.originFlagName = firstLanguageModelApp!!.flagName
                            historyTransModel!!.originTtsCode =
                                firstLanguageModelApp!!.speech_recognition
                            historyTransModel!!.destinationText = destinationTextString
                            historyTransModel!!.destinationFlagImage =
                                secondLanguageModelApp!!.flagImage
                            historyTransModel!!.destinationFlagCode =
                                secondLanguageModelApp!!.flagCode
                            historyTransModel!!.destinationFlagName =
                                secondLanguageModelApp!!.flagName
                            historyTransModel!!.destinationTtsCode =
                                secondLanguageModelApp!!.speech_recognition
                            // Marks the history entry as no longer bookmarked so history screens
                            // can reflect the removal.
                            historyTransModel!!.isSaved = false
                            var textHistoryDao =
                                AppTranslatorRoomDatabase.getRoomDbInstance(this)
                                    .getTextHistoryDao()
                            textHistoryDao.updateSingle(
                                historyTransModel
                            )
                            Log.d(TAG,"UPDATED "+historyTransModel!!.id)



                        }
                    }
                } else {
                    //save to bookmarks
                    if(isTranslated){
                        bookMarkTranslationLatest()
                        findViewById<ImageView>(ViewIds.ivDestinationBookmark).setImageResource(
                            R.drawable.ic_bookmark_icon
                        )


                    }else{
                        Toast.makeText(
                            this,
                            getString(R.string.please_some_txt),
                            Toast.LENGTH_SHORT
                        ).show()

                    }

                }
            }

            // Copies the stored translation snapshot, not whatever the destination view currently
            // shows.
            R.id.ivDestinationCopy -> {
                if (isTranslated) {
                    cm.setText(destinationTextString)
                    Toast.makeText(
                        this,
                        getString(R.string.copied),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.please_some_txt),
                        Toast.LENGTH_SHORT
                    )
                        .show()

                }


            }
            // Shares plain text made of a "Language: <name>" line followed by the translation,
            // through the system chooser for ACTION_SEND.
            R.id.ivDestinationShare -> {
                if (isTranslated) {
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TITLE, "Translated Text")
                        putExtra(
                            Intent.EXTRA_TEXT,
                            "Language: "+secondLanguageModelApp!!.flagName + '\n' + destinationTextString
                        )
                        type = "text/plain"
                    }
                    startActivity(sendIntent)

                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.please_some_txt),
                        Toast.LENGTH_SHORT
                    )
                        .show()

                }


            }
            // Requires both a successful translation and non-empty destination text; speech uses
            // the destination language's speech_recognition tag as the voice language.
            R.id.ivDestinationSpeak -> {
                //call text to speech
                if (isTranslated && findViewById<TextView>(ViewIds.tvDestinationText).text.length > 0) {
                    Log.d(TAG, " Txt: " + destinationTextString)
                    txtToSpeechConversion(
                        destinationTextString,
                        secondLanguageModelApp!!.speech_recognition
                    )
                    Toast.makeText(
                        this,
                        "Text to Speech " + " for "+secondLanguageModelApp!!.flagName ,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.please_some_txt),
                        Toast.LENGTH_SHORT
                    )
                        .show()

                }

            }

            // The first tap schedules processUserSpeech on the main looper after a 4 ms delay and
            // marks the session started at once. A second tap calls stopListening, after which
            // results may still arrive through onResults.
            R.id.ivSourceVoice -> {
                //call voice to text
                if (!isRecognizerStarted) {
                    Handler().postDelayed(
                        object : Runnable {
                            override fun run() {

                                processUserSpeech()
                            }
                        },
                        4
                    )
                    isRecognizerStarted = true


                } else {
                    voiceRecognizer.stopListening()
                    isRecognizerStarted = false

                }

            }

            // Pasted text replaces the editor content and, through the detection watcher, may
            // change the origin language.
            R.id.ivSourcePaste -> {
                if (cm.hasText()) {
                    var str: String = cm.text.toString()
                    Log.d(TAG, "Got: " + str)
                    findViewById<AppCompatEditText>(ViewIds.tvOriginText).setText(str)
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.clipboard_empty),
                        Toast.LENGTH_SHORT
                    )
                        .show()


                }

            }

            // Requests a translation only when both languages are set, the editor is not empty and
            // a connection is available. The loader stays visible until the asynchronous callback
            // hides it.
            R.id.cvTranslate -> {

                //call for translation
                if(firstLanguageModelApp!=null && secondLanguageModelApp!=null) {
                    val lengthOfText =
                        findViewById<AppCompatEditText>(ViewIds.tvOriginText).text!!.length
                    // Length counts whitespace, so input such as "   " still goes to the service.
                    if(lengthOfText>0){
                        if (NetworkUtils.isConnectionAccess(this)) {
                               progressBar!!.visibility = View.VISIBLE
                            getTranslationUsingGoogleApi()
                        } else {
                            Toast.makeText(
                                this,
                                getString(R.string.no_connecitonsss),
                                Toast.LENGTH_SHORT
                            ).show()
                        }




                    } else {

                            Toast.makeText(
                                this,
                                getString(R.string.please_enter_text),
                                Toast.LENGTH_SHORT
                            ).show()

                    }
                }else{
                    Toast.makeText(
                        this,
                        getString(R.string.please_enter_text),
                        Toast.LENGTH_SHORT
                    ).show()
                }


            }

            // The flag, the name and the dropdown arrow of each side all open the same sheet; the
            // side is recorded in sheetMode.
            R.id.ivOriginLanguage -> {
                openBottomSheetForOrigin()

            }
            R.id.tvOriginLanguage -> {


                openBottomSheetForOrigin()

            }
            R.id.ivOriginLanguageDropdown -> {
                openBottomSheetForOrigin()

            }

            R.id.ivDestinationLanguage -> {
                openBottomSheetForDestination()

            }
            R.id.tvDestinationLanguage -> {
                openBottomSheetForDestination()


            }
            R.id.ivDestinationLanguageDropdown -> {

                openBottomSheetForDestination()

            }
            // Swaps codes and models and persists both, then redraws both sides. For example,
            // en→af becomes af→en. Existing text and translation are left as they are, with no new
            // request.
            R.id.ivShuffle -> {
                //swap languages

                val temp: String = secondTextLng
                secondTextLng = firstTextLang
                firstTextLang= temp


                val tempModel : LanguageItem? = secondLanguageModelApp
                secondLanguageModelApp = firstLanguageModelApp
                firstLanguageModelApp = tempModel

                sharedPref.edit().putString("ORIGIN_LANG_CODE",firstTextLang)
                    .apply()
                sharedPref.edit().putString("DESTINATION_LANG_CODE",secondTextLng)
                    .apply()

                //for origin side
                Glide.with(this@AppTextTransActivity).load(firstLanguageModelApp!!.flagImage)
                    .into(findViewById<ImageView>(ViewIds.ivOriginLanguage))
                findViewById<TextView>(ViewIds.tvOriginLanguage).setText(firstLanguageModelApp!!.flagName)
                //for destination side
                Glide.with(this@AppTextTransActivity).load(secondLanguageModelApp!!.flagImage)
                    .into(findViewById<ImageView>(ViewIds.ivDestinationLanguage))
                findViewById<TextView>(ViewIds.tvDestinationLanguage).setText(
                    secondLanguageModelApp!!.flagName
                )




            }


            // Routes through onBackPressed so the icon also collapses an open sheet before
            // leaving.
            R.id.ivBackIcon -> {
                onBackPressed()
            }
            // Clearing the search box fires onTextChanged with an empty query, which restores the
            // full language list.
            R.id.clearBtn_lan -> {
                findViewById<EditText>(ViewIds.editTextSheet).setText("")
            }


        }

    }

    /**
     * sheetMode is set before the sheet opens so the next pick in the list lands on the origin
     * side.
     */
    private fun openBottomSheetForOrigin() {
        sheetMode = 1
        findViewById<TextView>(
            ViewIds.tvHeaderSheet
        ).setText(getString(R.string.select_lang_origin))
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Mode 2 routes the next pick in the list to the destination side.
     */
    private fun openBottomSheetForDestination() {
        sheetMode = 2
        findViewById<TextView>(ViewIds.tvHeaderSheet)
            .setText(getString(R.string.select_destination_lang))
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }


    /**
     * Builds a bookmark from the current snapshot under modelId, inserts it, keeps it in
     * bookmarkTransModel for later deletion and sets isBookmarked. If history is enabled and a
     * history row exists, the same snapshot is written back to that row with isSaved true.
     */
    private fun bookMarkTranslationLatest() {

        // The id is modelId, so the bookmark and the history row of one translation share a key.
        val model = TextBookmark()
        model.id = modelId
        model.originText = originTextString
        model.originFlagImage = firstLanguageModelApp!!.flagImage
        model.originFlagCode = firstLanguageModelApp!!.flagCode
        model.originFlagName = firstLanguageModelApp!!.flagName
        model.originTtsCode = firstLanguageModelApp!!.speech_recognition
        model.destinationText = destinationTextString
        model.destinationFlagImage = secondLanguageModelApp!!.flagImage
        model.destinationFlagCode = secondLanguageModelApp!!.flagCode
        model.destinationFlagName = secondLanguageModelApp!!.flagName
        model.destinationTtsCode = secondLanguageModelApp!!.speech_recognition
        bookmarkTransModel = model

        Log.d(TAG,"BM Saving"+model.id)

        var textBookmarkDao =
            AppTranslatorRoomDatabase.getRoomDbInstance(this).getTextBookmarkDao()
        textBookmarkDao.insertSingle(model)

        isBookmarked = true
        Log.d(TAG,"Size Bookmarks: "+textBookmarkDao.getAll())
        Toast.makeText(
            this,
            getString(R.string.tans_is_bookmarked),
            Toast.LENGTH_SHORT
        ).show()

        val appPrefs: SharedPreferences = getSharedPreferences(
            "COMPLETE_APP_PREFS", MODE_PRIVATE
        )
        //Update History Item
        if (appPrefs.getBoolean("TRANSLATOR_HISTORY_KEY", true)) {
            if(historyTransModel!=null){
                (findViewById<ImageView>(ViewIds.ivDestinationBookmark)).setImageResource(R.drawable.ic_unbookmark_icon)

                Log.d(TAG,"Check "+historyTransModel!!.id)
                historyTransModel!!.originText = originTextString
                historyTransModel!!.originFlagImage = firstLanguageModelApp!!.flagImage
                historyTransModel!!.originFlagCode = firstLanguageModelApp!!.flagCode
                historyTransModel!!.originFlagName = firstLanguageModelApp!!.flagName
                historyTransModel!!.originTtsCode =
                    firstLanguageModelApp!!.speech_recognition
                historyTransModel!!.destinationText = destinationTextString
                historyTransModel!!.destinationFlagImage =
                    secondLanguageModelApp!!.flagImage
                historyTransModel!!.destinationFlagCode =
                    secondLanguageModelApp!!.flagCode
                historyTransModel!!.destinationFlagName =
                    secondLanguageModelApp!!.flagName
                historyTransModel!!.destinationTtsCode =
                    secondLanguageModelApp!!.speech_recognition
                // isSaved true records that this history entry now has a bookmark; the delete
                // branch in onClick sets it back to false.
                historyTransModel!!.isSaved = true
                var textHistoryDao =
                    AppTranslatorRoomDatabase.getRoomDbInstance(this)
                        .getTextHistoryDao()
                textHistoryDao.updateSingle(
                    historyTransModel
                )
                Log.d(TAG,"UPDATED "+historyTransModel!!.id)




            }


        }


    }

    private fun hitTxtForTranslation() {

        var textString = findViewById<AppCompatEditText>(ViewIds.tvOriginText).text.toString()
        originTextString = textString

        Log.d("AppTrans:","Lang pair: ${firstLanguageModelApp!!.flagCode}-${secondLanguageModelApp!!.flagCode}")


        if (firstLanguageModelApp!!.flagCode == secondLanguageModelApp!!.flagCode) {
            progressBar!!.visibility = View.GONE
            Toast.makeText(
                this,
                "Both languages can not be same.",
                Toast.LENGTH_SHORT
            ).show()
        } else {



            try {
                val policy: StrictMode.ThreadPolicy =
                    StrictMode.ThreadPolicy.Builder().permitAll().build()
                StrictMode.setThreadPolicy(policy)
            } catch (e: java.lang.Exception) {

            }
            try {
                resources.openRawResource(R.raw.cloud_translator).use { inputStream ->

                    val myCredentials: GoogleCredentials = GoogleCredentials.fromStream(inputStream)

                    val translateOptions: TranslateOptions =
                        TranslateOptions.newBuilder().setCredentials(myCredentials).build()

                    val translate: Translate? = translateOptions.service

                    val translation: Translation? = translate?.translate(
                        originTextString,
                        Translate.TranslateOption.sourceLanguage(
                            firstLanguageModelApp!!.flagCode
                        ),
                        Translate.TranslateOption.targetLanguage(secondLanguageModelApp!!.flagCode)
                    )

                    if(translation!=null){
                        isBookmarked = false
                        historyTransModel = null
                        bookmarkTransModel = null
                        findViewById<ImageView>(ViewIds.ivDestinationBookmark).setImageResource(
                            R.drawable.ic_unbookmark_icon
                        )
                        isTranslated = true
                        destinationTextString = translation.translatedText
                        findViewById<TextView>(ViewIds.tvDestinationText).setText(
                            destinationTextString
                        )
                        Log.d("AppTrans:","Translated Text: ${destinationTextString}")
                        modelId = System.currentTimeMillis()
                        //save to history
                        historyTranslation()
                        progressBar!!.visibility = View.GONE

                    }
                }
            } catch (e: java.lang.Exception) {

            }

        }
    }

    /**
     * Sends the source text with the origin and destination codes as query parameters through the
     * Retrofit service and handles the reply asynchronously. Retrofit delivers Android callbacks
     * on the main thread, so the views can be updated directly. Success stores and shows the
     * result, stamps a new modelId and saves history; any failure shows a toast and a placeholder
     * text.
     */
    private fun getTranslationUsingGoogleApi() {

        //get extra paramters
        var textString = findViewById<AppCompatEditText>(ViewIds.tvOriginText).text.toString()
        //get language pairs
        originTextString = textString
        var lanPair = "${firstLanguageModelApp!!.flagCode}-${secondLanguageModelApp!!.flagCode}"
        Log.d(TAGGOOGLE,"Lang pair: $lanPair")

        // "q" carries the raw text and "sl"/"tl" carry the origin and destination flag codes; the
        // other entries are fixed values sent with every request.
        val queryMap = HashMap<String, String>()
        queryMap.put("q", textString)
        queryMap.put("sl", firstLanguageModelApp!!.flagCode)
        queryMap.put("tl", secondLanguageModelApp!!.flagCode)
        queryMap.put("client","dict-chrome-ex")
        queryMap.put("dt","t")
        queryMap.put("ie","UTF-8")
        queryMap.put("ae","UTF-8")
        queryMap.put("oe","UTF-8")

        var googleApiClient = GoogleRetrofitClient.getRetrofitInstance().create(
            GoogleTranslateService::class.java)


        var httpCall = googleApiClient.getTranslationResults(queryMap)

        httpCall.enqueue(object:Callback<TranslateResponse>{
            override fun onResponse(
                call: Call<TranslateResponse>,
                response: Response<TranslateResponse>
            ) {
                    // A non-2xx reply goes to the else branch; a 2xx reply with a null body
                    // changes nothing.
                    if(response.isSuccessful){
                        var translateResponse = response.body()
                        Log.d(TAGGOOGLE," Successful: ")


                        if(translateResponse!=null){
                            // Sentence fragments are joined in order with no separator; fragments
                            // with a null trans are skipped. For example, fragments "Hello. " and
                            // "How are you?" give "Hello. How are you?".
                            var finalText:String = ""
                            for(sentenceModel in  translateResponse.sentences){

                                if (sentenceModel!!.trans != null) {
                                    finalText += sentenceModel.trans
                                }
                            }

                            // A new translation starts without a bookmark, so the bookmark state
                            // and icon are reset before the result is recorded.
                            isBookmarked = false
                            historyTransModel = null
                            bookmarkTransModel = null
                            findViewById<ImageView>(ViewIds.ivDestinationBookmark).setImageResource(
                                R.drawable.ic_unbookmark_icon
                            )
                            isTranslated = true
                            Log.d(TAGGOOGLE,"Final Txt: $finalText")

                            destinationTextString = finalText
                            findViewById<TextView>(ViewIds.tvDestinationText).setText(
                                destinationTextString
                            )

                            // Stamped before historyTranslation so the new history row, and any
                            // later bookmark, get this translation's own key.
                            modelId = System.currentTimeMillis()
                            //save to history
                            historyTranslation()
                            progressBar!!.visibility = View.GONE

                        }

                    }else{
                        //show error or retry
                        Log.d(TAGGOOGLE," Unsuccess: ${response.message()}")
                        Toast.makeText(
                            this@AppTextTransActivity,
                            getString(R.string.cannot_get_language_code),
                            Toast.LENGTH_SHORT
                        ).show()
                        findViewById<TextView>(ViewIds.tvDestinationText).setText(
                            getString(R.string.no_txt)
                        )
                        progressBar!!.visibility = View.GONE

                    }
            }

            override fun onFailure(call: Call<TranslateResponse>, t: Throwable) {
                //show error or retry
                Log.d(TAGGOOGLE," onFailure: ${t.localizedMessage}")

                Toast.makeText(
                    this@AppTextTransActivity,
                    getString(R.string.cannot_get_language_code),
                    Toast.LENGTH_SHORT
                ).show()
                findViewById<TextView>(ViewIds.tvDestinationText).setText(
                    getString(R.string.no_txt)
                )
                progressBar!!.visibility = View.GONE

            }
        })


    }

    private fun callForTranslationApi() {

         originTextString = findViewById<AppCompatEditText>(ViewIds.tvOriginText).text.toString()
        val apiKey = getString(R.string.translator_api_key)
        val text = originTextString
        val lang =
            "${firstLanguageModelApp!!.flagCode}-${secondLanguageModelApp!!.flagCode}"
        val yandexCall =
            YandexRetrofitClient.getYandexRetrofitInstance().create(YandexTranslateService::class.java)
        val call: Call<YandexTranslationResponse> =
            yandexCall.getTranslationResults(apiKey, text, lang)
        call.enqueue(object : Callback<YandexTranslationResponse> {
            override fun onResponse(
                call: Call<YandexTranslationResponse>,
                response: Response<YandexTranslationResponse>
            ) {
                progressBar!!.visibility = View.GONE
                if (response.isSuccessful) {
                    isBookmarked = false
                    historyTransModel = null
                    bookmarkTransModel = null
                    findViewById<ImageView>(ViewIds.ivDestinationBookmark).setImageResource(
                        R.drawable.ic_unbookmark_icon
                    )
                    isTranslated = true
                    val map: YandexTranslationResponse? = response.body()
                    if (map != null) {
                        destinationTextString =  map.text[0]

                        findViewById<TextView>(ViewIds.tvDestinationText).setText(
                            destinationTextString
                        )
                        Log.d("TranslatorActivity","Txt-d: ${destinationTextString}")
                    }

                    modelId = System.currentTimeMillis()
                    //save to history
                    historyTranslation()
                }
            }

            override fun onFailure(call: Call<YandexTranslationResponse>, t: Throwable) {
                Log.d("MyRetrofit",t.localizedMessage)
                Toast.makeText(
                    this@AppTextTransActivity,
                    getString(R.string.cannot_get_language_code),
                    Toast.LENGTH_SHORT
                ).show()
                findViewById<TextView>(ViewIds.tvDestinationText).setText(
                    getString(R.string.no_txt)
                )
                progressBar!!.visibility = View.GONE

            }
        })

    }

    /**
     * When the history switch is on (default on), inserts a TextHistory row under modelId with
     * isSaved false. The row is kept in historyTransModel so bookmark toggles can update it. With
     * the switch off, nothing is stored and historyTransModel keeps the null that the caller set.
     */
    private fun historyTranslation() {


        //saving to history of translation
        //check history storing state
        val appPrefs: SharedPreferences = getSharedPreferences(
            "COMPLETE_APP_PREFS", MODE_PRIVATE
        )
        if (appPrefs.getBoolean("TRANSLATOR_HISTORY_KEY", true)) {

            var model = TextHistory()
            model.id = modelId
            model.originText = originTextString
            model.originFlagImage = firstLanguageModelApp!!.flagImage
            model.originFlagCode = firstLanguageModelApp!!.flagCode
            model.originFlagName = firstLanguageModelApp!!.flagName
            model.originTtsCode = firstLanguageModelApp!!.speech_recognition
            model.destinationText = destinationTextString
            model.destinationFlagImage = secondLanguageModelApp!!.flagImage
            model.destinationFlagCode = secondLanguageModelApp!!.flagCode
            model.destinationFlagName = secondLanguageModelApp!!.flagName
            model.destinationTtsCode = secondLanguageModelApp!!.speech_recognition
            model.isSaved = false
            Log.d(TAG,"History "+model.id)
            historyTransModel = model

            var textHistoryDao =
                AppTranslatorRoomDatabase.getRoomDbInstance(this).getTextHistoryDao()
            textHistoryDao.insertSingle(model)

            Log.d(TAG,"Size History: "+textHistoryDao.getAll())

        }

    }

    /**
     * Applies a language picked in the sheet to the side chosen by sheetMode: it persists the
     * code, replaces the model and redraws that side. It then collapses the sheet, clears the
     * search box, which restores the full list through onTextChanged, and hides the keyboard. A
     * null pick does nothing, and the sheet stays open.
     */
    private fun saveBothSidesLanguagesPrefs(language: LanguageItem?) {
        if (language != null) {
            if (sheetMode == 1) {
                //for setting origin language
                Log.d(TAG, " origin language: " + language.flagName)

                sharedPref.edit().putString("ORIGIN_LANG_CODE",language.flagCode)
                    .apply()
                firstTextLang = language.flagCode
                firstLanguageModelApp = language
                Glide.with(this@AppTextTransActivity).load(firstLanguageModelApp!!.flagImage)
                    .into(findViewById<ImageView>(ViewIds.ivOriginLanguage))
                findViewById<TextView>(ViewIds.tvOriginLanguage).setText(firstLanguageModelApp!!.flagName)


            } else {
                //for setting destination language
                sharedPref.edit().putString("DESTINATION_LANG_CODE",language.flagCode)
                    .apply()
                secondTextLng = language.flagCode
                secondLanguageModelApp = language
                Glide.with(this@AppTextTransActivity).load(secondLanguageModelApp!!.flagImage)
                    .into(findViewById<ImageView>(ViewIds.ivDestinationLanguage))
                findViewById<TextView>(ViewIds.tvDestinationLanguage).setText(
                    secondLanguageModelApp!!.flagName
                )
            }

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            findViewById<EditText>(ViewIds.editTextSheet).setText("")
            closeKeyboard()

        }
    }


    /**
     * Hides the soft keyboard after a language is picked; a flags value of 0 applies no extra
     * conditions to the hide request.
     */
    private fun closeKeyboard(){
        // InputMethodManager is the class responsible to open
        // and close keyboard
        val inputMethodManager =
            this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // a fresh view supplies a token when nothing has focus
        inputMethodManager.hideSoftInputFromWindow(
            (this.getCurrentFocus() ?: View(this)).getWindowToken(),
            0
        )

    }

    /**
     * Filters the sheet by case-insensitive substring match on each language's display name, using
     * the default locale. For example, a query of "  GL " is trimmed and lowered to "gl", which
     * matches a name like "English". A blank query shows the full catalogue. A fresh adapter is
     * installed on every keystroke.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


       try {
           //Start Search
           listSearch.clear()
           var charString: String = s.toString().lowercase(Locale.getDefault())
           var charStringTrimmed = charString.trim()

           if (charStringTrimmed.length > 0) {
               for (languageModel in listLanguages) {
                   var cName = languageModel.flagName.lowercase(Locale.getDefault())
                   if (cName.contains(charStringTrimmed)) {
                       listSearch.add(languageModel)
                   }
               }

           } else {
               listSearch.addAll(listLanguages)
           }

           val mAdapterLanguages =
               LanguageSheetAdapter(this,
                   listSearch,
                   object : LanguageSelectListener {
                       override fun onTranslatorLanguageSelected(language: LanguageItem?) {
                           //Store language in shared prefs and for proper display change on base activity
                           saveBothSidesLanguagesPrefs(language)

                       }

                   })
           findViewById<RecyclerView>(ViewIds.rvLanguages).setAdapter(mAdapterLanguages)

       } catch (ex:Exception){

       }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun afterTextChanged(s: Editable?) {

    }

    /**
     * Maps a saved origin code to its catalogue item by exact, case-sensitive comparison; the last
     * matching item wins. An unknown code, such as one no longer in the catalogue, yields the
     * built-in English item.
     */
    private fun codeToModelConversionOrigin(originCode:String): LanguageItem {
        //get language model to show in textview and image using shared prefs. code
        //if language not found then set default from code
        var languageModel = LanguageItem("en", R.drawable.us, "English", true, "en", true)
        for (model in listLanguages) {
            if (model.flagCode == originCode) {
                languageModel = model
            }
        }
        return languageModel
    }
    /**
     * Same lookup for the destination side; an unknown code yields the built-in Afrikaans item
     * with the "af-ZA" speech tag.
     */
    private fun codeToModelConversionDestination(destinationCode:String): LanguageItem {
        var languageModel = LanguageItem("af", R.drawable.af, "Afrikaans", true, "af-ZA", true)
        for (model in listLanguages) {
            if (model.flagCode == destinationCode) {
                languageModel = model
            }
        }
        return languageModel
    }

    /**
     * Acts as a play/stop toggle. A tap while audio is queued or playing stops and releases the
     * player without starting anything new. Otherwise, when online, it streams synthesized speech
     * for the text from a remote URL into a new MediaPlayer, which starts on its own once
     * prepared.
     */
    private fun txtToSpeechConversion(text:String,language:String){
        try {
            if (isPlaying) {
                Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show()
                releaseTtsMediaPlayerForActivity()
                isPlaying = false
            } else {
                if (NetworkUtils.isConnectionAccess(this)) {
                    isPlaying = true
                    run {
                        var txt = text
                        // For example, "hello world?" is encoded with spaces kept, giving "hello
                        // world%3F", and then every space becomes "%20", giving
                        // "&q=hello%20world%3F".
                        val pattern = Pattern.compile(" ")
                        // encode everything except spaces, which become %20 below
                        val matcher = pattern.matcher(Uri.encode(txt, " "))
                        var newTxt = matcher.replaceAll("%20")
                        newTxt = "&q=$newTxt"
                        // Any previous player is released before a fresh one is built, so only one
                        // stream plays at a time.
                        releaseTtsMediaPlayerForActivity()
                        ttsMediaPlayer = MediaPlayer()
                        try {
                            // Set the data source to the remote URL
                            ttsMediaPlayer!!.setDataSource(
                                this@AppTextTransActivity, Uri.parse(
                                    "https://translate.google.com/translate_tts?ie=UTF-8" + newTxt + "&tl=" + language + "&client=tw-ob"
                                )
                            )
                            // prepareAsync buffers off the main thread, and playback begins from
                            // this listener once the stream is ready.
                            ttsMediaPlayer!!.setOnPreparedListener { mp -> mp.start() }
                            ttsMediaPlayer!!.setOnCompletionListener { mp: MediaPlayer? ->
                                isPlaying = false
                            }
                            // Returning false from the error listener also triggers the completion
                            // listener, and both clear isPlaying, so the next tap plays again.
                            ttsMediaPlayer!!.setOnErrorListener(MediaPlayer.OnErrorListener { mp: MediaPlayer?, what: Int, extra: Int ->
                                isPlaying = false

                                return@OnErrorListener false
                            })
                            ttsMediaPlayer!!.prepareAsync()
                        } catch (e: Exception) {
                            isPlaying = false
                            e.printStackTrace()
                        }
                    }
                } else {
                    isPlaying = false
                    Toast.makeText(this, "No internet connection.", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (ex:Exception){
            isPlaying = false

        }
    }

    /**
     * Stops playback if it is running, resets the player, then always releases it and clears the
     * reference in finally, even if stop or reset throws. The next playback therefore builds a new
     * instance, and calling this with no player is a no-op.
     */
    private fun releaseTtsMediaPlayerForActivity ()
    {
        try {


            if (ttsMediaPlayer != null)
            {
                if (ttsMediaPlayer!!.isPlaying)
                {
                    // Stop playback if it is currently playing
                    ttsMediaPlayer!!.stop()
                }

                ttsMediaPlayer!!.reset()
            }
        } catch (ex:Exception){
            //do nothing
        } finally {
            ttsMediaPlayer?.release()
            ttsMediaPlayer = null
        }
    }

    /**
     * Both the recognizer and the player hold native resources, so they are freed before the
     * activity is destroyed.
     */
    override fun onDestroy() {
        stopRecognizer()
        releaseTtsMediaPlayerForActivity()
        super.onDestroy()
    }

    /**
     * Stops and cancels only an active listening session, but always destroys the recognizer;
     * exceptions, such as those from a recognizer that never started, are ignored.
     */
    private fun stopRecognizer(){
        try {
            if (isRecognizerStarted) {
                voiceRecognizer.stopListening()
                voiceRecognizer.cancel()

            }
            voiceRecognizer.destroy()
        } catch (ex:Exception){
            //Do nothing
        }
    }
}
