/*
 * Models the top row of an expandable video list: each instance reports level 0 and type 0, and
 * its children are the ItemVideoTwoBean rows in lesson_list, which expand further on their own.
 */
package com.lorlezo.lib_model.bean.course

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class ItemVideoThreeBean(var id:String,
                         var name:String,
                         var service_id:String,
                              var vod_count:String,
                              var cate_id:String,
                              var is_unlock:String,
                              var play_type:String,
                              var lesson_list:ArrayList<ItemVideoTwoBean>,
                              var is_check:Int = 0
                              ): AbstractExpandableItem<ItemVideoTwoBean>(),MultiItemEntity {

    /**
     * Returns lesson_list itself rather than a copy, so adding to or removing from lesson_list
     * changes what expanding this row shows.
     */
    override fun getSubItems(): MutableList<ItemVideoTwoBean> {
        return lesson_list
    }

    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0
    }
}
