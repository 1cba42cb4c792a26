/*
 * Hosts a two-tab message screen with "system messages" and "my messages" pages in a ViewPager. On
 * setup it resets the stored system message count to 0 and cancels all notifications. It then
 * posts "clear_system_new_message" on the default EventBus so subscribers elsewhere clear their
 * badges, and builds the pager and tab strip. messageEvent receives String events on the main
 * thread and closes the host activity for a fixed set of jump events.
 */
package com.lorlezo.module_my.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.util.NotificationUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_my.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomePageMessageFragment : BaseFragment() {
    /**
     * Titles are looked up by the same index as mFragments, so the two must stay in the same
     * order.
     */
    private var titleList = arrayOf("系统消息", "我的消息")
    private var mFragments = ArrayList<Fragment>()
    override fun initLayoutId(): Int {
        return R.layout.fragment_home_page_message
    }

    override fun initView() {
        SharedPreferencesUtil.getInstance().putValue("system_message_count", 0)
        NotificationUtils.getInstance()?.cancelAllNotification()
        /**
         * 清空系统消息角标 首页 系统消息 消息角标
         */
        EventBus.getDefault().post("clear_system_new_message")
        // Added in title order: index 0 system messages, index 1 my messages.
        mFragments.add(SystemHomePageMessageFragment())
        mFragments.add(MyHomePageMessageFragment())
        requireView().findViewById<ViewPager>(R.id.my_message_viewpager).adapter = MyPagerAdapter(childFragmentManager)
        // A limit of 3 exceeds the two pages, so both fragments stay alive when switching tabs.
        requireView().findViewById<ViewPager>(R.id.my_message_viewpager).offscreenPageLimit = 3
        // Bound after the adapter is set, with the titles supplied directly for the tabs.
        requireView().findViewById<SlidingTabLayout>(R.id.my_message_tab).setViewPager(requireView().findViewById(R.id.my_message_viewpager), titleList)
    }

    /**
     * Inner class so it reads the fragment's own mFragments and titleList.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: String) {
        // Any other string event is ignored.
        when (event) {
            "jump_forum_circle", "jump_course_list", "jump_experience_list", "jump_shop_list", "jump_tiku_sheet", "jump_find_recommend_list" -> {
                finishActivity()
            }
        }
    }
}
