/*
 * Binds each TimeOption to an item_time row with the count plus an "s后" suffix, so 10 shows as
 * "10s后", and a checked or unchecked mark.
 */
package com.zenbevex.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cs.compres.app.R
import com.zenbevex.app.ui.model.TimeOption

class TimeAdapter() : BaseQuickAdapter<TimeOption, BaseViewHolder>(R.layout.item_time) {

    public override fun convert(helper: BaseViewHolder, item: TimeOption) {
        helper.setText(R.id.tv_item, item.time.toString() + "s后");
        // Both images are set explicitly because recycled rows keep the last item's image.
        if(item.isCheck) {
            helper.setImageResource(R.id.iv_check, R.mipmap.shape_select_true)
        }else{
            helper.setImageResource(R.id.iv_check, R.mipmap.shape_select_false)
        }
    }

}
