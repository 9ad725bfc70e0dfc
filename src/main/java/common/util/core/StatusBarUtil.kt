package common.util.core

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * The screens draw under a transparent status bar, so each pads its top bar by the bar's height.
 */
object StatusBarUtil {

    fun adjustStatusBar(activity: Activity, view: View) = ImmersionBar.setTitleBar(activity, view)

    /** dark: dark status bar text and icons, for a light screen. */
    fun setStatusBarMode(activity: Activity, dark: Boolean) = ImmersionBar.with(activity).statusBarDarkFont(dark).init()
}
