package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class TiKuOnLineGroupListBean(
    var oneself_list: MutableList<TiKuOnLineGroupBean> = ArrayList()
) : Serializable
