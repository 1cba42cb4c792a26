/*
 * Wraps cate_list, a mutable list of CircleHomeItemTabBean that starts empty and is never null.
 */
package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

class CircleHomeTabBean : Serializable {
    var cate_list: MutableList<CircleHomeItemTabBean> = ArrayList()
}
