/*
 * Picks a call style, shown as a one-row grid of the style images. STYLES is also read by the
 * timer, which turns the returned number back into an image, so the order of the array sets the
 * meaning of each number.
 */
package com.zenbevex.app.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.compres.app.R
import com.zenbevex.app.base.BaseActivity
import com.zenbevex.app.ui.adapter.IconAdapter
import com.zenbevex.app.ui.model.IconOption
import common.util.core.StatusBarUtil

/**
 * The call style picker: lists the styles with the one in the extra "style" checked; a tap returns
 * result 103 with "selectStyle", counted from 1.
 */
class StyleSelectActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_select_time

    override fun setupContent(savedInstanceState: Bundle?) {
        StatusBarUtil.adjustStatusBar(this, findViewById<RelativeLayout>(R.id.rl_time_top))
        StatusBarUtil.setStatusBarMode(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The default is 0 when the extra is missing, so no style is checked.
        val select = intent.getIntExtra("style", 0)
        val adapter = IconAdapter()
        val list = findViewById<RecyclerView>(R.id.rcv_time_item)
        // One column per style puts every style in a single row.
        list.layoutManager = GridLayoutManager(this, STYLES.size)
        list.adapter = adapter
        // Positions count from 0 and styles from 1, so with select 2 the second image is checked.
        adapter.setNewData(STYLES.mapIndexed { i, style -> IconOption(style, i + 1 == select) }.toMutableList())
        adapter.setOnItemClickListener { _, _, position ->
            setResult(103, Intent().putExtra("selectStyle", position + 1))
            finish()
        }
    }

    /**
     * Left empty; this screen sets up its views in setupContent.
     */
    override fun initViews() {
    }

    companion object {
        /**
         * A style's number is its index plus 1, both here and in TimerManager.
         */
        val STYLES = intArrayOf(R.mipmap.call_style_1, R.mipmap.call_style_2, R.mipmap.call_style_3)
    }
}
