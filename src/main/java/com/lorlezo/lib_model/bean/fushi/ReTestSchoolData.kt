/*
 * Holds is_pay, a non-null ReTestAdData ad and a ReTestSchoolItemData list, which is empty by
 * default.
 */
package com.lorlezo.lib_model.bean.fushi

import java.io.Serializable

class ReTestSchoolData(
    var is_pay: String = "",
    var ad: ReTestAdData = ReTestAdData(),
    var list: MutableList<ReTestSchoolItemData> = ArrayList()
) : Serializable
