/*
 * Shows five fixed second counts and returns the tapped one to the caller. setupContent builds the
 * options, checks the row matching the caller's "time" extra, fills a TimeAdapter and wires
 * clicks. It must run before onItemClick, which reads timeItems with !!. A tap sends that row's
 * value under "selectTime" with result code 102 and finishes.
 */
package com.zenbevex.app.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.compres.app.R
import com.zenbevex.app.ui.adapter.TimeAdapter
import com.zenbevex.app.ui.model.TimeOption
import com.zenbevex.app.base.BaseActivity
import common.util.core.PrefsUtil
import common.util.core.StatusBarUtil

class TimePickerActivity: BaseActivity() {

    var timeItems: ArrayList<TimeOption>? = null
    var adapter: TimeAdapter? = null

    public override fun getLayoutId(): Int {
        return R.layout.activity_select_time
    }


    public override fun setupContent(savedInstanceState: Bundle?) {
        StatusBarUtil.adjustStatusBar(this, findViewById<RelativeLayout>(R.id.rl_time_top))
        StatusBarUtil.setStatusBarMode(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClick(it)
        }
        // Without the extra this is 0, and any value other than 5, 10, 20, 30 or 40 leaves every
        // row unchecked.
        val select = intent.getIntExtra("time", 0)
        timeItems = arrayListOf(
            TimeOption(5, select == 5),
            TimeOption(10, select == 10),
            TimeOption(20, select == 20),
            TimeOption(30, select == 30),
            TimeOption(40, select == 40)
        )
        // Vertical scrolling is turned off, so rows that do not fit in the list's height cannot be
        // scrolled into view.
        val layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
            override fun canScrollVertically() = false
        }
        findViewById<RecyclerView>(R.id.rcv_time_item).layoutManager = layoutManager

        adapter = TimeAdapter()
        findViewById<RecyclerView>(R.id.rcv_time_item).adapter = adapter
        adapter?.setNewData(timeItems)
        // The lambda's adapter parameter shadows the field, so onItemClick uses this.adapter to
        // reach the field.
        adapter?.setOnItemClickListener{ adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    public override fun initViews() {
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Every row is cleared first, so the toggle below always ends true: tapping 20 after 10
        // leaves only 20 checked.
        for(option in timeItems!!){
            option.isCheck = false
        }
        timeItems!![position].isCheck = !timeItems!![position].isCheck
        this.adapter?.notifyDataSetChanged()
        val intent = Intent()
        intent.putExtra("selectTime", timeItems!![position].time)
        setResult(102, intent)
        finish()
    }

    /**
     * Both flags are set to true on every pause, including the one that follows finish after a
     * pick.
     */
    public override fun onPause() {
        super.onPause()
        PrefsUtil.put("isFirst", true)
        PrefsUtil.put("isFirstMul", true)
    }

}
