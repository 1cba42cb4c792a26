/*
 * Shows one exam's leaderboard plus the current user's own rank row. The exam id comes from the
 * "find_exam_id" extra and getCurrentExamID returns it for the View contract; initData and
 * pull-to-refresh both request the user's rank and the full list. Results return through
 * setUserRank, which fills the personal row, and setRankData, which sets the footer, stops the
 * refresh spinner and loads the list.
 */
package com.lorlezo.module_find.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.RankItemData
import com.lorlezo.lib_model.bean.find.UserRankData
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_find.R
import com.lorlezo.module_find.adapter.AdapterRank
import com.lorlezo.module_find.contract.RankContract
import com.lorlezo.module_find.presenter.RankPresenter
import kotlinx.android.synthetic.main.fragment_rank_list.*

class AllRankListFragment : BasePresenterFragment<String,RankContract.View, RankContract.Presenter>(), RankContract.View {
    var mAdapter = AdapterRank()
    // Starts as "0", but initView replaces it, with "" when the extra is absent.
    var findExamID = "0"
    var mPresenter = RankPresenter()
    override fun getPresenter(): IPresenter<RankContract.View> {
        return mPresenter as IPresenter<RankContract.View>
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_rank_list
    }

    override fun initView() {
        findExamID = mActivity.intent.getStringExtra("find_exam_id") ?: ""
        rank_list_recycle_view.layoutManager = LinearLayoutManager(mActivity)
        rank_list_recycle_view.adapter = mAdapter
        // Shown by the adapter whenever the list is empty.
        mAdapter.emptyView = showNullDataView()
        refresh_layout.setOnRefreshListener {
            mPresenter.getUserRank("", "")
            mPresenter.getAllRank()
        }
        // Load-more is closed up front, so refresh is the only way to reload.
        refresh_layout.finishLoadMoreWithNoMoreData()
    }

    override fun getCurrentExamID(): String {
        return findExamID
    }

    fun finishLoad() {
        // The synthetic view lookup yields null once the view is destroyed, so a late result does
        // not crash here.
        if (refresh_layout != null) {
            refresh_layout.finishRefresh()
        }
    }

    override fun setUserRank(userRank: UserRankData) {
        initPersonalItem(userRank)
    }

    override fun initData() {
        mPresenter.getUserRank("", "")
        mPresenter.getAllRank()
    }

    override fun setRankData(rankDataList: ArrayList<RankItemData>) {
        // 500 or more rows means the list was capped, so the footer says only the top 500 are
        // shown; fewer means the end was reached.
        if(rankDataList.size >= 500){
            setAdapterFootText("排行榜只展示前500名哦~")
        }else{
            setAdapterFootText("已经到底了~")
        }
        hideDialog()
        finishLoad()
        mAdapter.setNewData(rankDataList)
    }
    fun setAdapterFootText(text : String){
        // Removing first keeps a single footer across repeated refreshes.
        mAdapter.removeAllFooterView()
        var textView = TextView(mActivity)
        textView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var sizeDp = SizeUtils.dp2px(20f)
        textView.setPadding(0,sizeDp,0,sizeDp)
        textView.gravity = Gravity.CENTER

        textView.text = text
        mAdapter.addFooterView(textView)
    }

    override fun showNeedEditUserInfo() {
        rl_edit_user_info.visibility = View.VISIBLE
    }

    fun initPersonalItem(userRank: UserRankData) {
        rl_user_rank.visibility = View.VISIBLE
        Glide.with(mActivity)
            .load(UserUtils.getUserIcon())
            .apply(GlideHelp.defaultOptions())
            .into(adapter_rank_user_icon)
        if (NightModeUtil.isNightMode()) {
            adapter_rank_user_icon.alpha = 0.7f
        }
        tv_my.visible()
        adapter_rank_user_name.text="我"

        // a1 is the user's place; empty or "0" counts as unranked and shows "--" instead of the
        // score.
        adapter_rank_user_mark.text =  if(!StringUtils.isEmpty(userRank.a1) && userRank.a1 != "0") userRank.score else "--"
        // Same test builds place/total: a1 "12" with total_ranking "300" gives "12/300", and
        // unranked gives "0/300".
        adapter_rank_user_position.text =  (if(!StringUtils.isEmpty(userRank.a1) && userRank.a1 != "0") "${userRank.a1}/" else "0/")+userRank.total_ranking
        // Tapping the own row opens the user's home page with the profile data UserUtils returns.
        rl_user_rank.clickWithTrigger {
            ARouterUtils.goToUserHomeActivity(UserUtils.getUserIcon(), UserUtils.getUserName(), UserUtils.getUserCollegesName(), UserUtils.getUserPostgraduateName(),UserUtils.getUserIDByAppId("".detailAppId()),UserUtils.getIsOfficial())
        }
    }



}
