/*
 * Ranking page with a header line, a list of AllUserRankingBean and a collapsing app bar that
 * shows or hides the title. getInstance packs the rank type, school, hospital and major ids,
 * description and app values into the arguments. initData hands that whole bundle to the
 * presenter, which reports back through showRankingList and showTitleAndCount. initView shifts the
 * header below the status bar, attaches the list adapter and sets up the back button and app-bar
 * listener.
 */
package com.lorlezo.module_fushi.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.RelativeLayout

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.android.material.appbar.AppBarLayout
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.AllUserRankingBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.listener.AppBarStateChangeListener
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.adapter.ChuShiRankingAdapter
import com.lorlezo.module_fushi.contract.ChuShiRankContract
import com.lorlezo.module_fushi.presenter.ChuShiRankPresenter

import kotlinx.android.synthetic.main.fragment_chushi_rank.*

/**
 * 初试排行榜的fragment
 */
class ChuShiRankFragment : BasePresenterFragment<String, ChuShiRankContract.View,
        ChuShiRankContract.Presenter>(), ChuShiRankContract.View {

    companion object {
        /**
         * @param type 排行榜类型
         * @param appId  应用id
         * @param appType 应用类型
         *
         */
        fun getInstance(type: Int, schoolId: String?, hospitalId: String?,
                        majorId: String?, rankDes: String?,
                        appId: String?, appType: String?): ChuShiRankFragment {
            val fragment = ChuShiRankFragment()
            val bundle = Bundle()
            // Null ids and descriptions are stored as null entries. The presenter receives the
            // whole bundle later in initData.
            bundle.putInt("rank_type", type)
            bundle.putString("school_id", schoolId)
            bundle.putString("hospital_id", hospitalId)
            bundle.putString("major_id", majorId)
            bundle.putString("rank_des", rankDes)
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }

    var mPresenter = ChuShiRankPresenter()
    // Created with the fragment, so showRankingList can use it without a null check even if data
    // arrives early.
    var mAdapter = ChuShiRankingAdapter()
    override fun getPresenter(): IPresenter<ChuShiRankContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_chushi_rank
    }

    override fun initView() {
        // The cast requires rl_header to sit inside a RelativeLayout. The top margin equal to the
        // status bar height keeps the header from being drawn under the status bar.
        val layoutParams = rl_header.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        rv_rank.linear().adapter = mAdapter
        setListener()
    }

    override fun initData() {
        // The presenter receives the full bundle built by getInstance, so any key it needs must be
        // written there.
        mPresenter.setArgument(arguments)
    }

    /**
     * 排行榜列表
     */
    override fun showRankingList(list: MutableList<AllUserRankingBean>) {
        // Replaces the adapter's list with the new one instead of appending to it.
        mAdapter.setNewInstance(list)
    }

    @SuppressLint("SetTextI18n")
    override fun showTitleAndCount(des: String, count: String) {
        // SpanUtils colours only the piece appended just before setForegroundColor. For des "本专业"
        // and count "12", the text reads "当前本专业共有12人晒分" with only "本专业" and "12" in color_FDD966.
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

    private fun setListener() {
        rl_back.clickWithTrigger {
            finishActivity()
        }
        // Safe call: if the layout has no app_bar_layout, no listener is added and the title is
        // never toggled.
        app_bar_layout?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // The title shows only when the bar is collapsed. States other than EXPANDED and
                // COLLAPSED leave its visibility unchanged.
                if (state === State.EXPANDED) {
                    //展开状态
                    titleName.gone()
                } else if (state === State.COLLAPSED) {
                    //折叠状态
                    titleName.visible()
                }
            }
        })
    }
}
