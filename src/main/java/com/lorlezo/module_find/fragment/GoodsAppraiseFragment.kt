/*
 * Shows a paged list of goods appraisals in a RecyclerView inside a refresh layout, with a
 * presenter doing the loading. The values that getInstance stores in the arguments are read into
 * fields in initView, and the presenter gets the app id and type there. initData then asks the
 * presenter for the goods_id read earlier, so initView must have run first. The presenter answers
 * through the View methods: setData replaces the list, and the two success callbacks stop the
 * layout's refresh or load-more animation.
 */
package com.lorlezo.module_find.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorlezo.lib_model.adapter.GoodsDetailCommentAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData
import com.lorlezo.module_find.R
import com.lorlezo.module_find.contract.GoodsAppraiseContract
import com.lorlezo.module_find.presenter.GoodsdAppraisePresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_goods_appiaise.*

import java.io.Serializable

class GoodsAppraiseFragment : BasePresenterFragment<String, GoodsAppraiseContract.View,GoodsAppraiseContract.Presenter>(),GoodsAppraiseContract.View,OnRefreshListener,OnLoadMoreListener {
    companion object{
        /**
         * Packs every value into the arguments bundle under fixed keys that initView reads back;
         * the serializable under "shop_select_goods_info" is stored here but never read in this
         * class.
         */
        fun getInstance(type: Int,goods_id:String,serializable:Serializable?,appraiseType:String,appId:String?,appType:String?): GoodsAppraiseFragment {
            val fragment = GoodsAppraiseFragment()
            val bundle = Bundle()
            bundle.putInt("type",type)
            bundle.putString("goods_id",goods_id)
            bundle.putSerializable("shop_select_goods_info",serializable)
            bundle.putString("appraise_type",appraiseType)
            bundle.putString("app_id",appId)
            bundle.putString("app_type",appType)
            fragment.arguments = bundle
            return fragment
        }
    }
    var type = 0
    private var mPresenter = GoodsdAppraisePresenter()
    var goods_id = ""
    var commentAdapter = GoodsDetailCommentAdapter()
    var appraise_type = ""
    override fun getPresenter(): IPresenter<GoodsAppraiseContract.View> = mPresenter

    override fun initLayoutId(): Int {
        return R.layout.fragment_goods_appiaise
    }

    override fun initView() {
        mPresenter.setAppIdType(arguments?.getString("app_id"),arguments?.getString("app_type"))
        type = arguments!!.getInt("type", 0)
        appraise_type = arguments!!.getString("appraise_type").toString()
        goods_id = arguments!!.getString("goods_id").toString()
        // Pull-to-refresh is switched off while load-more stays on, so onRefresh fires only if
        // refreshing is enabled again.
        goods_appraise_refresh.setEnableRefresh(false)
        goods_appraise_refresh.setOnRefreshListener(this)
        goods_appraise_refresh.setOnLoadMoreListener(this)
        goods_appraice_recycleview.layoutManager = LinearLayoutManager(mActivity)
        goods_appraice_recycleview.setHasFixedSize(true)
        // The "no records yet" placeholder is set before the adapter is attached, so an empty
        // result shows it.
        commentAdapter.emptyView = showLogoNullDataView("暂无记录")
        goods_appraice_recycleview.adapter = commentAdapter
    }

    override fun initData() {
        mPresenter.getGoodsAppraise(goods_id)
    }
    override fun loadMoresuccess() {
        goods_appraise_refresh.finishLoadMore()
    }

    override fun refreshSuccess() {
        goods_appraise_refresh.finishRefresh()
    }

    override fun setData(mList: ArrayList<GoodsAppraiseNewDataItemData>) {
        // setNewData replaces the whole list, so appending a loaded page needs the combined list
        // passed in.
        commentAdapter.setNewData(mList)
    }


    override fun getGoodsId(): String {
        return goods_id
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.refreshData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Only starts the load; the spinner keeps running until the presenter calls
        // loadMoresuccess.
        mPresenter.loadMoreData()
    }

    override fun getAppraiseType(): String {
        return appraise_type
    }
}
