package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

class InformationData : Serializable {
    // One news item: its title, the page it opens and when it was published
    var id: String = ""
    var title: String = ""
    var url: String = ""
    var create_time: String = ""
}
