/*
 * Hosts one experience board: a title bar over tabbed pages, one page per category. The fragment
 * arguments go to the presenter first, because its appId and appType are used when opening the tab
 * editor and when building each page. initData asks the presenter for categories. The presenter
 * answers through showTitle, showCateData, showData and showCollectionState. After the tab list is
 * edited, the "EventBus_Tab" event sets isUpDataTab and reloads, and the next showData then jumps
 * back to the first tab.
 */
package com.lorlezo.module_forum.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CategoryBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.adapter.ViewMaterialFragmentPagerAdapter
import com.lorlezo.module_forum.presenter.ExperiencePresenter
import com.lorlezo.module_my.contract.ExperienceContract
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_experience.*

class ExperienceFragment : BasePresenterFragment<String, ExperienceContract.View, ExperienceContract.Presenter>()
    ,ExperienceContract.View {
    var mPresenter = ExperiencePresenter()
    override fun getPresenter(): IPresenter<ExperienceContract.View> {
        // The concrete presenter is handed to the base class under the contract's presenter type.
        return mPresenter as IPresenter<ExperienceContract.View>
    }

    override fun initLayoutId(): Int {
        return  R.layout.fragment_experience
    }

    override fun initView() {
        super.initView()
        // This must run before any click or showData call, since those read mPresenter.appId and
        // mPresenter.appType, which come from these arguments.
        mPresenter.setBundle(arguments)
        val layoutParams = (rl_title_bar.layoutParams as LinearLayout.LayoutParams)
        // The title bar is pushed down by the status bar height so its buttons do not sit under
        // the status bar.
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        tv_add_tab = mView.findViewById(R.id.tv_add_tab)
        addListener()
    }

    override fun initData() {
        super.initData()
        mPresenter.getCategory()
    }

    private var mCategoryBean: CategoryBean?=null
    private var currentPosition = 0
    private var titles: Array<String>? = null
    private var mViewPagerAdapter: ViewMaterialFragmentPagerAdapter? = null
    private var tv_add_tab: ImageView? = null
    private val fragments =arrayListOf<Fragment>()
    // Adding tabs and collecting both do nothing for a logged-out user. The tab editor receives
    // mCategoryBean, which stays null until showCateData has run.
    private fun addListener() {
        tv_add_tab?.setOnClickListener {
            if (!UserUtils.isLogin()){
                return@setOnClickListener
            }
            ARouter.getInstance()
                .build("/module_forum/EditingExperienceTabActivity")
                .withSerializable("mCategoryBean",mCategoryBean)
                .withString("app_id",mPresenter.appId)
                .withString("app_type",mPresenter.appType)
                .navigation(mActivity)
        }
        rl_back.clickWithTrigger {
            finishActivity()
        }
        rl_search.clickWithTrigger {
            mPresenter.goToForumSearch()
        }
        rl_collection.clickWithTrigger {
            if (!UserUtils.isLogin()){
                return@clickWithTrigger
            }
            mPresenter.onCollectClick()
        }
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // The selected page is remembered so that showData can restyle the same tab after a
            // reload.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                CommonUtils.setTabStyle(common_tab,currentPosition)
            }
        })
    }

    override fun showTitle(title:String){
        tv_title.text = title
    }

    // An empty list keeps the current pages and only restyles the tabs. Otherwise the pages are
    // rebuilt in list order, with titles[i] belonging to fragments[i]. For example, three
    // categories give three titles and three ExperienceItemFragment pages, each built from its
    // category's id and type plus the board's appId and appType.
    override fun showData(list: MutableList<CategoryBean.DefaultCateBean>) {
        if (list.size > 0) {
            view_pager.removeAllViews()
            fragments.clear()
            titles = Array(list.size) { "" }
            for (i in 0 until list.size) {
                titles!![i] = list[i].title
                fragments.add(ExperienceItemFragment.getInstance(list[i].id, list[i].type,mPresenter.appId,mPresenter.appType))
            }
            mViewPagerAdapter = ViewMaterialFragmentPagerAdapter(
                childFragmentManager,
                mActivity,
                fragments
            )
            view_pager.adapter = mViewPagerAdapter
            common_tab?.setViewPager(view_pager, titles)
            mViewPagerAdapter!!.notifyDataSetChanged()
            // This runs only after a tab edit. The selection goes back to the first tab because
            // the old position may no longer exist.
            if (isUpDataTab) {
                common_tab.currentTab = 0
                currentPosition = 0
                common_tab.notifyDataSetChanged()
                isUpDataTab = false
            }
        }
        // This also runs for an empty list, so the tab style always matches currentPosition.
        CommonUtils.setTabStyle(common_tab,currentPosition)
    }

    override fun showCateData(categoryBean: CategoryBean) {
        mCategoryBean = categoryBean
    }

    override fun showCollectionState(isCollection: Boolean) {
        // Any false value shows the not-collected icon, and true shows the collected one. Both go
        // through SkinManager so they follow the active skin.
        if (!isCollection) {
            SkinManager.get().setViewBackground(tv_collection, R.drawable.ico_circle_collect_title_n)
        } else {
            SkinManager.get().setViewBackground(tv_collection, R.drawable.ico_circle_collect_title_h)
        }
    }

    // Set when the tab list was edited, so the next showData resets to the first tab
    private var isUpDataTab = false
    // Every other event string is ignored.
    override fun receiveEvent(selectTagEvent: String) {
        if (selectTagEvent == "EventBus_Tab"){
            isUpDataTab = true
            initData()
        }
    }

    companion object{
        /**
         * A null argument leaves its key out of the bundle, so the presenter sees the key as
         * missing rather than as an empty string.
         */
        fun getInstance(title:String?,appId:String?,appType:String?) : ExperienceFragment {
            val fragment = ExperienceFragment()
            val bundle = Bundle()
            title?.let { bundle.putString("title", it) }
            appId?.let { bundle.putString("app_id", it) }
            appType?.let { bundle.putString("app_type", it) }
            fragment.arguments = bundle
            return fragment
        }
    }

}
