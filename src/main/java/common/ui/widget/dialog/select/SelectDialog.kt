package common.ui.widget.dialog.select

import android.app.Activity
import android.app.AlertDialog
import com.cs.compres.mfgszhq.R

/**
 * Type 0 picks a caller's name, type 1 a phone number. A pick goes to the listener and closes the dialog.
 */
class SelectDialog(private val activity: Activity, private val type: Int) {

    interface Listener {
        fun onSelect(result: String)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun show() {
        val items = activity.resources.getStringArray(if (type == 0) R.array.caller_names else R.array.caller_numbers)
        AlertDialog.Builder(activity).setItems(items) { _, which -> listener?.onSelect(items[which]) }.show()
    }
}
