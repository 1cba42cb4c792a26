/*
 * Holds one item's title, description, type, answer flag and two URLs, all empty strings by
 * default.
 */
package com.lorlezo.lib_model.bean.linetiku

class ManMachineItemBean {
    var title: String = ""
    var desc: String = ""
    var type: String = ""
    var is_answer: String = ""
    var url: String = ""
    var img_url: String = ""
}
