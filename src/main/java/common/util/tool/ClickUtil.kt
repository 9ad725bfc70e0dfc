/*
 * A click listener without the View argument, and a helper that installs it.
 */
package common.util.tool

import android.view.View

typealias PrefsUtil = common.util.core.PrefsUtil

object ClickUtil {

    interface OnClickListener {
        fun onClick()
    }

    fun clicks(view: View, listener: OnClickListener) = view.setOnClickListener { listener.onClick() }
}
