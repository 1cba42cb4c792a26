/*
 * Five module pages are built once in initView and handed to a pager. Every tab change goes
 * through selectTab, so the pager, the tab bar and the shared HomePageViewModel position stay in
 * step: tab bar taps, string events from receiveEvent and EventBus tab events all take that path.
 * HomePagePresenter supplies the tab data and handles push messages, and initData passes it the
 * push JSON stored in the arguments. One HomeTaskManager takes both the update and guide tasks
 * from checkUpdate and the web ad task that arrives through the view model. initView must run
 * before anything that touches binding, which is lateinit.
 */
package com.lorlezo.lorlezo.fragment

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorlezo.lib_model.Event.EventMessage
import com.lorlezo.lib_model.Event.EventMessageCode
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import com.lorlezo.lorlezo.R
import com.lorlezo.lorlezo.contract.HomePageContract
import com.lorlezo.lorlezo.databinding.FragmentHomePageBinding
import com.lorlezo.lorlezo.help.HomeGuideTask
import com.lorlezo.lorlezo.help.HomeTaskManager
import com.lorlezo.lorlezo.help.HomeUpdateTask
import com.lorlezo.lorlezo.help.HomeWebAdTask
import com.lorlezo.lorlezo.presenter.HomePagePresenter
import com.lorlezo.module_course.fragment.CourseHomeFragment
import com.lorlezo.module_find.fragment.ShopHomeFragment
import com.lorlezo.module_forum.fragment.ForumHomeFragment
import com.lorlezo.module_my.fragment.MyHomePageFragment
import com.lorlezo.module_tiku_online.fragment.QuestionBankHomeOnlineFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home screen: a bottom tab bar (from HomePagePresenter) over a pager that holds each module's
 * home page: question bank, courses, forum, shop and "me". It also opens push messages and runs
 * the home tasks (update check, guide, web ad) one after another.
 */
class HomePageFragment : BasePresenterFragment<String, HomePageContract.View, HomePageContract.Presenter>(), HomePageContract.View {

    private val mPresenter = HomePagePresenter()
    private lateinit var binding: FragmentHomePageBinding
    /**
     * Scoped to the activity through ViewModelProvider(mActivity), so the module pages hosted by
     * that activity can share the same refresh, position and ad LiveData.
     */
    private var viewModel: HomePageViewModel? = null
    private var taskManager: HomeTaskManager? = null
    /**
     * The list index is the tab index: 0 question bank, 1 course, 2 forum, 3 shop, 4 me.
     * receiveEvent and onTabEvent hard-code these numbers.
     */
    private val fragments = arrayListOf<Fragment>()

    companion object {
        private const val PUSH_JSON = "jpush_json_str"

        // The JSON is stored under PUSH_JSON so that initData can read it back after the fragment
        // is created.
        fun getInstance(pushJson: String): HomePageFragment {
            val fragment = HomePageFragment()
            fragment.arguments = Bundle().apply { putString(PUSH_JSON, pushJson) }
            return fragment
        }
    }

    override fun getPresenter(): IPresenter<HomePageContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_home_page

    override fun initView() {
        binding = FragmentHomePageBinding.bind(mView)
        viewModel = ViewModelProvider(mActivity).get(HomePageViewModel::class.java)
        taskManager = HomeTaskManager(mActivity)
        // The list is cleared so that running initView again rebuilds exactly five pages instead
        // of appending five more.
        fragments.clear()
        fragments.add(QuestionBankHomeOnlineFragment())
        fragments.add(CourseHomeFragment())
        fragments.add(ForumHomeFragment())
        fragments.add(ShopHomeFragment())
        fragments.add(MyHomePageFragment())
        // A limit equal to the page count (5) keeps every module page alive while the user
        // switches tabs.
        binding.viewpager.offscreenPageLimit = fragments.size
        // The module homes learn that they are shown through setUserVisibleHint (the course home
        // builds its pages then), so the pager calls it.
        binding.viewpager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }
        binding.commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                selectTab(position)
            }

            // Reselecting the question bank tab posts 0 to homeRefreshEvent. A reselect on any
            // other tab does nothing.
            override fun onTabReselect(position: Int) {
                if (position == 0) {
                    viewModel?.homeRefreshEvent?.value = position
                }
            }
        })
        // The observer is tied to this fragment's lifecycle. Each non-null ad bean queues a new
        // HomeWebAdTask and runs the manager.
        viewModel?.homeWebAdBean?.observe(this, Observer {
            if (it != null) {
                taskManager?.addTask(HomeWebAdTask.getInstance(mActivity, it))
                taskManager?.execute()
            }
        })
    }

    override fun initData() {
        // The JPush tag is registered before the push JSON from the arguments is handled; a null
        // JSON is passed on as null.
        mPresenter.serviceJPushTag()
        mPresenter.handleOpenJPushMessage(arguments?.getString(PUSH_JSON))
    }

    private fun selectTab(position: Int) {
        // Positions outside 0..4 are ignored, for example -1 or 5.
        if (position !in fragments.indices) return
        // Passing false switches pages without the scroll animation.
        binding.viewpager.setCurrentItem(position, false)
        // After a tap the tab bar already shows the position, so it is only set when the change
        // came from an event.
        if (binding.commonTabLayout.currentTab != position) {
            binding.commonTabLayout.currentTab = position
        }
        // Publishes the shown tab to the shared view model.
        viewModel?.homeCurrentPosition?.value = position
    }

    override fun setTabData(tabData: ArrayList<CustomTabEntity>) {
        // The shown page is read before the tabs are replaced and applied again afterwards, so a
        // rebuild such as after night_mode_change keeps the tab bar on the current page.
        val current = binding.viewpager.currentItem
        binding.commonTabLayout.setTabData(tabData)
        binding.commonTabLayout.currentTab = current
    }

    override fun pushJumpNavigate(andUrl: String?, type: String) {
        // A null URL is passed on as an empty string.
        ADJumpUtils.jumpActivityNew(andUrl ?: "", type, mActivity)
    }

    /**
     * The update task is queued before the guide task, then the manager runs them.
     */
    override fun checkUpdate() {
        taskManager?.addTask(HomeUpdateTask.getInstance(mActivity))
        taskManager?.addTask(HomeGuideTask.getInstance(mActivity))
        taskManager?.execute()
    }

    override fun getIntent(): Intent = mActivity.intent

    /** The pages start screens from the activity (the shop's line list), whose results reach this fragment. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every page receives every result, so each page must ignore request codes it did not
        // send.
        fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun showADDialog() {
        mPresenter.getImageDialog()
    }

    /** A push opened while the home screen already runs. */
    fun handleOpenJPushMessage(intent: Intent) {
        // Reads the same PUSH_JSON key that getInstance uses for the arguments.
        mPresenter.handleOpenJPushMessage(intent.getStringExtra(PUSH_JSON))
    }

    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "jump_tiku_home", "jump_tiku_sheet" -> selectTab(0)
            "jump_course_list", "jump_course_list_for_pay", "jump_course_video_list_loading" -> selectTab(1)
            "jump_experience_list", "jump_experience_type_list_loading" -> selectTab(2)
            "jump_shop_list" -> selectTab(3)
            "night_mode_change" -> mPresenter.updateTabData()
        }
    }

    /**
     * Delivered on the main thread because selectTab changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabEvent(event: EventMessage) {
        when (event.type) {
            EventMessageCode.FORUM_TAB -> selectTab(2)
            EventMessageCode.SHOP_TAB -> selectTab(3)
        }
    }
}
