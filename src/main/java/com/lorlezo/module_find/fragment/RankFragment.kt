/*
 * Builds a ranking screen: a collapsing header with the user's name, avatar and total ranking
 * above a ViewPager of one or two list fragments, kept in step with a CommonTabLayout. initView
 * sets up the header, tabs and pages and wires tab taps to pages and page swipes back to tabs.
 * initData asks the presenter for the user's rank, which comes back through setUserRank. The exam
 * id is read from the launching activity's intent and handed to the presenter through
 * getCurrentExamID.
 */
package com.lorlezo.module_find.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorlezo.lib_model.adapter.CommonFragmentPageAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.app.TabEntity
import com.lorlezo.lib_model.bean.find.RankItemData
import com.lorlezo.lib_model.bean.find.UserRankData
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CircleImageView
import com.lorlezo.module_find.R
import com.lorlezo.module_find.contract.RankContract
import com.lorlezo.module_find.presenter.RankPresenter

import java.util.ArrayList
import kotlin.math.abs

class RankFragment : BasePresenterFragment<String, RankContract.View, RankContract.Presenter>(), RankContract.View, View.OnClickListener{

    /**
     * Returned by getPresenter, and also called directly by initData.
     */
    var mPresenter = RankPresenter()


    override fun getPresenter(): RankPresenter {
        return mPresenter
    }

    /**
     * Stays empty until initView reads the intent extra, so getCurrentExamID returns "" if called
     * before that.
     */
    var examId = ""
    var allRankFragment = AllRankListFragment()
    /**
     * Created with this fragment whether or not it becomes a page, so onActivityResult can always
     * forward to it.
     */
    var collegeRankFragment = CollegeRankListFragment()

    /**
     * Tab index is used as page index, so entries must be added in the same order as pages in
     * allRankFragments.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun initLayoutId(): Int {
        return R.layout.fragment_rank
    }

    override fun initView() {
        super.initView()
        // Pushes the title bar below the status bar; the cast needs the bar's parent to be a
        // LinearLayout.
        val layoutParams = mView.findViewById<View>(R.id.rl_title_bar).layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        // Grows the collapsed height by the same status-bar height, so the collapsed header still
        // fits the shifted title bar.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_layout).minimumHeight = requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_layout).minimumHeight + BarUtils.getStatusBarHeight()
        examId = mActivity.intent.getStringExtra("find_exam_id") ?: ""
        val allRankFragments = arrayListOf<Fragment>(allRankFragment)
        mTabEntities.add(TabEntity("全部考生",0,0))
        // A null tab config or null flag becomes "", which takes the else branch like any value
        // other than "1": one page and a hidden tab bar.
        var is_kaoyan = TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())?.is_kaoyan?:""
        if (is_kaoyan == "1"){
            mTabEntities.add(TabEntity("目标院校",0,0))
            allRankFragments.add(collegeRankFragment)
            requireView().findViewById<CommonTabLayout>(R.id.rank_tab_layout).visible()
        }else{
            requireView().findViewById<CommonTabLayout>(R.id.rank_tab_layout).gone()
        }
        val adapter = CommonFragmentPageAdapter(childFragmentManager, allRankFragments)
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // With at most two pages, a limit of 2 keeps both alive after they are first created.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2
        requireView().findViewById<CommonTabLayout>(R.id.rank_tab_layout).setTabData(mTabEntities)

        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Fades the title background in as the header collapses: alpha is |offset| /
                // totalScrollRange, so offset -150 with range 300 gives 0.5, and a full collapse
                // gives 1.
                requireView().findViewById<ImageView>(R.id.iv_title_bg).alpha = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
            }
        })

        requireView().findViewById<CommonTabLayout>(R.id.rank_tab_layout).setOnTabSelectListener(object :OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                // This listener and the page listener below mirror each other, so tab and page
                // stay in step whichever one the user moves.
                requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
        requireView().findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                requireView().findViewById<CommonTabLayout>(R.id.rank_tab_layout).currentTab = position
            }

        })
        requireView().findViewById<TextView>(R.id.rank_user_name).text = UserUtils.getUserName()
        Glide.with(mActivity).load(UserUtils.getUserIcon()).apply(GlideHelp.defaultOptions()).into(requireView().findViewById<CircleImageView>(R.id.rank_user_icon))

        requireView().findViewById<ImageView>(R.id.rank_back).setOnClickListener(this)
    }


    override fun getCurrentExamID(): String {
        return examId
    }

    override fun initData() {
        // Result arrives through setUserRank.
        mPresenter.getUserRank("","")
    }

    override fun setRankData(rankDataList: ArrayList<RankItemData>) {
    }

    override fun setUserRank(userRank: UserRankData) {
        // StringUtils.isEmpty is true for both null and "", and either case shows "--".
        requireView().findViewById<TextView>(R.id.tv_top_tips).text = if (StringUtils.isEmpty(userRank.total_ranking)) {
            "--"
        } else {
            userRank.total_ranking
        }
    }


    override fun onClick(v: View?) {
        // Only the back button is registered with this listener.
        if (v?.id == R.id.rank_back){
            mActivity.finish()
        }
    }

    override fun showNeedEditUserInfo() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Forwarded even when the college page was never added to the pager.
        collegeRankFragment.onActivityResult(requestCode, resultCode, intent)
    }
}
