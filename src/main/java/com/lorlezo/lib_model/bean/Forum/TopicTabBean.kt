package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

/** A column of a forum section whose topics the topic chooser lists (/forum/topic_category). */
class TopicTabBean : Serializable {
    var id: String = ""
    var title: String = ""
}
