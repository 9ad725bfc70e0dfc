package common.util.core

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /**
     * The build's channel, the manifest's CHANNEL meta-data; "" when it has none.
     */
    fun getChannel(context: Context): String = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString("CHANNEL") ?: ""
}
