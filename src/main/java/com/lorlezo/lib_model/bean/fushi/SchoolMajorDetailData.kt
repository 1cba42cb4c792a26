/*
 * Holds data for one school and profession: names, introduction, remarks, enrollment and score
 * figures, chart_title with score_interval rows, an ad, guides, images and im fields.
 */
package com.lorlezo.lib_model.bean.fushi

import java.io.Serializable

/**
 * Every field is non-null with an empty default. copy() is shallow, so a copy shares the lists and
 * the ad with the original.
 */
data class SchoolMajorDetailData(
    var ad: ReTestAdData = ReTestAdData(),
    var admissions_guide: MutableList<AdmissionsGuide> = ArrayList(),
    var chart_title: String = "",
    var enrollment_num: String = "",
    var im_id: String = "",
    var is_im: String = "",
    var imgs: MutableList<String> = ArrayList(),
    var max_score_num: String = "",
    var max_year: String = "",
    var name: String = "",
    var profession_list: MutableList<SchoolDetailItemBean> = ArrayList(),
    var profession_name: String = "",
    var profession_names: MutableList<String> = ArrayList(),
    var remarks: String = "",
    var school_introduction: String = "",
    var school_name: String = "",
    var score_interval: MutableList<ScoreInterval> = ArrayList(),
    var service_id: String = "",
    var update_time_str: String = "",
    var years: MutableList<SchoolDetailItemBean> = ArrayList()
) : Serializable
