package com.cs.compres.mfgszhq

import android.app.Application
import android.content.Context

/**
 * The application. The utilities take no Context of their own and use this one.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
