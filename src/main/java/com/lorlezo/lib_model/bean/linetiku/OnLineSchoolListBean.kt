/*
 * Wraps a non-null list of OnLineSchoolData, which starts empty for each instance.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

class OnLineSchoolListBean : Serializable {
    var list: ArrayList<OnLineSchoolData> = ArrayList()
}
