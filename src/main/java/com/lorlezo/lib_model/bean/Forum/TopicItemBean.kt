/*
 * Holds a topic's id, title and circle count, each a non-null string.
 */
package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

class TopicItemBean : Serializable {
    var topic_id: String = ""
    var title: String = ""
    var circle_count: String = ""
}
