/*
 * Covers the splash screen's consent dialog, its delayed and one-time start of MainActivity, and
 * how it stores agreement links in the "prefs" file. Frames are paused, so looper time moves only
 * through pass or idle, and the roughly three-second delay can be placed exactly. The link tests
 * point api.base.url at a local HttpServer, either the stub server through startServer or one
 * defined inline. The app makes its request off the main thread, so those tests poll with
 * waitUntil, which also runs the main looper while it waits.
 */
package com.cs.compres.mfgszhq.ui.splash

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import com.cs.compres.mfgszhq.idle
import com.cs.compres.mfgszhq.prefs
import com.cs.compres.mfgszhq.startServer
import com.cs.compres.mfgszhq.waitUntil
import com.sun.net.httpserver.HttpServer
import com.torbevio.iifjgd.MainActivity
import common.data.core.AgreementPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import java.net.InetSocketAddress
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class SplashActivityZsTest {

    /** From here on, frames run only as the test moves the clock: the animation would move it on its own. */
    private fun open() = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        .also { ShadowChoreographer.setPaused(true) }

    /**
     * Moves the main looper's clock forward and runs every task that falls due by then. With
     * frames paused, this is the only thing that moves the splash's delayed start.
     */
    private fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun agreeingStoresConsentAndOpensMainOnceAboutThreeSecondsLater() {
        val splash = open()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work that the click posted, so the consent flag has been written before it is
        // read.
        idle()
        assertTrue(AgreementPrefs.isAgreed())
        // No launch at 2900 ms but one at 3000 ms puts the start of MainActivity after 2900 ms and
        // no later than 3000 ms of looper time.
        pass(2900)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        pass(100)
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("splash", main.getStringExtra("tag"))
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(splash.isFinishing)
        // A second call once the screen has launched and is finishing starts nothing, so the main
        // screen opens only once.
        splash.startMainActivity()
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }

    @Test
    fun disagreeingClosesTheSplashAndOpensNothing() {
        val splash = open()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // 5000 ms is well past the three-second mark, so any pending launch would have run by now.
        pass(5000)
        assertTrue(splash.isFinishing)
        assertFalse(AgreementPrefs.isAgreed())
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }

    @Test
    fun storedConsentSkipsTheDialogAndBackIsSwallowed() {
        // With consent already stored, the screen shows no dialog and schedules the launch by
        // itself.
        AgreementPrefs.setAgreed(true)
        // Pausing before open, and not only after setup, also keeps the frames that setup draws
        // from moving the clock.
        ShadowChoreographer.setPaused(true)
        val splash = open()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // onKeyDown returning true means Back was consumed, and the screen stays open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(splash.isFinishing)
        pass(3000)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun baiduChannelStoresTheFixedLinks() {
        val app = RuntimeEnvironment.getApplication()
        // The CHANNEL meta-data is written into the package info before the activity is built, so
        // the splash reads this channel when it starts.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "baidu_01")
        open()
        // No server is involved here: every one of the four keys must hold a link under the fixed
        // prefix.
        for (key in listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")) {
            assertTrue(key, prefs().getString(key, "")!!.startsWith("https://h5.example/protocol-config/mfgszhq/"))
        }
    }

    @Test
    fun otherChannelsStoreTheServersLinksByTypeSkippingNullsAndOthers() {
        val list = Files.createTempFile("agreements", ".json")
        // The null entry and type 5 match no key. Types 1, 2, 7 and 8 map in that order to the
        // privacy, user, SDK-list and detailed-list keys, as the assertion below shows.
        Files.writeString(list, """{"code":200,"data":[null,{"protocolType":5,"protocolUrl":"five"},
            {"protocolType":1,"protocolUrl":"p"},{"protocolType":2,"protocolUrl":"u"},
            {"protocolType":7,"protocolUrl":"s"},{"protocolType":8,"protocolUrl":"d"}]}""")
        val server = startServer(list)
        open()
        // Waits until the detailed-list key exists, then checks all four keys together.
        waitUntil { prefs().contains("detailed_list_agreement") }
        server.stop(0)
        assertEquals(listOf("p", "u", "s", "d"),
            listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement").map { prefs().getString(it, null) })
        // The type-5 link must be stored under no key at all.
        assertFalse(prefs().all.containsValue("five"))
    }

    @Test
    fun anAnswerOtherThan200KeepsTheStoredLinks() {
        prefs().edit().putString("privacy_agreement", "old").apply()
        val requests = AtomicInteger()
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // Every path gets HTTP 200, but the body carries code 500 together with a new privacy
        // link, so only the code inside the body can stop the overwrite.
        server.createContext("/") { exchange ->
            val body = """{"code":500,"message":"down","data":[{"protocolType":1,"protocolUrl":"new"}]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
            // The counter goes up only after the body has been written, so the wait below ends
            // once the app has its whole answer.
            requests.incrementAndGet()
        }
        server.start()
        System.setProperty("api.base.url", "http://localhost:${server.address.port}/")
        open()
        waitUntil { requests.get() == 1 }
        // Gives the app time to handle the answer before the test checks that the old link
        // survived.
        Thread.sleep(500)
        server.stop(0)
        assertEquals("old", prefs().getString("privacy_agreement", null))
    }
}
