/*
 * Walks through start-up under Robolectric: it accepts the first dialog, lets the splash timer
 * run, and opens whatever activity the splash started. It prints what it reaches and asserts
 * nothing, so it fails only when a step throws.
 */
package com.cs.compres.mfgszhq

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * The start: opens the manifest's launcher activity under Robolectric and carries it to the main
 * screen as a user would, printing each screen that it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest's launcher intent; !! fails the test if there is none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = open(launch)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        println("dialog: " + shadowOf(dialog).title)
        // Taps the positive button of the latest dialog to go past it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs three seconds of main-looper time so that delayed posts, such as a splash delay,
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Robolectric doesn't start the next activity itself, so it is built from the intent the
        // splash recorded.
        val main = open(shadowOf(splash).nextStartedActivity) as FragmentActivity
        for (fragment in main.supportFragmentManager.fragments) {
            if (fragment.isVisible) println("tab showing: " + fragment.javaClass.simpleName)
        }
    }

    private fun open(intent: Intent): Activity {
        // Loads the intent's target class by name, so any activity the intent names can be opened.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        println("screen: " + activity.javaClass.simpleName)
        return activity
    }
}
