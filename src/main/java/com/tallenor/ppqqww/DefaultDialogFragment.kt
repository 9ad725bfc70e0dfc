/*
 * Concrete default for BaseDialogFragment: full screen width, not cancelable, no animation, no
 * setup, and a layout id of 0 that subclasses must override.
 */
package com.tallenor.ppqqww

import android.os.Bundle
import android.view.View

public open class DefaultDialogFragment : BaseDialogFragment() {

    protected override fun getWidthRatio(): Float {
        return 1f
    }

    override fun isCancelable() = false

    override fun setupView(view: View, savedInstanceState: Bundle?) {
    }

    override val layoutId: Int
        get() = 0

    override fun getAnimationId() = 0

    override fun isFullScreen() = false

}
