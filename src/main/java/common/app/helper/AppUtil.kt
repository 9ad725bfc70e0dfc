package common.app.helper

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import common.ext.activity.guard
import java.io.File

object AppUtil {
    /**
     * Runs onGranted when every permission is held; otherwise asks for the missing ones, and the
     * user taps again once they are granted.
     */
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int, onGranted: () -> Unit) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) onGranted() else ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }

    /** Saving into shared storage needs a permission only before Android 10. */
    fun getStoragePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else emptyArray()

    fun checkShare(activity: Activity, block: () -> Unit) = activity.guard(block)

    /** Runs the block off the main thread. */
    fun runTask(activity: Activity, block: () -> Unit) = Thread(block).start()

    fun copyFile(from: String, to: String) {
        File(from).copyTo(File(to), true)
    }
}
