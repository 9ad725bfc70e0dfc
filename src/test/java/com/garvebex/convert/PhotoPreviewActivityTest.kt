/*
 * Tests the photo preview screen, which opens with a PhotoGroup passed under the "photos" extra.
 * Each photo file holds a single byte equal to its number, so the copies saved to the album can be
 * matched back to their sources. The tests cover renaming through an EditText dialog, saving to
 * the public album with a progress fragment and media-scan broadcasts, sharing through a
 * FileProvider URI, and the confirmation shown on back. Saving runs off the main thread, so that
 * test polls with waitUntil.
 */
package com.garvebex.convert

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.EditText
import com.cs.compres.mfgszhq.idle
import com.cs.compres.mfgszhq.waitUntil
import com.photo.bean.PhotoGroup
import com.widget.progress.ProgressFragment
import kotlinx.android.synthetic.main.activity_preview.iv_back
import kotlinx.android.synthetic.main.activity_preview.tv_complate
import kotlinx.android.synthetic.main.activity_preview.tv_photo_number
import kotlinx.android.synthetic.main.activity_preview.tv_save_album
import kotlinx.android.synthetic.main.activity_preview.tv_share_photo
import kotlinx.android.synthetic.main.activity_preview.tv_title
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoPreviewActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes count files named 1.png, 2.png and so on into filesDir. For count 2 that gives
     * one-byte files holding 1 and 2.
     */
    private fun open(count: Int): PhotoPreviewActivity {
        val group = PhotoGroup().apply {
            title = "合同"
            paths = ArrayList((1..count).map { File(app.filesDir, "$it.png").apply { writeBytes(byteArrayOf(it.toByte())) }.path })
        }
        val intent = Intent(app, PhotoPreviewActivity::class.java).putExtra("photos", group)
        return Robolectric.buildActivity(PhotoPreviewActivity::class.java, intent).setup().get()
    }

    /**
     * The rename dialog's custom view is an EditText; confirming it and then idling runs the
     * posted title update.
     */
    private fun rename(screen: PhotoPreviewActivity, name: String) {
        screen.tv_title.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun showsTheGroupAndRenamesItUnlessTheNameIsEmpty() {
        val screen = open(2)
        assertEquals("2", screen.tv_photo_number.text.toString())
        assertEquals(2131492873, shadowOf(screen.iv_back.drawable).createdFromResId)
        // An empty name is ignored, and the old title stays.
        rename(screen, "")
        assertEquals("合同", screen.tv_title.text.toString())
        rename(screen, "发票")
        assertEquals("发票", screen.tv_title.text.toString())
        // The rename reaches the group object itself, not only the view that shows it.
        assertEquals("发票", screen.photos!!.title)
    }

    @Test
    fun savesEveryPhotoToTheAlbumWhileShowingProgress() {
        val screen = open(2)
        screen.tv_save_album.performClick()
        val progress = screen.supportFragmentManager.findFragmentByTag("progress") as ProgressFragment
        // The progress dialog is already showing right after the tap, before the background save
        // finishes.
        assertTrue(progress.dialog!!.isShowing)
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // The toast can come before the progress dialog is removed, so each one is awaited in
        // turn.
        waitUntil { progress.dialog == null }
        val album = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "来电助手")
        // listFiles gives no fixed order, so the single bytes are sorted before they are compared
        // with 1 and 2.
        assertEquals(listOf(1, 2), album.listFiles()!!.map { it.readBytes().single().toInt() }.sorted())
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!.use {
            // Each MediaStore row's DATA path is reduced to its canonical parent directory. Both
            // rows must point into the album.
            val rows = generateSequence { if (it.moveToNext()) File(it.getString(0)).parentFile!!.canonicalPath else null }.toList()
            assertEquals(listOf(album.canonicalPath, album.canonicalPath), rows)
        }
        // One scan broadcast is sent for each saved photo.
        assertEquals(2, shadowOf(app).broadcastIntents.count { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE })
    }

    @Test
    fun sharesOnePhotoOrSeveral() {
        val one = open(1)
        one.tv_share_photo.performClick()
        // The started intent wraps the real share intent under EXTRA_INTENT, as a chooser does.
        val single = shadowOf(one).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, single.action)
        assertEquals("com.cs.compres.mfgszhq.fileprovider", single.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)

        val two = open(2)
        two.tv_share_photo.performClick()
        val several = shadowOf(two).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Two photos switch the action to ACTION_SEND_MULTIPLE, with a list of two URIs.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.action)
        assertEquals(2, several.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    fun backAsksBeforeLeavingAndDoneLeaves() {
        val screen = open(1)
        // Back only opens a confirmation with this message. The screen finishes after the positive
        // button is pressed.
        screen.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("返回将放弃已拍摄页面，确认返回吗？", shadowOf(dialog).message.toString())
        assertFalse(screen.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(screen.isFinishing)
        val done = open(1)
        // The done button finishes at once, with no dialog.
        done.tv_complate.performClick()
        assertTrue(done.isFinishing)
    }
}
