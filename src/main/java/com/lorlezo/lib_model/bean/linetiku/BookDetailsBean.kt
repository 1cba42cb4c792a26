/*
 * Serializable carrier of book detail data: every field is a nullable String set to an empty
 * string at creation, so a new instance reads as empties rather than nulls, and the Serializable
 * marker lets it travel wherever Java serialization is used.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

class BookDetailsBean: Serializable {
    var id:String? = ""
    var title:String? = ""
    var intro:String? = ""
    var cover_img_url:String? = ""
    var video_img_url:String? = ""
    var video_url:String? = ""
    var reco_title:String? = ""
    var reco:String? = ""
    var type:String? = ""
    var is_unlock:String? = ""
    var service_id:String? = ""
    var details_id:String? = ""
    var sheet_level:String? = ""
    var tab_key:String? = ""
    var chapter_title:String? = ""
    var chapter_id:String? = ""
    var chapter_parent_id:String? = ""
    var chapter_parent_title:String? = ""
    var app_title:String? = ""
    var sheet_type:String? = ""
    var app_id:String? = ""
    var app_type:String? = ""
    var and_url:String? = ""
}
