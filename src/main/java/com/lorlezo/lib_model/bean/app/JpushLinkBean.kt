package com.lorlezo.lib_model.bean.app

class JpushLinkBean {
    var id: String = ""//ID
    var app_type: String = ""
    var app_id: String = ""
    var qtt_service_ids: String = ""
    var isz: String = ""
    var pos = ""
    var level: String = ""
    /**
     * Defaults to a single space, not an empty string, so isEmpty() returns false when unset.
     */
    var and_url: String = " "
}
