// Stand-in for the banner-ad service, which is not rebuilt here: once started, it puts a plain
// placeholder banner into the container that it is given.
package ads

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

object BannerAd {

    private var started = false

    fun init() {
        started = true
    }

    fun show(container: ViewGroup) {
        if (!started) return
        container.removeAllViews()
        container.addView(TextView(container.context).apply {
            text = "广告"
            gravity = Gravity.CENTER
            setBackgroundColor(Color.parseColor("#FFE0B2"))
        })
    }
}
