/*
 * Shows a forum topic's detail screen: a collapsing header filled from the presenter's topic data
 * over a blurred background image, and a two-tab pager of post lists for the same topic. initView
 * sets status-bar padding, builds the send-button animation, binds the activity-scoped ViewModel,
 * attaches click listeners and fills the pager. initData then asks the presenter for the topic,
 * and the presenter calls back into showTopicContent or shareTopic. The topic id and the
 * "category_can_change" flag come from the arguments written by getInstance and are passed on to
 * search, the child lists and the send action.
 */
package com.lorlezo.module_forum.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ReflectUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.inVisible
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.listener.AppBarStateChangeListener
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.BlurTransformation
import com.lorlezo.lib_model.widget.SlidingTabLayout2
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.contract.TopicDetailContract
import com.lorlezo.module_forum.presenter.TopicDetailPresenter
import com.lorlezo.module_forum.viewmodel.ForumViewModel
import kotlinx.android.synthetic.main.fragment_topic_detail.*

class TopicDetailFragment :
    RealVisibleHintBaseFragment<String, TopicDetailContract.View, TopicDetailContract.Presenter>(),
    TopicDetailContract.View {
    // Created in initView from the host activity and used only by shareTopic, so it stays null
    // until initView has run.
    private var unlockHelper: UnlockHelper? = null

    companion object {
        /**
         * topicId is stored as given, even when null. The flag goes under "category_can_change",
         * the key every later read in this class uses.
         */
        fun getInstance(
            topicId: String?,
            tabCanChange: Boolean
        ): TopicDetailFragment {
            val fragment = TopicDetailFragment()
            val arguments = Bundle()
            arguments.putString("topic_id", topicId)
            arguments.putBoolean("category_can_change", tabCanChange)
            fragment.arguments = arguments
            return fragment
        }
    }

    // getPresenter returns this same instance, so calls made here and through the base class reach
    // one presenter object.
    private val mPresenter = TopicDetailPresenter()

    override fun getPresenter(): TopicDetailPresenter {
        return mPresenter
    }

    // Obtained with the activity as owner, so it is the same instance any other fragment of that
    // activity gets.
    private var forumViewModel: ForumViewModel? = null
    private var mViewPagerAdapter: ViewPager2FragmentAdapter? = null
    override fun initLayoutId(): Int {
        return R.layout.fragment_topic_detail
    }

    override fun initView() {
        unlockHelper = UnlockHelper(mActivity)
        // Pushes the toolbar and title below the status bar by exactly its height.
        toolbar.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        tv_title.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        playSendAnimation()
        bindVM()
        addListener()
        initViewPager()
        // If the field cannot be reached, the exception is caught and printed, and the tabs keep
        // their default padding.
        try {
            // The tab container is private, so its left padding is set via reflection
            val mTabsContainer: LinearLayout =
                ReflectUtils.reflect(sl_tab).field("mTabsContainer").get()
            mTabsContainer.setPadding(SizeUtils.dp2px(7f), 0, 0, 0)
            sl_tab.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        // Passes null on to the presenter when the argument is absent.
        mPresenter.getTopicDetail(arguments?.getString("topic_id"))
    }

    private fun bindVM() {
        forumViewModel = ViewModelProvider(mActivity).get(ForumViewModel::class.java)
        // Observed with this fragment as lifecycle owner; each emitted Boolean shows or hides the
        // scroll-to-top button.
        forumViewModel?.showScrollToTop?.observe(this, {
            showToTopView(it)
        })
    }

    private fun addListener() {
        rl_back.clickWithTrigger {
            finishActivity()
        }
        iv_search.clickWithTrigger {
            ARouter.getInstance().build("/module_forum/ForumSearchCircleActivity")
                .withString("topic_id", arguments?.getString("topic_id")).navigation()
        }
        iv_share.clickWithTrigger {
            mPresenter.shareTopic()
        }
        app_bar.addOnOffsetChangedListener(object :
            AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State
            ) {
                // Any state other than EXPANDED or COLLAPSED changes nothing, so the title and
                // share icon keep the visibility set by the last full expand or collapse.
                when {
                    state === State.EXPANDED -> {
                        title_name.inVisible()
                        iv_share.visible()
                    }
                    state === State.COLLAPSED -> {
                        title_name.visible()
                        iv_share.gone()
                    }
                }
            }
        });
        tv_to_top?.clickWithTrigger {
            // Scrolls only when the current page is a ForumItemChildFragment. Both pages built in
            // initViewPager are, so the check matters only if the page list changes.
            if (mViewPagerAdapter != null && mViewPagerAdapter!!.getFragment(
                    view_pager.currentItem
                ) is ForumItemChildFragment
            ) {
                (mViewPagerAdapter!!.getFragment(view_pager.currentItem) as ForumItemChildFragment).scrollToTop()
            }
        }
        tv_send_circle?.clickWithTrigger {
            // For a logged-out user the tap does nothing.
            if (UserUtils.isLogin()) {
                mPresenter.sendForumCircle(arguments?.getBoolean("category_can_change") ?: false)
            }
        }
    }

    override fun showTopicContent(bean: ForumItemDetailBean) {
        tv_title.text = bean.title
        title_name.text = bean.title
        // With circle_count 12 and browse_count 340 this reads "12篇帖子 · 340次浏览".
        tv_num.text = "${bean.circle_count}篇帖子 · ${bean.browse_count}次浏览"
        tv_des.text = bean.content
        app_bar.applyNightMode()
        // Once Glide delivers the blurred drawable, it becomes the app bar background instead of
        // going into an ImageView.
        val simpleTarget = object : SimpleTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                app_bar.background = resource
            }

        }
        val requestOptions =
            RequestOptions.bitmapTransform(BlurTransformation(mActivity))
        // An empty URL falls back to the bundled header drawable, which is blurred the same way.
        Glide.with(mActivity)
            .load(if (bean.bg_img_url.checkEmpty()) R.drawable.ico_topic_header else bean.bg_img_url)
            .apply(requestOptions)
            .into(simpleTarget)
    }

    override fun shareTopic(bean: ForumItemDetailBean) {
        // Builds the share sheet titled "分享至" from the topic title, content and share_url. The
        // other slots get empty strings and false.
        unlockHelper?.setHideTitle("分享至")
            ?.shareQQAndWx("", bean.title, bean.content, "", bean.share_url, "", false)?.showUnlock()
    }

    private fun initViewPager() {
        // The adapter is also kept in mViewPagerAdapter so the to-top click can reach the current
        // page's fragment.
        view_pager.adapter =
            ViewPager2FragmentAdapter(childFragmentManager, lifecycle).also {
                mViewPagerAdapter = it
            }
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Restyles the tab strip for the newly selected index.
            override fun onPageSelected(position: Int) {
                CommonUtils.setTabStyle(sl_tab, position)

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Titles line up by index with the fragments below: index 0 is the page built with "1",
        // index 1 the page built with "2".
        val titles = arrayListOf("热门", "最新")

        val fragments: MutableList<Fragment> = mutableListOf()
        // The two pages differ only in the fifth argument, "1" or "2"; everything else comes from
        // the same arguments and user id.
        fragments.add(
            ForumItemChildFragment.getInstance(
                "",
                "",
                "",
                arguments?.getString("topic_id"),
                "1",
                UserUtils.getBigUserID(),
                categoryCanChange = arguments?.getBoolean("category_can_change") ?: false
            )
        )
        fragments.add(
            ForumItemChildFragment.getInstance(
                "",
                "",
                "",
                arguments?.getString("topic_id"),
                "2",
                UserUtils.getBigUserID(),
                categoryCanChange = arguments?.getBoolean("category_can_change") ?: false
            )
        )
        mViewPagerAdapter?.setData(fragments)
        // With only two pages, a limit of 1 keeps the page that is not shown alive while the other
        // one is on screen.
        view_pager.offscreenPageLimit = 1
        // Called after setData so the tab strip binds to a pager that already has both pages.
        sl_tab.setViewPager(view_pager, titles.toTypedArray())
    }

    fun showToTopView(isShow: Boolean) {
        if (isShow) {
            tv_to_top?.visibility = View.VISIBLE
        } else {
            tv_to_top?.visibility = View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the current tab with the force variant after a configuration change, keeping
        // the strip on the same index.
        val currentTab = sl_tab.currentTab
        sl_tab.setCurrentTabForce(currentTab, false);
    }

    // Filled once by playSendAnimation and restarted by onFragmentResume. It does not loop by
    // itself.
    private var animSet = AnimatorSet()

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Both branches start the set. A running set is cancelled first, so the animation always
        // replays from its first frame.
        if (animSet.isRunning) {
            animSet.cancel()
            animSet.start()
        } else {
            animSet.start()
        }
    }


    // Swaps two send buttons along a diagonal. tv_send_circle goes from 0 to -32dp in both x and y
    // and back while fading 1→0→1. tv_send_circle_1 starts offset +32dp, reaches 0 and returns
    // while fading 0→1→0. At the 1.5s midpoint the first button is hidden at -32dp and the second
    // is fully visible at its origin.
    private fun playSendAnimation() {
        val animator1 = ObjectAnimator.ofFloat(
            tv_send_circle,
            "translationX",
            0f,
            -SizeUtils.dp2px(32f).toFloat(),
            0f
        )
        val animator11 =
            ObjectAnimator.ofFloat(
                tv_send_circle,
                "translationY",
                0f,
                -SizeUtils.dp2px(32f).toFloat(),
                0f
            )
        val animator2 = ObjectAnimator.ofFloat(
            tv_send_circle_1,
            "translationX",
            SizeUtils.dp2px(32f).toFloat(),
            0f,
            SizeUtils.dp2px(32f).toFloat()
        )
        val animator22 = ObjectAnimator.ofFloat(
            tv_send_circle_1,
            "translationY",
            SizeUtils.dp2px(32f).toFloat(),
            0f,
            SizeUtils.dp2px(32f).toFloat()
        )
        val animator3 = ObjectAnimator.ofFloat(
            tv_send_circle, "alpha",
            1f, 0f, 1f
        )
        val animator4 = ObjectAnimator.ofFloat(
            tv_send_circle_1, "alpha",
            0f, 1f, 0f
        )
        // All six animators play together, so position and alpha stay in step.
        animSet.play(animator1).with(animator11).with(animator2).with(animator3).with(animator4)
            .with(animator22)
        // Applies 3000ms to every animator in the set, so each full out-and-back swap takes three
        // seconds.
        animSet.duration = 3000
    }


}
