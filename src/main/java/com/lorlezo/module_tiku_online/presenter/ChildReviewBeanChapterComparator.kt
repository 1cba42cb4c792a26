/*
 * Orders review nodes by chapter_id parsed as Int, ascending; a null first id sorts first, and a
 * null second id counts as 0.
 */
package com.lorlezo.module_tiku_online.presenter

import com.lorlezo.lib_model.bean.linetiku.RandomReviewBean

object ChildReviewBeanChapterComparator : Comparator<RandomReviewBean> {
    override fun compare(o1: RandomReviewBean?, o2: RandomReviewBean?): Int {
        return if (o1?.chapter_id != null) o1?.chapter_id?.toInt()!!.compareTo(o2?.chapter_id?.toInt()?:0) else -1
    }
}
