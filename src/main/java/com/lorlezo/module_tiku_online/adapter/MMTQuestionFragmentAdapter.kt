/*
 * Supplies question pages to a ViewPager for the man-machine test, one page per entry in
 * mQuestionList. The constructor's type picks the fragment class for all pages, and each fragment
 * receives only its position and that type. Pages are never matched to their old positions, and
 * the adapter's saved fragment states are cleared.
 */
package com.lorlezo.module_tiku_online.adapter

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.module_tiku_online.fragment.man_machine_test.MMTChoiceQuestionFragment
import com.lorlezo.module_tiku_online.fragment.man_machine_test.MMTChoiceTwoQuestionFragment

class MMTQuestionFragmentAdapter(var type: Int, list: List<QuestionBean>, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * The constructor list must be an ArrayList, since any other List makes this cast throw
     * ClassCastException. getCount reads this field, so replacing it and notifying changes the
     * number of pages.
     */
    var mQuestionList: ArrayList<QuestionBean> = list as ArrayList

    override fun getItem(position: Int): Fragment {
        // A type of 1 selects MMTChoiceQuestionFragment for every page; any other value selects
        // MMTChoiceTwoQuestionFragment.
        if (type == 1) {
            return MMTChoiceQuestionFragment.getInstance(position, type)
        }
        return MMTChoiceTwoQuestionFragment.getInstance(position, type)

    }

    override fun getCount(): Int {
        return mQuestionList.size
    }


    override fun saveState(): Parcelable? {
        // The base class keeps per-fragment saved states under "states", and that entry is
        // overwritten here; a null bundle is returned unchanged.
        var bundle = super.saveState() as? Bundle
        if (bundle != null) {
            bundle.putParcelable("states", null) // 不保存碎片的索引表
        }
        return bundle

    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so pages follow the current list and type.
        return PagerAdapter.POSITION_NONE
    }
}
