/*
 * Non-cancellable dialog that asks whether to keep a chat. The save card calls saveThisChat and
 * the exit card calls ignoreChat.
 */
package translator.app.core.base.main.common.shared.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window

import androidx.cardview.widget.CardView

import com.zalrinex.text.speech.camera.translate.dictionary.R

import app.res.ViewIds
import app.data.util.LanguageUtils
import translator.app.core.base.main.common.shared.listeners.ChatDialogListener

class SaveHistoryDialog(private val mContext: Context, private val callBack: ChatDialogListener) : Dialog(mContext) {

    /**
     * Any exception from dismiss is swallowed, so the callback that follows still runs.
     */
    private fun dismissDialog() {
        try {
            dismiss()
        } catch (e: Exception) {

        }
    }

    private fun initViews() {
        findViewById<CardView>(ViewIds.cvSave).setOnClickListener {
            // Here the dialog closes before the callback runs, the reverse of the order in
            // DeleteConfirmDialog.
            dismissDialog()
            callBack.saveThisChat()
        }

        findViewById<CardView>(ViewIds.cvExit).setOnClickListener {
            dismissDialog()
            callBack.ignoreChat()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The user must choose one of the two cards; back presses and outside taps do nothing.
        setCancelable(false)

        // requestFeature has to come before setContentView, and the transparent window shows only
        // the layout's drawn shapes.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Runs before the layout is inflated.
        LanguageUtils.setDefaultLanguageForApp(mContext)
        setContentView(R.layout.layout_dialog_save_history)
        initViews()
    }
}
