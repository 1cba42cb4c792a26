/*
 * search reads the keyword box, trims it and asks the line model for page 1 (up to 20 topics) of
 * the section in category_id, with an empty column id. The result replaces the list. A search runs
 * once when the view is built, using whatever the box holds then, and again on each tap of
 * tv_search. A tapped topic opens TopicDetailActivity with its topic_id, and an error goes to
 * showError with the error's message.
 */
package com.lorlezo.module_forum.fragment

import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.Forum.TopicItemBean
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_forum.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Topics of a forum section matching the typed words; a tapped topic opens its page. */
class TopicSearchFragment : BaseFragment() {

    companion object {
        fun getInstance(categoryId: String?): TopicSearchFragment {
            val fragment = TopicSearchFragment()
            // category_id is read back from the arguments on every search, so a fragment built
            // with null sends null as the section.
            fragment.arguments = Bundle().apply { putString("category_id", categoryId) }
            return fragment
        }
    }

    private val mAdapter = object : BaseQuickAdapter<TopicItemBean, BaseViewHolder>(R.layout.item_topic_search) {
        override fun convert(holder: BaseViewHolder, item: TopicItemBean) {
            // The title is wrapped in # on both sides; for example, the title abc shows as #abc#.
            holder.setText(R.id.tv_topic_title, "#${item.title}#")
        }
    }

    override fun initLayoutId(): Int = R.layout.fragment_topic_search

    override fun initView() {
        mView.findViewById<RecyclerView>(R.id.rv_topic).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/module_forum/TopicDetailActivity")
                .withString("topic_id", mAdapter.data[position].topic_id).navigation(mActivity)
        }
        // Each tap runs a new search with the current text; only the first 20 matches are shown,
        // because no further pages are requested.
        mView.findViewById<android.view.View>(R.id.tv_search).setOnClickListener { search() }
        // BaseFragment calls initView only, so the first search runs from here.
        search()
    }

    private fun search() {
        AllModelSingleton.getIiKuLineModel()
            .getTopicList(arguments?.getString("category_id"), "", mView.findViewById<EditText>(R.id.et_keyword).text.toString().trim(), 1, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mAdapter.setList(it) }, { showError(it.message) })
    }
}
