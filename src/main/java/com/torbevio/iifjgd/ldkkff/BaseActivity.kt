/*
 * Base that lets subclasses give their layout through getLayoutResId.
 */
package com.torbevio.iifjgd.ldkkff

abstract class BaseActivity : com.app.home.base.BaseActivity() {

    abstract fun getLayoutResId(): Int

    override fun getLayoutId() = getLayoutResId()
}
