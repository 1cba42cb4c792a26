/*
 * Supplies one pager fragment per question: a detail fragment built from the position, or an
 * all-questions fragment when the question type is "120". Each fragment handed out is recorded by
 * position so getCurrentFragment can return it, and destroyItem removes the record, so the map
 * holds only pages the pager has not yet destroyed. saveState overwrites the "states" entry with
 * null and getItemPosition always answers POSITION_NONE, so fragments are rebuilt rather than
 * restored after a refresh or state restore.
 */
package com.lorlezo.module_tiku_online.adapter

import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.module_tiku_online.fragment.test_center.QuestionTestCenterDetailFragment
import com.lorlezo.module_tiku_online.fragment.test_center.TestCenterAllQuestionFragment

/**
 * 考点题目页面适配器
 */
class TestCenterFragmentAdapter(
    list: List<QuestionBean>,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    var mQuestionList = ArrayList<QuestionBean>()

    private val mPageReferenceMap = HashMap<Int, Fragment>()

    init {
        // The cast requires the caller to pass an ArrayList, and any other List type throws
        // ClassCastException; the adapter then keeps that same list instance.
        mQuestionList = list as ArrayList<QuestionBean>
    }

    /**
     * Gives null for positions that were never created or have already been destroyed.
     */
    fun getCurrentFragment(position: Int): Fragment? {
        return if (this.mPageReferenceMap.containsKey(position)) {
            this.mPageReferenceMap[position]
        } else {
            null
        }
    }

    override fun getItem(position: Int): Fragment {
        val instance: BaseFragment
        if (mQuestionList[position].type != "120") {
            instance = QuestionTestCenterDetailFragment.getInstance(position)
        } else {
            instance = TestCenterAllQuestionFragment()
        }
        // A later getItem for the same position overwrites the earlier entry.
        mPageReferenceMap[position] = instance
        return instance
    }

    override fun getCount(): Int {
        return mQuestionList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        if (this.mPageReferenceMap.containsKey(position)) {
            this.mPageReferenceMap.remove(position)
        }
    }

    /**
     * 丢弃已保存的 Fragment 状态
     */
    override fun saveState(): Parcelable? {
        val bundle = super.saveState() as? Bundle
        bundle?.putParcelable("states", null)
        return bundle
    }

    /**
     * 返回 POSITION_NONE，刷新时重建所有页面
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
