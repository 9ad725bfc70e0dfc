/*
 * Thin forwards to the core and tool utilities under the names used in this package.
 */
package common.util.helper

import android.app.Activity
import android.os.Environment
import android.view.View
import java.io.File

typealias ToastUtil = common.util.tools.ToastUtil

object ClickUtil {

    interface OnClickListener : common.util.tool.ClickUtil.OnClickListener

    /**
     * The listener takes no View argument; clicks wraps it in the view's own click listener.
     */
    fun setOnClick(view: View, listener: OnClickListener) = common.util.tool.ClickUtil.clicks(view, listener)
}

object StatusBarUtil {
    /**
     * The same as adjustStatusBar, which pads the view by the status bar's height.
     */
    fun setPaddingSmart(activity: Activity, view: View) = common.util.core.StatusBarUtil.adjustStatusBar(activity, view)
}

object StorageUtil {
    /** The shared pictures folder, where the album is. */
    fun getStorageDir(): File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
}
