/*
 * Holds two lists of RetestMajorData, one for professions and one for schools.
 */
package com.lorlezo.lib_model.bean.fushi

data class FuShiHomeListData(
    val profession_list: List<RetestMajorData>,
    val school_list: List<RetestMajorData>
)
