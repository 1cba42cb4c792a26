/*
 * Course list entry that implements MultiItemEntity, so a multi-type adapter picks its layout from
 * getItemType. The view type is held in the private itemType property, which has no public setter
 * and defaults to 0, so entries built without it share one type. Flags, prices and counts are
 * non-null Strings, while app_type, teacher and teacher_img may be null.
 */
package com.lorlezo.lib_model.bean.course

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class ItemFreeOrBoutiqueCourse(
    var app_id: String = "",
    var app_type: String? = null,
    var cate_id: String = "",
    var cate_title: String = "",
    var class_hour: String = "",
    var free_num: String = "",
    var goods_id: String = "",
    var goods_name: String = "",
    var groupon_price: String = "",
    var hour_num_count: String = "",
    var is_on_air: String = "",
    var is_qtt: String = "",
    var is_unlock: String = "",
    private var itemType: Int = 0,
    var is_pay: String = "",
    var is_groupon: String = "",
    var is_see: String = "",
    var live_end_time: String = "",
    var live_is_make: String = "",
    var live_star_time: String = "",
    var media_id: String = "",
    var price_discount_range: String = "",
    var price_range: String = "",
    var qtt_service_ids: String = "",
    var rooms_id: String = "",
    var tags_str: String = "",
    var teacher: MutableList<String>? = null,
    var teacher_img: MutableList<String>? = null
) : Serializable, MultiItemEntity {
    override fun getItemType(): Int = itemType
}
