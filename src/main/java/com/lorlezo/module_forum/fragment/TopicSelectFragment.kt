/*
 * initView asks the line model for the columns of category_id, passing category_child_id along,
 * and selects the first column once they arrive. selectTab records the column in currentTab,
 * redraws the column strip so only that column is marked, and loads up to 20 of its topics into
 * the list. A topic tap sets SELECT_TOPIC_RESULT_CODE with the topic's id and title plus the
 * current column's id and title, then finishes the activity.
 */
package com.lorlezo.module_forum.fragment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.Forum.TopicItemBean
import com.lorlezo.lib_model.bean.Forum.TopicTabBean
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_forum.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The columns of a forum section (only the given one when the post's column is fixed) and the
 * topics of the chosen column; a tapped topic is handed back with its column (result code 2101).
 */
class TopicSelectFragment : BaseFragment() {

    companion object {
        fun getInstance(categoryId: String?, categoryName: String?, categoryChildId: String?): TopicSelectFragment {
            val fragment = TopicSelectFragment()
            fragment.arguments = Bundle().apply {
                putString("category_id", categoryId)
                putString("category_name", categoryName)
                putString("category_child_id", categoryChildId)
            }
            return fragment
        }
    }

    /**
     * This is the column whose topics are listed. It stays null until the first column list
     * arrives, and its id and title go into the result.
     */
    private var currentTab: TopicTabBean? = null

    private val mTabAdapter = object : BaseQuickAdapter<TopicTabBean, BaseViewHolder>(R.layout.item_send_forum_tab) {
        override fun convert(holder: BaseViewHolder, item: TopicTabBean) {
            holder.setText(R.id.tv_name, item.title)
            // The highlight depends on TopicTabBean's equals against currentTab, checked again for
            // every row on each redraw.
            holder.itemView.isSelected = item == currentTab
        }
    }

    private val mTopicAdapter = object : BaseQuickAdapter<TopicItemBean, BaseViewHolder>(R.layout.item_topic_search) {
        override fun convert(holder: BaseViewHolder, item: TopicItemBean) {
            holder.setText(R.id.tv_topic_title, "#${item.title}#")
        }
    }

    override fun initLayoutId(): Int = R.layout.fragment_topic_select

    override fun initView() {
        mView.findViewById<RecyclerView>(R.id.rv_topic_tab).apply {
            layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = mTabAdapter
        }
        mView.findViewById<RecyclerView>(R.id.rv_topic).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mTopicAdapter
        }
        mTabAdapter.setOnItemClickListener { _, _, position -> selectTab(mTabAdapter.data[position]) }
        mTopicAdapter.setOnItemClickListener { _, _, position ->
            val topic = mTopicAdapter.data[position]
            // currentTab is set by the time a topic can be tapped, since topics only reach the
            // list through selectTab.
            mActivity.setResult(Constants.ResultCode.SELECT_TOPIC_RESULT_CODE, Intent()
                .putExtra("topic_id", topic.topic_id)
                .putExtra("topic_name", topic.title)
                .putExtra("category_child_id", currentTab?.id)
                .putExtra("category_child_name", currentTab?.title))
            // The activity is finished right after setResult, so the result goes to the screen
            // that started it.
            mActivity.finish()
        }
        // BaseFragment calls initView only, so the columns load from here.
        AllModelSingleton.getIiKuLineModel()
            .getTopicTab(arguments?.getString("category_id"), arguments?.getString("category_child_id"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mTabAdapter.setList(it)
                // An empty column list leaves currentTab null and the topic list empty.
                if (it.isNotEmpty()) selectTab(it[0])
            }, { showError(it.message) })
    }

    private fun selectTab(tab: TopicTabBean) {
        currentTab = tab
        // The whole strip is redrawn so that the previously selected column loses its highlight.
        mTabAdapter.notifyDataSetChanged()
        // This asks for the column's topics with an empty keyword, page 1, 20 per page. It is the
        // same call TopicSearchFragment makes with a keyword and an empty column.
        AllModelSingleton.getIiKuLineModel()
            .getTopicList(arguments?.getString("category_id"), tab.id, "", 1, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mTopicAdapter.setList(it) }, { showError(it.message) })
    }
}
