/*
 * Turns the presenter's tab list into a pager of order lists: each OrderTabBean gives one title
 * and one MyOrderItemFragment built from its pay_status, in the same order. The fragments go into
 * a ViewPager2 adapter, and the titles go into tab_my_order, which is bound to the pager. Page
 * changes restyle the selected tab.
 */
package com.lorlezo.module_my.fragment.myorder

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.OrderTabBean
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.MyOrderNewContract
import com.lorlezo.module_my.presenter.MyOrderNewPresenter
import kotlinx.android.synthetic.main.fragment_my_order_new.*

class MyOrderNewFragment :
    BasePresenterFragment<String, MyOrderNewContract.View, MyOrderNewContract.Presenter>(),
    MyOrderNewContract.View {

    var mPresenter = MyOrderNewPresenter()

    override fun getPresenter(): IPresenter<MyOrderNewContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_my_order_new
    }

    var mViewPagerAdapter: ViewPager2FragmentAdapter? = null
    override fun showTab(list: List<OrderTabBean>) {
        // An empty list leaves the pager and tab strip untouched.
        if (list.size > 0) {
            val titles = arrayListOf<String>()
            val fragments = arrayListOf<Fragment>()
            kotlin.run {
                list.forEach {
                    titles.add(it.title ?: "")
                    fragments.add(MyOrderItemFragment.getInstance(it.pay_status))
                }
            }
            mViewPagerAdapter = ViewPager2FragmentAdapter(childFragmentManager, lifecycle)
            view_pager.adapter = mViewPagerAdapter
            // Keeps up to three pages on each side of the current one alive, so switching among
            // nearby tabs does not rebuild their fragments.
            view_pager.offscreenPageLimit = 3
            view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(newPosition: Int) {
                    CommonUtils.setTabStyle(tab_my_order, newPosition)
                }
            })
            mViewPagerAdapter?.setData(fragments)
            // Titles and fragments were filled in one loop, so tab index i names page i.
            tab_my_order.setViewPager(view_pager, titles.toTypedArray())
        }
    }




}
