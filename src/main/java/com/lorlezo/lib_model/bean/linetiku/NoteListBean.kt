/*
 * Holds one note or comment record with its ids, text, images and timestamps, plus optional
 * question details and materials.
 */
package com.lorlezo.lib_model.bean.linetiku

import com.lorlezo.lib_model.bean.tiku.MaterialsBean

/**
 * type is the only non-null field without a default, so every construction must supply it.
 */
data class NoteListBean(var cdate: String? = "",
                        var comment_content: String?,
                        var comment_id: String?,
                        var comment_img: String?,
                        var note_img_url: String?,
                        var comment_img_url: String?,
                        var comment_list: CommentList?,
                        var content: String?,
                        var id: String?,
                        var question_id: String?,
                        var type: String,
                        var user_id: String?,
                        var showQuestionInfo:Boolean = false,
                        var questionInfo: OnlineQuestionBean?,
                        var materials_list: List<MaterialsBean>? = null,
                        var tab_key:String?="",
                        var vod_id:String?,
                        var ctime:String?,
                        var app_id:String?){
        /**
         * Declared in the body, so tab_type is excluded from equals, hashCode, toString and copy,
         * and starts empty.
         */
        var tab_type:String = ""
}
