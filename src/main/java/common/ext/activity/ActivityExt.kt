package common.ext.activity

import android.app.Activity
import android.view.ViewGroup
import ads.BannerAd

/** Runs the block while the activity can still show UI. */
inline fun Activity.guard(block: () -> Unit) {
    if (!isFinishing && !isDestroyed) block()
}

inline fun Activity.guardOther(block: () -> Unit) = guard(block)

fun Activity.showBanner(container: ViewGroup) = BannerAd.show(container)
