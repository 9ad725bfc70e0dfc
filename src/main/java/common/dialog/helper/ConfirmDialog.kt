/*
 * A yes/no dialog: OK calls the listener if one is set, and Cancel only closes it.
 */
package common.dialog.helper

import android.app.AlertDialog
import android.content.Context

class ConfirmDialog(context: Context, title: String, message: String) : AlertDialog(context) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Optional, and it may be set after construction, since the button reads it only when tapped.
     */
    private var listener: OnConfirmListener? = null

    init {
        setTitle(title)
        setMessage(message)
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> listener?.onConfirm() }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }
}
