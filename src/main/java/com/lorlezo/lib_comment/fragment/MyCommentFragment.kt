/*
 * Shows the signed-in user's own comments as a tabbed pager, with one CommentFragment for each
 * visible question tab of the current app type, optionally followed by experience and circle tabs.
 * initView reads where_from from the hosting activity's intent before calling initTab, because
 * initTab depends on it. It then builds the adapter from the filled mTabEntities and mFragments
 * lists. A page-change listener re-applies the tab style to the selected position after the
 * initial style is set for position 0.
 */
package com.lorlezo.lib_comment.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.contract.MyCommentContract
import com.lorlezo.lib_comment.presenter.MyCommentPresenter
import com.lorlezo.lib_model.adapter.CommonPagerAdapter
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.bean.tiku.QuestionTab
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.UserUtils

class MyCommentFragment : RealVisibleHintBaseFragment<String, MyCommentContract.View, MyCommentContract.Presenter>(), MyCommentContract.View {
    private var mPresenter = MyCommentPresenter()
    private var mFragments = ArrayList<Fragment>()
    lateinit var tabList: List<QuestionTab>
    private var whereFrom = "0"

    override fun getPresenter(): MyCommentPresenter {
        return mPresenter

    }
    var mTabEntities = ArrayList<String>()


    override fun initLayoutId(): Int {
        return R.layout.fragment_personal_my_comment
    }

    override fun initView() {
        // A missing extra falls back to "0", which leaves out the two extra tabs.
        whereFrom = mActivity.intent.getStringExtra("where_from") ?: "0"
        initTab()
        val pagerAdapter = CommonPagerAdapter(childFragmentManager, mTabEntities.toTypedArray(), mFragments)
        requireView().findViewById<ViewPager>(R.id.personal_my_comment_viewpager).adapter = pagerAdapter
        requireView().findViewById<SlidingTabLayout>(R.id.personal_my_comment_tab).setViewPager(requireView().findViewById(R.id.personal_my_comment_viewpager), mTabEntities.toTypedArray())
        CommonUtils.setTabStyle(requireView().findViewById<SlidingTabLayout>(R.id.personal_my_comment_tab), 0)
        requireView().findViewById<ViewPager>(R.id.personal_my_comment_viewpager).addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                CommonUtils.setTabStyle(requireView().findViewById<SlidingTabLayout>(R.id.personal_my_comment_tab), position)
            }

        })
    }

    private fun initTab(){
        // A null current app type is looked up as an empty string. If the lookup returns null,
        // only the where_from tabs can appear.
        val questionTab = TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType() ?: "")
        if (questionTab != null) {
            var is_forum = "1" == questionTab.is_forum
            questionTab.question_tab?.forEach {
                // This uses the same filter as the collection view: the tab must be shown and its
                // type must be neither "1" nor "8". Each label is added alongside its page, so tab
                // index and page index match.
                if ("1" == it.is_show && "1" != it.type&&"8" != it.type) {
                    mTabEntities.add(it.value)
                    mFragments.add(CommentFragment.newInstance(it.key, "my", null, null, it.type, null, null, null, ""))
                }
            }
        }
        // Only where_from "1" appends these two pages. They are told apart by the keys
        // "experience" and "circle" and the types "103" and "102", and both receive the user id
        // that UserUtils resolves.
        if ("1" == whereFrom) {
            mTabEntities.add("经验")
            mFragments.add(CommentFragment.newInstance("experience", "my", null, null, "103", null, null, UserUtils.getUserIDByAppId("".detailAppId()), ""))
            mTabEntities.add("圈子")
            mFragments.add(CommentFragment.newInstance("circle", "my", null, null, "102", null, null, UserUtils.getUserIDByAppId("".detailAppId()), ""))
        }
    }
}
