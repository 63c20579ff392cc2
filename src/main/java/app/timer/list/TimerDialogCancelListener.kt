package app.timer.list

import android.content.DialogInterface

/** The negative button of the switch-timer prompt: keeps the active timer and closes the prompt. */
object TimerDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
