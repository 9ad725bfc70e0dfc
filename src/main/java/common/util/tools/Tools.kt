/*
 * Small helpers that read device and app info and show toasts, all through App.context.
 */
package common.util.tools

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import com.cs.compres.mfgszhq.App

typealias PrefsUtil = common.util.core.PrefsUtil

object DeviceUtil {
    /**
     * ANDROID_ID, or an empty string when the system returns none.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String = Settings.Secure.getString(App.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

object AppInfo {
    /**
     * versionName may be null, hence the nullable result.
     */
    fun getVersionName(): String? = App.context.packageManager.getPackageInfo(App.context.packageName, 0).versionName
}

object TextUtil {
    /**
     * True for null as well as empty; a string of spaces counts as text.
     */
    fun isEmpty(s: CharSequence?) = s.isNullOrEmpty()
}

object ToastUtil {
    /** Shows a short toast; from another thread it is handed to the main thread. */
    fun show(msg: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show()
        } else {
            // Re-posts itself on the main thread, where the first branch then shows the toast.
            Handler(Looper.getMainLooper()).post { show(msg) }
        }
    }

    fun toast(msg: String) = show(msg)
}
