package com.lorlezo.module_forum.bean

import com.lorlezo.lib_model.bean.Forum.CategoryBeanTab

/**
 * Orders the chosen tabs by title.
 */
class ExperienceCompareTitleLetter : Comparator<CategoryBeanTab> {
    override fun compare(o1: CategoryBeanTab, o2: CategoryBeanTab): Int = o1.title.compareTo(o2.title)
}
