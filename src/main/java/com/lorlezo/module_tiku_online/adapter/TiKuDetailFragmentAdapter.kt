/*
 * Maps each question position to a detail fragment chosen by the question's type string. Types
 * "1", "2" and "3" get the choice fragment, "4" and "20" the fill-blanks fragment, and "5", "6"
 * and "7" the ZhuGuan fragment. Only the position is passed to each fragment. Like the test-center
 * adapter, it blanks the saved "states" entry and returns POSITION_NONE, so pages are recreated on
 * refresh.
 */
package com.lorlezo.module_tiku_online.adapter

import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.module_tiku_online.fragment.detail.child.TiKuDetailChoiceMaterialFragment
import com.lorlezo.module_tiku_online.fragment.detail.child.TiKuDetailFillBlanksMaterialFragment
import com.lorlezo.module_tiku_online.fragment.detail.child.TiKuDetailZhuGuanMaterialFragment

class TiKuDetailFragmentAdapter(list: List<QuestionBean>, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    var mQuestionList = ArrayList<QuestionBean>()

    init {
        // Requires an ArrayList, because other List types fail the cast.
        mQuestionList = list as ArrayList<QuestionBean>
    }

    override fun getItem(position: Int): Fragment {
        val fragment: Fragment
        when (mQuestionList[position].type) {
            "1", "2", "3" -> {
                fragment = TiKuDetailChoiceMaterialFragment.getInstance(position)
            }
            "4", "20" -> {
                fragment = TiKuDetailFillBlanksMaterialFragment.getInstance(position)
            }
            "5", "6", "7" -> {
                fragment = TiKuDetailZhuGuanMaterialFragment.getInstance(position)
            }
            else -> {
                // Unlisted types, such as "120" or an empty string, fall back to the choice
                // fragment.
                fragment = TiKuDetailChoiceMaterialFragment.getInstance(position)
            }
        }
        return fragment
    }

    override fun getCount(): Int {
        return mQuestionList.size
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
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
