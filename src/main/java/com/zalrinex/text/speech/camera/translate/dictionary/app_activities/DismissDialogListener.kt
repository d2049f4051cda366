/*
 * MaterialDialog button handler that dismisses whichever dialog it is attached to, ignoring which
 * button was pressed.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_activities

import dev.shreyaspatil.MaterialDialog.AbstractDialog
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface

class DismissDialogListener : AbstractDialog.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
