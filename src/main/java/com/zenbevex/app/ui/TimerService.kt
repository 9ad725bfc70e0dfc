/*
 * Runs as a started service that, from Android O on, enters the foreground with a notification on
 * a high-importance channel each time it is started. It leaves that state when a StopServiceEvent
 * arrives on the default EventBus. It registers in onCreate and unregisters in onDestroy, so
 * events reach it only while it exists. It refuses binding.
 */
package com.zenbevex.app.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.event.core.timer.StopServiceEvent

class TimerService : Service() {

    val eventBus = EventBus.getDefault()

    /**
     * On O and above this removes the notification and leaves the foreground state but does not
     * stop the service. Below O, where no foreground state was entered, it stops the service.
     */
    private fun stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        } else {
            stopSelf()
        }
    }

    override fun onCreate() {
        super.onCreate()
        eventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StopServiceEvent) {
        stopService()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

            //设置为前台服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The id is the last four digits of the current millis plus one, 1..10000, as
                // startForeground refuses 0. For example, ...1712345 gives 2346.
                val notificationId: Int = (System.currentTimeMillis() % 10000).toInt() + 1
                val channelId = "Notifa"
                val channelName = "timer_news"
                val importance = NotificationManager.IMPORTANCE_HIGH
                val channel = NotificationChannel(channelId, channelName, importance)
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    channel
                )
                val notification =
                    NotificationCompat.Builder(application, channelId)
                        .build()

                startForeground(notificationId, notification)
            }


        // Below O nothing is posted, and in either case the system will not recreate the service
        // after killing it unless new start intents are pending.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


}
