/*
 * Applies the language code saved under ALL_LANG_PREFS as both the JVM default locale and this
 * context's resource configuration.
 */
package app.data.util

import android.content.Context
import android.content.res.Configuration

import java.util.Locale

class LanguageUtils {
    companion object {
        fun setDefaultLanguageForApp(mContext: Context) {
            val pref = mContext.getSharedPreferences("LOCALEPREFS", Context.MODE_PRIVATE)
            // Falls back to "en" when no language has been saved yet.
            val langCode: String? = pref.getString(NetworkUtils.ALL_LANG_PREFS, "en")
            val myLocale = Locale(langCode)
            Locale.setDefault(myLocale)
            val config = Configuration()
            config.locale = myLocale
            mContext.resources.updateConfiguration(config, mContext.resources.displayMetrics)
        }
    }
}
