/*
 * Holds the full detail record for one goods item as an immutable-by-default data class. Most
 * numbers, prices, times and flags are kept as strings, and many fields are nullable, so callers
 * must handle null before use. It implements Serializable so a whole record can be written with
 * Java serialization, for example into an Intent or Bundle.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * Equality, hashCode, copy and toString cover every constructor property listed here. The var
 * fields can be reassigned after construction. Serialization succeeds only if every nested list
 * element, and whatever object label_imgs holds at runtime, is itself Serializable; otherwise
 * writing throws NotSerializableException.
 */
data class GoodsDetailData(
        val cate_label_str: String,
        val comment_count: String?,
        val comment_list: List<GoodsAppraiseNewDataItemData>?,
        val content_img_url: List<String>?,
        val coupon: String?,
        val discount_range: String,
        val goods_h5_url: String?,
        val goods_id: String,
        val goods_name: String,
        val grounp_rule: List<GrounpRule>,
        val grounp_rule_str: String?,
        val img: List<GoodsDetailBannerData>?,
        val label_set: List<String>?,
        val one_list: List<GoodsThreeItemData>,
        val price_discount_range: String,
        val price_range: String,
        val recommend_list: List<Recommend>?,
        val sale: String,
        val service_type: String,
        val thumb_url: String,
        val valid_date: String?,
        val valid_time: String?,
        val video: List<GoodsDetailBannerData>,
        val offline_coupons: String?,
        val goods_desc: String,
        val common_problem: List<String>?,
        val label_imgs: Any?,
        val course_parameters: List<CourseParametersBean>?,
        var expiration: String? = "",
        var instructions: String? = "",
        var hour_num_count: String?,
        var course_catalogue: String?,
        var cate_id: String?,
        var min_url: String?,
        var agreement: String?,
        var agreement_addr: String?,
        var agreement_intro: String?,
        val unlock_top_img: String?,
        val is_buy:String?,//是否购买
        var img_pop_url: String?,
        var detail_url: String?,

        var botton_img_url: String?,//底部图片
        var qtt_text: String?,
        var comment_label: List<String>?,//评价标签

        var is_groupon: String?,//活动是否参加拼团
        var groupon_price: String?,//拼团价
        var groupon_end_time: String?,//拼团活动结束时间
        var group_lable_img: String?,// 状态标签图片
        var groupon_person_num: String?,// 拼团人数
        var end_time: String?,
        var comment_praise_rate: String?,//评论好评率
        var activity_status: String?,
        var market_id: String?,
        var group_activity_id: String?,
        var recommend_img_url: String?,
        var is_single_good: Boolean = false ): Serializable
