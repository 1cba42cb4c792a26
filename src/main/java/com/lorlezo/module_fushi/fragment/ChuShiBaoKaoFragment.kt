/*
 * Shows two grids of RetestMajorData items, majors filled by showMajorList and schools by
 * showSchoolList, and opens other screens through ARouter when they are tapped. initView stores
 * the app_id and app_type arguments in the presenter, builds both grids with a column count taken
 * from the screen width, and then attaches the listeners. Every navigation reads appId and appType
 * back from the presenter at click time and passes them on. onConfigurationChanged rebuilds both
 * layout managers with a new column count and reattaches the same adapters. getInstance is the
 * factory that puts the two arguments in place before initView reads them.
 */
package com.lorlezo.module_fushi.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hyphenate.util.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.RetestMajorData
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.activity.ChuShiBaoKaoActivity
import com.lorlezo.module_fushi.adapter.ChuShiBaoKaoAdapter
import com.lorlezo.module_fushi.contract.ChuShiBaoKaoContract
import com.lorlezo.module_fushi.presenter.ChuShiBaoKaoPresenter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_chushi_baokao.*

import java.util.concurrent.TimeUnit

/**
 * 初试报考的fragment
 */
class ChuShiBaoKaoFragment : BasePresenterFragment<String, ChuShiBaoKaoContract.View,
        ChuShiBaoKaoContract.Presenter>(), ChuShiBaoKaoContract.View {
    /**
     *  专业列表的adapter
     */
    private var mAllAdapter: ChuShiBaoKaoAdapter? = null

    /**
     * 学校列表的adapter
     */
    private var mHotAdapter: ChuShiBaoKaoAdapter? = null

    /**
     * Created with the fragment, so the presenter exists before initView stores appId and appType
     * in it, and before any listener reads them.
     */
    private var mPresenter = ChuShiBaoKaoPresenter()

    override fun getPresenter(): IPresenter<ChuShiBaoKaoContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_chushi_baokao
    }

    override fun initView() {
        // Both values are null when the fragment was built without arguments, for example when
        // getInstance was not used.
        mPresenter.setAppIdType(arguments?.getString("app_id"), arguments?.getString("app_type"))
        // Column count is the screen width in pixels divided by 85dp in pixels, using integer
        // division. For example, 1080 px / (85 × 3 = 255 px) = 4 columns.
        val spanCount = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(mActivity, 85.0F)
        // Both grids share the same column count, so majors and schools line up in equal cells.
        rv_all.layoutManager = GridLayoutManager(mActivity, spanCount, RecyclerView.VERTICAL, false)
        mAllAdapter = ChuShiBaoKaoAdapter()
        rv_all.adapter = mAllAdapter
        rv_hot.layoutManager = GridLayoutManager(mActivity, spanCount, RecyclerView.VERTICAL, false)
        mHotAdapter = ChuShiBaoKaoAdapter()
        rv_hot.adapter = mHotAdapter
        // Runs after both adapters exist, because addListener reaches them through safe calls and
        // would skip the item listeners if either were still null.
        addListener()
    }

    /**
     * 专业列表
     */
    override fun showMajorList(majorList: MutableList<RetestMajorData>) {
        // Replaces the whole major grid with the new list rather than appending to it.
        mAllAdapter?.setNewData(majorList)
    }

    /**
     * 学校列表
     */
    override fun showSchoolList(schoolList: MutableList<RetestMajorData>) {
        mHotAdapter?.setNewData(schoolList)
    }

    /**
     * Wires four routes: the search icon, the all-schools row, major taps and school taps. All of
     * them go through ARouter with the presenter's app values.
     */
    private fun addListener() {
        (mActivity as ChuShiBaoKaoActivity).setDefaultRightIcon(R.drawable.icon_search, Consumer { enable ->
            ARouter.getInstance()
                    .build("/module_fushi/SchoolListActivity")
                    .withString("major_id", "")
                    .withString("where_from", "school_detail")
                    .withBoolean("autoGetFocusable", true)
                    .withString("app_id", mPresenter.appId)
                    .withString("app_type", mPresenter.appType)
                    .navigation()
        })
        // throttleFirst lets only the first click in each 300 ms window through, so a quick double
        // tap opens the school list once. Unlike the search icon, this route sends no major_id and
        // does not request focus.
        RxView.clicks(all_school_layout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    ARouter.getInstance()
                            .build("/module_fushi/SchoolListActivity")
                            .withString("where_from", "school_detail")
                            .withBoolean("autoGetFocusable", false)
                            .withString("app_id", mPresenter.appId)
                            .withString("app_type", mPresenter.appType)
                            .navigation()
                }
        //专业列表
        mAllAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // The cast throws if the adapter ever holds items that are not RetestMajorData;
                // the tapped major's id is passed on so the school list is filtered by it.
                val data = adapter.data[position] as RetestMajorData
                //跳转到学校列表页面
                ARouter.getInstance().build("/module_fushi/SchoolListActivity")
                        .withString("major_id", data.id)
                        .withString("where_from", "major_detail")
                        .withBoolean("autoGetFocusable", false)
                        .withString("app_id", mPresenter.appId)
                        .withString("app_type", mPresenter.appType)
                        .navigation()
            }
        })
        //学校列表
        mHotAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            // The tapped school's id opens the detail screen with show_major_detail set, while a
            // major tap opens the school list instead.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val data = adapter.data[position] as RetestMajorData
                ARouter.getInstance()
                        .build("/module_fushi/SchoolMajorDetailActivity")
                        .withString("school_id", data.id)
                        .withString("where_from", "school_detail")
                        .withBoolean("show_major_detail", true)
                        .withString("app_id", mPresenter.appId)
                        .withString("app_type", mPresenter.appType)
                        .navigation()
            }
        })
    }

    /**
     * Screen width changes on rotation, so the column count is recomputed the same way as in
     * initView. Reattaching the existing adapters keeps the loaded lists without a new request.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val spanCount = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(mActivity, 85.0F)
        rv_all.layoutManager = GridLayoutManager(mActivity, spanCount, RecyclerView.VERTICAL, false)
        rv_all.adapter = mAllAdapter
        rv_hot.layoutManager = GridLayoutManager(mActivity, spanCount, RecyclerView.VERTICAL, false)
        rv_hot.adapter = mHotAdapter
    }

    companion object {
        /**
         * Both values may be null; they are stored as given and read back in initView.
         */
        fun getInstance(appId: String?, appType: String?): ChuShiBaoKaoFragment {
            val fragment = ChuShiBaoKaoFragment()
            val bundle = Bundle()
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
