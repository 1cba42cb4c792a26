package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

/**
 * The followed categories and the first page of posts, loaded together.
 */
data class CircleAttentionHomeBean(
    var attentionList: MutableList<CircleAttentionBean>? = null,
    var circleBean: CircleBean? = null
) : Serializable
