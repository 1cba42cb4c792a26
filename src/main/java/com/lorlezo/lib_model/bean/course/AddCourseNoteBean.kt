/*
 * Holds the vod_id, content and type strings sent when adding a note.
 */
package com.lorlezo.lib_model.bean.course

data class AddCourseNoteBean(

        var vod_id: String,
        var content: String,
        var type :String
)
