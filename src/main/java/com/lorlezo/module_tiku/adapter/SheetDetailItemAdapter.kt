package com.lorlezo.module_tiku.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.module_tiku.R

/**
 * Placeholder list of a sheet tab: shows the empty view until SheetOneListAdapter or
 * TikuSheetExpandCompatListAdapter replaces it; a question shows its number.
 */
class SheetDetailItemAdapter : BaseQuickAdapter<OnlineQuestionBean, BaseViewHolder>(R.layout.item_tiku_answer_card) {
    override fun convert(helper: BaseViewHolder, item: OnlineQuestionBean?) {
        helper.setText(R.id.tv_num, item?.s_num)
    }
}
