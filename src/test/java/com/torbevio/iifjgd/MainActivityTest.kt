/*
 * Tests MainActivity's three bottom tabs, whose fragments share the card_main container and are
 * shown or hidden rather than replaced. The tests check the selected text colour, the iv_two icon
 * that changes by tab, how fragments are restored after recreation, and the two-second
 * back-to-exit window, which they move through the lastBackPressTime field.
 */
package com.torbevio.iifjgd

import com.cs.compres.mfgszhq.R
import com.cs.compres.mfgszhq.idle
import kotlinx.android.synthetic.main.activity_main.iv_two
import kotlinx.android.synthetic.main.activity_main.ll_one
import kotlinx.android.synthetic.main.activity_main.ll_three
import kotlinx.android.synthetic.main.activity_main.ll_two
import kotlinx.android.synthetic.main.activity_main.tv_one
import kotlinx.android.synthetic.main.activity_main.tv_three
import kotlinx.android.synthetic.main.activity_main.tv_two
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun eachTabShowsItsFragmentAndMarksItselfSelected() {
        val main = open()
        val selected = main.getColor(R.color.home_text_selected)
        val plain = main.getColor(R.color.title_text_color)
        // The first tab is visible and coloured as selected from the start, before any click.
        assertTrue(main.oneFragment!!.isVisible)
        assertEquals(selected, main.tv_one.currentTextColor)

        main.ll_two.performClick()
        idle()
        assertTrue(main.twoFragment!!.isVisible)
        assertTrue(main.oneFragment!!.isHidden)
        assertEquals(listOf(plain, selected, plain), listOf(main.tv_one, main.tv_two, main.tv_three).map { it.currentTextColor })
        // The iv_two icon is the vip image while tab two is selected and vip_no once tab three is.
        assertEquals(R.mipmap.vip, shadowOf(main.iv_two.drawable).createdFromResId)

        main.ll_three.performClick()
        idle()
        assertTrue(main.threeFragment!!.isVisible)
        assertTrue(main.twoFragment!!.isHidden)
        assertEquals(R.mipmap.vip_no, shadowOf(main.iv_two.drawable).createdFromResId)

        main.ll_one.performClick()
        idle()
        assertTrue(main.oneFragment!!.isVisible)
        assertTrue(main.threeFragment!!.isHidden)
        // Tapping the tab that is already selected adds no fragment: the container still holds
        // exactly one fragment per tab.
        main.ll_one.performClick()
        idle()
        assertEquals(3, main.supportFragmentManager.fragments.count { it.id == R.id.card_main })
        assertTrue(main.ll_one.isSelected)

        // The start-up runs once: a second registration of the timer would make EventBus throw.
        open()
    }

    @Test
    fun aRecreatedScreenTakesBackItsTabsAndShowsTheFirst() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Only tabs one and three get fragments before the screen is recreated, because tab two is
        // never opened.
        controller.get().ll_three.performClick()
        idle()
        val main = controller.recreate().get()
        val tabs = main.supportFragmentManager.fragments.filter { it.id == R.id.card_main }
        // After recreation the activity's fields refer to the fragments the manager restored, not
        // to new copies, and the first tab is the only visible one.
        assertEquals(setOf(main.oneFragment, main.threeFragment), tabs.toSet())
        assertEquals(listOf(main.oneFragment), tabs.filter { it.isVisible })
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = open()
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // Moving the last press back 2001 ms puts the next press outside the two-second window, so
        // it shows the toast again instead of exiting.
        main.lastBackPressTime -= 2001
        main.onBackPressed()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(main.isFinishing)
        // This press comes right after the last one, inside the window, so the screen finishes.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
