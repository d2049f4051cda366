/*
 * Lets the user pick the app's display language from a two-column grid, with a search box that
 * filters by language name. Picking an item sets the default Locale, updates the base context's
 * resource configuration, saves the code under "ALL_LANG_PREFS" in "LOCALEPREFS", shows a toast
 * and leaves for the settings screen. Every keystroke rebuilds the filtered list and installs a
 * new adapter built with the same selection behaviour. Back always goes to AppSettingsActivity
 * rather than the previous screen. A banner ad is loaded after the views are wired.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrinex.text.speech.camera.translate.dictionary.R
import app.res.ViewIds
import app.translate.language.sheet.LanguageSheetAdapter
import com.zalrinex.text.speech.camera.translate.dictionary.listeners.LanguageSelectListener
import language.flag.LanguageItem
import app.data.util.AdsHelper
import app.data.util.LanguageFlags
import app.data.util.LanguageUtils
import java.util.Locale

class AppLocaleConfigurationActivity : AppCompatActivity() {

    /**
     * Assigned in initLanguageViews before any adapter exists, so the selection callbacks can
     * always write to it.
     */
    lateinit var localePrefs: SharedPreferences

    /**
     * Full list from LanguageFlags; the search filter always reads from this and never changes it.
     */
    private var listLanguages: ArrayList<LanguageItem> = ArrayList()
    /**
     * Backing list for the search adapter. The same object is cleared and refilled on each text
     * change rather than replaced.
     */
    private var listLanguagesForSearch: ArrayList<LanguageItem> = ArrayList()

    private fun initBannerAds() {
        val mLayout: LinearLayout = findViewById(R.id.bannerContainer)
        AdsHelper.loadBannerAd(this, mLayout)
    }

    private fun initLanguageViews() {
        localePrefs = getSharedPreferences("LOCALEPREFS", Context.MODE_PRIVATE)
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener {
            onBackPressed()
        }
        // Setting empty text fires onTextChanged with an empty filter, which puts the full list
        // back in the grid.
        findViewById<ImageView>(ViewIds.clearBtn_lan).setOnClickListener {
            findViewById<EditText>(ViewIds.editText).setText("")
        }
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = GridLayoutManager(this, 2)

        this.listLanguages = LanguageFlags.getLanguagesAvailableLocales()
        val languageSheetAdapter = LanguageSheetAdapter(this, this.listLanguages,
            object : LanguageSelectListener {
                override fun onTranslatorLanguageSelected(languageItem: LanguageItem?) {
                    // A null item is ignored, so nothing changes and the screen stays open.
                    languageItem?.let { item ->
                        val languageCode = item.flagCode
                        // flagCode is used directly as the language tag for the new Locale.
                        val locale = Locale(languageCode)
                        Locale.setDefault(locale)
                        val config = Configuration()
                        config.locale = locale
                        // Only the base context's resources are updated here. The settings
                        // activity is started after this, so its views are inflated under the new
                        // configuration.
                        baseContext.resources.updateConfiguration(
                            config,
                            baseContext.resources.displayMetrics
                        )
                        localePrefs.edit().putString("ALL_LANG_PREFS", languageCode)
                            .apply()
                        Toast.makeText(
                            this@AppLocaleConfigurationActivity,
                            getString(R.string.lang_selected),
                            Toast.LENGTH_SHORT
                        ).show()
                        // onBackPressed is overridden to open settings and finish, so this doubles
                        // as "apply and leave".
                        onBackPressed()
                    }
                }
            })
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = languageSheetAdapter

        findViewById<EditText>(ViewIds.editText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    listLanguagesForSearch.clear()
                    // Input is lowercased with the current default locale and trimmed. For
                    // example, "  Fr " becomes "fr" and matches any name whose lowercase form
                    // contains "fr", such as "french".
                    val filter = s.toString().lowercase(Locale.getDefault()).trim()
                    // A blank or whitespace-only query shows every language instead of none.
                    if (filter.isNotEmpty()) {
                        for (item in listLanguages) {
                            val languageName = item.flagName.lowercase(Locale.getDefault())
                            if (languageName.contains(filter)) {
                                listLanguagesForSearch.add(item)
                            }
                        }
                    } else {
                        listLanguagesForSearch.addAll(listLanguages)
                    }
                    // A new adapter is created on every keystroke. Its listener repeats the one
                    // above, so search results and the full grid select a language the same way.
                    val languageSheetAdapterForSearch = LanguageSheetAdapter(
                        this@AppLocaleConfigurationActivity,
                        listLanguagesForSearch,
                        object : LanguageSelectListener {
                            // Same steps as the main grid: set the locale, update the
                            // configuration, persist the code, show the toast and go to settings.
                            override fun onTranslatorLanguageSelected(item: LanguageItem?) {
                                item?.let {
                                    val languageCode = it.flagCode
                                    val locale = Locale(languageCode)
                                    Locale.setDefault(locale)
                                    val config = Configuration()
                                    config.locale = locale
                                    baseContext.resources.updateConfiguration(
                                        config,
                                        baseContext.resources.displayMetrics
                                    )
                                    localePrefs.edit()
                                        .putString("ALL_LANG_PREFS", languageCode)
                                        .apply()
                                    Toast.makeText(
                                        this@AppLocaleConfigurationActivity,
                                        getString(R.string.lang_selected),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    onBackPressed()
                                }
                            }
                        }
                    )
                    // Replacing the adapter makes the grid show listLanguagesForSearch. If
                    // anything above throws, the empty catch keeps the previous adapter.
                    findViewById<RecyclerView>(ViewIds.recyclerView).adapter =
                        languageSheetAdapterForSearch
                } catch (e: Exception) {}
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    /**
     * The grid choice and the back icon both land here. It opens settings and finishes this
     * screen, so this screen is not left in the back stack.
     */
    override fun onBackPressed() {
        val intent = Intent(
            this,
            AppSettingsActivity::class.java
        )
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView so this screen's own layout is inflated in the saved app
        // language.
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_locale_selection)
        initLanguageViews()
        // Runs after setContentView because it looks up bannerContainer in the inflated layout.
        initBannerAds()
    }
}
