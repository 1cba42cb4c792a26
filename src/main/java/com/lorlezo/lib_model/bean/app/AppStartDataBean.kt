/*
 * Carries app-start data as one read-only value: several image URL strings, an AboutWeb entry, a
 * list of QqArr entries and share fields.
 */
package com.lorlezo.lib_model.bean.app

data class AppStartDataBean(
        val about_web: AboutWeb,
        val cjwt_img_url: String,
        val czlc_img_url: String,
        val czsm_img_url: String,
        val gnsm_img_url: String,
        val plsm_img_url: String,
        val qq_arr: List<QqArr>,
        val shary_head: String,
        val shary_img_url: String,
        val shary_title: String,
        val shary_url: String
)
