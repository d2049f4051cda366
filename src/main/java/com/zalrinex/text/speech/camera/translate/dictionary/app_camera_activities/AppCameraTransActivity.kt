/*
 * Runs a screen that turns text from a picked or photographed image into a translation. The chosen
 * image goes through the cropper, the cropped bitmap is saved and read by an on-device text
 * recognizer, and the found text fills the origin view. Every change to that view runs language
 * identification, which can switch the origin language, and the translate button sends the text
 * with both language codes to an HTTP translation service. The result can be spoken, shared,
 * copied or bookmarked, and each translation is written to the Room history and bookmark tables
 * under a shared modelId. The click handler, the language sheet and the network callbacks all read
 * and change the same origin and destination fields, and onResume keeps reopening the image choice
 * dialog until isPhotoTaken becomes true.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.provider.MediaStore
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.text.TextBlock
import com.google.android.gms.vision.text.TextRecognizer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.auth.oauth2.GoogleCredentials
import com.google.cloud.translate.Translate
import com.google.cloud.translate.TranslateOptions
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer
import com.zalrinex.text.speech.camera.translate.dictionary.R
import app.res.ViewIds
import app.translate.language.sheet.LanguageSheetAdapter
import app.data.dao.BookmarkDao
import app.data.dao.CameraHistoryDao
import app.dialog.ImageChoiceDialog
import app.data.model.TranslationRecord
import app.data.model.TranslationSnapshot
import google.api.GoogleRetrofitClient
import google.api.GoogleTranslateService
import translation.response.TranslateResponse
import app.data.util.ImageSaver
import app.data.util.LanguageFlags
import app.data.util.LanguageUtils
import app.data.util.NetworkUtils
import com.zalrinex.text.speech.camera.translate.dictionary.listeners.LanguageSelectListener
import app.data.callback.SelectionCallBack
import language.flag.LanguageItem
import language.flag.YandexTranslationResponse
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase
import yandex.api.YandexRetrofitClient
import yandex.api.YandexTranslateService
import com.theartofdev.edmodo.cropper.CropImage
import com.tuyenmonkey.mkloader.MKLoader

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

/**
 * The activity is its own click listener for every button wired in initView, which onClick
 * dispatches by view id. It is also the TextWatcher for the search field in the language sheet,
 * where each keystroke rebuilds the filtered language list.
 */
class AppCameraTransActivity : AppCompatActivity(), View.OnClickListener, TextWatcher {

    private val TAG = "TextLogger"

    /**
     * Playback uses a fresh player each time. txtToSpeechConversion creates a new one per request,
     * and releaseTtsMediaPlayerForActivity releases it and sets this field back to null, so every
     * use must allow for null.
     */
    private var ttsMediaPlayer: MediaPlayer? = null
    /**
     * Holds the full language list, filled once in initView. It is the source for the sheet
     * adapter, the search filter, the saved-code lookups and the detected-language lookup in
     * getFlagFromCode.
     */
    private var listLanguages = ArrayList<LanguageItem>()
    /**
     * Holds the subset shown while searching. It is cleared and refilled on every change to the
     * search field, and an empty query refills it with all of listLanguages.
     */
    private var listSearch = ArrayList<LanguageItem>()
    /**
     * Holds the FileProvider URI that the camera writes into. It is set just before the capture
     * intent with request code 4 starts, and it is read back when that code returns to
     * onActivityResult.
     */
    private var photoURI: Uri? = null
    private lateinit var voiceRecognizer: SpeechRecognizer
    private lateinit var cm: ClipboardManager
    /**
     * Holds the origin and destination codes mirrored in shared preferences under ORIGIN_LANG_CODE
     * and DESTINATION_LANG_CODE. initView replaces these defaults with the saved values.
     */
    private var firstTextLang: String = "en"
    private var secondTextLng: String = "af"
    /**
     * Tells saveBothSidesLanguagesPrefs which side a sheet selection applies to. Value 1 means
     * origin and any other value means destination. openBottomSheetForOrigin sets 1 and
     * openBottomSheetForDestination sets 2.
     */
    private var sheetMode: Int = 1
    private var  originTextString: String = "Some Text"
    private var  destinationTextString: String = "Some Text"
    /**
     * Holds the id given to both the history row and the bookmark row of the current translation,
     * so the two rows share an id. Each successful translation and the clear-all button set it to
     * System.currentTimeMillis().
     */
    private var  modelId: Long = 4
    /**
     * Chooses what the destination bookmark button does: insert when false, delete
     * bookmarkTransModel when true. Only bookMarkTranslationLatest sets it to true, and it sets
     * bookmarkTransModel first, so a true value always comes with a non-null record.
     */
    private var isBookmarked = false
    /**
     * Turns the speak button into a toggle. It is true from the start of a TTS request until
     * completion, error, a failed setup or a second tap.
     */
    private var isPlaying = false
    /**
     * Becomes true once an image is handed to the cropper. From then on, onResume stops reopening
     * the image choice dialog.
     */
    private var isPhotoTaken = false
    /**
     * Holds the rows last written for the current translation. The bookmark delete and history
     * update use them, and a new translation or clear-all sets both to null.
     */
    private var bookmarkTransModel: TranslationRecord? = null
    private var historyTransModel: TranslationSnapshot? = null
    /**
     * Is set by a successful translation and cleared by clear-all. It gates speak, share, copy and
     * bookmark, so none of them act on the default destinationTextString.
     */
    private var isTranslated: Boolean = false
    private lateinit var sharedPref: SharedPreferences
    private var progressBar: MKLoader? = null
    /**
     * Is set by createImageFile to the absolute path of the temporary camera file.
     */
    private var currentPhotoPath: String = "path"
    /**
     * Tracks whether voice input is running. The voice button toggles it, and the recognizer
     * listener sets it back to false on error or results.
     */
    private var isRecognizerStarted: Boolean = false


    //views
    private lateinit var layoutBottomSheet: CardView
    /**
     * Controls the language sheet. openBottomSheetForOrigin and openBottomSheetForDestination
     * expand it, and a selection or the back button collapses it.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>


    //model
    private var firstLanguageModelApp: LanguageItem? = null
    /**
     * Together with the origin item above, this destination item supplies flagCode to the
     * translation requests, speech_recognition to the recognizer and TTS, and flagImage and
     * flagName to the header. Both are assigned in initView before any click can read them.
     */
    private var secondLanguageModelApp: LanguageItem? = null


    /**
     * LanguageUtils.setDefaultLanguageForApp runs before the layout is inflated. initView then
     * wires the views and restores the saved languages, and only after that does initRecognizer
     * create the speech recognizer that the voice button uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_camera_trans)
        initView()
        initRecognizer()
    }

    /**
     * Creates the recognizer that processUserSpeech starts. Its listener shows the barSourceVoice
     * loader from ready-for-speech until end of speech or error. Only onError and onResults clear
     * isRecognizerStarted, so the next tap of the voice button starts listening again instead of
     * stopping.
     */
    private fun initRecognizer() {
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

            override fun onError(error: Int) {
                Log.d(TAG, "onError")
                isRecognizerStarted = false
                findViewById<MKLoader>(ViewIds.barSourceVoice).visibility = View.GONE

            }

            // Takes the first, top-ranked match and puts it into tvOriginText. That change fires
            // the origin text watcher, so the spoken text also goes through language
            // identification.
            override fun onResults(results: Bundle?) {

                Log.d(TAG, "onResults")
                isRecognizerStarted = false
                val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                findViewById<TextView>(ViewIds.tvOriginText).text = matches!![0]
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
     * The order of steps matters here. listLanguages must be filled before the adapter is built
     * and before the saved codes are resolved to items. sharedPref must be assigned before those
     * codes are read. The origin text watcher is attached last, so the detection it triggers can
     * already use the finished language list.
     */
    private fun initView() {
        listLanguages = LanguageFlags.fillAllFlags()
        sharedPref = getSharedPreferences("COMPLETE_APP_PREFS", MODE_PRIVATE)
        layoutBottomSheet = findViewById(R.id.layoutBottomSheet)

        bottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheet)

        // Every state change is ignored. Collapsing and expanding are driven only from code, in
        // the sheet open methods, saveBothSidesLanguagesPrefs and onBackPressed.
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // Registers the activity itself as the watcher for the sheet's search box, which routes
        // keystrokes to onTextChanged below.
        findViewById<EditText>(ViewIds.editTextSheet).addTextChangedListener(this)

        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.clearBtn_lan).setOnClickListener(this)

        // The language list is shown as a two-column grid, and nested scrolling is turned off for
        // it.
        findViewById<RecyclerView>(ViewIds.rvLanguages).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(ViewIds.rvLanguages).isNestedScrollingEnabled = false
        Log.d(
            "LOGARER:",
            "Size: " + listLanguages.size
        )
        // The adapter reports a tapped language through this listener. saveBothSidesLanguagesPrefs
        // then decides from sheetMode whether it becomes the origin or the destination.
        val adapter = LanguageSheetAdapter(this, listLanguages, object : LanguageSelectListener {
            override fun onTranslatorLanguageSelected(language: LanguageItem) {
                saveBothSidesLanguagesPrefs(language)
            }

        })

        findViewById<RecyclerView>(ViewIds.rvLanguages).adapter = adapter

        findViewById<ImageView>(ViewIds.ivShuffle).setOnClickListener(this)
        findViewById<FloatingActionButton>(ViewIds.fabCamera).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginLanguage).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tvOriginLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginLanguageDropdown).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationLanguage).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tvDestinationLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationLanguageDropdown).setOnClickListener(this)


        // Restores the saved codes, defaulting to en and af. A code that is not in listLanguages
        // resolves to the built-in English or Afrikaans item of the conversion methods, so both
        // language items are always non-null afterwards.
        firstTextLang = sharedPref.getString("ORIGIN_LANG_CODE", "en")!!
        secondTextLng = sharedPref.getString("DESTINATION_LANG_CODE", "af")!!


        firstLanguageModelApp = codeToModelConversionOrigin(firstTextLang)
        secondLanguageModelApp = codeToModelConversionDestination(secondTextLng)
        // Shows the flag image and name of each restored language in the header.
        Glide.with(this).load(firstLanguageModelApp!!.flagImage)
            .into(findViewById<ImageView>(ViewIds.ivOriginLanguage))
        findViewById<TextView>(ViewIds.tvOriginLanguage).text = firstLanguageModelApp!!.flagName
        Glide.with(this).load(secondLanguageModelApp!!.flagImage)
            .into(findViewById<ImageView>(ViewIds.ivDestinationLanguage))
        findViewById<TextView>(ViewIds.tvDestinationLanguage).text = secondLanguageModelApp!!.flagName


        findViewById<ImageView>(ViewIds.ivSourcePaste).setOnClickListener(this)
        findViewById<CardView>(ViewIds.cvTranslate).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivSourceVoice).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationSpeak).setOnClickListener(this)

        findViewById<ImageView>(ViewIds.ivDestinationShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationCopy).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationBookmark).setOnClickListener(this)


        findViewById<ImageView>(ViewIds.ivHistory).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivBookmark).setOnClickListener(this)


        // The clipboard manager serves both the paste button on the origin side and the copy
        // button on the destination side.
        cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        ttsMediaPlayer = MediaPlayer()
        progressBar = findViewById(R.id.progressBar)
        // The scrolling movement method lets long origin or destination text scroll inside its
        // view.
        findViewById<TextView>(ViewIds.tvOriginText).movementMethod = ScrollingMovementMethod()
        findViewById<TextView>(ViewIds.tvDestinationText).movementMethod = ScrollingMovementMethod()
        findViewById<ImageView>(ViewIds.ivClearAll).setOnClickListener(this)

        // Every edit of the origin text, whether from OCR, voice, paste or clear, runs Firebase
        // language identification on the whole text. A result is applied only when it is not
        // "und", the undetermined tag, and the switch is made through getFlagFromCode.
        findViewById<TextView>(ViewIds.tvOriginText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val languageIdentification: FirebaseLanguageIdentification =
                    FirebaseNaturalLanguage.getInstance().languageIdentification
                val textToIdentify = s.toString()
                Log.d("TRANS_LOGGER", "$textToIdentify")
                languageIdentification.identifyLanguage(textToIdentify)
                    .addOnSuccessListener { languageCode ->
                        if (languageCode != null && !languageCode.equals("und", true)) {

                            Log.d("TRANS_LOGGER", "Success Detect")
                            // The detected language replaces the origin item on screen and in
                            // memory. It is not written to preferences, so the next launch
                            // restores the last code saved by the sheet or shuffle.
                            getFlagFromCode(languageCode)
                        }
                    }
                    .addOnFailureListener { }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<TextView>(ViewIds.tvOriginText).isNestedScrollingEnabled = false
        findViewById<TextView>(ViewIds.tvDestinationText).isNestedScrollingEnabled = false

    }

    /**
     * Builds a prefix from the current time in yyyyMMdd_HHmmss form, for example "JPEG_<stamp>_".
     * File.createTempFile adds random characters between the prefix and ".jpg", so two captures in
     * the same second still get different files. Any IOException goes to the caller, and
     * showSelectionDialog turns it into a null file.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // getExternalFilesDir may return null. In that case File.createTempFile falls back to the
        // default temporary directory.
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            currentPhotoPath = absolutePath
        }
    }

    /**
     * Asks the service-bound SpeechRecognizer to listen using the origin language's
     * speech_recognition code with the free-form model. Results do not come back here; they arrive
     * in the listener from initRecognizer. Any exception is swallowed.
     */
    private fun processUserSpeech() {
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                firstLanguageModelApp!!.speech_recognition
            )
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_text_new))
            voiceRecognizer.startListening(intent)
        } catch (e: Exception) {

        }
    }


    /**
     * Decodes the whole image at the given content URI through the deprecated MediaStore helper.
     * It can throw IOException when the URI cannot be opened.
     */
    @Throws(IOException::class)
    private fun uriToBitmap(selectedFileUri: Uri): Bitmap? {
        @Suppress("DEPRECATION")
        return MediaStore.Images.Media.getBitmap(this.contentResolver, selectedFileUri)
    }

    /**
     * Request codes 3 and 4 hand the picked or captured image to the cropper. The cropper's own
     * request code then brings back the cropped image, which is decoded, saved by ImageSaver and
     * read by fetchTxtUsingGoogleVision. Cancelling code 3, any failure of code 4 and a failed
     * crop all go through onBackPressed, which closes the screen when the language sheet is not
     * expanded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            3 -> if (resultCode == RESULT_OK && null!=data) {

                try {
                    val imgUri = data.data
                    if(imgUri!=null){
                        CropImage.activity(imgUri).start(this)
                    }
                }catch (ex:Exception){

                }

                // This flag is set even when starting the cropper failed. It stops onResume from
                // showing the choice dialog again.
                isPhotoTaken=true
            } else if(resultCode == RESULT_CANCELED){
                onBackPressed()
                Toast.makeText(this, getString(R.string.cannot_get_photo), Toast.LENGTH_SHORT).show()
            }

            // Code 4 is the request started by the camera branch of showSelectionDialog. The photo
            // was written to photoURI because the capture intent was given EXTRA_OUTPUT, so data
            // is not used here.
            4 -> if (resultCode == RESULT_OK && null!=photoURI) {

                try {
                    CropImage.activity(photoURI!!).start(this)
                }catch (e:Exception){

                }

                isPhotoTaken=true
                Toast.makeText(
                    this,
                    getString(R.string.now_crop_or_rotate),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                onBackPressed()
                Toast.makeText(this, getString(R.string.cannot_picss), Toast.LENGTH_SHORT).show()
            }

            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                // Reads the cropper's result out of the returned intent. It is only dereferenced
                // on RESULT_OK.
                val result = CropImage.getActivityResult(data)

                if (resultCode == RESULT_OK) {
                    try {
                        val resultUri = result!!.uri
                        if(resultUri!=null){
                            val resultBitmap= uriToBitmap(resultUri)
                            // ImageSaver.saveCroppedImage stores the cropped bitmap and returns
                            // the value that fetchTxtUsingGoogleVision takes as a file path to
                            // decode again.
                            val finalBmp= ImageSaver.saveCroppedImage(this,resultBitmap!!)
                            fetchTxtUsingGoogleVision(finalBmp)
                        }
                    }catch (ex:Exception){
                        Toast.makeText(this, "Cannot get Your Image.", Toast.LENGTH_SHORT).show()

                    }

                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.cannot_crop_newss),
                        Toast.LENGTH_SHORT
                    ).show()
                    onBackPressed()
                }
            }
        }
    }

    /**
     * When the language sheet is expanded, back only collapses it; otherwise it finishes the
     * activity. Because onActivityResult calls this on failure, a cancelled pick or crop also
     * closes the screen.
     */
    override fun onBackPressed() {
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            finish()
        }
    }

    /**
     * The when branch matches R.id values, while the views were registered through ViewIds, so
     * both sets of ids must stay equal for these branches to fire.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBackIcon -> {
                onBackPressed()
            }
            R.id.fabCamera -> {
                showSelectionDialog()
            }
            // Swaps the codes and the items in both directions and persists both codes. For
            // example, en to af becomes af to en. The origin and destination texts are not swapped
            // or translated again.
            R.id.ivShuffle -> {

                val codeTemp = secondTextLng
                secondTextLng = firstTextLang
                firstTextLang = codeTemp

                val liTemp = secondLanguageModelApp
                secondLanguageModelApp = firstLanguageModelApp
                firstLanguageModelApp = liTemp

                // Each code is saved with its own asynchronous apply.
                sharedPref.edit().putString("ORIGIN_LANG_CODE", firstTextLang).apply()
                sharedPref.edit().putString("DESTINATION_LANG_CODE", secondTextLng).apply()


                Glide.with(this).load(firstLanguageModelApp!!.flagImage)
                    .into(findViewById<ImageView>(ViewIds.ivOriginLanguage))
                findViewById<TextView>(ViewIds.tvOriginLanguage).text =
                    firstLanguageModelApp!!.flagName
                Glide.with(this).load(secondLanguageModelApp!!.flagImage)
                    .into(findViewById<ImageView>(ViewIds.ivDestinationLanguage))
                findViewById<TextView>(ViewIds.tvDestinationLanguage).text =
                    secondLanguageModelApp!!.flagName


            }
            R.id.ivOriginLanguage,
            R.id.tvOriginLanguage,
            R.id.ivOriginLanguageDropdown -> {
                openBottomSheetForOrigin()
            }
            R.id.ivDestinationLanguage,
            R.id.tvDestinationLanguage,
            R.id.ivDestinationLanguageDropdown -> {
                openBottomSheetForDestination()
            }
            R.id.clearBtn_lan -> {
                findViewById<EditText>(ViewIds.editTextSheet).setText("")
            }
            // Starts listening after a 4 ms post, or stops if already listening. The flag is set
            // right away rather than in the posted block, so a quick second tap already takes the
            // stop path.
            R.id.ivSourceVoice -> {
                if (!isRecognizerStarted) {
                    Handler().postDelayed({
                        processUserSpeech()
                    }, 4)
                    isRecognizerStarted = true
                }else{
                    voiceRecognizer.stopListening()
                    isRecognizerStarted = false
                }

            }
            R.id.ivSourcePaste -> {
                // Pasting replaces the origin text, which also triggers language identification
                // through the origin watcher.
                if (cm.hasText()) {
                    val pText: String = cm.text.toString()

                    Log.d(TAG, "Got: $pText")
                    findViewById<TextView>(ViewIds.tvOriginText).text = pText
                } else {
                    Toast.makeText(this, getString(R.string.clipboard_empty), Toast.LENGTH_SHORT)
                        .show()
                }

            }

            // Refuses to translate without both language items or with an empty origin text.
            // Otherwise it shows the progress bar and starts the request; the callbacks of
            // getTranslationUsingGoogleApi hide it again.
            R.id.cvTranslate -> {

                if (firstLanguageModelApp == null || secondLanguageModelApp == null) {

                    Toast.makeText(this, getString(R.string.please_enter_text), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    val originTxt =
                        findViewById<TextView>(ViewIds.tvOriginText).text
                    if (originTxt.length > 0) {
                        progressBar!!.visibility = View.VISIBLE
                        getTranslationUsingGoogleApi()

                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.please_enter_text),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }

            }
            //Destination ./ Translated View

            R.id.ivDestinationSpeak -> {
                // Speaks destinationTextString, not the view's text, in the destination language's
                // speech_recognition code. Requiring isTranslated keeps the placeholder string
                // from being spoken, and tapping while playing stops playback inside
                // txtToSpeechConversion.
                if (isTranslated) {
                    val destTxt =
                        findViewById<TextView>(ViewIds.tvDestinationText).text
                    if (destTxt.length > 0) {
                        Log.d(TAG, " Txt: $destinationTextString")
                        txtToSpeechConversion(
                            destinationTextString,
                            secondLanguageModelApp!!.speech_recognition
                        )
                        Toast.makeText(
                            this,
                            "Text to Speech  for " + secondLanguageModelApp!!.flagName,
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

                } else {
                    Toast.makeText(this, getString(R.string.please_some_txt), Toast.LENGTH_SHORT)
                        .show()
                }
                //Speak
            }
            R.id.ivDestinationShare -> {


                //Share

                if (isTranslated) {
                    // Shares plain text whose first line names the destination language and whose
                    // second line is the translation, through the system chooser flow of
                    // ACTION_SEND.
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TITLE, "Translated Text")
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Language: ${secondLanguageModelApp!!.flagName}" + '\n' + destinationTextString
                    )
                    sendIntent.type = "text/plain"
                    startActivity(sendIntent)
                } else {
                    Toast.makeText(this, getString(R.string.please_some_txt), Toast.LENGTH_SHORT)
                        .show()
                }


            }
            R.id.ivDestinationCopy -> {
                //Copy
                if (isTranslated) {
                    // Puts the last translation on the clipboard, and it is then available to the
                    // paste button as well.
                    cm.text = destinationTextString
                    Toast.makeText(this, getString(R.string.copied), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, getString(R.string.please_some_txt), Toast.LENGTH_SHORT)
                        .show()
                }

            }
            // Acts as a toggle. When not bookmarked, it inserts a bookmark built from the current
            // translation. When bookmarked, it deletes the stored record and, with history
            // enabled, marks the matching history row as not saved.
            R.id.ivDestinationBookmark -> {

                //Bookmark

                if (!isBookmarked) {
                    if (isTranslated) {
                        //Insert into database
                        bookMarkTranslationLatest()
                        // This runs after bookMarkTranslationLatest, so the bookmarked icon is the
                        // one left showing, even when that method set the unbookmarked icon in its
                        // history branch.
                        findViewById<ImageView>(ViewIds.ivDestinationBookmark).setImageResource(R.drawable.ic_bookmark_icon)
                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.please_some_txt),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else {


                    // This is reached only with isBookmarked true, which bookMarkTranslationLatest
                    // sets only after it stores bookmarkTransModel. Every place that clears the
                    // record also clears the flag, so the record is present here.
                    Log.d(TAG, "BM Deleting${bookmarkTransModel!!.id}")

                    AppTranslatorRoomDatabase.getRoomDbInstance(this)
                        .getCameraBookmarkDao()
                        .deleteSingle(bookmarkTransModel!!)

                    findViewById<ImageView>(ViewIds.ivDestinationBookmark).setImageResource(R.drawable.ic_unbookmark_icon)
                    Toast.makeText(this, "Deleted.", Toast.LENGTH_SHORT).show()
                    isBookmarked = false
                    //Update State for history but do it only when enabled
                    val sharedPref =
                        getSharedPreferences("COMPLETE_APP_PREFS", MODE_PRIVATE)
                    val isValueEnabledKey =
                        sharedPref.getBoolean("TRANSLATOR_HISTORY_KEY", true)
                    if (isValueEnabledKey && historyTransModel != null) {
                        Log.d(TAG, "Check ${historyTransModel!!.id}")
                        // Rewrites every field of the history row from the current texts and
                        // language items, so a language changed since the translation is also
                        // written into that row.
                        val objModel: TranslationSnapshot = historyTransModel!!
                        objModel.originText = originTextString
                        objModel.originFlagImage = firstLanguageModelApp!!.flagImage
                        objModel.originFlagCode = firstLanguageModelApp!!.flagCode
                        objModel.originFlagName = firstLanguageModelApp!!.flagName
                        objModel.originTtsCode = firstLanguageModelApp!!.speech_recognition

                        objModel.destinationText = destinationTextString
                        objModel.destinationFlagImage = secondLanguageModelApp!!.flagImage
                        objModel.destinationFlagCode = secondLanguageModelApp!!.flagCode
                        objModel.destinationFlagName = secondLanguageModelApp!!.flagName
                        objModel.destinationTtsCode = secondLanguageModelApp!!.speech_recognition
                        objModel.isSaved = false
                        val db: AppTranslatorRoomDatabase? =
                            AppTranslatorRoomDatabase.getRoomDbInstance(this)
                        db!!.getCameraHistoryDao().updateSingle(objModel)
                        Log.d(TAG, "UPDATED ${objModel.id}")

                    }
                }
            }

            // Clears both texts, stops any TTS playback and drops the current translation state.
            // After this, speak, share, copy and bookmark all refuse to act until a new
            // translation succeeds.
            R.id.ivClearAll -> {
                findViewById<TextView>(ViewIds.tvOriginText).text = ""
                findViewById<TextView>(ViewIds.tvDestinationText).text = ""
                releaseTtsMediaPlayerForActivity()
                isTranslated = false
                historyTransModel = null
                bookmarkTransModel = null
                isBookmarked = false
                // Gives any later row a fresh id; a new translation also resets it.
                modelId = System.currentTimeMillis()

                findViewById<ImageView>(ViewIds.ivDestinationBookmark).setImageResource(R.drawable.ic_unbookmark_icon)
            }
            // Opens the bookmark list and the history list screens.
            R.id.ivBookmark -> {
                startActivity(Intent(this, AppCameraFavouritesActivity::class.java))
            }
            R.id.ivHistory -> {
                startActivity(Intent(this, AppCameraHistoryActivity::class.java))
            }


        }
    }

    /**
     * Sets sheetMode to 1 so the next selection goes to the origin side, then titles and expands
     * the sheet.
     */
    private fun openBottomSheetForOrigin() {
        sheetMode = 1
        findViewById<TextView>(ViewIds.tvHeaderSheet).text =
            getString(R.string.select_lang_origin)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Sets sheetMode to 2 so the next selection goes to the destination side, then titles and
     * expands the sheet.
     */
    private fun openBottomSheetForDestination() {
        sheetMode = 2
        findViewById<TextView>(ViewIds.tvHeaderSheet).text =
            getString(R.string.select_destination_lang)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

    }

    /**
     * Scans the whole list and keeps the last item whose flagCode equals langCode exactly. For
     * example, "fr" returns the list's French item if present, while an unknown code such as "xx"
     * returns the default English item with speech code "en".
     */
    private fun codeToModelConversionOrigin(langCode: String): LanguageItem {
        var objFinal = LanguageItem(
            "en",
            R.drawable.us,
            "English",
            true, "en", true
        )
        for (i in listLanguages.indices) {
            if (listLanguages[i].flagCode == langCode) {
                objFinal = listLanguages[i]
            }
        }
        return objFinal
    }

    /**
     * Works like the origin lookup, but it falls back to an Afrikaans item whose speech code is
     * "af-ZA" when langCode is not in the list.
     */
    private fun codeToModelConversionDestination(langCode: String): LanguageItem {
        var objFinal = LanguageItem(
            "af", R.drawable.af,
            "Afrikaans", true, "af-ZA", true
        )
        for (i in listLanguages.indices) {
            if (listLanguages[i].flagCode == langCode) {
                objFinal = listLanguages[i]
            }
        }
        return objFinal
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Lowercases and trims the query, then keeps languages whose lowercased flagName contains it.
     * For example, "ger " becomes "ger" and matches "German". An empty query restores the full
     * list. A new adapter is built each time, with the same selection callback as in initView, and
     * any exception leaves the previous list on screen.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        try {
            listSearch.clear()
            val changed = s.toString().lowercase(Locale.getDefault()).trim()
            if (changed.isNotEmpty()) {
                for (i in listLanguages.indices) {
                    if (listLanguages[i].flagName.lowercase(Locale.getDefault()).contains(changed)) {
                        listSearch.add(listLanguages[i])
                    }
                }
            } else {
                listSearch.addAll(listLanguages)
            }
            val adapter =
                LanguageSheetAdapter(this, listSearch, object : LanguageSelectListener {
                    override fun onTranslatorLanguageSelected(language: LanguageItem) {
                        saveBothSidesLanguagesPrefs(language)
                    }

                })

            findViewById<RecyclerView>(ViewIds.rvLanguages).adapter = adapter


        } catch (e: Exception) {

        }
    }

    override fun afterTextChanged(s: Editable?) {}

    /**
     * Applies a sheet selection to the side named by sheetMode. It persists the code, replaces the
     * item and refreshes that side's flag and name. Then it collapses the sheet, empties the
     * search box, which through onTextChanged refills the list with every language, and hides the
     * keyboard. A null language does nothing.
     */
    private fun saveBothSidesLanguagesPrefs(language: LanguageItem?) {
        if (language != null) {
            if (sheetMode == 1) {
                Log.d(TAG, " origin language: ${language.flagName}")
                sharedPref.edit().putString("ORIGIN_LANG_CODE", language.flagCode).apply()
                firstTextLang = language.flagCode

                firstLanguageModelApp = language
                Glide.with(this).load(firstLanguageModelApp!!.flagImage)
                    .into(findViewById<ImageView>(ViewIds.ivOriginLanguage))
                findViewById<TextView>(ViewIds.tvOriginLanguage).text = language.flagName
            } else {
                sharedPref.edit().putString("DESTINATION_LANG_CODE", language.flagCode).apply()
                secondTextLng = language.flagCode

                secondLanguageModelApp = language
                Glide.with(this).load(secondLanguageModelApp!!.flagImage)
                    .into(findViewById<ImageView>(ViewIds.ivDestinationLanguage))
                findViewById<TextView>(ViewIds.tvDestinationLanguage).text =
                    secondLanguageModelApp!!.flagName

            }

            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            findViewById<EditText>(ViewIds.editTextSheet).setText("")
            closeKeyboard()
        }
    }

    /**
     * Hides the soft keyboard using the window token of the focused view, or of a new View when
     * nothing has focus.
     */
    private fun closeKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
    }

    /**
     * Choice 1 opens the image picker only when both storage permissions are already granted.
     * Choice 2 opens the camera only when the camera permission is granted. In both cases a
     * missing permission only shows a toast; nothing requests it here. Exceptions from building or
     * showing the dialog are swallowed.
     */
    private fun showSelectionDialog() {

        try {
            ImageChoiceDialog(this, object : SelectionCallBack {
                override fun goForSelection(selection: Int) {
                    when (selection) {
                        1->{
                            if (ContextCompat.checkSelfPermission(this@AppCameraTransActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                &&ContextCompat.checkSelfPermission(this@AppCameraTransActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                )
                            {
                                // The picked URI comes back to imagePickerResultLauncher, not to
                                // onActivityResult.
                                imagePickerResultLauncher.launch("image/*")
                            } else {
                                Toast.makeText(
                                    this@AppCameraTransActivity,
                                    getString(R.string.grant_storage),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        2->{
                            if (ContextCompat.checkSelfPermission(this@AppCameraTransActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                // The camera branch needs an app that handles the capture intent
                                // and a temporary file created by createImageFile. The file is
                                // exposed through the FileProvider authority so the camera app can
                                // write into it, and the result returns under request code 4.
                                Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
                                    // Ensure that there's a camera activity to handle the intent
                                    takePictureIntent.resolveActivity(packageManager)?.also {
                                        // Create the File where the photo should go
                                        val photoFile: File? = try {
                                            createImageFile()
                                        } catch (ex: IOException) {
                                            // Error occurred while creating the File
                                            null
                                        }
                                        // Continue only if the File was successfully created
                                        if (photoFile != null) {

                                            photoURI = FileProvider.getUriForFile(
                                                this@AppCameraTransActivity,
                                                "com.zalrinex.text.speech.camera.translate.dictionary.provider",
                                                photoFile
                                            )
                                            takePictureIntent.putExtra(
                                                MediaStore.EXTRA_OUTPUT,
                                                photoURI
                                            )
                                            startActivityForResult(takePictureIntent, 4)
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(
                                    this@AppCameraTransActivity,
                                    getString(R.string.grant_storage),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                    }


                }
            }).show()
        } catch (e: Exception) {

        }

    }

    /**
     * Acts as a toggle. While playing, a tap releases the player and clears isPlaying. Otherwise,
     * with a connection, it builds a TTS request URL from the text and languageCode, prepares a
     * new MediaPlayer asynchronously and starts it when prepared. Completion, error and setup
     * failure all clear isPlaying, so the next tap starts playback again.
     */
    private fun txtToSpeechConversion(textToSay: String, languageCode: String) {
        try {
            if (isPlaying) {
                Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show()
                releaseTtsMediaPlayerForActivity()
                isPlaying = false
            } else {
                isPlaying = true
                if (NetworkUtils.isConnectionAccess(this)) {
                    run {
                        val p = Pattern.compile(" ")
                        // Escape everything but spaces, which are turned into %20 below
                        var word = p.matcher(Uri.encode(textToSay, " ")).replaceAll("%20")
                        // For example, "a b&c" is encoded to "a b%26c", the space then becomes
                        // "%20", and the query part is "&q=a%20b%26c".
                        word = "&q=$word"
                        // Any earlier player is released before a new one is created, so only one
                        // player exists at a time.
                        releaseTtsMediaPlayerForActivity()
                        ttsMediaPlayer=MediaPlayer()
                        try {
                            ttsMediaPlayer!!.setDataSource(
                                this,
                                Uri.parse(
                                    "https://translate.google.com/translate_tts?ie=UTF-8" +
                                            word +
                                            "&tl=" +
                                            languageCode +
                                            "&client=tw-ob"
                                )
                            )
                            // Playback starts only once prepareAsync has finished loading the
                            // stream.
                            ttsMediaPlayer!!.setOnPreparedListener(MediaPlayer.OnPreparedListener { mediaPlayer ->
                                mediaPlayer.start()
                            })
                            ttsMediaPlayer!!.setOnCompletionListener(
                                MediaPlayer.OnCompletionListener {
                                    isPlaying = false
                                })

                            ttsMediaPlayer!!.setOnErrorListener(MediaPlayer.OnErrorListener { mediaPlayer, what, extra ->
                                isPlaying = false
                                // Returning false marks the error as unhandled, so MediaPlayer
                                // also calls the completion listener.
                                false
                            })

                            ttsMediaPlayer!!.prepareAsync()
                        } catch (e: java.lang.Exception) {
                            isPlaying = false
                            e.printStackTrace()
                        }


                    }

                } else {
                    isPlaying = false
                    Toast.makeText(this, getString(R.string.no_conneddddd), Toast.LENGTH_SHORT)
                        .show()
                }
            }

        } catch (e: Exception) {

            isPlaying = false

        }

    }

    /**
     * Stops the player if it is playing and resets it. The finally block always releases the
     * player and sets the field to null, even if stop or reset throws, so a second call only finds
     * null.
     */
    private fun releaseTtsMediaPlayerForActivity() {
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
     * Stops and cancels only an active session, then always destroys the recognizer. After this
     * call the recognizer cannot be used again, which is why only onDestroy calls it.
     */
    private fun stopRecognizer() {
        try {
            if (isRecognizerStarted) {
                voiceRecognizer.stopListening()
                voiceRecognizer.cancel()
            }
            voiceRecognizer.destroy()
        } catch (e: Exception) {

        }
    }

    /**
     * When history is enabled, this builds a snapshot of the current translation under modelId
     * with isSaved false, keeps it in historyTransModel for later bookmark updates and inserts it.
     * Callers must set destinationTextString and a new modelId before calling, as each translation
     * callback does.
     */
    private fun historyTranslation() {
        val sharedPref = getSharedPreferences("COMPLETE_APP_PREFS", MODE_PRIVATE)
        val isValueEnabledKey = sharedPref.getBoolean("TRANSLATOR_HISTORY_KEY", true)
        if (isValueEnabledKey) {
            val objModel: TranslationSnapshot = TranslationSnapshot()
            objModel.id = modelId
            objModel.originText = originTextString
            objModel.originFlagImage = firstLanguageModelApp!!.flagImage
            objModel.originFlagCode = firstLanguageModelApp!!.flagCode
            objModel.originFlagName = firstLanguageModelApp!!.flagName
            objModel.originTtsCode = firstLanguageModelApp!!.speech_recognition

            objModel.destinationText = destinationTextString
            objModel.destinationFlagImage = secondLanguageModelApp!!.flagImage
            objModel.destinationFlagCode = secondLanguageModelApp!!.flagCode
            objModel.destinationFlagName = secondLanguageModelApp!!.flagName
            objModel.destinationTtsCode = secondLanguageModelApp!!.speech_recognition
            objModel.isSaved = false

            Log.d(TAG, "History ${objModel.id}")
            historyTransModel = objModel


            val db: CameraHistoryDao =
                AppTranslatorRoomDatabase.getRoomDbInstance(this)!!.getCameraHistoryDao()
            db!!.insertSingle(objModel)

            // Logs the whole history table after the insert.
            Log.d(TAG, "Size History: ${db.getAll()}")
        }
    }

    /**
     * Inserts a bookmark under the same modelId as the history row of this translation, then sets
     * isBookmarked. When history is enabled and a history row exists, that row is rewritten from
     * the current state with isSaved true, so the history list can show it as saved.
     */
    private fun bookMarkTranslationLatest() {
        val objModel: TranslationRecord = TranslationRecord()
        objModel.id = modelId
        objModel.originText = originTextString
        objModel.originFlagImage = firstLanguageModelApp!!.flagImage
        objModel.originFlagCode = firstLanguageModelApp!!.flagCode
        objModel.originFlagName = firstLanguageModelApp!!.flagName
        objModel.originTtsCode = firstLanguageModelApp!!.speech_recognition

        objModel.destinationText = destinationTextString
        objModel.destinationFlagImage = secondLanguageModelApp!!.flagImage
        objModel.destinationFlagCode = secondLanguageModelApp!!.flagCode
        objModel.destinationFlagName = secondLanguageModelApp!!.flagName
        objModel.destinationTtsCode = secondLanguageModelApp!!.speech_recognition

        bookmarkTransModel = objModel

        Log.d(TAG, "BM Saving${objModel.id}")
        val db: BookmarkDao = AppTranslatorRoomDatabase.getRoomDbInstance(this)!!.getCameraBookmarkDao()
        db.insertSingle(objModel)
        isBookmarked = true

        Log.d(TAG, "Size Bookmarks: ${db.getAll()}")
        Toast.makeText(this, getString(R.string.tans_is_bookmarked), Toast.LENGTH_SHORT).show()
        //Update State for history
        val sharedPref = getSharedPreferences("COMPLETE_APP_PREFS", MODE_PRIVATE)
        val isValueEnabledKey = sharedPref.getBoolean("TRANSLATOR_HISTORY_KEY", true)
        if (isValueEnabledKey && historyTransModel != null) {
            findViewById<ImageView>(ViewIds.ivDestinationBookmark).setImageResource(R.drawable.ic_unbookmark_icon)
            Log.d(TAG, "Check ${historyTransModel!!.id}")
            val objModel: TranslationSnapshot = historyTransModel!!
            objModel.originText = originTextString
            objModel.originFlagImage = firstLanguageModelApp!!.flagImage
            objModel.originFlagCode = firstLanguageModelApp!!.flagCode
            objModel.originFlagName = firstLanguageModelApp!!.flagName
            objModel.originTtsCode = firstLanguageModelApp!!.speech_recognition

            objModel.destinationText = destinationTextString
            objModel.destinationFlagImage = secondLanguageModelApp!!.flagImage
            objModel.destinationFlagCode = secondLanguageModelApp!!.flagCode
            objModel.destinationFlagName = secondLanguageModelApp!!.flagName
            objModel.destinationTtsCode = secondLanguageModelApp!!.speech_recognition
            objModel.isSaved = true
            val db: CameraHistoryDao =
                AppTranslatorRoomDatabase.getRoomDbInstance(this)!!.getCameraHistoryDao()
            db.updateSingle(objModel)
            Log.d(TAG, "UPDATED ${objModel.id}")
        }


    }

    /**
     * The launcher is registered as a field initializer, which happens during construction and so
     * before the activity starts, as registerForActivityResult requires. A picked URI goes
     * straight to the cropper. A null URI, when the user backed out, shows a toast and leaves
     * isPhotoTaken false, so onResume shows the dialog again.
     */
    private val imagePickerResultLauncher: ActivityResultLauncher<String> =registerForActivityResult(ActivityResultContracts.GetContent()) {
            uri ->
        Log.d(TAG, "imagePickerResultLauncher: $uri")
        if (uri != null) {
            try {
                Log.d("URISLOG","Gallery: $uri")
                CropImage.activity(uri).start(this)
            }catch (ex:Exception){

            }
            isPhotoTaken=true

        } else {
            Toast.makeText(
                this,
                "Cannot get Your Image.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Matches the detected code against flagCode, ignoring case, and applies every match in turn,
     * so the last matching item wins. A code with no match leaves the origin unchanged.
     */
    private fun getFlagFromCode(code: String) {
        for (language in listLanguages) {
            if (language.flagCode.equals(code, true)) {
                Glide.with(this@AppCameraTransActivity).load(language.flagImage)
                    .into(findViewById<ImageView>(ViewIds.ivOriginLanguage))
                findViewById<TextView>(ViewIds.tvOriginLanguage).text = language.flagName
                firstLanguageModelApp = language
                firstTextLang = language.flagCode
                Log.d("TRANS_LOGGER", "Lang " + language.flagName)

            }
        }
    }


    /**
     * Activity results are delivered before onResume, so returning from the picker or cropper with
     * an image already finds isPhotoTaken true. Until then, every resume, including a return from
     * a denied permission or a closed dialog, shows the choice again.
     */
    override fun onResume() {
        super.onResume()

        if (!isPhotoTaken) {
            showSelectionDialog()
        }
    }

    /**
     * Destroys the recognizer and releases the TTS player before the base class tears down the
     * activity.
     */
    override fun onDestroy() {
        stopRecognizer()
        releaseTtsMediaPlayerForActivity()
        super.onDestroy()
    }

    private val TAGGOOGLE="GoogleLogs:"

    /**
     * Sends the origin text, an API key from resources and a pair such as "en-af" to the Yandex
     * service. On success it clears the previous bookmark state, shows the first returned text,
     * assigns a new modelId and records history. A failed call shows the no-text message and hides
     * the progress bar.
     */
    private fun callForTranslationApi() {
        originTextString = findViewById<TextView>(ViewIds.tvOriginText).text.toString()
        val languagePair =
            firstLanguageModelApp!!.flagCode + "-" + secondLanguageModelApp!!.flagCode

        YandexRetrofitClient.getYandexRetrofitInstance().create(YandexTranslateService::class.java)
            .getTranslationResults(getString(R.string.translator_api_key), originTextString, languagePair)
            .enqueue(object : Callback<YandexTranslationResponse> {
                override fun onFailure(call: Call<YandexTranslationResponse>, t: Throwable) {
                    Log.d("MyRetrofit", t.localizedMessage)
                    Toast.makeText(
                        this@AppCameraTransActivity,
                        getString(R.string.cannot_get_language_code),
                        Toast.LENGTH_SHORT
                    ).show()
                    findViewById<TextView>(ViewIds.tvDestinationText).text =
                        getString(R.string.no_txt)
                    progressBar!!.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<YandexTranslationResponse>,
                    response: Response<YandexTranslationResponse>
                ) {
                    progressBar!!.visibility = View.GONE
                    if (response.isSuccessful) {
                        historyTransModel = null
                        bookmarkTransModel = null
                        isBookmarked = false
                        findViewById<ImageView>(ViewIds.ivDestinationBookmark).setImageResource(
                            R.drawable.ic_unbookmark_icon
                        )
                        isTranslated = true
                        val yandexModel: YandexTranslationResponse? = response.body()
                        if (yandexModel != null) {
                            // Only the first element of the response's text list is used.
                            destinationTextString = yandexModel.text[0]
                            findViewById<TextView>(ViewIds.tvDestinationText).text =
                                destinationTextString
                            Log.d("TranslatorActivity", "Txt-d: $destinationTextString")
                        }
                        // The new id is assigned before historyTranslation so the inserted row
                        // does not reuse the previous translation's id.
                        modelId = System.currentTimeMillis()
                        historyTranslation()
                    }
                }
            })
    }

    /**
     * Sends the origin text with the source and target flagCodes as query parameters through the
     * Google Retrofit service. On success the translated pieces are joined into
     * destinationTextString, the bookmark state of the previous translation is cleared, and a new
     * history row is written under a fresh modelId.
     */
    private fun getTranslationUsingGoogleApi() {
        originTextString = findViewById<TextView>(ViewIds.tvOriginText).text.toString()
        val languagePair =
            firstLanguageModelApp!!.flagCode + "-" + secondLanguageModelApp!!.flagCode
        Log.d(TAGGOOGLE, "Lang pair: $languagePair")

        val parameters: HashMap<String, String> = HashMap()

        parameters["q"] = originTextString

        parameters["sl"] = firstLanguageModelApp!!.flagCode

        parameters["tl"] = secondLanguageModelApp!!.flagCode

        parameters["client"] = "dict-chrome-ex"

        parameters["dt"] = "t"

        parameters["ie"] = "UTF-8"

        parameters["ae"] = "UTF-8"

        parameters["oe"] = "UTF-8"


        GoogleRetrofitClient.getRetrofitInstance().create(GoogleTranslateService::class.java)
            .getTranslationResults(parameters)
            .enqueue(object : Callback<TranslateResponse> {
                override fun onResponse(
                    call: Call<TranslateResponse>,
                    response: Response<TranslateResponse>
                ) {
                    if (response.isSuccessful) {
                        val googleApiResponse: TranslateResponse? = response.body()
                        Log.d(TAGGOOGLE, " Successful: ")
                        if (googleApiResponse != null) {
                            var finalText = ""
                            // Joins the trans value of every sentence without separators, skipping
                            // null ones. For example, "Hallo. " and "Hoe gaan dit?" give "Hallo.
                            // Hoe gaan dit?".
                            for (s in googleApiResponse.sentences) {
                                if (s!!.trans != null) {
                                    finalText += s.trans

                                }
                            }
                            // Clearing these means the bookmark button inserts a new record for
                            // this translation instead of deleting the old one.
                            historyTransModel = null
                            bookmarkTransModel = null
                            isBookmarked = false
                            findViewById<ImageView>(ViewIds.ivDestinationBookmark).setImageResource(
                                R.drawable.ic_unbookmark_icon
                            )
                            isTranslated = true
                            Log.d(TAGGOOGLE, "Final Txt: " + finalText)
                            destinationTextString = finalText
                            findViewById<TextView>(ViewIds.tvDestinationText).setText(
                                destinationTextString
                            )
                            modelId = System.currentTimeMillis()
                            historyTranslation()
                            progressBar!!.visibility = View.GONE

                        }
                    } else {
                        // A non-2xx response shows the error toast and replaces the destination
                        // text with the no-text message.
                        Log.d(TAGGOOGLE, " Unsuccess: " + response.raw().message)
                        Toast.makeText(
                            this@AppCameraTransActivity,
                            getString(R.string.cannot_get_language_code),
                            Toast.LENGTH_SHORT
                        ).show()

                        findViewById<TextView>(ViewIds.tvDestinationText).text =
                            getString(R.string.no_txt)


                        progressBar!!.visibility = View.GONE
                    }
                }

                // A network or parsing failure is handled the same way as an unsuccessful
                // response.
                override fun onFailure(call: Call<TranslateResponse>, t: Throwable) {
                    Log.d(TAGGOOGLE, " onFailure: " + t.localizedMessage)
                    Toast.makeText(
                        this@AppCameraTransActivity,
                        getString(R.string.cannot_get_language_code),
                        Toast.LENGTH_SHORT
                    ).show()

                    findViewById<TextView>(ViewIds.tvDestinationText).text =
                        getString(R.string.no_txt)


                    progressBar!!.visibility = View.GONE
                }
            })
    }

    /**
     * Refuses a translation where both flagCodes are equal. Otherwise it loads credentials from a
     * raw resource, calls the Cloud Translation client synchronously on the calling thread and, on
     * a result, updates the destination text, bookmark state and history in the same way as the
     * other translation paths.
     */
    private fun hitTxtForTranslation() {

        originTextString = findViewById<TextView>(ViewIds.tvOriginText).text.toString()
        val languagePair =
            firstLanguageModelApp!!.flagCode + "-" + secondLanguageModelApp!!.flagCode
        Log.d("AppTrans:", "Lang pair: $languagePair")


        if (firstLanguageModelApp!!.flagCode == secondLanguageModelApp!!.flagCode) {
            progressBar!!.visibility = View.GONE
            Toast.makeText(this, "Both languages can not be same.", Toast.LENGTH_SHORT).show()
        } else {
            //Now Translate
            try {
                // permitAll lifts StrictMode checks for this thread, since the translate call
                // below does blocking network work right here.
                val policy: StrictMode.ThreadPolicy = StrictMode.ThreadPolicy.Builder()
                    .permitAll().build()
                StrictMode.setThreadPolicy(policy)
            } catch (e: java.lang.Exception) {
            }

            try {
                // The use block closes the credentials stream even if reading it or translating
                // throws.
                this@AppCameraTransActivity.resources.openRawResource(R.raw.cloud_translator)
                    .use { inputStream ->

                        // Get credentials:
                        val myCredentials: GoogleCredentials =
                            GoogleCredentials.fromStream(inputStream)

                        // Set credentials and get translate service:
                        val translateOptions: TranslateOptions =
                            TranslateOptions.newBuilder().setCredentials(myCredentials).build()
                        val translate: Translate? = translateOptions.service

                        val translation = translate?.translate(
                            originTextString,
                            Translate.TranslateOption.sourceLanguage(firstLanguageModelApp!!.flagCode),
                            Translate.TranslateOption.targetLanguage(secondLanguageModelApp!!.flagCode)
                        )
                        if (translation != null) {
                            isBookmarked = false

                            historyTransModel = null
                            bookmarkTransModel = null
                            findViewById<ImageView>(ViewIds.ivDestinationBookmark).setImageResource(
                                R.drawable.ic_bookmark_icon
                            )
                            isTranslated = true
                            destinationTextString = translation.translatedText
                            findViewById<TextView>(ViewIds.tvDestinationText).text =
                                destinationTextString
                            Log.d("AppTrans:", "Translated Text: $destinationTextString")
                            modelId = System.currentTimeMillis()
                            historyTranslation()
                            progressBar!!.visibility = View.GONE
                        }

                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Decodes the saved image and runs the Play Services on-device TextRecognizer on it. The text
     * of every block is appended with no separator, so blocks "HELLO" and "WORLD" give
     * "HELLOWORLD". Non-empty text replaces the origin text, which in turn runs language
     * identification.
     */
    private fun fetchTxtUsingGoogleVision(imagePath: String) {
        try {
            val bitmap = BitmapFactory.decodeFile(imagePath, BitmapFactory.Options())
            val textRecognizer = TextRecognizer.Builder(this).build()
            val imageFrame = Frame.Builder()
                .setBitmap(bitmap)
                .build()

            var txtFound = ""
            val textBlocks: SparseArray<TextBlock> = textRecognizer.detect(imageFrame)
            // SparseArray keys need not be consecutive, so each block is fetched through keyAt
            // instead of by index.
            for (i in 0 until textBlocks.size()) {
                txtFound += textBlocks.get(textBlocks.keyAt(i)).value
            }
            // The detector is released as soon as detection is done.
            textRecognizer.release()

            Log.d("AppTrans:", "Txt: $txtFound")
            if (txtFound.length > 0) {
                findViewById<TextView>(ViewIds.tvOriginText).text = txtFound
            } else {

                Toast.makeText(
                    this,
                    "No Text Found",
                    Toast.LENGTH_SHORT
                ).show()
            }

        } catch (e: Exception) {
            // Any failure, such as a bitmap that cannot be decoded, gets the same toast as an
            // image with no text.
            Toast.makeText(this, "No Text Found", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs Firebase's on-device recognizer asynchronously on the decoded file. When text is found,
     * the translation card is shown and the origin text is filled; failures are ignored.
     */
    private fun imageToTxtConversion(imagePath: String) {
        val bitmap = BitmapFactory.decodeFile(imagePath, BitmapFactory.Options())
        val image = FirebaseVisionImage.fromBitmap(bitmap)
        val detector: FirebaseVisionTextRecognizer = FirebaseVision.getInstance()
            .onDeviceTextRecognizer
        detector.processImage(image)
            .addOnSuccessListener { firebaseVisionText: FirebaseVisionText? ->
                val txtFound = firebaseVisionText!!.text
                Log.d("APP_LOGGER ", "Got Text$txtFound")
                if (txtFound.length > 0) {
                    findViewById<CardView>(ViewIds.cvAppTranslation).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tvOriginText).text = txtFound
                } else {
                    Toast.makeText(
                        this,
                        "No Text Found",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }.addOnFailureListener {
            }
    }


}
