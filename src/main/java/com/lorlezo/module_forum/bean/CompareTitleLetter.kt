package com.lorlezo.module_forum.bean

import com.lorlezo.lib_model.bean.Forum.CategoryBean

/**
 * Orders the letter groups alphabetically by their initial.
 */
class CompareTitleLetter : Comparator<CategoryBean.CateListBean> {
    override fun compare(o1: CategoryBean.CateListBean, o2: CategoryBean.CateListBean): Int =
        o1.tags_title.compareTo(o2.tags_title)
}
