/*
 * Turns files into content URIs and opens the share chooser for one image or many.
 */
package common.share.helper.util

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Shares images through the app's FileProvider and the system chooser. */
object ShareUtil {

    fun shareFile(activity: Activity, file: File) =
        share(activity, Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri(activity, file)))

    fun shareFiles(activity: Activity, files: List<File>) = share(
        activity,
        Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files.map { uri(activity, it) }))
    )

    /**
     * The authority must match a FileProvider declared as packageName.fileprovider, or
     * getUriForFile throws.
     */
    private fun uri(activity: Activity, file: File) = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)

    private fun share(activity: Activity, intent: Intent) {
        intent.type = "image/*"
        // Lets the receiving app read the URIs without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }
}
