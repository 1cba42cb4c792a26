/*
 * Shows a ranking list for the exam id found in the hosting activity's intent, plus a row with the
 * current user's own rank and a banner naming the target school. The fragment is the view side of
 * a presenter. initView sets up the list, pull-to-refresh and the edit buttons, and initData asks
 * the presenter for the ranking. Results come back through the contract's view methods:
 * setRankData, setUserRank, showSchoolName and showNeedEditUserInfo. Picking a school in the
 * launched picker saves its id and name to shared preferences, then reloads the ranking.
 */
package com.lorlezo.module_find.fragment

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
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
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_find.R
import com.lorlezo.module_find.adapter.AdapterRank
import com.lorlezo.module_find.contract.CollegeRankContract
import com.lorlezo.module_find.presenter.CollegeRankPresenter
import kotlinx.android.synthetic.main.fragment_rank_list.*

class CollegeRankListFragment : BasePresenterFragment<String, CollegeRankContract.View, CollegeRankContract.Presenter>(),CollegeRankContract.View {

    var mAdapter = AdapterRank()

    override fun initLayoutId(): Int = R.layout.fragment_rank_list

    override fun initView() {
        // A missing extra becomes an empty string, which replaces the "0" default of findExamID;
        // getCurrentExamID returns this value.
        findExamID = mActivity.intent.getStringExtra("find_exam_id")?:""
        mAdapter.setEmptyView(showNullDataView())
        rank_list_recycle_view.linear().adapter(mAdapter)
        tv_tips.text = "完善您的院校信息，查看目标院校排名"
        refresh_layout.setOnRefreshListener {
            // Pull-to-refresh reloads the whole ranking; the spinner is stopped in setRankData
            // through finishLoad.
            mPresenter.getPostgraduateRank()
        }
        btn_edit_user_info.clickWithTrigger {
            // The picker is started with request code 200, while onActivityResult checks for a
            // result code of 200.
            ARouter.getInstance().build("/online/SelectSchoolActivity")
                .withString("tab_key", "")
                .withString("from_school_type", "target_school")
                .withString("school_search_recorder", "")
                .navigation(mActivity, 200)
        }
        rb_to_edit.clickWithTrigger {
            // Both buttons go through the same throttled navigation path.
            btn_edit_user_info.performClick()
        }
    }

    fun finishLoad() {
        // Uses a safe call because the synthetic view reference can be null once the fragment's
        // view is gone.
        refresh_layout?.finishRefresh()
    }

    override fun initData() {
        mPresenter.getPostgraduateRank()
    }

    var mPresenter = CollegeRankPresenter()
    // Holds "0" only until initView overwrites it from the intent.
    var findExamID = "0"

    override fun getCurrentExamID(): String {
        return findExamID
    }

    override fun getPresenter(): IPresenter<CollegeRankContract.View> {
        return mPresenter
    }

    override fun setUserRank(userRank: UserRankData) {
        initPersonalItem(userRank)
    }

    // The footer is rebuilt only for a non-empty list: 500 or more rows show the top-500 notice,
    // and 120 rows show the end-of-list text.
    override fun setRankData(rankDataList: java.util.ArrayList<RankItemData>) {
        //这里进行判断  一般排行榜 只显示前 500 名数据
        if (rankDataList.size > 0) {
            if (rankDataList.size >= 500) {
                setAdapterFootText("排行榜只展示前500名哦~")
            } else {
                setAdapterFootText("已经到底了~")
            }
        }
        // Ends the refresh animation before the adapter's data is replaced.
        finishLoad()
        mAdapter.setNewData(rankDataList)
    }

    override fun showNeedEditUserInfo() {
        rl_edit_user_info.visibility = View.VISIBLE
    }

    override fun showSchoolName(name: String) {
        xrl_school.visible()
        tv_school_name.text = "当前目标院校为\"$name\""
    }

    fun setAdapterFootText(text: String) {
        // Clears old footers first so that repeated refreshes do not stack several footer views.
        mAdapter.removeAllFooterView()
        val foot = TextView(mActivity)
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        foot.layoutParams = lp
        // Adds 20dp of padding above and below the centered footer text.
        foot.setPadding(0, SizeUtils.dp2px(20f), 0, SizeUtils.dp2px(20f))
        foot.gravity = Gravity.CENTER
        foot.text = text
        mAdapter.addFooterView(foot)
    }

    private fun initPersonalItem(mUserRank: UserRankData) {
        rl_user_rank.visibility = View.VISIBLE
        tv_my.visible()
        Glide.with(mActivity).load(UserUtils.userIcon).apply(GlideHelp.defaultOptions()).into(adapter_rank_user_icon)
        if (NightModeUtil.isNightMode()) {
            // Dims the avatar in night mode; the alpha is never reset to 1 in this method.
            adapter_rank_user_icon.alpha = 0.7f
        }
        adapter_rank_user_name.text = "我"
        // When a1 is empty or "0", the mark shows "--" and the position starts "0/". Otherwise a1
        // is used, so a1 "12" with total_ranking 300 shows "12/300".
        adapter_rank_user_mark.text = if (StringUtils.isEmpty(mUserRank.a1) || mUserRank.a1 == "0") "--" else mUserRank.score
        adapter_rank_user_position.text = if (StringUtils.isEmpty(mUserRank.a1) || mUserRank.a1 == "0") "0/" else "${mUserRank.a1}/"
        adapter_rank_user_position.append("${mUserRank.total_ranking}")
        rl_user_rank.clickWithTrigger {
            ARouterUtils.goToUserHomeActivity(
                UserUtils.userIcon,
                UserUtils.userName,
                UserUtils.userCollegesName,
                UserUtils.userPostgraduateName,
                UserUtils.getUserIDByAppId("".detailAppId()),
                UserUtils.getIsOfficial()
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a non-null result with resultCode 200. Missing extras are saved as empty
        // strings before the ranking is fetched again.
        if (data != null) {
            if (resultCode == 200) {
                val schoolId = data.getStringExtra("school_id")
                SharedPreferencesUtil.getInstance().putValue("postgraduate_id", schoolId ?: "")
                val schoolName = data.getStringExtra("school_name")
                SharedPreferencesUtil.getInstance().putValue("postgraduate_name", schoolName ?: "")
                mPresenter.getPostgraduateRank()
            }
        }
    }
}
