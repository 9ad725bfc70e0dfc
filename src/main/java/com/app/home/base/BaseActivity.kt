/*
 * Base for the app's activities; each subclass supplies a layout id and two start-up hooks, and
 * onCreate fixes their order.
 */
package com.app.home.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout, then calls initViews() and initData(savedInstanceState).
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun initData(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before either hook, so findViewById inside initViews already finds the
        // inflated views.
        setContentView(getLayoutId())
        initViews()
        initData(savedInstanceState)
    }
}
