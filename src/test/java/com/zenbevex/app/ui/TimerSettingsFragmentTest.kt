/*
 * Tests the timer tab, which is MainActivity's third fragment. The time and style pickers return
 * results through activities for result; the caller and the number are chosen from list dialogs.
 * Starting the timer launches TimerService, and TimerManager counts down on the main looper and
 * then posts notification 9999 with the chosen caller and number. A separate test checks that the
 * service leaves the foreground when a StopServiceEvent is posted on the default EventBus.
 */
package com.zenbevex.app.ui

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.compres.mfgszhq.R
import com.cs.compres.mfgszhq.idle
import com.torbevio.iifjgd.MainActivity
import com.torbevio.iifjgd.kkjjkh.ppeldf.TimerEvent
import com.torbevio.iifjgd.kkjjkh.ppeldf.TimerManager
import common.event.core.timer.StopServiceEvent
import kotlinx.android.synthetic.main.activity_main.ll_three
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TimerSettingsFragmentTest {

    /**
     * Set by openTimerTab. pick reads it, so openTimerTab must run first in each test.
     */
    private lateinit var main: MainActivity

    private fun openTimerTab(): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.ll_three.performClick()
        idle()
        return main.threeFragment!!.requireView()
    }

    /** Opens the picker that the fragment started, taps a row and hands its result back. */
    private fun pick(picker: Class<out Activity>, row: Int) {
        // Plays the whole round trip: it builds the picker from the intent the fragment started,
        // taps a row so the picker sets its result and finishes, then delivers that result to
        // MainActivity.
        val started = shadowOf(main).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(picker, started.intent).setup().get()
        screen.findViewById<RecyclerView>(R.id.rcv_time_item).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        assertTrue(screen.isFinishing)
        val result = shadowOf(screen)
        shadowOf(main).receiveResult(started.intent, result.resultCode, result.resultIntent)
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun pickedTimeCountsDownToTheIncomingCall() {
        val view = openTimerTab()
        assertEquals(1, view.findViewById<ViewGroup>(R.id.fl_a_container).childCount)
        view.findViewById<View>(R.id.rl_select_time).performClick()
        // The time picker starts with the form's current value of 5 under "time". Row 1 comes back
        // shown as "10s后".
        assertEquals(5, shadowOf(main).peekNextStartedActivityForResult().intent.getIntExtra("time", 0))
        pick(TimePickerActivity::class.java, 1)
        assertEquals("10s后", text(view, R.id.tv_time))
        view.findViewById<View>(R.id.rl_select_people).performClick()
        // Row 1 of the caller dialog and row 0 of the number dialog become the notification's
        // title and text at the end of the countdown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        view.findViewById<View>(R.id.rl_select_number).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)

        view.findViewById<View>(R.id.tv_ml_click).performClick()
        assertEquals(TimerService::class.java.name, shadowOf(main.application).nextStartedService.component!!.className)
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        // After 9 of the 10 seconds the state is still Running with tick 1, and no notification
        // has been posted yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(1, (TimerManager.timerState as TimerEvent.Running).tick)
        assertNull(notifications.getNotification(9999))
        // The last second ends the countdown: timerEnd is set, the state is Finished and
        // notification 9999 appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(TimerManager.timerEnd)
        assertEquals(TimerEvent.Finished, TimerManager.timerState)
        val call = notifications.getNotification(9999).extras
        assertEquals("老板", call.getString(Notification.EXTRA_TITLE))
        assertEquals("13800138000", call.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun stylePickerResultShowsInTheForm() {
        val view = openTimerTab()
        view.findViewById<View>(R.id.rl_select_style).performClick()
        // The style picker receives the current style, 1. Row index 2 comes back shown as style
        // number 3.
        assertEquals(1, shadowOf(main).peekNextStartedActivityForResult().intent.getIntExtra("style", 0))
        pick(StyleSelectActivity::class.java, 2)
        assertEquals("来电样式3", text(view, R.id.tv_style))
    }

    @Test
    fun serviceLeavesTheForegroundOnStopServiceEvent() {
        // Creating the service and sending it one start command puts it in the foreground with a
        // notification.
        val controller = Robolectric.buildService(TimerService::class.java).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        assertTrue(service.lastForegroundNotification != null)
        EventBus.getDefault().post(StopServiceEvent())
        assertTrue(service.isForegroundStopped)
        controller.destroy()
    }
}
