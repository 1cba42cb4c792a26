/*
 * Builds a collection screen: a tab strip over a ViewPager. The pages are always collected
 * questions and comments, and forum and course pages are added when is_home is "0" or missing.
 * getInstance packs the app id, app type and is_home into the arguments. initView reads them,
 * creates the child fragments and binds the tabs to the pager. addListener then keeps the tab
 * style and the host activity's title-bar buttons in step with the selected page.
 */
package com.lorlezo.module_tiku_online.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorlezo.lib_comment.fragment.CommentCollFragment
import com.lorlezo.lib_model.adapter.CommonPagerAdapter
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.FragmentUtils
import com.lorlezo.module_tiku_online.R

import java.util.ArrayList

class CollectionFragment : BaseFragment() {

    companion object {
        /**
         * Any argument may be null; initView treats a missing is_home as "0" and passes missing
         * ids to detailAppId and detailAppType.
         */
        fun getInstance(appId : String?,appType : String?,isHome: String?): CollectionFragment {
            val fragment = CollectionFragment()
            val bundle = Bundle()
            bundle.putString("app_id",appId)
            bundle.putString("app_type",appType)
            bundle.putString("is_home",isHome)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAdapter: CommonPagerAdapter? = null
    private var questionFragment: CollectionQuestionFragment? = null
    /**
     * The two default titles match the two pages that are always added; initView swaps in four
     * titles when it adds the forum and course pages, so titleList and mFragments must keep the
     * same length and order.
     */
    private var titleList: Array<String> = arrayOf("题库", "评论")
    private var mFragments = ArrayList<Fragment>()

    private var isHome: String = "0"
    private var appId = ""
    private var appType = ""




    override fun initLayoutId(): Int {
        return R.layout.fragment_my_collection
    }

    override fun initView() {
        isHome =  arguments?.getString("is_home") ?: "0"
        appId = detailAppId(arguments?.getString("app_id"))
        appType = detailAppType(arguments?.getString("app_type"))
        // Kept in a field as well as in mFragments so the page listener can reach it when the
        // first tab is selected.
        questionFragment = CollectionQuestionFragment.getInstance(appId,appType)
        questionFragment?.let {
            mFragments.add(it)
        }
        mFragments.add(CommentCollFragment.newInstance(true,true,appId,appType))
        if ("0" == isHome){
            titleList = arrayOf("题库", "评论","论坛","课程")
            mFragments.add(FragmentUtils.getForumCollFragment(appId,appType))
            mFragments.add(FragmentUtils.getCourseCollFragment(appId,appType))
        }
        // Uses childFragmentManager so the pages belong to this fragment rather than to the host
        // activity.
        mAdapter = CommonPagerAdapter(childFragmentManager, titleList, mFragments)
        requireView().findViewById<ViewPager>(R.id.my_coll_viewpager).adapter = mAdapter

        requireView().findViewById<SlidingTabLayout>(R.id.my_coll_tab).setViewPager(requireView().findViewById<ViewPager>(R.id.my_coll_viewpager), titleList)
        // Styles tab 0 at start because the pager opens on the first page; onPageSelected restyles
        // on every later change.
        CommonUtils.setTabStyle(requireView().findViewById<SlidingTabLayout>(R.id.my_coll_tab),0)
        addListener()
    }

    private fun addListener() {
        requireView().findViewById<SlidingTabLayout>(R.id.my_coll_tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
            }

            override fun onTabReselect(position: Int) {
            }
        })
        requireView().findViewById<ViewPager>(R.id.my_coll_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                CommonUtils.setTabStyle(requireView().findViewById<SlidingTabLayout>(R.id.my_coll_tab), position)

                // On page 0 the question fragment decides whether its random button shows; other
                // pages hide the host's right icon and second right text, which needs the host to
                // be a BaseFragmentActivity or the cast throws ClassCastException.
                if (position == 0) {
                    questionFragment?.checkIsShowRandomBtn()
                } else {
                    (mActivity as BaseFragmentActivity).setHideRightIcon()
                    (mActivity as BaseFragmentActivity).setHideRightText2()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

}
