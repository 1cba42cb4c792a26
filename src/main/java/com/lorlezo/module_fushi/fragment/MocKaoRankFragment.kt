/*
 * Shows a score-sharing ranking screen: a list of users' rankings, a header line with a
 * description and head count, and optionally the current user's own score card. getInstance packs
 * every argument into a Bundle, and initData passes that Bundle to the presenter. The view methods
 * showTitleAndCount, showRankingList and showMyScore then fill the screen with whatever the
 * presenter passes them. The list is shown as one page: pull-to-refresh is off and load-more is
 * marked finished at startup. An app bar listener shows the title only while the bar is collapsed.
 */
package com.lorlezo.module_fushi.fragment

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.AllUserRankingBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.listener.AppBarStateChangeListener
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.adapter.MocKaoRankingAdapter
import com.lorlezo.module_fushi.contract.MocKaoRankContract
import com.lorlezo.module_fushi.presenter.MocKaoRankPresenter
import com.makeramen.roundedimageview.RoundedImageView
import com.wind.me.xskinloader.SkinManager

import kotlinx.android.synthetic.main.fragment_mockao_rank.*

class MocKaoRankFragment :
    BasePresenterFragment<String, MocKaoRankContract.View, MocKaoRankContract.Presenter>(),
    MocKaoRankContract.View {

    companion object {
        /**
         * Every parameter is stored under a fixed key, null values included. The presenter
         * receives this Bundle as is through setBundle, so these key strings, including the
         * trailing underscore in "from_type_", are the names it has to read.
         */
        fun getInstance(
            sheetId: String?,
            type: String?,
            hospitalId: String?,
            hospitalName: String?,
            majorId: String?,
            majorName: String?,//专业名称
            schoolName: String?,
            appId: String?,
            appType: String?,
            score: String?,
            ranking: String?,
            totalNum: String?,
            showMy: Boolean,
        ): MocKaoRankFragment {
            val fragment = MocKaoRankFragment()
            val bundle = Bundle()
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            bundle.putString("sheet_id", sheetId)
            bundle.putString("hospital_id", hospitalId)
            bundle.putString("hospital_name", hospitalName)
            bundle.putString("major_name", majorName)
            bundle.putString("major_id", majorId)
            bundle.putString("school_name", schoolName)
            bundle.putString("from_type_", type)
            bundle.putString("exam_score", score)
            bundle.putString("ranking", ranking)
            bundle.putString("total_num", totalNum)
            bundle.putBoolean("show_my", showMy)
            fragment.arguments = bundle
            return fragment
        }
    }

    var mPresenter: MocKaoRankPresenter = MocKaoRankPresenter()
    var mAdapter: MocKaoRankingAdapter = MocKaoRankingAdapter()

    override fun getPresenter(): IPresenter<MocKaoRankContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_mockao_rank

    override fun initView() {
        (rl_header.layoutParams as RelativeLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        rv_rank.linear().setAdapter(mAdapter)
        // Refresh is turned off and load-more is immediately finished with no more data. No paging
        // request is ever made, so showRankingList must deliver the whole list at once.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.finishLoadMoreWithNoMoreData()
        iv_rank_header_1.applyNightMode()
        setListener()
    }

    override fun initData() {
        // arguments is null if the fragment was built without getInstance, and that null is passed
        // straight to the presenter.
        mPresenter.setBundle(arguments)
    }

    private fun setListener() {
        rl_back.clickWithTrigger {
            finishActivity()
        }
        // The safe call skips the listener if the app bar view is absent from the inflated layout.
        app_bar_layout?.apply {
            addOnOffsetChangedListener(object : AppBarStateChangeListener() {
                override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                    // Only the fully expanded and fully collapsed states change the title; in
                    // between it keeps its last visibility.
                    if (state == State.EXPANDED) {
                        titleName.gone()
                    } else if (state == State.COLLAPSED) {
                        titleName.visible()
                    }
                }
            })
        }
    }

    override fun showTitleAndCount(title: String?, des: String, count: String) {
        titleName.text = title
        // In SpanUtils each setForegroundColor applies to the segment appended just before it, so
        // only des and count are coloured. For example des "A" and count "12" give the fixed text
        // with "A" and "12" highlighted.
        tv_header.text = SpanUtils()
            .append("当前")
            .append(des)
            .setForegroundColor(resources.getColor(R.color.color_FDD966))
            .append("共有")
            .append(count)
            .setForegroundColor(resources.getColor(R.color.color_FDD966))
            .append("人晒分")
            .create()
    }

    override fun showRankingList(list: MutableList<AllUserRankingBean>) {
        // setNewInstance replaces the adapter's data with this list, so any earlier contents are
        // dropped.
        mAdapter.setNewInstance(list)
    }

    override fun showMyScore(isShow: Boolean, score: String, ranking: String, totalNum: String) {
        // When isShow is false nothing is touched, so include_my keeps whatever visibility the
        // layout gives it.
        if (isShow) {
            include_my.visible()
            include_my.findViewById<TextView>(R.id.tv_my).visible()
            include_my.findViewById<TextView>(R.id.tv_name).text = UserUtils.getUserName()
            include_my.findViewById<TextView>(R.id.tv_total_score).text = score
            // ranking "5" and totalNum "120" display as "5/120".
            include_my.findViewById<TextView>(R.id.tv_rank).text = "$ranking/" + totalNum
            Glide.with(mActivity).load(UserUtils.getUserIcon()).apply(GlideHelp.userIconOptions())
                .into(include_my.findViewById<RoundedImageView>(R.id.riv_icon))
            SkinManager.get()
                .setViewBackground(include_my, R.drawable.shape_radius_gray_8)
        }
    }
}
