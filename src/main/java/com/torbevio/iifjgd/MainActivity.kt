/*
 * Hosts three tabs in one activity by adding, showing and hiding fragments in the card_main
 * container, so that one tab is visible at a time. Each tab's fragment is created when it is first
 * needed and kept afterwards, so switching tabs does not rebuild it. The selected tab is tracked
 * through the isSelected flag of its ll_ row and drawn with the selected text colour and icon.
 * Pressing back twice within two seconds closes the activity.
 */
package com.torbevio.iifjgd

import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.cs.compres.mfgszhq.R
import com.gyf.immersionbar.ImmersionBar
import com.uueedd.ssaass.AppManager
import com.zenbevex.app.ui.TimerSettingsFragment
import com.torbevio.iifjgd.ldkkff.BaseActivity
import com.garvebex.convert.TabOneFragment
import com.torbevio.iifjgd.wwsdfg.TabTwoFragment
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    // Each tab fragment reference stays null until that tab is found in the fragment manager or
    // created; hideFragments skips null references.
    var oneFragment: TabOneFragment? = null
    var twoFragment: TabTwoFragment? = null
    var threeFragment: TimerSettingsFragment? = null
    // Milliseconds of the last back press that showed the exit hint; starting at zero means the
    // first press always shows the hint.
    var lastBackPressTime: Long = 0
    var lastPosition = 0

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun initViews() {}

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lastPosition = savedInstanceState.getInt("last_position")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // lastPosition is stored under "last_position" here and read back in
        // onRestoreInstanceState.
        outState.putInt("last_position", lastPosition)
    }

    // Hides every tab fragment that exists, inside the caller's transaction, so the single show or
    // add that follows leaves exactly one tab visible.
    fun hideFragments(transaction: FragmentTransaction) {
        oneFragment?.let { transaction.hide(it) }
        twoFragment?.let { transaction.hide(it) }
        threeFragment?.let { transaction.hide(it) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // After a recreation the restored tabs are taken back, so none is added twice.
        for (fragment in supportFragmentManager.fragments) {
            // Fragments are matched by type, so each restored instance goes back into its own
            // field.
            when (fragment) {
                is TabOneFragment -> oneFragment = fragment
                is TabTwoFragment -> twoFragment = fragment
                is TimerSettingsFragment -> threeFragment = fragment
            }
        }
        // This must run before showDefaultTab, which adds or shows oneFragment with a non-null assertion.
        if (oneFragment == null) oneFragment = TabOneFragment()
        AppManager.getInstance().initialize()
        showDefaultTab()
        // All three tab listeners follow the same order: ignore the click if this tab is already
        // selected, clear all highlights, hide all fragments, add or show this fragment, highlight
        // this tab, then commit once.
        ll_one.setOnClickListener {
            if (ll_one.isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            // Clearing every tab first means that only the tab clicked here ends up highlighted.
            resetTabs()
            hideFragments(transaction)
            val immersionBar = ImmersionBar.with(this)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()
            
            // 显示并提交事务
            if (oneFragment == null) {
                // On the first click the fragment is created and added; later clicks only show the
                // kept instance, so its state survives tab switches.
                oneFragment = TabOneFragment()
                transaction.add(R.id.card_main, oneFragment!!)
            } else {
                transaction.show(oneFragment!!)
            }
            tv_one.setTextColor(resources.getColor(R.color.home_text_selected))
            iv_one.setImageResource(R.mipmap.home)
            ll_one.isSelected = true
            transaction.commit()

        }

        ll_two.setOnClickListener {
            if (ll_two.isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            resetTabs()
            hideFragments(transaction)
            val immersionBar = ImmersionBar.with(this)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()
            
            // 显示并提交事务
            if (twoFragment == null) {
                twoFragment = TabTwoFragment()
                transaction.add(R.id.card_main, twoFragment!!)
            } else {
                transaction.show(twoFragment!!)
            }
            tv_two.setTextColor(resources.getColor(R.color.home_text_selected))
            iv_two.setImageResource(R.mipmap.vip)
            ll_two.isSelected = true
            transaction.commit()
        }

        ll_three.setOnClickListener {
            if (ll_three.isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            resetTabs()
            hideFragments(transaction)
            val immersionBar = ImmersionBar.with(this)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()
            
            // 显示并提交事务
            if (threeFragment == null) {
                threeFragment = TimerSettingsFragment()
                transaction.add(R.id.card_main, threeFragment!!)
            } else {
                transaction.show(threeFragment!!)
            }
            tv_three.setTextColor(resources.getColor(R.color.home_text_selected))
            iv_three.setImageResource(R.mipmap.me)
            ll_three.isSelected = true
            transaction.commit()
        }
    }


    // Requires oneFragment to be non-null, so initData assigns it before calling this method.
    fun showDefaultTab() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        val transaction = supportFragmentManager.beginTransaction()

        // A restored first tab is shown again, and the other restored tabs are hidden.
        if (oneFragment!!.isAdded) {
            hideFragments(transaction)
            transaction.show(oneFragment!!).commit()
        } else {
            // On a fresh start only the first tab is added; the other tabs are added on their
            // first click.
            transaction.add(R.id.card_main, oneFragment!!).commit()
        }
        tv_one.setTextColor(resources.getColor(R.color.home_text_selected))
        iv_one.setImageResource(R.mipmap.home)
        ll_one.isSelected = true
    }

    // Sets all three tabs to the unselected colour and icon and clears their isSelected flags,
    // which the click guards read.
    fun resetTabs() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        tv_one.setTextColor(resources.getColor(R.color.title_text_color))
        tv_two.setTextColor(resources.getColor(R.color.title_text_color))
        tv_three.setTextColor(resources.getColor(R.color.title_text_color))
        iv_one.setImageResource(R.mipmap.home_no)
        iv_two.setImageResource(R.mipmap.vip_no)
        iv_three.setImageResource(R.mipmap.me_no)
    }


    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at 10000 ms shows the hint; a press at 11500 ms (1500 ≤ 2000) finishes
        // the activity, while a press at 12500 ms (2500 > 2000) shows the hint again.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }
}
