/*
 * Shows the mock exam groups of one app as a three-column grid, filtered by a row of tabs for all,
 * unlocked and locked groups. initView must run first: it gives the presenter the app id and type,
 * creates the adapter in mAdapter, and then builds the tabs and attaches listeners that rely on
 * that adapter. Selecting a tab sends its index to the presenter. The presenter replies through
 * mockaoList with the rows to show and through showSheetInfo with the header text. resetSelect
 * rebuilds the tab row from scratch.
 */
package com.lorlezo.module_tiku_online.fragment.sheet

import android.os.Bundle
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.online.CategoryInfo
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.widget.TiKuAnswerCardSelectorLayout2
import com.lorlezo.lib_model.widget.TiKuAnswerCardSelectorLayout2.AnswerCardSelector
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.grid
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.MockaoGroupAdapter
import com.lorlezo.module_tiku_online.bean.MockaoGroupBean
import com.lorlezo.module_tiku_online.contract.MockaoGroupContract
import com.lorlezo.module_tiku_online.presenter.MockaoGroupPresenter
import kotlinx.android.synthetic.main.fragment_mockao_group.*
import java.util.concurrent.TimeUnit

class MockaoGroupFragment : BasePresenterFragment<String, MockaoGroupContract.View, MockaoGroupContract.Presenter>(), MockaoGroupContract.View {
    override fun showSheetInfoImg(list: List<String>) {

    }

    lateinit var mAdapter: MockaoGroupAdapter

    var typeText = ""
    var typeIndex = 0
    var unlockHelper: UnlockHelper? = null

    companion object {
        /**
         * Only non-null values are put in the bundle, so a missing id or type reads back as null
         * from arguments.
         */
        fun getInstance(appId: String?, appType: String?): MockaoGroupFragment {
            val fragment = MockaoGroupFragment()
            val bundle = Bundle()
            appId?.let {
                bundle.putString("app_id", it)
            }
            appType?.let {
                bundle.putString("app_type", it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    val mPresenter = MockaoGroupPresenter()

    override fun getPresenter(): IPresenter<MockaoGroupContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_mockao_group
    }

    override fun initView() {
        mPresenter.setAppIdType(arguments?.getString("app_id"), arguments?.getString("app_type"))
        unlockHelper = UnlockHelper(mActivity)
        ll_title_bar.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        // The adapter is assigned to mAdapter inside apply, before setListener runs; calling
        // setListener earlier would fail on the uninitialized lateinit field.
        rv_mockao_group.grid(3).adapter(
            MockaoGroupAdapter().apply {
                mAdapter = this
                setEmptyView(showNullDataView())
            }
        )
        initSelect()
        setListener()
    }

    private fun setListener() {
        // throttleFirst lets the first back click through and drops further clicks for 300 ms, so
        // repeated quick taps call finishActivity once.
        val disposable = RxView.clicks(rl_back)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    finishActivity()
                }
        // Registered with the base class so that the subscription can be disposed along with the
        // fragment.
        addDispose(disposable)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            (adapter.data[position] as? MockaoGroupBean)?.let { bean ->
                bean.t?.let {
                    ARouterUtils.goSheetDetail(it.sheet_id, it.sheet_type, mPresenter.appId, mPresenter.appType, it.sheet_type)
                }
            }
        }
    }


    /**
     * Tab indices follow the order they are added: 0 for all, 1 for unlocked and 2 for locked.
     * This index is what updateData passes to getSelectData.
     */
    fun initSelect() {
        val selectList = ArrayList<AnswerCardSelector>()
        selectList.add(AnswerCardSelector("全部"))
        selectList.add(AnswerCardSelector("已解锁"))
        selectList.add(AnswerCardSelector("未解锁"))
        // Uses a safe call because the synthetic view can be null when the fragment has no view.
        select?.apply {
            addSelector(selectList, object : TiKuAnswerCardSelectorLayout2.SelectorCallback {
                override fun onTabSelect(index: Int, text: String) {
                    typeIndex = index
                    typeText = text
                    updateData()
                }
            })
        }
    }

    private fun updateData() {
        mPresenter.getSelectData(typeIndex)
    }

    override fun mockaoList(list: List<MockaoGroupBean>) {
        LogUtils.d("devuser", this, "MockaoGroupFragment.mockaoList", list.size)
        // Replaces the whole adapter list; an empty list shows the null-data view set in initView.
        mAdapter.setList(list)
    }

    override fun showSheetInfo(data: CategoryInfo) {
        tv_sheet_name?.text = data.cate_title
        // For example, a recommend of "good" shows "推荐语:good", while an empty value is shown as it
        // is, with no prefix.
        if (checkNotEmpty(data.recommend)) {
            tv_sheet_num?.text = "推荐语:" + data.recommend
        } else {
            tv_sheet_num?.text = data.recommend
        }
    }

    override fun resetSelect() {
        select?.apply {
            // Clears the existing tabs before initSelect adds the three again with a new callback.
            clear()
        }
        initSelect()
    }
}
