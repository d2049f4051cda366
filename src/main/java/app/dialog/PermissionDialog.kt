/*
 * Shows a non-cancelable permission notice whose only button notifies a PermissionCallBack and
 * then closes the dialog. It sets up its window and locale the same way as the image choice
 * dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window

import androidx.cardview.widget.CardView

import com.zalrinex.text.speech.camera.translate.dictionary.R

import app.res.ViewIds
import app.data.callback.PermissionCallBack
import app.data.util.LanguageUtils

class PermissionDialog(private val mContext: Context, private val callBack: PermissionCallBack) : Dialog(mContext) {

    /**
     * Any exception from dismiss is swallowed silently.
     */
    private fun dismissDialog() {
        try {
            dismiss()
        } catch (e: Exception) {

        }
    }

    private fun initViews() {
        findViewById<CardView>(ViewIds.cvAgree).setOnClickListener {
            // The callback runs before dismissal, the reverse of the image choice dialog's order.
            callBack.onPermissionsAllowClicked()
            dismissDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)

        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The locale is applied before the layout is inflated on the next line.
        LanguageUtils.setDefaultLanguageForApp(mContext)
        setContentView(R.layout.layout_dialog_permissions)
        initViews()
    }
}
