/*
 * Pairs a nullable parent_id with a showArrow flag, defaulting to null and false.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

class UserDepartmentVo(var parent_id: String? = null, var showArrow: Boolean = false) : Serializable
