/*
 * Groups stateless helpers that launch outside apps for feedback email, store links, the privacy
 * page and sharing, plus a connectivity check and shared preference key names. Every launcher
 * wraps startActivity in try/catch, so a missing handler app or a bad link is swallowed rather
 * than crashing, and callers get no signal of failure.
 */
package app.data.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri

import com.zalrinex.text.speech.camera.translate.dictionary.R

class NetworkUtils {
    companion object {

        /**
         * Key under which LanguageUtils reads the app language code from the LOCALEPREFS
         * preferences.
         */
        const val ALL_LANG_PREFS = "ALL_LANG_PREFS"
        const val DESTINATION_LANG_CODE = "DESTINATION_LANG_CODE"
        const val ORIGIN_LANG_CODE = "ORIGIN_LANG_CODE"

        const val COMPLETE_APP_PREFS = "COMPLETE_APP_PREFS"
        const val TRANSLATOR_HISTORY_KEY = "TRANSLATOR_HISTORY_KEY"


        fun feedbackAppIntent(text: String, mContext: Context) {
            try {
                // SENDTO with a mailto URI narrows the chooser to email apps, and the text
                // argument becomes the message body.
                val intent = Intent(
                    Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@app.example", null
                    )
                )
                intent.putExtra(Intent.EXTRA_SUBJECT, "Email for suggestion")
                intent.putExtra(Intent.EXTRA_TEXT, text)

                mContext.startActivity(Intent.createChooser(intent, "Send your feedback"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * An exception thrown while reading activeNetworkInfo is treated as offline.
         */
        @Suppress("DEPRECATION")
        fun isConnectionAccess(mContext: Context): Boolean {
            val connectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = try {
                connectivityManager.activeNetworkInfo
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // True only when an active network exists and reports connected, which does not
            // confirm internet reachability.
            return networkInfo != null && networkInfo.isConnected
        }

        /**
         * This and the next two helpers differ only in which string resource is parsed as the
         * ACTION_VIEW URI, and their failures are dropped without even a stack trace.
         */
        fun moreAppsIntent(mContext: Context) {
            try {
                mContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(mContext.getString(R.string.more_apps_link))
                    )
                )
            } catch (e: Exception) {
            }
        }

        fun privacyPolicyIntent(mContext: Context) {
            try {
                mContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(mContext.getString(R.string.privacy_policy))
                    )
                )
            } catch (e: Exception) {
            }
        }

        fun rateAppIntent(mContext: Context) {
            try {
                mContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(mContext.getString(R.string.rate_app))
                    )
                )
            } catch (e: Exception) {
            }
        }

        /**
         * Taking an Activity lets startActivity run without FLAG_ACTIVITY_NEW_TASK.
         */
        fun shareFriendIntent(mContext: Activity) {
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"

                val shareApp = mContext.getString(R.string.share_app)
                shareIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Check out our All Language Translator app on play store."
                )
                // The body repeats the subject sentence and adds the share_app string on a new
                // line.
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Check out our All Language Translator app on play store.\n$shareApp"
                )
                mContext.startActivity(Intent.createChooser(shareIntent, "Share App using"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
