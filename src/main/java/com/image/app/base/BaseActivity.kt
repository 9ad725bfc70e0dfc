/*
 * Base that renames the initViews hook to initView for its subclasses.
 */
package com.image.app.base

abstract class BaseActivity : com.app.home.base.BaseActivity() {

    abstract fun initView()

    override fun initViews() = initView()
}
