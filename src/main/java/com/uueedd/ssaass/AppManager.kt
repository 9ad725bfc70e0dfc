package com.uueedd.ssaass

import ads.BannerAd
import com.torbevio.iifjgd.kkjjkh.ppeldf.TimerManager
import org.greenrobot.eventbus.EventBus

/**
 * The start-up that runs once the user has agreed: the timer's event handling and the banner ads.
 */
class AppManager private constructor() {

    private var initialized = false

    /** Runs once, however often it is called. */
    fun initialize() {
        if (initialized) return
        initialized = true
        EventBus.getDefault().register(TimerManager)
        BannerAd.init()
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
