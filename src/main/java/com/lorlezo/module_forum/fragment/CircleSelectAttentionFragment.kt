/*
 * Lets the user pick a circle category from two linked lists: clicking a left item highlights it
 * and passes it to the presenter via getChildPosition, and the right list is replaced only through
 * showRightAttentionList. Clicking a right item stores its id and title, returns them to the host
 * activity as a result and closes it. A starting id and name can arrive through the arguments
 * bundle. initView must run before any listener or list method, because the adapters are created
 * there.
 */
package com.lorlezo.module_forum.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.adapter.CircleAttentionRightSelectAdapter
import com.lorlezo.module_forum.adapter.CircleAttentionSelectLeftAdapter
import com.lorlezo.module_forum.contract.CircleSelectAttentionContract
import com.lorlezo.module_forum.presenter.CircleSelectAttentionPresenter
import kotlinx.android.synthetic.main.fragment_circle_select_attention.*

class CircleSelectAttentionFragment : BasePresenterFragment<String, CircleSelectAttentionContract.View, CircleSelectAttentionContract.Presenter>(), CircleSelectAttentionContract.View {
    companion object {
        /**
         * Null arguments are skipped, so those keys are absent and initData falls back to empty
         * strings.
         */
        fun getInstance(cateId: String?, cateName: String?): CircleSelectAttentionFragment {
            val fragment = CircleSelectAttentionFragment()
            val bundle = Bundle()
            cateId?.let { bundle.putString("attention_id", it) }
            cateName?.let { bundle.putString("name", it) }
            fragment.arguments = bundle
            return fragment
        }
    }

    // Both adapters are lateinit, so calling a show method before initView throws.
    lateinit var mLeftAdapter: CircleAttentionSelectLeftAdapter
    lateinit var mRightAdapter: CircleAttentionRightSelectAdapter
    // getPresenter returns this same instance, so the base class and the click listeners share one
    // presenter.
    var mPresenter: CircleSelectAttentionPresenter = CircleSelectAttentionPresenter()
    override fun getPresenter(): IPresenter<CircleSelectAttentionContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_circle_select_attention
    }
    // Holds the current selection, which stays empty until the arguments or a right click set it.
    var cateId: String = ""
    var cateName: String = ""
    override fun initView() {
        mLeftAdapter = CircleAttentionSelectLeftAdapter()
        rv_left.layoutManager = LinearLayoutManager(mActivity)
        rv_left.adapter = mLeftAdapter
        mRightAdapter = CircleAttentionRightSelectAdapter()
        rv_right.layoutManager = LinearLayoutManager(mActivity)
        rv_right.adapter = mRightAdapter
        setListener()
    }

    override fun initData() {
        val arguments = arguments
        arguments?.let {
            cateId = it.getString("attention_id", "")
            cateName = it.getString("name", "")
            // The label is updated only when an id is present, even if the name is empty.
            if (!TextUtils.isEmpty(cateId)) {
                tv_select_name.text = cateName
            }
        }
    }

    private fun setListener() {
        mLeftAdapter.setOnItemClickListener { adapter, view, position ->
            mLeftAdapter.setCurrentSelectPosition(position)
            val item = mLeftAdapter.getItem(position)
            mPresenter.getChildPosition(item)
        }
        mRightAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as CircleAttentionBean
            cateId = data.id
            cateName = data.title
            tv_select_name.text = cateName
            // Hand the chosen category back to the calling activity
            val intent = Intent()
            // These are the same keys getInstance uses, so the returned extras can seed a new
            // instance.
            intent.putExtra("attention_id", cateId)
            intent.putExtra("name", cateName)
            mActivity.setResult(1002, intent)
            finishActivity()

        }
    }

    override fun showAttentionList(list: List<CircleAttentionBean>) {
        // A mutable copy replaces the left list entirely.
        mLeftAdapter.setNewInstance(list.toMutableList())
    }

    override fun showRightAttentionList(list: List<CircleAttentionBean>, isTree: Boolean) {
        // isTree is not used, and the right list is always replaced.
        mRightAdapter.setNewInstance(list.toMutableList())
    }

}
