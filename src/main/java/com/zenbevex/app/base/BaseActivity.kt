/*
 * Base whose setup hook is setupContent, which receives the saved state.
 */
package com.zenbevex.app.base

import android.os.Bundle

abstract class BaseActivity : com.app.home.base.BaseActivity() {

    abstract fun setupContent(savedInstanceState: Bundle?)

    override fun initData(savedInstanceState: Bundle?) = setupContent(savedInstanceState)
}
