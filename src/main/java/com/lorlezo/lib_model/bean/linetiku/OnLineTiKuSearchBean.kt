package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

/** The saved school search: record is a JSON object keyed by tab_key. */
class OnLineTiKuSearchBean : Serializable {
    var record: String? = null
}
