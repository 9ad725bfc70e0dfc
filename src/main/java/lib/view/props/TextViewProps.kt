/*
 * A textColor property that reads and sets a TextView's current text color.
 */
package lib.view.props

import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
