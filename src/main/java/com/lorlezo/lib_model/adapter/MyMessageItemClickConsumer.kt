package com.lorlezo.lib_model.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import io.reactivex.functions.Consumer

/**
 * Click on the message row: opens the comment it replies to.
 */
internal class MyMessageItemClickConsumer(
    private val item: HomeMessageItemBean,
    private val adapter: MyMessageAdapter,
    private val helper: BaseViewHolder
) : Consumer<Any> {
    override fun accept(t: Any) {
        adapter.toCommentClick?.invoke(item)
    }
}
