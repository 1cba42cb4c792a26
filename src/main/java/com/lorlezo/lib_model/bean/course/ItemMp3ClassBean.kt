/*
 * Holds one audio course entry where every field, including the flag and time fields, is a
 * nullable String defaulting to empty, so the class can also be built with no arguments.
 */
package com.lorlezo.lib_model.bean.course

data class ItemMp3ClassBean(var id:String? = "",
                            var title:String? = "",
                            var app_type:String? = "",
                            var img_url:String? = "",
                            var is_chapter:String? = "",
                            var vod_cate_id:String? = "",
                            var teacher:String? = "",
                            var end_time:String? = "",
                            var is_expire:String? = "")
