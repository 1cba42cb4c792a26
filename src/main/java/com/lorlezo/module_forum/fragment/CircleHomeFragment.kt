/*
 * Hosts a tab pager of forum circle pages whose tabs come from the presenter, plus a shared
 * sort-order toggle, a back-to-top button and a post button. Once the fragment is first visible it
 * asks the presenter for tabs and builds the adapter and the page listener. When the presenter
 * calls showTab, the pager is filled and the first recommended tab is selected. The sort key lives
 * in the toggle view's tag. Both the toggle and every page change push that key into the current
 * CircleItemFragment, so each page shown follows the same order.
 */
package com.lorlezo.module_forum.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleHomeItemTabBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.adapter.CircleHomeFragmentAdapter
import com.lorlezo.module_forum.presenter.CircleHomePresenter
import com.lorlezo.module_my.contract.CircleHomeContract
import kotlinx.android.synthetic.main.fragment_circle.*
import java.lang.ref.WeakReference

class CircleHomeFragment: RealVisibleHintBaseFragment<String, CircleHomeContract.View, CircleHomeContract.Presenter>(), CircleHomeContract.View {

    companion object {
        /**
         * The arguments bundle is attached empty, so the fragment reads no launch parameters.
         */
        fun getInstance(): CircleHomeFragment {
            val fragment = CircleHomeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
    var mPresenter:CircleHomePresenter = CircleHomePresenter()
    override fun getPresenter(): IPresenter<CircleHomeContract.View> {
        return mPresenter as IPresenter<CircleHomeContract.View>
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_circle
    }
    override fun isUseEmptyView(): Boolean {
        return true
    }
    lateinit var mAdapter:CircleHomeFragmentAdapter
    lateinit var tabChangeListener:OnTabPageChangeListener
    /**
     * Index of the selected tab. It starts at 1, so if no tab is recommended, showTab opens the
     * second page.
     */
    private var currentPosition:Int = 1
    /**
     * tabChangeListener must be built before setListener, because setListener registers it on the
     * pager; the lateinit field would throw if read earlier.
     */
    override fun onFragmentFirstVisible() {
        mPresenter.getTab()
        tabChangeListener = OnTabPageChangeListener(this)
        mAdapter = CircleHomeFragmentAdapter(childFragmentManager)
        view_pager.adapter = mAdapter
        setListener()
    }

     override fun showTab(tabList: MutableList<CircleHomeItemTabBean>, titles: Array<String>) {
        showLoadDataNetSuccess()
        mAdapter.changeData(tabList)
        common_tab.setViewPager(view_pager, titles)
        // Setting the offscreen limit to the tab count keeps every page alive, so instantiateItem
        // returns existing pages with their state instead of rebuilt ones.
        view_pager.offscreenPageLimit = tabList.size
        // Select the first recommended tab
        for (i in tabList.indices){
            if (tabList[i].is_recommend == "1"){
                currentPosition = i
                break
            }
        }
        view_pager.currentItem = currentPosition
        CommonUtils.setTabStyle(common_tab,currentPosition)
    }

    private fun setListener() {
        // The tag is the single source of the sort key, read later by the page listener. It starts
        // as "comment_desc" to match the initial reply-time label.
        tv_comment_state.tag = "comment_desc"
        // Toggle the sort order between reply time and post time
        tv_comment_state.clickWithTrigger {
            if (tv_comment_state.tag == "comment_desc") {
                tv_comment_state.tag = "create_desc"
                tv_comment_state.text = "发帖时间"
            } else {
                tv_comment_state.tag = "comment_desc"
                tv_comment_state.text = "回复时间"
            }
            chaneCurrentOrderState(tv_comment_state.tag as String)

        }
        tv_to_top.clickWithTrigger {
            val fragment = mAdapter.getFragment(view_pager.currentItem)
            if (fragment != null) {
                if (fragment is CircleItemFragment) {
                }
            }
        }
        tv_send_circle.clickWithTrigger {
            // Opening the post screen requires a logged-in user; otherwise the click does nothing.
            if(UserUtils.isLogin()) {
                ARouter.getInstance()
                        .build("/module_forum/SendCircleDetailsActivity")
                        .navigation(mActivity)
            }
        }
        view_pager.addOnPageChangeListener(tabChangeListener)
    }

    private fun chaneCurrentOrderState(orderState:String) {
        // Guards against reading past the adapter's pages. The page is looked up by pager
        // position, not by the order in which the child fragments were created.
        if (view_pager.currentItem < mAdapter.count) {
            val fragment = mAdapter.instantiateItem(view_pager, view_pager.currentItem)
            if (fragment is CircleItemFragment) {
                fragment.updateOrderState(orderState)
            }
        }
    }

    fun showToTopView(isShow: Boolean) {
        if (isShow) {
            tv_to_top.visibility = View.VISIBLE
        } else {
            tv_to_top.visibility = View.GONE
        }
    }
    /**
     * Shows or hides the back-to-top button according to the newly selected page's own flag, so
     * the button reflects that page rather than the previous one.
     */
    private fun onTabSelected(position: Int) {
        val fragment = mAdapter.instantiateItem(view_pager, position)
        if (fragment != null) {
            if (fragment is CircleItemFragment) {
                showToTopView(fragment.isShowToTopView)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view_pager.removeOnPageChangeListener(tabChangeListener)
    }
    class OnTabPageChangeListener(fragment: CircleHomeFragment) :
            ViewPager.OnPageChangeListener {
        /**
         * Held weakly so the pager's listener list does not keep the fragment alive.
         */
        var weakReference = WeakReference<CircleHomeFragment>(fragment)
        /**
         * Reapplies the current sort key because a page may have been created, or last sorted,
         * under the other order. The tab style is refreshed after the position is stored.
         */
        override fun onPageSelected(position: Int) {
            val fragment = weakReference.get()
            if (fragment != null) {
                fragment.onTabSelected(position)
                fragment.chaneCurrentOrderState(fragment.tv_comment_state.tag as String)
                fragment.currentPosition = position
                CommonUtils.setTabStyle(fragment.common_tab,fragment.currentPosition)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }
    }

}
