/*
 * Hosts a three-page news screen in which each page is a RegulateFragment built from the same app
 * id and type but a different category number, shown in a ViewPager2 and linked to a sliding tab
 * strip. The presenter supplies tab titles through setTabData, which binds the tab strip to the
 * pager. A page-change callback restyles the selected tab and hides the keyboard. The callback is
 * registered in initView and removed in onDestroyView, so both steps need the layout's
 * news_viewpager to exist.
 */
package com.lorlezo.module_tiku.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.KeyboardUtils
import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.widget.SlidingTabLayout2
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.DispensingNewsActivity
import com.lorlezo.module_tiku.contract.DispensingNewsContract
import com.lorlezo.module_tiku.presenter.DispensingNewsPresenter

import java.lang.ref.WeakReference

class DispensingNewsFragment : BasePresenterFragment<String, DispensingNewsContract.View, DispensingNewsContract.Presenter>(), DispensingNewsContract.View {

    companion object{
        /**
         * Both values go into the arguments bundle rather than fields, so the fragment manager
         * restores them when it re-creates the fragment. A null value is stored as null and read
         * back as null in initView.
         */
        fun getInstance(appId:String?, appType:String?): DispensingNewsFragment {
            val fragment=DispensingNewsFragment()
            val bundle=Bundle()
            bundle.putString("app_id",appId)
            bundle.putString("app_type",appType)
            fragment.arguments=bundle
            return fragment
        }
    }
    /**
     * Kept as a field so onDestroyView can unregister the same callback instance. The
     * isInitialized check there covers a view that is destroyed before initView has run.
     */
    lateinit var mPageChangeLis : PageChange
    private lateinit var mFragments: MutableList<Fragment>
    private val mPresenter = DispensingNewsPresenter()
    private lateinit var mViewPagerAdapter: ViewPager2FragmentAdapter

    override fun initLayoutId(): Int {
        return R.layout.fragment_dispensing_news
    }

    override fun getPresenter(): IPresenter<DispensingNewsContract.View> {
        return mPresenter
    }

    /**
     * The presenter calls this with the tab titles, and the tab strip gets the pager and the
     * titles together, so the number of titles should match the three pages. The safe call skips
     * binding if the tab view is not found.
     */
    override fun setTabData(list: Array<String>) {
        requireView().findViewById<SlidingTabLayout2>(R.id.news_tab)?.setViewPager(requireView().findViewById(R.id.news_viewpager), list)
    }

    override fun initView() {
        super.initView()
        (this.mActivity as DispensingNewsActivity).setDefaultTitle(getString(R.string.dispensing_news))
        mFragments = ArrayList()
        val appId = arguments?.getString("app_id")
        val appType = arguments?.getString("app_type")
        // Pages are added in category order 1, 3, 2, so pager position 1 shows category 3 and
        // position 2 shows category 2.
        mFragments.add(RegulateFragment.getInstance(1,appId,appType))
        mFragments.add(RegulateFragment.getInstance(3,appId,appType))
        mFragments.add(RegulateFragment.getInstance(2,appId,appType))
        mViewPagerAdapter= ViewPager2FragmentAdapter(childFragmentManager,lifecycle)
        mViewPagerAdapter.setData(mFragments)
        requireView().findViewById<ViewPager2>(R.id.news_viewpager).adapter=mViewPagerAdapter
        // With only three pages, this limit keeps every page alive once it is created, so
        // switching tabs does not rebuild them.
        requireView().findViewById<ViewPager2>(R.id.news_viewpager).offscreenPageLimit = 3
        mPageChangeLis = PageChange(this)
        requireView().findViewById<ViewPager2>(R.id.news_viewpager).registerOnPageChangeCallback(mPageChangeLis)
    }

    override fun onDestroyView() {
        if (this::mPageChangeLis.isInitialized) requireView().findViewById<ViewPager2>(R.id.news_viewpager)?.unregisterOnPageChangeCallback(mPageChangeLis)
        super.onDestroyView()
    }

    /**
     * Passes each page selection on to the fragment's private onPageSelect. The fragment is read
     * from the weak reference once, at construction.
     */
    class PageChange(f : DispensingNewsFragment) : ViewPager2.OnPageChangeCallback(){
        val fragment: DispensingNewsFragment?
        init {
            val weakReference = WeakReference(f)
            fragment = weakReference.get()
        }
        override fun onPageSelected(position: Int) {
            fragment?.onPageSelect(position)
        }
    }

    private fun onPageSelect(position: Int) {
        // Restyles the tab strip for the selected position, then hides any open soft keyboard so
        // it does not stay up over the new page.
        CommonUtils.setTabStyle18To15(requireView().findViewById<SlidingTabLayout2>(R.id.news_tab),position)
        KeyboardUtils.hideSoftInput(this.mActivity)
    }

}
