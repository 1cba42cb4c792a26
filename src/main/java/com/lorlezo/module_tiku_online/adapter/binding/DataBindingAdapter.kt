/*
 * Binds each TestBean into the item_tiku_online_choose data-binding layout by assigning it to the
 * binding's `bean` variable.
 */
package com.lorlezo.module_tiku_online.adapter.binding

import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseDataBindingHolder
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.bean.TestBean
import com.lorlezo.module_tiku_online.databinding.ItemTikuOnlineChooseBinding

class DataBindingAdapter : BaseQuickAdapter<TestBean, BaseDataBindingHolder<ItemTikuOnlineChooseBinding>>(R.layout.item_tiku_online_choose) {
    override fun convert(holder: BaseDataBindingHolder<ItemTikuOnlineChooseBinding>, item: TestBean) {
        val dataBinding = holder.dataBinding
        // The holder's binding can be null, and the row is then left unbound.
        if (dataBinding != null) {
            dataBinding.bean = item
            // Applies the new bean at once, so a recycled row does not show the previous bean
            // until the next frame.
            dataBinding.executePendingBindings()
        }
    }
}
