package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

class PerfectUserInfoBean : Serializable {
    // One choice of a profile list (education, working years): its id, its text, and whether it is chosen
    var id: String? = ""
    var title: String? = ""
    var isSelected: Boolean = false
}
