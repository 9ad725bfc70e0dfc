/*
 * Drives the feedback screen under Robolectric against a stub HTTP server started for each test.
 * Each test fills the form with submit, then checks the outcome in the latest toast and in the
 * request bodies the stub records in StubApiServer.received.
 */
package com.app.ui.activity

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.cs.compres.mfgszhq.R
import com.cs.compres.mfgszhq.idle
import com.cs.compres.mfgszhq.startServer
import com.cs.compres.mfgszhq.waitUntil
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubApiServer

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    /**
     * A fresh server for each test; stop(0) closes it at once afterwards.
     */
    private lateinit var server: HttpServer

    @Before
    fun start() {
        server = startServer()
    }

    @After
    fun stop() = server.stop(0)

    /**
     * setup() takes the activity through create, start and resume, so its views are ready.
     */
    private fun open(intent: Intent = Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java)) =
        Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()

    /**
     * Fills both fields and taps commit, as a user would.
     */
    private fun FeedbackActivity.submit(idea: String, phone: String) {
        findViewById<EditText>(R.id.et_idea).setText(idea)
        findViewById<EditText>(R.id.et_phone).setText(phone)
        findViewById<View>(R.id.tv_commit).performClick()
    }

    /**
     * Only the newest toast is read, so each check has to follow the action that caused it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun feedbackReachesTheServerAndTheScreenCloses() {
        val screen = open()
        screen.findViewById<RadioButton>(R.id.rb_gz).performClick()
        // The spaces around the idea are sent trimmed, as the content check below expects.
        screen.submit("  很好用 ", "13800138000")
        // The submission finishes asynchronously, so waitUntil polls until the screen closes.
        waitUntil { screen.isFinishing }
        assertEquals("提交成功", toast())
        // single() also checks that exactly one request reached the stub.
        val body = StubApiServer.received.single()
        // Checks pieces of the JSON rather than the whole body; feedbackType 3 comes from the
        // rb_gz choice, and deviceId is checked only for presence.
        for (field in listOf("\"appSource\":\"mfgszhq\"", "\"appVersion\":\"1.0.0\"", "\"content\":\"很好用\"",
                "\"contactInformation\":\"13800138000\"", "\"feedbackType\":3", "\"deviceId\":")) {
            assertTrue(body, body.contains(field))
        }
    }

    @Test
    fun formRulesTitleTypeCounterAndValidation() {
        // The feedbackTitle extra sets the header text.
        val screen = open(Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java).putExtra("feedbackTitle", "问题反馈"))
        assertEquals("问题反馈", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        screen.findViewById<RadioButton>(R.id.rb_qt).performClick()
        // The rb_qt choice maps to feedback type 99.
        assertEquals(99, screen.feedbackType)
        // The checked button takes a different text color from the other three.
        assertEquals(listOf(2131034168, 2131034168, 2131034168, 2131034165).map { screen.getColor(it) },
            listOf(R.id.rb_jy, R.id.rb_ts, R.id.rb_gz, R.id.rb_qt).map { screen.findViewById<RadioButton>(it).currentTextColor })
        screen.findViewById<EditText>(R.id.et_idea).setText("  abc ")
        // The counter counts the trimmed text, so "  abc " shows as 3 of 200.
        assertEquals("3/200", screen.findViewById<TextView>(R.id.tv_number).text.toString())
        screen.findViewById<EditText>(R.id.et_idea).setText("字".repeat(200))
        // 200 characters reach the limit and raise the warning toast.
        assertEquals("已达到最大输入限制", toast())

        // Ten digits fail the phone check, and 12345678901 fails because it starts with 12.
        screen.submit("好", "1380013800")
        assertEquals("请输入正确的手机号码", toast())
        screen.submit("好", "12345678901")
        assertEquals("请输入正确的手机号码", toast())
        // Content of only whitespace counts as empty once trimmed.
        screen.submit(" \n ", "13800138000")
        assertEquals("反馈内容或者联系人不能为空", toast())
        // Lets pending work run, so any request that had been made would appear in received.
        idle()
        assertFalse(screen.isFinishing)
        assertTrue(StubApiServer.received.isEmpty())
    }

    @Test
    fun aRefusalOrAnUnreachableServerIsShownAndTheScreenCloses() {
        val refused = open()
        // 201 characters pass the screen but the stub refuses them; its message reaches the toast
        // right after the "Failed to get feedback" prefix.
        refused.submit("长".repeat(201), "13800138000")
        waitUntil { refused.isFinishing }
        assertEquals("Failed to get feedbackcontent over 200 characters", toast())

        // With the server stopped the connection fails, and the screen still closes.
        server.stop(0)
        val unreachable = open()
        unreachable.submit("好", "13800138000")
        waitUntil { unreachable.isFinishing }
        // Only the connect-failure part of the message is checked.
        assertTrue(toast(), toast().contains("Failed to connect"))
    }

    @Test
    fun contactDialogCopiesTheNumber() {
        val screen = open()
        screen.findViewById<View>(R.id.tv_lxkf).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The copy button puts 123456789 on the clipboard.
        dialog.findViewById<View>(R.id.btn_copy).performClick()
        val clipboard = screen.getSystemService(ClipboardManager::class.java)
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", toast())
        // Cancel closes the dialog, then back closes the screen.
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(dialog.isShowing)
        screen.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(screen.isFinishing)
    }
}
