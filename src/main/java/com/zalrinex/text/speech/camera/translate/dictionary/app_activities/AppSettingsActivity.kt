/*
 * Settings screen that sends taps on its rows to other screens or to helpers for rating, sharing
 * and feedback, and keeps a history switch in shared preferences. onCreate applies the app
 * language, inflates the layout, then initSettingsViews opens the preferences and makes the
 * activity the one click listener for every row. onResume reloads the stored flag into
 * historyBoolean and the checkbox each time the screen is shown. A history tap flips the field,
 * the checkbox and the stored key together so all three stay the same.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalrinex.text.speech.camera.translate.dictionary.R
import app.data.util.LanguageUtils
import app.data.util.NetworkUtils

class AppSettingsActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * In-memory copy of the stored history flag, loaded in onResume and flipped on each
     * history-row tap.
     */
    private var historyBoolean = false
    private lateinit var sharedPrefSettings: SharedPreferences

    private fun initSettingsViews() {
        // Must run before onResume reads sharedPrefSettings, and after setContentView, because
        // findViewById needs the inflated layout.
        sharedPrefSettings = getSharedPreferences("COMPLETE_APP_PREFS", Context.MODE_PRIVATE)
        findViewById<ConstraintLayout>(R.id.historyLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.widgetLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.rateLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.shareBtn).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.moreLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.privacyLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.feedbackBtn).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.languageLayout).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBackIcon).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.proBtn).setOnClickListener(this)
        findViewById<CardView>(R.id.cvPremium).setOnClickListener(this)
    }

    /**
     * Starts a new home activity and finishes this one instead of returning to the screen below.
     */
    override fun onBackPressed() {
        startActivity(Intent(this@AppSettingsActivity, AppHomeActivity::class.java))
        finish()
    }

    override fun onClick(view: View?) {
        // view is nullable; a null view or an unlisted id matches no branch and the tap does
        // nothing.
        when (view?.id) {
            R.id.proBtn -> startActivity(Intent(this@AppSettingsActivity, AppPremiumActivity::class.java))
            R.id.cvPremium -> startActivity(Intent(this@AppSettingsActivity, AppPremiumActivity::class.java))
            R.id.ivBackIcon -> onBackPressed()
            // Unlike the premium screens, this one finishes settings, so going back from the
            // language screen does not return here.
            R.id.languageLayout -> {
                startActivity(
                    Intent(
                        this@AppSettingsActivity,
                        AppLocaleConfigurationActivity::class.java
                    )
                )
                finish()
            }
            R.id.historyLayout -> {
                // Flip: if the field is false, the field, the checkbox and the key all become
                // true; if it is true, all become false.
                if (!historyBoolean) {
                    historyBoolean = true
                    findViewById<AppCompatCheckBox>(R.id.checkboxHistory).isChecked = true
                    sharedPrefSettings.edit().putBoolean("TRANSLATOR_HISTORY_KEY", true).apply()
                } else {
                    historyBoolean = false
                    findViewById<AppCompatCheckBox>(R.id.checkboxHistory).isChecked = false
                    sharedPrefSettings.edit().putBoolean("TRANSLATOR_HISTORY_KEY", false).apply()
                }
            }
            R.id.rateLayout -> NetworkUtils.rateAppIntent(this@AppSettingsActivity)
            R.id.shareBtn -> NetworkUtils.shareFriendIntent(this@AppSettingsActivity)
            R.id.moreLayout -> NetworkUtils.moreAppsIntent(this@AppSettingsActivity)
            R.id.privacyLayout -> NetworkUtils.privacyPolicyIntent(this@AppSettingsActivity)
            R.id.feedbackBtn -> {
                val feedback = "I've feedback for your app."
                NetworkUtils.feedbackAppIntent(feedback, this@AppSettingsActivity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so whatever it applies is in place before the layout is
        // inflated.
        LanguageUtils.setDefaultLanguageForApp(this@AppSettingsActivity)
        setContentView(R.layout.activity_app_settings)
        initSettingsViews()
    }

    override fun onResume() {
        super.onResume()
        // A missing key reads as true, so history counts as on until the user turns it off.
        historyBoolean = sharedPrefSettings.getBoolean("TRANSLATOR_HISTORY_KEY", true)
        findViewById<AppCompatCheckBox>(R.id.checkboxHistory).isChecked = historyBoolean
    }
}
