/*
 * Non-cancellable confirmation dialog. The yes card calls the listener's deleteThisItem and then
 * closes the dialog; the no card only closes it.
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
import app.callback.DeleteItemListener
import app.data.util.LanguageUtils

class DeleteConfirmDialog(private val mContext: Context, private val callBack: DeleteItemListener) : Dialog(mContext) {

    /**
     * Any exception from dismiss is swallowed, so a failed close never reaches the click handler.
     */
    private fun dismissDialog() {
        try {
            dismiss()
        } catch (e: Exception) {

        }
    }

    private fun initViews() {
        findViewById<CardView>(ViewIds.yesBtn).setOnClickListener {
            // The callback runs before the dismiss, while the dialog is still showing.
            callBack.deleteThisItem()
            dismissDialog()
        }

        findViewById<CardView>(ViewIds.noBtn).setOnClickListener {
            dismissDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close it; only the two cards can.
        setCancelable(false)

        // requestFeature must run before setContentView, or Android throws. The transparent
        // background leaves only the layout's own shapes visible.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        LanguageUtils.setDefaultLanguageForApp(mContext)
        setContentView(R.layout.layout_dialog_delete_confirm)
        initViews()
    }
}
