/*
 * Shows exam categories in a four-column grid built from a flattened list of header and item
 * sections, under a title taken from the fragment arguments. Tapping an item opens the issue list
 * for that category through ARouter, with the current app id and type read from TiKuOnLineHelper.
 */
package com.lorlezo.module_my.fragment.customer

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.CustomExamBean
import com.lorlezo.lib_model.bean.personal.CustomExamSection
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.grid
import com.lorlezo.library.adapter.base.listener.OnItemClickListener
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.CustomExamSectionAdapter
import com.lorlezo.module_my.contract.CustomExamCategoryContract
import com.lorlezo.module_my.presenter.CustomExamCategoryPresenter

class CustomExamCategoryFragment : BasePresenterFragment<String, CustomExamCategoryContract.View, CustomExamCategoryContract.Presenter>()
    , CustomExamCategoryContract.View {
    var mPresenter = CustomExamCategoryPresenter()

    var mAdapter = CustomExamSectionAdapter()
    /**
     * Filled from the "title" argument in initView; stays empty without arguments and is reused as
     * the title of every navigation.
     */
    var title = ""

    override fun getPresenter(): IPresenter<CustomExamCategoryContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_custom_exam_category
    }
    override fun initView() {
        arguments?.let {
            title = it.getString("title","")
        }
        (mActivity as BaseFragmentActivity).setDefaultTitle(title)
        initRecyclerView()
        addListener()
    }

    private fun addListener() {
        mAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            (adapter.data[position] as? CustomExamSection)?.t?.let {
                ARouter.getInstance().build("/my/CustomIssueListActivity")
                    .withString("title", title)
                    .withString("app_id",  TiKuOnLineHelper.getCurrentAppId() ?: "")
                    .withString("app_type", TiKuOnLineHelper.getCurrentAppType() ?: "")
                    .withString("sub_title",it.category_title)
                    .withString("category_id",it.category_id)
                    .navigation()

            }
        })

    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_list).let { recyclerView ->
            recyclerView.grid(4).adapter(mAdapter.apply {
                // The empty view is attached once here, before any data has been set.
                this.setEmptyView(showNullDataView())
            })
        }
    }

    override fun showData(list: List<CustomExamBean>?) {
        // Each bean becomes one header section holding its title, followed by one item section per
        // child category; for example, beans with 3 and 1 categories give 2 headers plus 4 items,
        // 6 entries in that order.
        val tempList = arrayListOf<CustomExamSection>()
        list?.forEach {
            tempList.add(CustomExamSection(true).apply { this.title = it.category_title })
            it.category.forEach { single->
                tempList.add(CustomExamSection(false).apply { this.t = single })
            }
        }
        // A null list still replaces the data with an empty list, clearing earlier entries.
        mAdapter.setList(tempList)
    }


}
