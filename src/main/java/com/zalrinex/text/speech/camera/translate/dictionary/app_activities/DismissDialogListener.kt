package com.zalrinex.text.speech.camera.translate.dictionary.app_activities

import com.shreyaspatil.MaterialDialog.AbstractDialog
import com.shreyaspatil.MaterialDialog.interfaces.DialogInterface

class DismissDialogListener : AbstractDialog.OnClickListener {
    override fun onClick(d: DialogInterface?, which: Int) {
        d!!.dismiss()
    }
}
