/*
 * Shows a list of reviewed papers and opens the answer card for a paper when it is tapped. The
 * factory sets the app id, app type and tab type as arguments. initData passes the first two to
 * the presenter, which replies through showPapers. Each tap builds a router request from the
 * tapped item and those arguments, and a "night_mode_change" event redraws the list in place.
 */
package com.lorlezo.module_tiku_online.fragment.man_machine_test

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.MachineReviewBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.ReviewPapersAdapter
import com.lorlezo.module_tiku_online.contract.ReviewPapersContract
import com.lorlezo.module_tiku_online.presenter.ReviewPapersPresenter
import kotlinx.android.synthetic.main.fragment_review_papers.*

class ReviewPapersFragment : BasePresenterFragment<String, ReviewPapersContract.View, ReviewPapersContract.Presenter>(), ReviewPapersContract.View {


    companion object {
        /**
         * Builds the fragment with its arguments bundle; null values are stored as they are, so
         * later getString calls return null for them.
         */
        fun getInstances(appId: String?, appType: String?, tabType: String?): ReviewPapersFragment {
            return ReviewPapersFragment().also {
                it.arguments = Bundle().apply {
                    putString("app_id", appId)
                    putString("app_type", appType)
                    putString("tab_type", tabType)
                }
            }
        }
    }

    // Created with the fragment and returned by getPresenter, so the base class and initData work
    // on the same presenter instance.
    var mPresenter: ReviewPapersPresenter = ReviewPapersPresenter()

    override fun getPresenter(): IPresenter<ReviewPapersContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_review_papers
    }

    override fun initView() {

    }

    override fun initData() {
        // The raw argument strings go through detailAppId and detailAppType before the request;
        // the result arrives later in showPapers.
        mPresenter.getPapersList(detailAppId(arguments?.getString("app_id")), detailAppType(arguments?.getString("app_type")))
    }

    /**
     * 展示试卷列表
     */
    override fun showPapers(list: MutableList<MachineReviewBean>) {
        // Every call makes a new adapter and sets it on the list, replacing any earlier adapter
        // and its data instead of updating it.
        rv_papers.linear().adapter(
            ReviewPapersAdapter().apply {
                // This view is shown whenever the list passed in is empty.
                setEmptyView(showLogoNullDataView("暂无记录"))
                setNewInstance(list)
                setOnItemClickListener { adapter, view, position ->
                   val bean =(adapter.data[position]) as MachineReviewBean
                    // "wrong_type" and "exam_type" are fixed values, and the app and tab values
                    // are read from the fragment arguments at the moment of the tap.
                    ARouter.getInstance()
                            .build("/module_tiku/TiKuSheetAnswerCardActivity")
                            .withString("sheet_id", bean.sheet_id)
                            .withString("title", bean.sheet_title)
                            .withString("sheet_type",  bean.sheet_type)
                            .withString("wrong_type",  "review")
                            .withString("exam_type",  "default")
                            .withString("app_id", arguments?.getString("app_id"))
                            .withString("app_type", arguments?.getString("app_type"))
                            .withString("tab_key", arguments?.getString("tab_key"))
                            .withString("tab_type", arguments?.getString("tab_type"))
                            .navigation()
                }
            }
        )
    }

    override fun receiveEvent(selectTagEvent: String) {
        // Any other event string is ignored.
        if (selectTagEvent == "night_mode_change") {
            // Before showPapers has set the adapter, rv_papers.adapter is null and nothing is
            // redrawn.
            val adapter = rv_papers.adapter

            (adapter as? ReviewPapersAdapter)?.notifyDataSetChanged()
        }
    }


}
