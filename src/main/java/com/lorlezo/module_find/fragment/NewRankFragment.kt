/*
 * Shows the user's ranking for one exam sheet in three scopes (overall, hospital and major), with
 * a header of scores or counts. getInstance packs four values into the arguments. initView wires
 * clicks either to the presenter or to a routed materials page. initData asks the presenter for
 * rank data with those same arguments and sets the note text. The View callbacks then fill the
 * header, the three rank cards, the bottom bar and the unlock dialog. A "refresh_new_rank" event
 * reruns initData to reload everything.
 */
package com.lorlezo.module_find.fragment

import android.os.Bundle
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SpanUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.bean.linetiku.NewRandBean
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.SkinManagerUtils
import com.lorlezo.module_find.R
import com.lorlezo.module_find.contract.NewRankContract
import com.lorlezo.module_find.presenter.NewRankPresenter
import kotlinx.android.synthetic.main.fragment_new_rank.*

/**
 * 类描述：新排名 fragment
 */
class NewRankFragment : BasePresenterFragment<String, NewRankContract.View, NewRankContract.Presenter>(),
    NewRankContract.View {
    // Stays null until initView runs, because it needs mActivity, so unlockOther's safe calls do
    // nothing before then.
    private var unlockHelper: UnlockHelper? = null
    // This one instance is returned by getPresenter and also receives every click action and data
    // request below, so both paths share its state.
    private var mPresenter = NewRankPresenter()

    companion object {
        // The keys written here must match the ones read in initView and initData, and rangType is
        // stored under "rank_type".
        fun getInstance(sheetId: String?, rangType: Int, appId: String?, appType: String?): NewRankFragment {
            val fragment = NewRankFragment()
            val bundle = Bundle()
            bundle.putString("sheet_id", sheetId)
            bundle.putInt("rank_type", rangType)
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getPresenter(): NewRankPresenter {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_new_rank
    }

    override fun initView() {
        super.initView()
        // Sets the back button's top margin to the status bar height so it sits below the bar, and
        // the cast requires the button's parent to be a LinearLayout.
        val layoutParams = iv_back.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        unlockHelper = UnlockHelper(mActivity)
        iv_header.applyNightMode()
        ll_bar.applyNightMode()
        xll_top_data.setCardBackgroundColor(SkinManagerUtils.getColor(mActivity, R.color.white_ffffff))
        iv_back.clickWithTrigger {
            finishActivity()
        }
        // Forwards the fragment's own sheet, app id and app type arguments, so the materials page
        // edits data for the same sheet.
        tv_hospital_edit.clickWithTrigger {
            ARouter.getInstance().build("/module_fushi/MocKaoMaterialActivity")
                .withString("sheet_id", arguments?.getString("sheet_id"))
                .withString("app_id", arguments?.getString("app_id"))
                .withString("app_type", arguments?.getString("app_type"))
                .navigation()
        }
        // Reuses the hospital edit click, so both edit links open the same page with the same
        // arguments.
        tv_major_edit.clickWithTrigger {
            tv_hospital_edit.performClick()
        }
        rb_other.clickWithTrigger {
            mPresenter.goOtherRank()
        }
        rb_question.clickWithTrigger {
            mPresenter.goShop()
        }
        // Each rank row passes its own code to goRanking: "1" for the overall row, "2" for
        // hospital and "3" for major.
        ll_go_all_rank.clickWithTrigger {
            mPresenter.goRanking("1")
        }
        ll_go_hospital_rank.clickWithTrigger {
            mPresenter.goRanking("2")
        }
        ll_go_major_rank.clickWithTrigger {
            mPresenter.goRanking("3")
        }
    }

    override fun initData() {
        super.initData()
        // rank_type falls back to 0 when the key or the whole arguments bundle is missing.
        mPresenter.getRankData(arguments?.getString("sheet_id"), arguments?.getInt("rank_type",0)?:0,
            arguments?.getString("app_id"), arguments?.getString("app_type"))
        // Type 1 gets the note that scores are self-entered, and any other type gets a note with
        // "第一次" (first submission) highlighted in colour.
        if (arguments?.getInt("rank_type",0) == 1) {
            tv_des.text = "成绩为自主输入，排名实时更新，仅供参考"
        } else {
            tv_des.text = SpanUtils()
                .append("排名仅以")
                .append("第一次")
                .setForegroundColor(resources.getColor(R.color.color_FDD966))
                .append("交卷时成绩为准，实时更新")
                .create()
        }
    }


    // Reuses the count, high and my slots of the header for four scores (politics, English, major
    // and total), and reveals ll_major for the extra one.
    override fun showChiShiTopHeaderData(score1: String?, score2: String?, score3: String?, score4: String?) {
        ll_major.visible()
        tv_total_title.text = "政治"
        tv_total_count.text = score1 + "分"
        tv_high_title.text = "英语"
        tv_high_score.text = score2 + "分"
        tv_major.text = score3 + "分"
        tv_my_title.text = "总分"
        tv_my_score.text = score4 + "分"
    }

    // Hides ll_major and appends "人" to the count and "分" to the two scores.
    override fun showTopHeaderData(total: String?, highScore: String?, myScore: String?) {
        ll_major.gone()
        tv_total_count.text = "$total" + "人"
        tv_high_score.text = "$highScore" + "分"
        tv_my_score.text = "$myScore" + "分"
    }

    override fun showAllData(title: String?, name: String, myRank: String?, total: String?) {
        tv_all_title.text = title
        tv_all_rank.text = SpanUtils()
            .append("第")
            .append("${myRank ?: "0"}")
            .setForegroundColor(SkinManagerUtils.getColor(mActivity, R.color.red_FA6C58))
            .setFontSize(19, true)
            .setBold()
            .append("名/")
            .append("${(total ?: "0")}")
            .create()
        // The bar is full for first place: its max is the total, and its progress is total minus
        // rank plus one. For example, total 50 and rank 1 give 50/50, while rank 50 gives 1/50.
        // The helper's string result is parsed with toFloat.
        progress_all.max = checkNullOrEmptyReturn0(total).toFloat()
        progress_all.progress = (checkNullOrEmptyReturn0(total).toFloat() - checkNullOrEmptyReturn0(myRank).toFloat() + 1)
    }

    override fun showHospitalData(title: String?, name: String, myRank: String?, total: String?, myId: String?) {
        tv_hospital_name.text = title
        // A myId that resolves to "0" means no hospital is set. In that case the edit link
        // replaces the name, the rank row link is hidden, the rank shows a placeholder image, and
        // the bar is emptied with max 100 and progress 0.
        if (checkNullOrEmptyReturn0(myId) == "0") {
            tv_hospital_edit.visible()
            tv_hospital_title.gone()
            ll_go_hospital_rank.gone()
            tv_hospital_rank.text = SpanUtils()
                .append("第 ")
                .appendImage(SkinManagerUtils.getDrawable(mActivity, R.drawable.ico_new_rank_unno), 2)
                .append(" 名")
                .create()
            progress_hospital.max = 100f
            progress_hospital.progress = 0f
        } else {
            tv_hospital_title.text = name
            tv_hospital_edit.gone()
            tv_hospital_title.visible()
            ll_go_hospital_rank.visible()
            tv_hospital_rank.text = SpanUtils()
                .append("第")
                .append("${myRank ?: "0"}")
                .setForegroundColor(SkinManagerUtils.getColor(mActivity, R.color.red_FA6C58))
                .setFontSize(19, true)
                .setBold()
                .append("名/")
                .append("${(total ?: "0")}")
                .create()
            progress_hospital.max = checkNullOrEmptyReturn0(total).toFloat()
            progress_hospital.progress = (checkNullOrEmptyReturn0(total).toFloat() - checkNullOrEmptyReturn0(myRank).toFloat() + 1)
        }
    }

    override fun showMajorData(title: String?, name: String, myRank: String?, total: String?, myId: String?) {
        tv_major_name.text = title
        // The same "0" check as the hospital card, applied to the major card. Its placeholder
        // state leaves tv_major_edit visible, which forwards to the hospital edit click.
        if (checkNullOrEmptyReturn0(myId) == "0") {
            tv_major_title.gone()
            tv_major_edit.visible()
            ll_go_major_rank.gone()
            tv_major_rank.text = SpanUtils()
                .append("第 ")
                .appendImage(SkinManagerUtils.getDrawable(mActivity, R.drawable.ico_new_rank_unno), 2)
                .append(" 名")
                .create()
            progress_major.max = 100f
            progress_major.progress = 0f
        } else {
            tv_major_title.text = name
            tv_major_title.visible()
            tv_major_edit.gone()
            ll_go_major_rank.visible()
            tv_major_rank.text = SpanUtils()
                .append("第")
                .append("${myRank ?: "0"}")
                .setForegroundColor(SkinManagerUtils.getColor(mActivity, R.color.red_FA6C58))
                .setFontSize(19, true)
                .setBold()
                .append("名/")
                .append("${(total ?: "0")}")
                .create()
            progress_major.max = checkNullOrEmptyReturn0(total).toFloat()
            progress_major.progress = (checkNullOrEmptyReturn0(total).toFloat() - checkNullOrEmptyReturn0(myRank).toFloat() + 1)

        }
    }

    // The two flags are independent: showRight toggles only the question button and showBottom
    // toggles only the bottom bar.
    override fun showBottomLayout(showBottom: Boolean, showRight: Boolean) {
        if (showRight) {
            rb_question.visible()
        } else {
            rb_question.gone()
        }
        if (showBottom) {
            ll_bottom.visible()
        } else {
            ll_bottom.gone()
        }
    }

    override fun unlockOther(bean: NewRandBean) {
        // Casts the bean to UnlockBean for the helper. A successful share reports "1" back to the
        // presenter and a successful market action reports "2".
        unlockHelper?.init(bean as UnlockBean)?.listener(object : UnlockHelper.Callback {
            override fun onShareSuccess() {
                mPresenter.unlockOther("1")
            }

            override fun onMarketSuccess() {
                mPresenter.unlockOther("2")
            }

        })?.showUnlock()
    }

    // Only this event string triggers a reload. initData then reissues the rank request and
    // rewrites the note text.
    override fun receiveEvent(selectTagEvent: String) {
        if (selectTagEvent == "refresh_new_rank") {
            initData()
        }
    }
}
