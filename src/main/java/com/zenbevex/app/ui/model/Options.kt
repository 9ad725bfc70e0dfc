/*
 * Grid items: a value or image resource, and whether it is checked.
 */
package com.zenbevex.app.ui.model

class TimeOption(val time: Int, var isCheck: Boolean)

class IconOption(val resource: Int, var isCheck: Boolean)
