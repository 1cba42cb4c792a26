/*
 * Holds one goods option whose fields are all text; the first fifteen are fixed at construction,
 * while the image, coupon, group price and recommendation fields are nullable and can be
 * reassigned.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * count_alert is the only parameter with a default, so constructor calls may leave it out.
 */
data class GoodsOneItemData(
        val count: String,
        val count_alert: String?="",
        val discount: String,
        val is_address: String,
        val is_all: String,
        val is_count: String,
        val is_delivery_price: String,
        val price: String,
        val price_discount: String,
        val property_id: String,
        val property_name: String,
        val type: String,
        val weight: String,
        val valid_time: String,
        val valid_date: String,
        var img: String?,
        var bg_img: String?,
        var label_img: String?,
        var coupon_tpl_id: String?,
        var coupon_title: String?,
        var coupon_full: String?,
        var coupon_less: String?,
        var group_price: String?,
        var recommend_words: String?
) : Serializable
