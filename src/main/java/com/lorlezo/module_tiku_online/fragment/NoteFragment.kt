/*
 * Shows a tabbed ViewPager2 of child fragments and drives two right-hand texts in the host
 * activity's top bar: one opens a note list, the other exports. initView passes the fragment
 * arguments to the presenter, creates the ExportHelper, sets up the pager and registers listeners.
 * Tab titles and pages arrive later through setTabData. Page selection and the export-info
 * callback both call checkIsShowRandomBtn with the current position, so the export text reflects
 * the selected tab and the latest export info together. The pager callback is registered in
 * addListener and unregistered in onDestroyView.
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
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.activity.NoteActivity
import com.lorlezo.module_tiku_online.contract.NoteContract
import com.lorlezo.module_tiku_online.helper.ExportHelper
import com.lorlezo.module_tiku_online.presenter.NotePresenter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_wrong_question.*

class NoteFragment : BasePresenterFragment<String, NoteContract.View, NoteContract.Presenter>(), NoteContract.View {

    companion object {
        /**
         * Stores the values under "app_id" and "app_type"; initView hands this whole bundle to the
         * presenter's setConfigData.
         */
        fun getInstance(appId: String?, appType: String?): NoteFragment {
            val mNoteFragment = NoteFragment()
            val bundle = Bundle()
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            mNoteFragment.arguments = bundle
            return mNoteFragment
        }
    }

    private var mPresenter: NotePresenter = NotePresenter()

    override fun getPresenter(): NotePresenter {
        return mPresenter
    }

    private var mAdapter: ViewPager2FragmentAdapter? = null
    var exportHelper: ExportHelper? = null
    // Reads the host activity's intent, so it only works while mActivity is set.
    override fun getIntent(): Intent? = mActivity.intent

    override fun initLayoutId(): Int {
        return R.layout.fragment_wrong_question
    }

    override fun initView() {
        mPresenter.setConfigData(arguments)
        // The host must be an AppCompatActivity here and a NoteActivity on the next line, or these
        // casts throw ClassCastException.
        exportHelper = ExportHelper(mActivity as AppCompatActivity, 1)
        (mActivity as NoteActivity).setDefaultRightText("按时间", R.color.color_3982f7, Consumer { ARouterUtils.goToNoteListActivity("4", "我的笔记", "by_time", "", "", "chapter", null, mPresenter.appId, mPresenter.appType) })
        CommonUtils.setTabStyle(sliding_tabLayout, 0)
        initViewPager()
        addListener()
    }

    private fun initViewPager() {
        // Uses the child fragment manager and this fragment's lifecycle, so the pages are owned by
        // this fragment.
        mAdapter = ViewPager2FragmentAdapter(childFragmentManager, lifecycle)
        view_pager.adapter = mAdapter
    }

    // Pages are set before the tab layout is bound, and titles are matched to pages by index, so
    // both lists should have the same length and order.
    override fun setTabData(tabList: ArrayList<String>, mFragmentList: ArrayList<Fragment>) {
        mAdapter?.setData(mFragmentList)
        sliding_tabLayout.setViewPager(view_pager, tabList.toTypedArray())
    }

    // Last selected page, kept so the export callback can re-check the page in view; starts at 0.
    var currentPosition = 0

    private fun addListener() {
        view_pager.registerOnPageChangeCallback(onPageChangeListener)
        // The export info may arrive after a page was selected, so the button is recomputed for
        // currentPosition.
        exportHelper?.init1 { isExport, exportInfo ->
            mPresenter.isExport = isExport
            mPresenter.export_info = exportInfo
            checkIsShowRandomBtn(currentPosition)
        }
    }

    private val onPageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPosition = position
            checkIsShowRandomBtn(position)
            CommonUtils.setTabStyle(sliding_tabLayout, position)
        }
    }

    // Shows the export button only when exporting is enabled and the current tab allows it
    private fun checkIsShowRandomBtn(position: Int) {
        // These defaults leave the export text hidden when no entry matches.
        var currentKey = ""
        var isShowRandom = "0"
        var currentTabName = ""

        val tabList = mPresenter.tabList
        // Skips the lookup while tabs are not loaded yet; for example, a size of 0 with position 0
        // keeps the text hidden.
        if (tabList.size > position) {
            val chapterTab = tabList[position]
            // The first export_info entry whose key equals the tab's key wins.
            for (it in mPresenter.export_info) {
                if (it.key == chapterTab.key) {
                    currentKey = it.key
                    isShowRandom = it.is_export
                    currentTabName = it.value
                    break
                }
            }
        }
        // Both flags are needed: isExport true with is_export "0" still hides the text.
        if (mPresenter.isExport && isShowRandom == "1") {
            (mActivity as BaseFragmentActivity).setDefaultRightText2("导出", R.color.color_333333, Consumer {
                exportHelper?.showExport(currentKey, currentTabName)
            })
        } else {
            (mActivity as BaseFragmentActivity).setHideRightText2()
        }
    }

    override fun onDestroyView() {
        // The ?. skips unregistering when the synthetic view lookup returns null.
        view_pager?.unregisterOnPageChangeCallback(onPageChangeListener)
        super.onDestroyView()
    }

}
