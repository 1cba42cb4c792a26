/*
 * Models the middle row of the expandable video list: it sits under an ItemVideoThreeBean and
 * expands into the ItemVideoDetailsBean entries held in vod_list.
 */
package com.lorlezo.lib_model.bean.course

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class ItemVideoTwoBean(var id:String,
                            var name:String,
                            var vod_count:String,
                            var cate_id:String,
                            var category_id:String,
                            var play_type:String,
                            var vod_list:ArrayList<ItemVideoDetailsBean>,
                            var is_check:Int = 0): AbstractExpandableItem<ItemVideoDetailsBean>(),MultiItemEntity{

    override fun getSubItems(): MutableList<ItemVideoDetailsBean> {
        return vod_list
    }

    /**
     * Type 1 and level 1 set these rows apart from their parents, which report 0 for both.
     */
    override fun getItemType(): Int {
        return 1
    }

    override fun getLevel(): Int {
        return 1
    }
}
