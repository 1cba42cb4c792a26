/*
 * Shows a personal tab and a system message tab in a ViewPager with a tab strip. Arguments built
 * by getInstance choose the opening tab and which tabs show an unread dot. mFragments and
 * titleList are index-aligned: index 0 is personal, index 1 is system. A String event from
 * EventBus that names one of the listed jump targets closes the host activity on the main thread.
 */
package com.lorlezo.module_my.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.fragment.MyMessageFragment
import com.lorlezo.module_my.R

import kotlinx.android.synthetic.main.fragment_message.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageFragment : BaseFragment() {

    /**
     * All three flags default to false and are overwritten from arguments in initView.
     */
    private var isSystemMessage = false
    private var systemHasUnRead = false
    private var personalHasUnRead = false
    /**
     * Tab titles must stay in the same order as the fragments added in initView.
     */
    private var titleList = arrayOf("我的消息", "系统消息")
    private var mFragments: ArrayList<Fragment> = ArrayList()

    override fun initLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun initView() {
        // A missing key yields false.
        if (arguments != null) {
            isSystemMessage = arguments?.getBoolean("is_system_message") ?: false
            systemHasUnRead = arguments?.getBoolean("system_has_unread") ?: false
            personalHasUnRead = arguments?.getBoolean("personal_has_unread") ?: false
        }
        // The add order fixes the tab indexes used below: 0 is MyMessageFragment and 1 is
        // SystemMessageFragment.
        mFragments.add(MyMessageFragment())
        mFragments.add(SystemMessageFragment())
        my_message_viewpager.adapter = MyPagerAdapter(childFragmentManager)
        // A limit of 3 is larger than the two pages, so both pages stay alive while the user
        // switches tabs.
        my_message_viewpager.offscreenPageLimit = 3
        my_message_tab.setViewPager(my_message_viewpager, titleList)
        // Opens on the system tab when requested; otherwise the pager stays on tab 0.
        if (isSystemMessage) {
            my_message_viewpager.currentItem = 1
        }
        // Each tab shows a dot when its unread flag is set and hides its badge otherwise.
        if (personalHasUnRead) {
            my_message_tab.showDot(0)
        } else {
            my_message_tab.hideMsg(0)
        }
        if (systemHasUnRead) {
            my_message_tab.showDot(1)
        } else {
            my_message_tab.hideMsg(1)
        }
    }

    /**
     * An inner class so it can read mFragments and titleList; getItem returns the instances that
     * were built in advance.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titleList[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: String) {
        // Closes the host activity when the event is one of these jump events; every other string
        // is ignored.
        when (event) {
            "perfect_user_info_success",
            "jump_person_center",
            "jump_my_course",
            "jump_tiku_home",
            "jump_find_recommend_list",
            "jump_course_list_for_pay",
            "jump_experience_list",
            "jump_forum_circle",
            "jump_course_list",
            "jump_tiku_sheet",
            "jump_shop_list" -> {
                finishActivity()
            }
        }
    }

    companion object {
        /**
         * Stores the arguments under the keys that initView reads; both unread flags default to
         * false.
         */
        fun getInstance(isSystem: Boolean, systemHasUnRead: Boolean = false, personalHasUnRead: Boolean = false): MessageFragment {
            val fragment = MessageFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_system_message", isSystem)
            bundle.putBoolean("system_has_unread", systemHasUnRead)
            bundle.putBoolean("personal_has_unread", personalHasUnRead)
            fragment.arguments = bundle
            return fragment
        }
    }
}
