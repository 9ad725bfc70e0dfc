/*
 * Open so that app code can subclass it; the listener may be set at any time before OK is tapped.
 */
package common.dialog.helper

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText

/** A field prefilled with name; OK hands its text to the listener. */
open class RenameDialog(context: Context, title: String, hint: String, name: String?) : AlertDialog(context) {

    interface OnRenameListener {
        fun onRename(content: String)
    }

    private var listener: OnRenameListener? = null
    private val editText = EditText(context)

    init {
        setTitle(title)
        editText.hint = hint
        // A null name leaves the field empty, so the hint shows.
        editText.setText(name)
        setView(editText)
        // The text is passed exactly as typed, untrimmed and possibly empty; any check is left to
        // the listener.
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> listener?.onRename(editText.text.toString()) }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }

    fun setOnRenameListener(listener: OnRenameListener) {
        this.listener = listener
    }
}
