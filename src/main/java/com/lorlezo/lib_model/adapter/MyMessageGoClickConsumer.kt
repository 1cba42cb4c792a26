package com.lorlezo.lib_model.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import io.reactivex.functions.Consumer

/**
 * Click on the go button: opens what the message is about.
 */
internal class MyMessageGoClickConsumer(
    private val item: HomeMessageItemBean,
    private val adapter: MyMessageAdapter,
    private val helper: BaseViewHolder
) : Consumer<Any> {
    override fun accept(t: Any) {
        adapter.toDetailsClick?.invoke(item)
    }
}
