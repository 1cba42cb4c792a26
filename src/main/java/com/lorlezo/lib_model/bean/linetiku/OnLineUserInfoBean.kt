/*
 * Two nullable lists of PerfectUserInfoBean choices: edu_data and work_time.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class OnLineUserInfoBean(
    var edu_data: List<PerfectUserInfoBean>? = null,
    var work_time: List<PerfectUserInfoBean>? = null
) : Serializable
