/*
 * Binds each IconOption to an item_icon row, setting its image and showing the selection shape
 * only for a checked option.
 */
package com.zenbevex.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cs.compres.app.R
import com.zenbevex.app.ui.model.IconOption

class IconAdapter() : BaseQuickAdapter<IconOption, BaseViewHolder>(R.layout.item_icon) {

    public override fun convert(helper: BaseViewHolder, item: IconOption) {
        helper.setImageResource(R.id.iv_item, item.resource)
        // Both branches are needed because recycled rows would otherwise keep the previous item's
        // visibility.
        if(item.isCheck) {
            helper.setVisible(R.id.shape_select, true)
        }else{
            helper.setVisible(R.id.shape_select, false)
        }
    }

}
