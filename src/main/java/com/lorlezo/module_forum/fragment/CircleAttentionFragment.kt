/*
 * Shows the circles a user can follow as a two-pane list, with categories on the left and their
 * child circles on the right, plus a search result list and a message-count badge on the title
 * bar. The presenter supplies the data: a left-row click asks it for that row's children, and it
 * answers through showRightAttentionList, while each search text change goes to searchText and
 * comes back through showSearchList. Before a detail screen opens, currentPosition and isSearch
 * record the row that was tapped and which list it came from. When a "refresh_attention_data"
 * event arrives later, receiveEvent flips that row's is_follow value. initView must assign the
 * adapters before setListener runs, because the listeners read the lateinit adapter fields.
 */
package com.lorlezo.module_forum.fragment

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.adapter.CircleAttentionLeftAdapter
import com.lorlezo.module_forum.adapter.CircleAttentionRightAdapter
import com.lorlezo.module_forum.contract.CircleAttentionContract
import com.lorlezo.module_forum.presenter.CircleAttentionPresenter
import kotlinx.android.synthetic.main.fragment_circle_attention.*
import org.greenrobot.eventbus.EventBus
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class CircleAttentionFragment : RealVisibleHintBaseFragment<String, CircleAttentionContract.View, CircleAttentionContract.Presenter>(), CircleAttentionContract.View {

    companion object {
        fun getInstance(): CircleAttentionFragment {
            return CircleAttentionFragment()
        }
    }

    override fun getPresenter(): IPresenter<CircleAttentionContract.View> {
        return mPresenter
    }

    /**
     * Created when the fragment is constructed, so getPresenter can return it before initView
     * runs.
     */
    var mPresenter = CircleAttentionPresenter()
    lateinit var mLeftAdapter: CircleAttentionLeftAdapter;
    lateinit var mRightAdapter: CircleAttentionRightAdapter;
    lateinit var mSearchAdapter: CircleAttentionRightAdapter;
    /**
     * Every use goes through ?., so badge calls made before initView assigns it do nothing.
     */
    var contactBadge: Badge? = null
    var isSearch = false//当前是从搜索列表还是从正常列表反馈的刷新操作

    override fun initLayoutId(): Int {
        return R.layout.fragment_circle_attention
    }

    override fun initData() {
    }

    override fun initView() {
        // The cast only holds while ll_title_bar's parent is a LinearLayout. The status-bar-height
        // top margin moves the title below the status bar.
        val titleParam = ll_title_bar.layoutParams as LinearLayout.LayoutParams
        titleParam.topMargin = BarUtils.getStatusBarHeight()

        mLeftAdapter = CircleAttentionLeftAdapter()
        rv_left.layoutManager = LinearLayoutManager(this.mActivity)
        rv_left.adapter = mLeftAdapter

        mRightAdapter = CircleAttentionRightAdapter()
        rv_right.layoutManager = LinearLayoutManager(this.mActivity)
        rv_right.adapter = mRightAdapter

        mSearchAdapter = CircleAttentionRightAdapter()
        rv_search.layoutManager = LinearLayoutManager(this.mActivity)
        rv_search.adapter = mSearchAdapter
        // Only the search list gets an empty view, so a query that matches nothing shows the
        // placeholder instead of a blank pane.
        mSearchAdapter.setEmptyView(showNullDataView())

        // In QBadgeView, the true flags mark the offsets as dp and the text size as sp.
        contactBadge = QBadgeView(this.mActivity).bindTarget(ll_title_bar)
        contactBadge?.setBadgeGravity(Gravity.END or Gravity.TOP)
        contactBadge?.setGravityOffset(10f, 5f, true)
        contactBadge?.setBadgeTextSize(6f, true)
        // These two calls run last because the listeners reach the adapters assigned above; an
        // earlier call would throw UninitializedPropertyAccessException.
        initSearchView()
        setListener()
    }

    private fun setListener() {
        rl_back.clickWithTrigger {
            onBackPressed()
        }

        mLeftAdapter.setOnItemClickListener { adapter, view, position ->
            mLeftAdapter.setCurrentSelectPosition(position)
            // The selection is marked first, then the presenter loads that item's children, which
            // arrive in showRightAttentionList.
            mPresenter.getChildPosition(mLeftAdapter.getItem(position))
        }

        mRightAdapter.setAttentionClickLis {
            mPresenter.attentionClick(it)
        }

        mRightAdapter.setOnItemClickListener { adapter, view, position ->
            currentPosition = position
            isSearch = false
            ARouter.getInstance().build("/module_forum/AttentionDetailActivity").withString("attention_id", mRightAdapter.data[position].id).navigation()
        }

        mSearchAdapter.setAttentionClickLis {
            mPresenter.attentionSearchClick(it)
        }

        mSearchAdapter.setOnItemClickListener { adapter, view, position ->
            currentPosition = position
            isSearch = true
            ARouter.getInstance().build("/module_forum/AttentionDetailActivity").withString("attention_id", mSearchAdapter.data[position].id).navigation()
        }

        ll_personal_layout.clickWithTrigger {
        }

        search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false;
            }

            // The panes are switched only when the text crosses between empty and non-empty. Every
            // non-empty change is still sent to the presenter. Returning false leaves the
            // SearchView's default handling in place.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (TextUtils.isEmpty(newText)) {
                    if (rv_search.visibility == View.VISIBLE) {
                        rv_search.visibility = View.GONE
                        ll_detail.visibility = View.VISIBLE
                        ll_personal_layout.visibility = View.VISIBLE
                        if (!TextUtils.isEmpty(mPresenter.message_num)) {
                            // message_num must hold a decimal integer here, or parseInt throws
                            // NumberFormatException. The badge is restored from the value the
                            // presenter has cached, with no new request.
                            showMessageNum(Integer.parseInt(mPresenter.message_num!!))
                        }
                        ll_cancel.visibility = View.GONE
                    }
                } else {
                    if (rv_search.visibility == View.GONE) {
                        rv_search.visibility = View.VISIBLE
                        ll_detail.visibility = View.GONE
                        // false hides the badge at once, without the dismiss animation.
                        contactBadge?.hide(false)
                        ll_personal_layout.visibility = View.GONE
                        ll_cancel.visibility = View.VISIBLE
                    }
                    newText?.let {
                        mPresenter.searchText(it)
                    }
                }
                return false
            }

        })

        ll_cancel.clickWithTrigger {
            // Closes the search pane but leaves the query text and the badge as they are.
            rv_search.visibility = View.GONE
            ll_detail.visibility = View.VISIBLE
            ll_personal_layout.visibility = View.VISIBLE
            ll_cancel.visibility = View.GONE
        }
    }


    override fun onFragmentResume() {
        super.onFragmentResume()
        // The count is fetched again on every resume, but only while isOnlyLogin returns true.
        if (UserUtils.isOnlyLogin()) {
            mPresenter.getCircleMessageNum()
        }
    }

    /**
     * The first back press closes an open search pane; the next one finishes the hosting activity.
     */
    fun onBackPressed() {
        if (rv_search.visibility == View.VISIBLE) {
            rv_search.visibility = View.GONE
            ll_detail.visibility = View.VISIBLE
            ll_personal_layout.visibility = View.VISIBLE
            ll_cancel.visibility = View.GONE
        } else {
            this.finishActivity()
        }
    }

    private fun initSearchView() {
        val textView = search_view.findViewById<View>(R.id.search_src_text) as SearchView.SearchAutoComplete
        textView.textSize = 13f
        if (NightModeUtil.isNightMode()) {
            textView.setHintTextColor(resources.getColor(R.color.gray_999999))
            textView.setTextColor(resources.getColor(R.color.black_000000))
        } else {
            textView.setHintTextColor(resources.getColor(R.color.gray_999999))
            textView.setTextColor(resources.getColor(R.color.black_000000))
        }
    }

    override fun showAttentionList(list: MutableList<CircleAttentionBean>) {
        // setNewInstance makes the given list the adapter's data.
        mLeftAdapter.setNewInstance(list)

    }

    override fun showRightAttentionList(list: MutableList<CircleAttentionBean>, isTree: Boolean) {
        mRightAdapter.setNewInstance(list)
    }

    override fun showSearchList(list: MutableList<CircleAttentionBean>) {
        mSearchAdapter.setNewInstance(list)
        mSearchAdapter.notifyDataSetChanged()
    }

    override fun attentionSuccess() {
        // Redraws the right list only; attentionSearchSuccess redraws both lists.
        mRightAdapter.notifyDataSetChanged()
    }

    override fun attentionSearchSuccess() {
        mRightAdapter.notifyDataSetChanged()
        mSearchAdapter.notifyDataSetChanged()
    }

    override fun showMessageNum(num: Int) {
        contactBadge?.setBadgeNumber(num)
    }

    override fun hideMessageMum() {
        contactBadge?.hide(false)
    }


    /**
     * A value of -1 means no detail screen has been opened yet, and the >= 0 guard in receiveEvent
     * rejects it.
     */
    var currentPosition = -1;

    /**
     * Example: isSearch is true, currentPosition is 2 and the search data holds 5 rows. If row 2
     * has is_follow "1", it becomes "0"; any other value becomes "1". A position at or past the
     * end of the list, as when a shorter list has since replaced it, is ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "refresh_attention_data" -> {

                if (isSearch) {
                    if (currentPosition >= 0 && mSearchAdapter.data.size > currentPosition) {
                        if (mSearchAdapter.data[currentPosition].is_follow == "1") {
                            mSearchAdapter.data[currentPosition].is_follow = "0"
                        } else {
                            mSearchAdapter.data[currentPosition].is_follow = "1"
                        }
                        mRightAdapter.notifyDataSetChanged()
                        mSearchAdapter.notifyDataSetChanged()
                    }
                } else {
                    if (currentPosition >= 0 && mRightAdapter.data.size > currentPosition) {
                        if (mRightAdapter.data[currentPosition].is_follow == "1") {
                            mRightAdapter.data[currentPosition].is_follow = "0"
                        } else {
                            mRightAdapter.data[currentPosition].is_follow = "1"
                        }
                        mRightAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // The event is posted only when the presenter reports a follow change. This fragment's own
        // receiveEvent handles the same string.
        if (mPresenter.isChangeAttention) {
            EventBus.getDefault().post("refresh_attention_data")
        }
        super.onDestroyView()
    }

}
