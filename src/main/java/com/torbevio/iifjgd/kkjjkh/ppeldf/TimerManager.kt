/*
 * Keeps the timer's state in public fields and drives it from EventBus events; it receives them
 * only once registered. Each tick is posted through one main-looper Handler, so emptying that
 * Handler's queue is what cancels a countdown. The Running and Finish events it posts also come
 * back to onEvent, where the else branch ignores them.
 */
package com.torbevio.iifjgd.kkjjkh.ppeldf

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.cs.compres.mfgszhq.App
import com.cs.compres.mfgszhq.R
import com.zenbevex.app.ui.StyleSelectActivity
import com.zenbevex.app.ui.TimerService
import common.event.core.timer.StopServiceEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Runs the countdown that the timer screen's events ask for. Start counts down from its tick,
 * posting Running each second, Pause stops at its tick and Idle stops. At zero the incoming call
 * shows as notification 9999. TimerService runs in the foreground while it counts.
 */
object TimerManager {

    /**
     * The last state: Running while counting, Paused with the paused tick, Idle or Finished; a
     * Start event itself is never stored.
     */
    var timerState: TimerEvent = TimerEvent.Idle
    var timerSeconds = 0
    /**
     * Becomes true when a countdown reaches zero and the call is shown.
     */
    var timerEnd = false

    /**
     * Holds at most the one pending tick; removeCallbacksAndMessages(null) empties it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * MAIN mode delivers events on the main thread, the same thread the ticks run on, so onEvent
     * and a tick never run at the same time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TimerEvent) {
        when (event) {
            is TimerEvent.Start -> {
                // Drops a countdown already running, so a second Start replaces the first instead
                // of ticking twice.
                handler.removeCallbacksAndMessages(null)
                // The service goes to the foreground before counting starts; it is told to leave
                // again through the StopServiceEvent that stop() posts.
                ContextCompat.startForegroundService(App.context, Intent(App.context, TimerService::class.java))
                // With tick 5 the screen sees Running 5, 4, 3, 2 and 1, and the call shows one
                // second after 1, five seconds after Start.
                count(event, event.tick)
            }
            is TimerEvent.Pause -> {
                // Cancels the pending tick and releases the service; the tick kept in Paused is
                // the one the Pause event carries, not the last Running.
                stop()
                timerState = TimerEvent.Paused(event.tick, event.people, event.number, event.ring, event.shock, event.style)
            }
            // Idle and Finished are objects, so they are matched by equality rather than with is.
            TimerEvent.Idle -> {
                stop()
                timerState = TimerEvent.Idle
            }
            // Only records the state; no countdown is stopped here.
            TimerEvent.Finished -> timerState = TimerEvent.Finished
            else -> {}
        }
    }

    /**
     * Cancels a shown notification by id, such as 9999 for the call.
     */
    fun hideNotification(id: Int) = NotificationManagerCompat.from(App.context).cancel(id)

    /**
     * One step per second: at zero or below the countdown ends, otherwise it posts the new Running
     * and schedules itself for tick - 1. A Start with tick 0 or below shows the call at once, with
     * no Running posted.
     */
    private fun count(call: TimerEvent.Call, tick: Int) {
        if (tick <= 0) {
            // Clears the queue and tells the service to stop before the call's notification is
            // shown.
            stop()
            timerEnd = true
            showCall(call)
            // Posted after the call is shown; onEvent here ignores it, so it matters only to other
            // subscribers.
            EventBus.getDefault().post(TimerEvent.Finish)
            return
        }
        timerState = TimerEvent.Running(tick, call.people, call.number, call.ring, call.shock, call.style)
        EventBus.getDefault().post(timerState)
        // Every tick carries the same call, so the name, number, ring, vibrate and style stay
        // those of the Start event.
        handler.postDelayed({ count(call, tick - 1) }, 1000)
    }

    private fun stop() {
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().post(StopServiceEvent())
    }

    /** The incoming call: from the chosen name and number, ringing and vibrating as asked. */
    private fun showCall(call: TimerEvent.Call) {
        val context = App.context
        // One channel per ring and vibrate pair, for example call_true_false, because a channel's
        // sound and vibration cannot change once it is created.
        val channelId = "call_${call.ring}_${call.shock}"
        // A null ringtone makes both the channel and the notification silent.
        val ringtone = if (call.ring) RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) else null
        // Channels exist only from Android 8; on older versions the sound and vibration come from
        // the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, "来电", NotificationManager.IMPORTANCE_HIGH)
            channel.setSound(ringtone, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build())
            channel.enableVibration(call.shock)
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        // Styles are counted from 1, so style 2 takes STYLES[1]; 0, a negative number or one past
        // the end falls back to the first image.
        val style = StyleSelectActivity.STYLES.getOrElse(call.style - 1) { StyleSelectActivity.STYLES[0] }
        // setSound and setVibrate matter on versions without channels; the pattern 0, 1000, 1000
        // starts at once, vibrates one second, then pauses one second.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.mipmap.me)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, style))
            .setContentTitle(call.people)
            .setContentText(call.number)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(ringtone)
            .setVibrate(if (call.shock) longArrayOf(0, 1000, 1000) else null)
            .build()
        // The fixed id 9999 means a new call replaces the previous one, and hideNotification(9999)
        // removes it.
        NotificationManagerCompat.from(context).notify(9999, notification)
    }
}
