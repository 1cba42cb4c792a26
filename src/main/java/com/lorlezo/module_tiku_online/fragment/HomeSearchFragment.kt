/*
 * Runs a question search screen: submitting the query, tapping the search button or pulling to
 * refresh all call the presenter's refreshData, and load-more calls loadMoreData. The typed text
 * is exposed through getKeyWords. Results return through showSearchResult, which splits the query
 * into terms for the adapter and replaces the list. refreshSuccess and loadMoreSuccess stop the
 * refresh layout's matching animation. Tapping a result converts it into a one-item question list,
 * stores that list in QuestionConstants and opens the detail route for the item's chapter.
 */
package com.lorlezo.module_tiku_online.fragment

import android.util.TypedValue
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.HomeSearchAdapter
import com.lorlezo.module_tiku_online.contract.HomeSearchContract
import com.lorlezo.module_tiku_online.presenter.HomeSearchPresenter
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_tiku_search.*

class HomeSearchFragment : BasePresenterFragment<String, HomeSearchContract.View, HomeSearchContract.Presenter>(), HomeSearchContract.View {

    // Stays null until initRecycleView assigns it, so showSearchResult uses null-checked calls.
    private var mAdapter: HomeSearchAdapter? = null
    // Created with the fragment, so the presenter exists before any view callback can reach it.
    private var mPresenter = HomeSearchPresenter()
    override fun getPresenter(): HomeSearchPresenter = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_tiku_search

    // Reads the SearchView's inner text field, trimmed, so leading or trailing spaces never reach
    // the query.
    override fun getKeyWords(): String = search_view.findViewById<EditText>(R.id.search_src_text).text.toString().trim()

    override fun initView() {
        super.initView()
        // The cast assumes the title bar sits in a FrameLayout and throws otherwise; the top
        // margin moves the bar below the status bar.
        val params = ll_title_bar.layoutParams as FrameLayout.LayoutParams
        params.topMargin = BarUtils.getStatusBarHeight()
        search_view.findViewById<EditText>(R.id.search_src_text).background = null
        search_view.findViewById<EditText>(R.id.search_src_text).hint = mActivity.resources.getString(R.string.search_edit_hint)
        search_view.findViewById<EditText>(R.id.search_src_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        // The text colour goes through SkinManager so it follows skin changes, while the hint
        // colour below is picked by hand from the night-mode flag.
        SkinManager.get().setTextViewColor(search_view.findViewById<EditText>(R.id.search_src_text), R.color.black_333333)

        if (NightModeUtil.isNightMode()) {
            search_view.findViewById<EditText>(R.id.search_src_text).setHintTextColor(mActivity.resources.getColor(R.color.color_666666))
        } else {
            search_view.findViewById<EditText>(R.id.search_src_text).setHintTextColor(mActivity.resources.getColor(R.color.color_999999))
        }
        initRecycleView()
        addListener()
        // Focus is requested last, after the listeners are attached, so the field is ready for
        // typing when the screen opens.
        search_view.findViewById<EditText>(R.id.search_src_text).isFocusable = true
        search_view.findViewById<EditText>(R.id.search_src_text).isFocusableInTouchMode = true
        search_view.findViewById<EditText>(R.id.search_src_text).requestFocus()
    }

    override fun refreshSuccess() {
        refreshLayout?.finishRefresh()
    }

    override fun loadMoreSuccess() {
        refreshLayout?.finishLoadMore()
    }

    override fun showSearchResult(mList: ArrayList<OnlineQuestionBean>) {
        // Reads the same inner text field through mView, untrimmed; trimming happens on the next
        // line.
        val key_word = mView.findViewById<EditText>(R.id.search_src_text).text.toString()
        // toDBC turns full-width characters into half-width ones, so full-width input still splits
        // on spaces.
        val searchArray = StringUtils.toDBC(key_word.trim()).split(" ")
        val newSeaStr = arrayListOf<String>()
        // Runs of spaces leave empty pieces, which are dropped: "a  b" splits to ["a", "", "b"]
        // and yields ["a", "b"].
        for (i in searchArray.indices) {
            if (searchArray[i].isNotEmpty()) {
                newSeaStr.add(searchArray[i])
            }
        }
        mAdapter?.setSearchContent(newSeaStr)
        mAdapter?.setList(mList)
    }

    private fun addListener() {
        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                mPresenter.refreshData()
                // Returning false leaves SearchView's default submit handling in place after the
                // refresh starts.
                return false
            }

            // Typing alone never searches; only submit, the search button or a refresh does.
            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })
        refreshLayout.setOnRefreshListener { mPresenter.refreshData() }
        refreshLayout.setOnLoadMoreListener {mPresenter.loadMoreData() }
        rl_back.clickWithTrigger { mActivity.finish() }
        rl_search.clickWithTrigger { mPresenter.refreshData() }
    }

    private fun initRecycleView() {
        recycler_result.linear().adapter(HomeSearchAdapter().apply {
            setEmptyView(showLogoNullDataView("暂无数据"))
            setItemClick {
                val list = arrayListOf<QuestionBean>()
                // The converter can return null; the list then stays empty but is still stored and
                // navigation still happens.
                val questionBean = TransUtils.onlineQuestionBeanToQuestionBean(
                        TiKuOnLineHelper.currentAppType,
                        TiKuOnLineHelper.currentAppId,
                        UserUtils.getUserIDByAppId(detailAppId("")),
                        "chapter",
                        "4", it)
                if (questionBean != null) {
                    list.add(questionBean)
                }
                QuestionConstants.setQuestionList(list)
                // Null chapter fields become empty strings, and "4" and "chapter" repeat the
                // values given to the converter above.
                ARouterUtils.getDetailRoute(
                        it.chapter_title ?: "",
                        "",
                        TiKuOnLineHelper.currentAppId ?: "",
                        TiKuOnLineHelper.currentAppType ?: "",
                        0,
                        it.chapter_id ?: "",
                        it.chapter_parent_id ?: "",
                        "4",
                        "chapter",
                        "",
                        "default",
                        "default",
                        "",
                        "",
                        0.0,
                        "",
                        0L,
                        0L,
                        "",
                        false
                ).navigation()
            }
            // Captures the adapter from inside apply so showSearchResult can reach it later.
            mAdapter = this
        })
    }
}
