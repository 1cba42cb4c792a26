/*
 * A followed user's avatar, nickname, user_id and ctime.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

data class MyFollowData(
    var avatar: String = "",
    var ctime: String = "",
    var nickname: String = "",
    var user_id: String = ""
) : Serializable {
    /**
     * As a body property, this is left out of equals, hashCode, toString and copy. It can be read
     * only through is_official().
     */
    private var is_official: String = ""
    fun is_official(): String = is_official
}
