/*
 * Shows a dialog offering gallery or camera as the image source and reports the choice to a
 * SelectionCallBack as a number, closing itself first. A separate card closes it without any
 * callback.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.zalrinex.text.speech.camera.translate.dictionary.R

import app.res.ViewIds
import app.data.callback.SelectionCallBack
import app.data.util.LanguageUtils

class ImageChoiceDialog(private val mContext: Context, private val callBack: SelectionCallBack) : Dialog(mContext) {

    private fun dismissDialog() {
        try {
            dismiss()
        } catch (e: Exception) {
        }
    }

    private fun initViews() {
        findViewById<ImageView>(ViewIds.galleryIv).setOnClickListener {
            dismissDialog()
            // 1 stands for gallery and 2 for camera.
            callBack.goForSelection(1)
        }

        findViewById<ImageView>(ViewIds.cameraIv).setOnClickListener {
            dismissDialog()
            callBack.goForSelection(2)
        }

        findViewById<CardView>(ViewIds.cvDismiss).setOnClickListener {
            dismissDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps do nothing, so only the three click targets close it.
        setCancelable(false)

        // The feature must be requested before setContentView, or Android throws.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        LanguageUtils.setDefaultLanguageForApp(mContext)
        setContentView(R.layout.layout_dialog_image_choice)
        initViews()
    }
}
