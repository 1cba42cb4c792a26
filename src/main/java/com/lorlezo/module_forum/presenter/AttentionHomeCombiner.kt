/*
 * Pairs the followed-category list with one page of circle posts into a single result, so that
 * Observable.zip in CircleItemPresenter can emit both together.
 */
package com.lorlezo.module_forum.presenter

import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.lib_model.bean.Forum.CircleAttentionHomeBean
import com.lorlezo.lib_model.bean.Forum.CircleBean

import io.reactivex.functions.BiFunction

object AttentionHomeCombiner : BiFunction<List<CircleAttentionBean>, CircleBean, CircleAttentionHomeBean> {
    override fun apply(
            t1: List<CircleAttentionBean>,
            t2: CircleBean
    ): CircleAttentionHomeBean {
        // toMutableList copies t1, so the presenter can insert its fixed entry at index 0 without
        // changing the list the request returned.
        return CircleAttentionHomeBean(
                t1.toMutableList(), t2
        )
    }
}
