/*
 * Wraps a nested Credentials value made of access key id, key secret and security token strings,
 * which are empty by default.
 */
package com.lorlezo.lib_model.bean.course

import java.io.Serializable

data class VidStsBean(
    var credentials: Credentials = Credentials()
) : Serializable {
    data class Credentials(
        var accessKeyId: String = "",
        var accessKeySecret: String = "",
        var securityToken: String = ""
    ) : Serializable
}
