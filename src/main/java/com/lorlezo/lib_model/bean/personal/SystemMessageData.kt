/*
 * Serializable message record; String fields default to empty, link to null.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

data class SystemMessageData(
    var info_url: String = "",
    var link: Link? = null,
    var ltype: String = "",
    var title: String = ""
) : Serializable {
    /**
     * Link implements Serializable too, else serializing a message holding one would fail.
     */
    data class Link(
        var pos: String = "",
        var level: String = "",
        var id: String = "",
        var app_id: String = "",
        var app_type: String = "",
        var qtt_service_ids: String = "",
        var and_url: String = ""
    ) : Serializable
}
