/*
 * Shows one ViewPager2 page per collected question type under a sliding tab bar. The presenter
 * reads the fragment arguments and hands back the pages and tabs through setTabData and the tab
 * list through showRandomBtn. ExportHelper separately reports whether exporting is on and gives
 * per-type export info. The page, the tab list and the export info can arrive in any order, so
 * each change reruns checkIsShowRandomBtn to decide the host's export text.
 */
package com.lorlezo.module_tiku_online.fragment

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.tiku.QuestionTab
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.CollectionQuestionContract
import com.lorlezo.module_tiku_online.helper.ExportHelper
import com.lorlezo.module_tiku_online.presenter.CollectionQuestionPresenter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_wrong_question.*

/**
 * The question tab of "my collection": one page of collected chapters per question type of the
 * bank, with the export button when the bank allows exporting that type.
 */
class CollectionQuestionFragment : BasePresenterFragment<String, CollectionQuestionContract.View, CollectionQuestionContract.Presenter>(), CollectionQuestionContract.View {

    companion object {
        fun getInstance(appId: String?, appType: String?) = CollectionQuestionFragment().apply {
            arguments = Bundle().apply {
                putString("app_id", appId)
                putString("app_type", appType)
            }
        }
    }

    private val mPresenter = CollectionQuestionPresenter()
    private var mAdapter: ViewPager2FragmentAdapter? = null
    private var exportHelper: ExportHelper? = null
    private var tabList: List<QuestionTab> = ArrayList()
    private var currentPosition = 0

    override fun getPresenter(): CollectionQuestionPresenter = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_wrong_question

    // Hands out the host activity's Intent, not the fragment arguments.
    override fun getIntent(): Intent = mActivity.intent

    override fun initView() {
        mPresenter.setConfigData(arguments)
        exportHelper = ExportHelper(mActivity as AppCompatActivity, ExportHelper.PAGE_TYPE_COLLECT)
        mAdapter = ViewPager2FragmentAdapter(childFragmentManager, lifecycle)
        view_pager.adapter = mAdapter
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                checkIsShowRandomBtn()
                CommonUtils.setTabStyle(sliding_tabLayout, position)
            }
        })
        // The export state is stored on the presenter, where checkIsShowRandomBtn reads it, before
        // the button is decided again.
        exportHelper?.init1 { isExport, exportInfo ->
            mPresenter.isExport = isExport
            mPresenter.export_info = exportInfo
            checkIsShowRandomBtn()
        }
    }

    override fun setTabData(tabList: ArrayList<String>, mFragmentList: List<Fragment>) {
        mAdapter?.setData(mFragmentList)
        // The adapter gets its fragments before the tab layout is bound, and the first tab is
        // styled directly to match the starting page.
        sliding_tabLayout.setViewPager(view_pager, tabList.toTypedArray())
        CommonUtils.setTabStyle(sliding_tabLayout, 0)
    }

    override fun showRandomBtn(questionTab: List<QuestionTab>) {
        tabList = questionTab
        checkIsShowRandomBtn()
    }

    /** Shows the export text when exporting is on and allowed for the current page's tab. */
    fun checkIsShowRandomBtn() {
        // getOrNull gives null for a position past the tab list, for instance before showRandomBtn
        // has run; then no info with a non-null key matches.
        val tab = tabList.getOrNull(currentPosition)
        val info = mPresenter.export_info.firstOrNull { it.key == tab?.key }
        // Example: with export on and the current tab's key matching an entry whose is_export is
        // "1", the text shows; with "0", no matching entry or export off, it is hidden.
        if (mPresenter.isExport && info?.is_export == "1") {
            (mActivity as BaseFragmentActivity).setDefaultRightText2("导出", R.color.color_333333, Consumer {
                exportHelper?.showExport(info.key, info.value)
            })
        } else {
            (mActivity as BaseFragmentActivity).setHideRightText2()
        }
    }
}
