/*
 * Wraps one parameter string, empty by default, as a serializable value.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class CourseParametersBean(
    var parameter: String = ""
) : Serializable
