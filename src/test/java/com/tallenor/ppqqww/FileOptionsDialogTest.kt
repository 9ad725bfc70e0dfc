/*
 * Tests FileOptionsDialog hosted in a bare FragmentActivity. It checks the title, the full-width
 * window, the photo and PDF tabs that switch which save button is visible, renaming, and the
 * callbacks that picks records as (type, content) pairs. It also checks that showSafely adds the
 * dialog only once, that showWithBackStack records a back-stack entry, and which text
 * MessageDialogFragment shows when it has no message id.
 */
package com.tallenor.ppqqww

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cs.compres.mfgszhq.R
import com.cs.compres.mfgszhq.idle
import com.torbevio.iifjgd.MessageDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class FileOptionsDialogTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own host activity and
     * an empty picks list.
     */
    private val screen: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val picks = mutableListOf<Pair<Int, String>>()

    /**
     * The title and listener are set before the dialog is shown. idle then lets the transaction
     * commit, so requireView works.
     */
    private fun show() = FileOptionsDialog().apply {
        title = "报告"
        listener = object : FileOptionsDialog.OnOptionSelectedListener {
            override fun onOptionSelected(type: Int, content: String) {
                picks += type to content
            }
        }
        showSafely(screen.supportFragmentManager)
        idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun formatTabsRenameAndActions() {
        val dialog = show()
        val view = dialog.requireView()
        assertEquals("报告", view.text(R.id.tv_title).text.toString())
        assertEquals(screen.resources.displayMetrics.widthPixels, dialog.dialog!!.window!!.attributes.width)

        // The photo tab shows only the album button and the PDF tab shows only the tv_save_ben
        // button. The selected tab's background is built from the same drawable id on both tabs,
        // while the unselected tab has a plain ColorDrawable.
        view.text(R.id.tv_photo).performClick()
        assertEquals(View.VISIBLE, view.text(R.id.tv_save_album).visibility)
        assertEquals(View.GONE, view.text(R.id.tv_save_ben).visibility)
        assertEquals(2131165372, shadowOf(view.text(R.id.tv_photo).background).createdFromResId)
        assertEquals(screen.getColor(2131034353), (view.text(R.id.tv_pdf).background as ColorDrawable).color)
        view.text(R.id.tv_pdf).performClick()
        assertEquals(View.VISIBLE, view.text(R.id.tv_save_ben).visibility)
        assertEquals(View.GONE, view.text(R.id.tv_save_album).visibility)
        assertEquals(2131165372, shadowOf(view.text(R.id.tv_pdf).background).createdFromResId)

        // The rename dialog's EditText text becomes the title, and later callbacks report it as
        // the content.
        view.text(R.id.tv_title).performClick()
        val rename = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(rename).view as EditText).setText("周报")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("周报", view.text(R.id.tv_title).text.toString())

        view.text(R.id.tv_more).performClick()
        idle()
        // One tap on tv_more reports type 3 with the current title and then type 2 with empty
        // content, in that order. The dialog is then dismissed and removed.
        assertEquals(listOf(3 to "周报", 2 to ""), picks)
        assertFalse(dialog.shown)
        assertFalse(dialog.isAdded)
        // Each save button, tapped on a freshly shown dialog, reports its own type: 0 for
        // tv_save_ben and 1 for the album.
        for ((id, type) in listOf(R.id.tv_save_ben to 0, R.id.tv_save_album to 1)) {
            show().requireView().text(id).performClick()
            assertEquals(type, picks.last().first)
        }
    }

    @Test
    fun showSafelyWhileShownAddsNothing() {
        val dialog = show()
        dialog.showSafely(screen.supportFragmentManager)
        idle()
        assertTrue(dialog.shown)
        // A second showSafely while the dialog is shown must not add a second FileOptionsDialog to
        // the fragment manager.
        assertEquals(1, screen.supportFragmentManager.fragments.count { it is FileOptionsDialog })
        dialog.requireView().findViewById<View>(R.id.iv_close).performClick()
        idle()
        assertFalse(dialog.shown)
    }

    @Test
    fun showWithBackStackRecordsItsEntry() {
        val dialog = FileOptionsDialog()
        dialog.showWithBackStack(screen.supportFragmentManager)
        idle()
        // Unlike showSafely, this path adds one back-stack entry.
        assertEquals(1, screen.supportFragmentManager.backStackEntryCount)
        assertTrue(dialog.isAdded)
    }

    @Test
    fun messageDialogShowsItsMessageOrTheEmptyBlacklistText() {
        // A null messageResId falls back to the empty-blacklist string. A real id is shown as it
        // is.
        for ((message, expected) in listOf(null to R.string.settings_blacklist_empty, R.string.app_name to R.string.app_name)) {
            val dialog = MessageDialogFragment().apply { messageResId = message }
            dialog.show(screen.supportFragmentManager, null)
            idle()
            assertEquals(screen.getString(expected), dialog.requireView().findViewById<TextView>(R.id.tvMessage).text.toString())
        }
    }
}
