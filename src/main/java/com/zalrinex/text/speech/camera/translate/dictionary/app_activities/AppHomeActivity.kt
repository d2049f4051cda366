/*
 * Home screen that opens the text, chat, camera, settings and premium screens from five clickable
 * views. On creation it applies the app language, inflates the layout, wires the clicks, asks for
 * missing permissions through PermissionDialog and starts an in-app review request. The back press
 * is replaced by an exit confirmation.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.zalrinex.text.speech.camera.translate.dictionary.R
import com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities.AppCameraTransActivity
import com.zalrinex.text.speech.camera.translate.dictionary.app_chat_activities.AppChatTransActivity
import com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities.AppTextTransActivity
import app.data.callback.PermissionCallBack
import app.data.util.LanguageUtils
import app.dialog.PermissionDialog
import app.res.ViewIds
import dev.shreyaspatil.MaterialDialog.MaterialDialog
import java.util.concurrent.atomic.AtomicReference

class AppHomeActivity : AppCompatActivity() {

    /**
     * If any of these four is not granted, the dialog appears, and all four are then requested
     * together with request code 1.
     */
    private val appPermissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Builds a listener that starts the given activity and adds a fixed Text extra on every click.
     */
    private fun openScreen(screen: Class<*>): View.OnClickListener = View.OnClickListener {
        startActivity(Intent(this, screen).putExtra("Text", "This is sample text"))
    }

    /**
     * Must run after setContentView, because findViewById needs the inflated layout.
     */
    private fun initViews() {
        findViewById<View>(ViewIds.cvAppTranslator).setOnClickListener(openScreen(AppTextTransActivity::class.java))
        findViewById<View>(ViewIds.cvMainChat).setOnClickListener(openScreen(AppChatTransActivity::class.java))
        findViewById<View>(ViewIds.cvAppCamTranslator).setOnClickListener(openScreen(AppCameraTransActivity::class.java))
        findViewById<View>(ViewIds.ivPopUp).setOnClickListener(openScreen(AppSettingsActivity::class.java))
        findViewById<View>(ViewIds.ivPro).setOnClickListener(openScreen(AppPremiumActivity::class.java))
    }

    private fun askPermissions() {
        if (appPermissions.any { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }) {
            PermissionDialog(this, object : PermissionCallBack {
                override fun onPermissionsAllowClicked() {
                    // The system request happens only after the user taps allow in the dialog, not
                    // when the dialog opens.
                    ActivityCompat.requestPermissions(this@AppHomeActivity, appPermissions, 1)
                }
            }).show()
        }
    }

    private fun askForReview() {
        // Runs on every onCreate. The request result goes to ReviewRequestListener along with an
        // empty AtomicReference, the manager and this activity.
        val reviewManager = ReviewManagerFactory.create(this)
        reviewManager.requestReviewFlow()
            .addOnCompleteListener(ReviewRequestListener(AtomicReference<ReviewInfo?>(null), reviewManager, this))
    }

    /**
     * super is not called, so back never closes the screen directly. Only Yes does, through
     * finishAffinity, which also finishes the activities below this one in the task.
     */
    override fun onBackPressed() {
        MaterialDialog.Builder(this)
            .setTitle("Exit")
            .setMessage("Do you want to exit the app?")
            .setPositiveButton("Yes") { dialog, _ ->
                dialog.dismiss()
                finishAffinity()
            }
            .setNegativeButton("No", DismissDialogListener())
            .build()
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView, so it runs before the layout is inflated.
        LanguageUtils.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_home)
        initViews()
        askPermissions()
        askForReview()
    }
}
