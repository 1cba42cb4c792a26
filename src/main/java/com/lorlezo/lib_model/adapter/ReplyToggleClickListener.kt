package com.lorlezo.lib_model.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData
import com.chad.library.adapter.base.BaseViewHolder

/**
 * "More"/"collapse" under a long review: switches the review between seven lines and its full
 * text, with the arrow and label of the new state (isShowContentType 1 is expanded).
 */
class ReplyToggleClickListener(
    private val helper: BaseViewHolder,
    private val item: GoodsAppraiseNewDataItemData,
    private val upImg: Drawable,
    private val downImg: Drawable
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val toggle = helper.getView<TextView>(R.id.show_all_reply_content)
        val content = helper.getView<TextView>(R.id.reply_content)
        if (item.isShowContentType == 1) {
            item.isShowContentType = 0
            content.maxLines = 7
            content.ellipsize = TextUtils.TruncateAt.END
            toggle.setCompoundDrawables(null, null, downImg, null)
            toggle.text = "查看更多"
        } else {
            item.isShowContentType = 1
            content.maxLines = Integer.MAX_VALUE
            content.ellipsize = null
            toggle.setCompoundDrawables(null, null, upImg, null)
            toggle.text = "收起"
        }
    }
}
