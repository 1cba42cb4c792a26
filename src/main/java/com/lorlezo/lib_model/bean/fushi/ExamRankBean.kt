/*
 * A ChuShiRankingBean shape plus exam_name: a total and a nullable ranking list.
 */
package com.lorlezo.lib_model.bean.fushi

import java.io.Serializable

class ExamRankBean : Serializable {
    var exam_name: String? = ""
    var total: String? = ""
    var list: MutableList<AllUserRankingBean>? = null
}
