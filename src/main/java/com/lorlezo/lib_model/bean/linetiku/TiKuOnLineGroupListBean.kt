/*
 * Holds two TiKuOnLineGroupBean lists, list and oneself_list, plus one nullable hot group.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class TiKuOnLineGroupListBean(
    var list: MutableList<TiKuOnLineGroupBean> = ArrayList(),
    var oneself_list: MutableList<TiKuOnLineGroupBean> = ArrayList(),
    var hot: TiKuOnLineGroupBean? = null
) : Serializable
