/*
 * Drives a course purchase page: a collapsing header holds an image/video banner pager and a video
 * player, a three-tab pager shows the intro, the catalogue and the appraisals, and a bottom bar
 * shows the buy mode the presenter picks. initView only prepares the layout and the pager adapter.
 * The presenter then calls updateGoodsInfo, which on a first load builds the tab fragments, banner
 * and group-buy price, and only then calls initListener to wire view-model observers and player
 * callbacks. Goods data and play requests are shared with child fragments through an
 * activity-scoped CourseViewModel. Player callbacks reach the fragment through small nested
 * listener classes holding weak references, and the play position is saved when try-see is closed
 * and in onStop.
 */
package com.lorlezo.module_course.fragment

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.IPlayer
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jaeger.library.StatusBarUtil
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.fragment.FragmentShopDetailsBanner
import com.lorlezo.aliyunplayer.listener.OnCompletedListener
import com.lorlezo.aliyunplayer.listener.OnSnapShotListener
import com.lorlezo.aliyunplayer.util.AliyunScreenMode
import com.lorlezo.aliyunplayer.util.OrientationWatchDog
import com.lorlezo.aliyunplayer.videoChace.M3u8Server
import com.lorlezo.aliyunplayer.view.control.ControlView
import com.lorlezo.aliyunplayer.view.tipsview.PlayCompletedView
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.adapter.CommonFragmentPageAdapter
import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.bean.course.CateIdInfo
import com.lorlezo.lib_model.bean.course.GroupMemberBean
import com.lorlezo.lib_model.bean.find.GoodsDetailBannerData
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.bean.find.GoodsThreeItemData
import com.lorlezo.lib_model.bean.find.ItemShopPropertyBean
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData
import com.lorlezo.lib_model.dialog.CourseShopDetailBuyDialog
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.DonwloadSaveImg
import com.lorlezo.lib_model.util.FragmentUtils
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.viewmodel.CourseViewModel
import com.lorlezo.lib_model.widget.PopShopBuyListBuilder
import com.lorlezo.lib_model.widget.group_buy.CommonBuyBottomLayout
import com.lorlezo.lib_model.widget.group_buy.GroupBuyPriceLayout
import com.lorlezo.lib_model.widget.group_buy.GroupBuyTipsLayout
import com.lorlezo.module_course.R
import com.lorlezo.module_course.contract.CourseBuyContract
import com.lorlezo.module_course.presenter.CourseBuyPresenter
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * Acts as the presenter's view, as the buy dialog's CheckAlreadyBuy callback (checkBuy) and as the
 * bottom bar's click listener (the on*Click methods at the end).
 */
class CourseBuyFragment : BasePresenterFragment<String, CourseBuyContract.View, CourseBuyContract.Presenter>(), CourseBuyContract.View, CourseShopDetailBuyDialog.CheckAlreadyBuy, CommonBuyBottomLayout.OnBottomButtonClickListener {

    /**
     * Created eagerly and handed out by getPresenter; besides the network calls it holds the state
     * read all over this class: appId, appType, qttId, buyType, isBuyRefresh and initScreenPort.
     */
    var mPresenter: CourseBuyPresenter = CourseBuyPresenter()
    private var mCourseShopDetailFragment: CourseShopDetailFragment? = null
    /**
     * Assigned only in updateGoodsInfo, and only when the goods carry non-empty course_catalogue;
     * otherwise mCatalogFragment is used for the second tab instead.
     */
    private lateinit var mVideoListWebFragment: CourseBuyVideoListWebFragment
    var mCatalogFragment: CourseBuyCatalogFragment? = null
    /**
     * Third pager page; its position, index 2, is what the mChangeCommentTab observer jumps to.
     */
    private lateinit var mVideoCommentFragment: androidx.fragment.app.Fragment
    var mViewPagerAdapter: CommonFragmentPageAdapter? = null
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded, down to minus the
     * toolbar layout height when collapsed.
     */
    var oldY: Int = 0
    /**
     * Backing list of the tab pager; order is intro, catalogue, appraisals, and must match the
     * three titles passed to setViewPager in updateGoodsInfo.
     */
    private val mFragments = arrayListOf<androidx.fragment.app.Fragment>()
    /**
     * Scoped to the activity in initView, so sibling and child fragments get the same instance and
     * see the same courseGoodsDetails and LiveData.
     */
    private var viewModel: CourseViewModel? = null
    /**
     * Receives the delayed message posted 5000 ms after playback completes, which hides the
     * player; pending messages are dropped on replay and in onDestroyView.
     */
    private var mHandler: HideVideoPlayerHandler = HideVideoPlayerHandler(this)
    /**
     * Most recent spec/buy dialog; buyNow advances it with goToNext, and it is dismissed when the
     * user goes from the already-bought dialog to the study list.
     */
    var buyDialog: CourseShopDetailBuyDialog? = null
    /**
     * Lets the base fragment attach and detach this view on the presenter.
     */
    override fun getPresenter(): IPresenter<CourseBuyContract.View> {
        return mPresenter
    }

    /**
     * Layout inflated by the base fragment before initView runs.
     */
    override fun initLayoutId(): Int {
        return R.layout.fragment_course_buy
    }


    /**
     * Runs before any goods data exists, so it only sets up layout, helpers and the empty tab
     * adapter; listeners that need goods data are wired later by initListener from
     * updateGoodsInfo.
     */
    override fun initView() {
        // The cast makes the activity the ViewModelStoreOwner, which is what lets child fragments
        // share this instance.
        viewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(CourseViewModel::class.java)
        // Hands the getInstance arguments (cate_id, app_id, qtt_id and the rest) to the presenter
        // before any request is made.
        mPresenter.setBundle(arguments)
        // Share and unlock helper used by showToUnlock and by the share button for non-agents.
        unlockHelper = UnlockHelper(mActivity as Context)
        // Pushes the content below the status bar by its height, since the status bar is painted
        // black just below.
        mView.findViewById<View>(R.id.coordinator_layout).apply {
            (layoutParams as RelativeLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        }
        BarUtils.setStatusBarColor(mActivity as Activity, Color.parseColor("#000000"))
        StatusBarUtil.setDarkMode(mActivity as Activity)
        // Same status bar offset for the player, which overlays the banner area in portrait.
        mView.findViewById<View>(R.id.course_player).apply {
            (layoutParams as RelativeLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        }
        // Tag 0 marks the expanded title state; the app bar offset listener flips it between 0 and
        // 1 so the tab layout is swapped only once per collapse or expand.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).tag = 0
        // Built here but only watches while resumed: startWatch in onResume, stopWatch in onPause,
        // destroy in onDestroyView.
        mOrientationWatchDog = OrientationWatchDog(context)
        // Pages come from mFragments, which stays empty until updateGoodsInfo fills it.
        mViewPagerAdapter = CommonFragmentPageAdapter(childFragmentManager, mFragments)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mViewPagerAdapter
        // With three pages, a limit of 3 keeps every tab fragment alive while switching tabs.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3
        // Bottom bar button presses come back through onBuyClick, onFreeClick, onQktClick,
        // onGroupBuyClick, onSeeGroupClick and onServiceClick.
        requireView().findViewById<CommonBuyBottomLayout>(R.id.bottom_layout).init(this)

    }

    /**
     * Called from updateGoodsInfo on its full-load path, after the tabs exist and viewModel
     * already holds the goods, so observers that read courseGoodsDetails find it set.
     */
    private fun initListener() {
        // A child fragment posts a video id to request full playback of an unlocked lesson.
        viewModel?.mPlayVideoId?.observe(this, Observer {
            playUnlockedVideoH5(it)
        })
        // A child fragment posts a plain URL to play directly from that address.
        viewModel?.mPlayVideoUrl?.observe(this, Observer {
            playVideoByUrl(it)
        })
        // If the goods run a group buy whose activity_status is "1", a click in the group list
        // opens the group details instead of buying; otherwise a logged-in user enters the buy
        // flow as a group purchase with the clicked activity id.
        viewModel?.mGroupListClick?.observe(this, Observer { groupActivityId ->
            if (viewModel?.courseGoodsDetails?.is_groupon == "1" && viewModel?.courseGoodsDetails?.activity_status == "1") {
                onSeeGroupClick()
                return@Observer
            }
            // Without login the click is ignored here.
            if (!UserUtils.isLogin()) {
                return@Observer
            }
            viewModel?.courseGoodsDetails?.let {
                mPresenter.goBuyCourse(it, true, groupActivityId)
            }
        })
        // Index 2 is the appraisal page in mFragments.
        viewModel?.mChangeCommentTab?.observe(this, Observer {
            requireView().findViewById<ViewPager>(R.id.viewPager)?.currentItem = 2
        })

        // Starts the player in the screen mode that matches the current orientation, without the
        // mode change being treated as user-driven (second argument false).
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.apply {
            //设置是否显示试看界面
            mControlView?.setShowCloseTrySee(true)
            mControlView?.setShowSpeed(false)
            if (ScreenUtils.isPortrait()) {
                changeScreenMode(AliyunScreenMode.Small, false)
            } else {
                changeScreenMode(AliyunScreenMode.Full, false)
            }
        }

        //系统亮度改变监听
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnScreenBrightness(PlayerControlViewScreenBrightnessListener(this))

        //播放完成监听
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnCompletionListener(PlayerCompletionListener(this))

        //播放准备完成监听
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnPreparedListener (PlayerPreparedListener(this))


        //截图监听
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnSnapShotListener (PlayerSnapShotListener(this))

        //播放完成界面点击监听
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnPlayCompletedViewClickListener (PlayCompletedViewClickListener(this))

        // Inside apply, this is the player view, so the fragment is passed as
        // this@CourseBuyFragment.
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.apply {
            //试看关闭点击监听
            setOnCloseTrySeeClickListener (PlayerCloseTrySeeClickListener(this@CourseBuyFragment))
            //横竖屏切换
            setOrientationChangeListener (PlayerOrientationChangeListener(this@CourseBuyFragment))
            //播放/暂停按钮点击事件
            setOnPlayStateBtnClickListener (playStateBtnClickListener)
        }


        // Maps physical device rotation to a requested activity orientation through
        // changeConfiguration.
        mOrientationWatchDog?.setOnOrientationListener (InnerOrientationListener(this))

        // When an ad clip finishes, the presenter gets the media duration so it can seek the main
        // video to the stored history position.
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setAdvCompletedListener (object : OnCompletedListener {
            override fun onCompleted() {
                // Nothing is sought if the player has no media info or duration yet.
                requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.mediaInfo?.duration?.let {
                    mPresenter.seekToHistoryPosition(it)
                }
            }

        })

        //返回按钮点击监听
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnBackClickListener(PlayerBackClickListener(this))
        // Both back buttons close the activity; title_back_tab is only visible while the header is
        // collapsed.
        requireView().findViewById<ImageView>(R.id.title_back).clickWithTrigger {
            finishActivity()
        }
        requireView().findViewById<ImageView>(R.id.title_back_tab).clickWithTrigger {
            finishActivity()
        }
        // Share only acts for logged-in users: agents get the agent share screen with the goods
        // serialized as JSON plus app id and type, everyone else gets the regular share sheet.
        requireView().findViewById<RelativeLayout>(R.id.rl_share).clickWithTrigger {
            if (UserUtils.isLogin()) {
                if (UserUtils.getIsAgent()) {
                    viewModel?.courseGoodsDetails?.let {
                        ARouter.getInstance().build("/module_model/AgentShareActivity")
                                .withString("goodInfo", GsonUtils.toJson(it))
                                .withString("app_id", mPresenter.appId)
                                .withString("app_type", mPresenter.appType)
                                .navigation()
                    }
                } else {
                    shareQQAndWx()
                }
            }
        }
        // verticalOffset runs from 0 (expanded) down to minus the toolbar layout height
        // (collapsed). With a 600 px toolbar layout, -600 gives abs 600 and enters the collapsed
        // branch, while -599 enters the expanded branch.
        requireView().findViewById<AppBarLayout>(R.id.bar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            oldY = verticalOffset
            // The offset is negative while collapsing, so its absolute value is compared against
            // the height.
            val abs = Math.abs(verticalOffset)
            //表示CollapsingToolbarLayout被折叠了
            if (requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout) != null && abs == requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).measuredHeight) {
                // Tag 0 means the expanded layout is still applied, so the collapsed layout is
                // applied only once.
                if (requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)?.tag == 0) {
                    // Collapsed tab bar is 44dp high and centered in rl_tab, with the short titles
                    // and the in-tab back button shown.
                    val layoutParam = RelativeLayout.LayoutParams(MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dp_44))
                    layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.rl_tab)
                    requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).layoutParams = layoutParam
                    requireView().findViewById<ImageView>(R.id.title_back_tab).visibility = View.VISIBLE
                    // Title updates are wrapped so that a tab title view that cannot be fetched
                    // only logs instead of breaking the scroll callback.
                    try {
                        requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).getTitleView(0).text = "介绍"
                        // Second tab text is the catalogue label, five spaces, then a video icon
                        // centered on the text line.
                        requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).getTitleView(1).text = SpanUtils().append("目录")
                                .appendSpace(5)
                                .appendImage(R.drawable.ico_course_buy_video, SpanUtils.ALIGN_CENTER)
                                .create()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Marks the collapsed layout as applied.
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).tag = 1
                }
            }
            //表示CollapsingToolbarLayout被展开了
            if (requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout) != null && Math.abs(verticalOffset) < requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).measuredHeight) {
                // Only switches back if the collapsed layout was the one applied.
                if (requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)?.tag == 1) {
                    // Expanded tab bar: same 44dp height, no centering rule, and the longer
                    // titles.
                    val layoutParam = RelativeLayout.LayoutParams(MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dp_44))
                    requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).layoutParams = layoutParam
                    try {
                        requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).getTitleView(0).text = "课程介绍"
                        requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).getTitleView(1).text = SpanUtils().append("课程目录")
                                .appendSpace(5).appendImage(R.drawable.ico_course_buy_video, SpanUtils.ALIGN_CENTER).create()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Back to the expanded state, so the next full collapse swaps again.
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).tag = 0
                    requireView().findViewById<ImageView>(R.id.title_back_tab).visibility = View.GONE
                }
            }
        })

        // The already-bought banner asks the presenter for the places this purchase can be
        // studied; 1000 is passed to clickWithTrigger.
        requireView().findViewById<RelativeLayout>(R.id.ll_buy_yes).clickWithTrigger(1000) {
            mPresenter.getShopJumpList()
        }

        // Only page selection matters here; the scroll callbacks are left empty.
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Restyles the tab strip so the selected tab matches the page shown.
            override fun onPageSelected(position: Int) {
               // Selected tab index from the pager, e.g. 1 when the catalogue page is shown.
               CommonUtils.setTabStyleCourse(requireView().findViewById<SlidingTabLayout>(R.id.tl_tab),position)
            }

        })
    }

    /**
     * 播放视频
     */
    private fun playVideoByUrl(url: String) {
        // The player is shown and the header pinned before the source is set.
        showPlayLayout()
        // UrlSource plays straight from the given address rather than through a vid and
        // credentials.
        val urlSource = UrlSource()
        urlSource.uri = url
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).setLocalSource(urlSource)
    }
    /**
     * 播放完整视频
     */
    private fun playUnlockedVideoH5(aliyunId: String) {
        // Shows and pins the player before asking the presenter to play the video by its id.
        showPlayLayout()
        // postValue delivers true on the main thread to observers of mTryToSeePlay that share this
        // view model.
        viewModel?.mTryToSeePlay?.postValue(true)

        // Presenter resolves the id for playback; a VidSts reaching playVideoByVidSts is capped to
        // a 20-second preview.
        mPresenter.playVideo(aliyunId)
    }

    /**
     * Makes the player visible and pins the header open; hidePlayerLayout undoes it.
     */
    private fun showPlayLayout() {
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.visibility = View.VISIBLE
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.playerView?.visibility = View.VISIBLE
        // Expanded without animation so the player is fully on screen at once.
        requireView().findViewById<AppBarLayout>(R.id.bar_layout).setExpanded(true, false)
        val layoutParams = requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).layoutParams as AppBarLayout.LayoutParams
        // Without SCROLL_FLAG_SCROLL the app bar child does not scroll, so the expanded header
        // with the player stays put while video is shown.
        layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).layoutParams = layoutParams
    }

    /**
     * Writes the text of the last tab, which is the appraisal tab; with three tabs that is index
     * 2.
     */
    override fun setTotalComment(numString: String) {
        requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).getTitleView(requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).tabCount-1).text = numString
    }
    /**
     * Reverses showPlayLayout: hides the player, its completed view and its surface, and lets the
     * header scroll and collapse again. Runs 5 s after playback completes and when try-see is
     * closed.
     */
    fun hidePlayerLayout() {
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.visibility = View.GONE
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.HidePlayCompletedView()
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.playerView?.visibility = View.GONE
        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)?.let { toolbarLayout ->
            val layoutParams = toolbarLayout.layoutParams as AppBarLayout.LayoutParams
            // SCROLL plus ENTER_ALWAYS_COLLAPSED lets the toolbar layout scroll away again.
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            toolbarLayout.layoutParams = layoutParams
        }
    }
    /**
     * Ends preview playback: tells listeners over EventBus that play state is 0, stores the
     * reached position, stops try-see, restores the status bar and white background, then hides
     * the player.
     */
    fun closeTrySeeClick() {
        // The value is set on the shared enum constant before it is posted, so receivers read 0
        // from the event.
        EventBus.getDefault().post(EventEnum.COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE.apply { value = 0 })
        if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) != null) {
            // Progress is saved as the current position cast to Int together with the duration,
            // before the player is stopped.
            mPresenter.addSpeedProgressToDb(requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).currentPosition.toInt(), requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).duration)
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.onStopTrySee()
            mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) //显示状态栏
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).systemUiVisibility = (View.SYSTEM_UI_FLAG_VISIBLE)
        }
        // The black background used in landscape play is reset to white.
        requireView().findViewById<RelativeLayout>(R.id.rl_layout).setBackgroundColor(resources.getColor(R.color.white_ffffff))

        hidePlayerLayout()
    }

    /**
     * Each show* method below picks a bottom bar mode by number: 0 free study, 1 single buy or
     * unlock, 2 this layout, 3 qkt, 4 buy or group with both prices, 6 see group.
     */
    override fun showUn0BuyLayout(price: String) {
        requireView().findViewById<CommonBuyBottomLayout>(R.id.bottom_layout).setData(2, price)
    }

    override fun showQktLayout(price: String) {
        requireView().findViewById<CommonBuyBottomLayout>(R.id.bottom_layout).setData(3, price)
    }

    override fun showSingleBuyOrUnlock(price: String) {
        requireView().findViewById<CommonBuyBottomLayout>(R.id.bottom_layout).setData(1, price)
    }

    /**
     * Free mode carries no price, so an empty string is passed.
     */
    override fun showFreeStudyBuy() {
        requireView().findViewById<CommonBuyBottomLayout>(R.id.bottom_layout).setData(0, "")
    }

    /**
     * Mode 4 takes both the single price and the group price.
     */
    override fun showBuyOrGroup(price: String, groupPrice: String) {
        requireView().findViewById<CommonBuyBottomLayout>(R.id.bottom_layout).setData(4, price, groupPrice)
    }

    override fun showSeeGroup() {
        requireView().findViewById<CommonBuyBottomLayout>(R.id.bottom_layout).setData(6, "")
    }

    /**
     * With an empty list the tips layout keeps whatever visibility it already had.
     */
    override fun showGroupTipsList(list: ArrayList<GroupMemberBean>) {
        if (list.isNullOrEmpty()) {
            return
        }
        requireView().findViewById<GroupBuyTipsLayout>(R.id.layout_ad_tips).visible()
        requireView().findViewById<GroupBuyTipsLayout>(R.id.layout_ad_tips).setData(list)
    }


    /**
     * Banner pages in display order: every video first, then every image; its size drives the
     * counter text.
     */
    private val bannerFragments = mutableListOf<androidx.fragment.app.Fragment>()

    /**
     * Rebuilds the banner from scratch. Video entries keep their own type; image entries are
     * created with type "3". One video and two images give three pages and a counter starting at
     * "1/3".
     */
    private fun showBannerImgList(bannerImgList: List<GoodsDetailBannerData>?, videoList: List<GoodsDetailBannerData>?) {
        bannerFragments.clear()
        if (!videoList.isNullOrEmpty()) {
            videoList.forEach {
                bannerFragments.add(FragmentShopDetailsBanner.newInstance(it.type, it.url, it.video_img_url))
            }
        }
        if (!bannerImgList.isNullOrEmpty()) {
            bannerImgList.forEach {
                bannerFragments.add(FragmentShopDetailsBanner.newInstance("3", it.url, it.video_img_url))
            }
        }
        // Counter reset to the first page, since the new adapter starts at page 0.
        changeBannerNum(1)
        // The banner adapter is built on parentFragmentManager and this fragment's lifecycle.
        requireView().findViewById<ViewPager2>(R.id.vp_banner).adapter = ViewPager2FragmentAdapter(parentFragmentManager, lifecycle).apply {
            setData(bannerFragments)
        }
        // The same callback is removed again in onDestroyView.
        requireView().findViewById<ViewPager2>(R.id.vp_banner).registerOnPageChangeCallback(mPagerChangeListener)
        // The limit equals the page count, so every banner page stays created. With no pages the
        // pager default is used.
        requireView().findViewById<ViewPager2>(R.id.vp_banner).offscreenPageLimit = if (bannerFragments.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else bannerFragments.size
    }

    /**
     * Takes a one-based position; with four banner pages and position 2 the text is "2/4".
     */
    fun changeBannerNum(position: Int) {
        requireView().findViewById<TextView>(R.id.tv_banner_num).text = position.toString() + "/" + bannerFragments.size
    }

    /**
     * Created with the fragment and reused for every banner adapter.
     */
    var mPagerChangeListener: BannerPagerChangeListener = BannerPagerChangeListener(this)

    /**
     * Turns the pager's zero-based page into the one-based counter: page 0 shows "1/N".
     */
    class BannerPagerChangeListener(courseBuyFragment: CourseBuyFragment) : ViewPager2.OnPageChangeCallback() {
        // Holds the fragment weakly; the fragment is read from it once, when the listener is
        // created.
        var weakReference: WeakReference<CourseBuyFragment>? = WeakReference(courseBuyFragment)
        var mCourseBuyFragment: CourseBuyFragment? = weakReference?.get()
        override fun onPageSelected(position: Int) {
            mCourseBuyFragment?.changeBannerNum(position + 1)
        }
    }

    /**
     * Opens a new buy dialog on each call and registers this fragment, so a spec confirmation in
     * it calls checkBuy.
     */
    override fun showShopDetailBuyDialog(goodsDetailData: GoodsDetailData, isGroup: Boolean, groupActivityId: String?) {
        buyDialog = CourseShopDetailBuyDialog(mActivity as Context)
        // Registers this fragment so confirming in the dialog comes back as checkBuy.
        buyDialog?.setCheckAlreadyBuyListener(this)
        buyDialog?.setCanceledOnTouchOutside(true)
        buyDialog?.show()
        // App id and type are passed before the goods data is set.
        buyDialog?.setAppIdAndType(mPresenter.appId, mPresenter.appType)
        if (goodsDetailData != null) {
            buyDialog?.setData(goodsDetailData, isGroup, groupActivityId)
        }
        // Sized after show(), to full width and 80% of the app screen height: 2000 px gives 1600
        // px.
        buyDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getAppScreenHeight() * .8f).toInt())
    }

    /**
     * Shows the full-course detail dialog with the presenter's app id, type and qtt id.
     */
    override fun showFullDetailDialog(bean: GoodsDetailData) {
        DialogHelper.showFullDetailDialog(mActivity as Context, bean, mPresenter.appId, mPresenter.appType, mPresenter.qttId)
    }

    /**
     * Scrolling text drawn over the video.
     */
    override fun setMarqueeText(text: String) {
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setMarqueeText(text)
    }

    override fun showVideoTitle(title: String) {
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setVideoTitle(title)
    }

    /**
     * Applies a preview limit to the given vid source before handing it to the player.
     */
    override fun playVideoByVidSts(vidSts: VidSts) {
        val config = VidPlayerConfigGen()
        // With previewTime 20 the player stops preview after twenty seconds.
        config.previewTime = 20;//单位秒
        vidSts.setPlayConfig(config);
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setVidSts(vidSts)
    }



    /**
     * Player seek on behalf of the presenter, e.g. to resume at a stored history position.
     */
    override fun seekToPosition(position: Int) {
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.seekTo(position)
    }



    /**
     * Reports sensor orientation changes through InnerOrientationListener; only active between
     * onResume and onPause.
     */
    var mOrientationWatchDog: OrientationWatchDog? = null
    /**
     * Created in initView from the activity; used for unlock and for sharing.
     */
    private var unlockHelper: UnlockHelper? = null


    /**
     * Maps sensor rotation to a requested orientation: portrait gives (true, false), forward
     * landscape (false, false), reverse landscape (false, true). The from flags are not used.
     */
    private class InnerOrientationListener internal constructor(courseBuyFragment: CourseBuyFragment) :
            OrientationWatchDog.OnOrientationListener {

        /**
         * Weak, so the watchdog does not keep the fragment alive.
         */
        private val playerViewWeakReference: WeakReference<CourseBuyFragment>

        init {
            playerViewWeakReference = WeakReference(courseBuyFragment)
        }

        override fun changedToPortrait(fromLand: Boolean) {
            val playerView = playerViewWeakReference.get()
            playerView?.changeConfiguration(true, false)

        }

        override fun changedToLandForwardScape(fromPort: Boolean) {
            val playerView = playerViewWeakReference.get()
            playerView?.changeConfiguration(false, false)
        }

        override fun changedToLandReverseScape(fromPort: Boolean) {
            val playerView = playerViewWeakReference.get()
            playerView?.changeConfiguration(false, true)
        }

    }
    /**
     * 设置play configuration
     *
     */
    private fun setPlayerLayoutParams(isPortrait: Boolean) {
        if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) == null) {
            return
        }
        if (isPortrait) {
            //竖屏
            // 显示状态栏
            mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).systemUiVisibility = (View.SYSTEM_UI_FLAG_VISIBLE)
            val layoutParams = requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).layoutParams as RelativeLayout.LayoutParams
            // Copies the banner container's height value, so the player matches the banner box in
            // portrait.
            layoutParams.height = requireView().findViewById<RelativeLayout>(R.id.rl_banner).layoutParams.height

            layoutParams.width = MATCH_PARENT
            requireView().findViewById<RelativeLayout>(R.id.rl_layout).setBackgroundColor(resources.getColor(R.color.white_ffffff))
        } else {

            //全面屏设置，隐藏虚拟按键
            if (!MobileUtils.StaticParams.isStrangePhone()) {
                // Only a visible player switches the window to fullscreen, so landscape without
                // video keeps the bars.
                if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).visibility == View.VISIBLE) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_layout).setBackgroundColor(resources.getColor(R.color.black_000000))
                    mActivity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                }
            }

            //设置横屏
            val layoutParams = requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).layoutParams as RelativeLayout.LayoutParams
            // Both sides set to MATCH_PARENT so the video covers the whole view.
            layoutParams.height = MATCH_PARENT
            layoutParams.width = MATCH_PARENT
        }
    }

    /**
     * Acts only when from is true: a switch to Full applies the landscape layout, a switch to
     * Small the portrait layout; any other call changes nothing.
     */
    fun onPlayerConfigurationChanged(from: Boolean, currentMode: AliyunScreenMode) {
        if (from && currentMode == AliyunScreenMode.Full) {
            setPlayerLayoutParams(false)
        } else if (from && currentMode == AliyunScreenMode.Small) {
            setPlayerLayoutParams(true)
        }
    }

    /**
     * Forwards brightness gestures from the player to the fragment through a weak reference.
     */
    class PlayerControlViewScreenBrightnessListener(courseBuyFragment: CourseBuyFragment) : AliyunVodPlayerView.OnScreenBrightnessListener {
        private val weakReference: WeakReference<CourseBuyFragment> = WeakReference(courseBuyFragment)
        override fun onScreenBrightness(brightness: Int) {
            weakReference.get()?.onScreenBrightness(brightness)
        }
    }



    /**
     * Applies brightness only while the player is visible, both to the player and to the window.
     */
    private fun onScreenBrightness(brightness: Int) {
        if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) != null && requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).getVisibility() == View.VISIBLE) {
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setScreenBrightness(brightness)
            setWindowBrightness(brightness)
        }
    }


    /**
     * 设置系统亮度
     */
    private fun setWindowBrightness(brightness: Int) {
        // Maps brightness 0..255 onto the window's 0..1 range: 128 becomes about 0.502, 255
        // becomes 1.0.
        val window = mActivity.window
        val lp = window.attributes
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }



    /**
     * Forwards playback completion through a weak reference; nothing happens if the fragment is
     * gone.
     */
    class PlayerCompletionListener(courseBuyFragment: CourseBuyFragment) : IPlayer.OnCompletionListener {
        private val mWeakReference: WeakReference<CourseBuyFragment> = WeakReference(courseBuyFragment)
        override fun onCompletion() {
            //显示重播View
            LogUtils.d("PlayerLog", "onCompletion", "播放完成")
            mWeakReference.get()?.onPlayerCompletion()
        }

    }

    /**
     * Returns to small screen, shows the replay view, then posts message 0 so the handler hides
     * the player after 5000 ms unless replay removes it.
     */
    private fun onPlayerCompletion() {
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).toSmallScreen()
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).showPlayCompletedView()
        mHandler.sendEmptyMessageDelayed(0, 5000)
    }



    /**
     * Forwards the prepared event through a weak reference.
     */
    class PlayerPreparedListener(courseBuyFragment: CourseBuyFragment) : IPlayer.OnPreparedListener {
        private val mWeakReference: WeakReference<CourseBuyFragment> = WeakReference(courseBuyFragment)
        override fun onPrepared() {
            mWeakReference.get()?.onPlayerPrepared()
        }
    }

    /**
     * Acts only when PlayParameter.IS_VIDEO is false: starts playback, seeks to the stored
     * position using the media duration, and darkens the background in landscape.
     */
    private fun onPlayerPrepared() {
        if (!PlayParameter.IS_VIDEO) {
            if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) == null) {
                return
            }
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).start()
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).mediaInfo?.duration?.let {
                mPresenter.seekToHistoryPosition(it)
            }
            if (!ScreenUtils.isPortrait()) {
                requireView().findViewById<RelativeLayout>(R.id.rl_layout).setBackgroundColor(resources.getColor(R.color.black_000000))
            }
        }
    }



    /**
     * Snapshot bitmaps are passed to the fragment, which saves them; width and height are not
     * used.
     */
    class PlayerSnapShotListener(courseBuyFragment: CourseBuyFragment) : OnSnapShotListener {
        private val mWeakReference: WeakReference<CourseBuyFragment> = WeakReference(courseBuyFragment)
        override fun onSnapShot(bitmap: Bitmap, width: Int, height: Int) {
            mWeakReference.get()?.saveSnapShotImg(bitmap)
        }
    }


    /**
     * Saves the snapshot bitmap through DonwloadSaveImg with the activity as context.
     */
    private fun saveSnapShotImg(bitmap: Bitmap?) {
        DonwloadSaveImg.donwloadImg(mActivity as Context, bitmap)
    }



    /**
     * Handles the completed view's two buttons.
     */
    class PlayCompletedViewClickListener(courseBuyFragment: CourseBuyFragment) : PlayCompletedView.OnTrailerViewClickListener {
        private val mWeakReference: WeakReference<CourseBuyFragment> = WeakReference(courseBuyFragment)

        /**
         * Replays and clears the pending 5 s hide message so the player stays visible.
         */
        override fun onTrailerPlayAgainClick() {
            //重新播放
            mWeakReference.get()?.requireView()?.findViewById<AliyunVodPlayerView>(R.id.course_player)?.rePlay()
            mWeakReference.get()?.mHandler?.removeCallbacksAndMessages(null)
        }

        /**
         * Back on the completed view closes the activity.
         */
        override fun onBackClick() {
            mWeakReference.get()?.finishActivity()
        }
    }



    /**
     * Forwards the close button of the try-see view to closeTrySeeClick.
     */
    class PlayerCloseTrySeeClickListener(courseBuyFragment: CourseBuyFragment) : ControlView.OnCloseTrySeeClickListener {
        private val mWeakReference: WeakReference<CourseBuyFragment> = WeakReference(courseBuyFragment)

        override fun onCloseTrySeeClick() {
            mWeakReference.get()?.closeTrySeeClick()
        }
    }



    /**
     * Forwards player screen-mode changes to onPlayerConfigurationChanged.
     */
    class PlayerOrientationChangeListener(courseBuyFragment: CourseBuyFragment) : AliyunVodPlayerView.OnOrientationChangeListener {
        private val mWeakReference: WeakReference<CourseBuyFragment> = WeakReference(courseBuyFragment)
        override fun orientationChange(from: Boolean, currentMode: AliyunScreenMode) {
            //横竖屏切换
            mWeakReference.get()?.onPlayerConfigurationChanged(from, currentMode)
        }
    }



    /**
     * 播放/暂停按钮点击事件
     */
    private val playStateBtnClickListener = AliyunVodPlayerView.OnPlayStateBtnClickListener {

    }



    /**
     * 点击返回监听
     */
    class PlayerBackClickListener(courseBuyFragment: CourseBuyFragment) : AliyunVodPlayerView.OnBackClickListener {
        /**
         * Weak, so the player does not hold the fragment alive.
         */
        private val mWeakReference: WeakReference<CourseBuyFragment> = WeakReference(courseBuyFragment)
        override fun onBackClick(targetMode: AliyunScreenMode) {
            mWeakReference.get()?.onBackClick(targetMode)
        }
    }

    /**
     * Back from full screen: when the presenter reports portrait as the starting orientation,
     * forces portrait and the portrait layout, then closes try-see (which also saves progress).
     * Back from any other mode closes the activity.
     */
    fun onBackClick(targetMode: AliyunScreenMode) {

        //关闭试看，状态栏逻辑
        if (targetMode === AliyunScreenMode.Full) {
            //返回竖屏
            if (mPresenter.initScreenPort) {
                //初始化为竖屏
                ScreenUtils.setPortrait(mActivity)
                setPlayerLayoutParams(true)
            }
            closeTrySeeClick()
        } else {
            finishActivity()
        }
    }
    /**
     * Any message it receives hides the player; only message 0 from onPlayerCompletion is sent to
     * it.
     */
    inner class HideVideoPlayerHandler(courseBuyFragment: CourseBuyFragment) : Handler() {
        /**
         * Weak reference to the fragment the message acts on.
         */
        val mWeakReference = WeakReference<CourseBuyFragment>(courseBuyFragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            mWeakReference.get()?.hidePlayerLayout()
        }
    }

    override fun onResume() {
        super.onResume()

        // Sensor watching runs only while the fragment is resumed.
        mOrientationWatchDog?.startWatch()
    }

    override fun onPause() {
        super.onPause()

        // Stopped here, matching startWatch in onResume.
        mOrientationWatchDog?.stopWatch()

        if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) != null) {
            // Playback is paused whenever the fragment leaves the foreground.
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.pause()
        }
    }

    /**
     * Saves the reached position and duration through the presenter, then stops the player.
     */
    override fun onStop() {
        super.onStop()
        if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) != null) {
            // Same progress save as closeTrySeeClick, so leaving the screen keeps the position.
            mPresenter.addSpeedProgressToDb(requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).currentPosition.toInt(), requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).duration)
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.onStop()
        }

    }

    /**
     * Releases the watchdog, the player, pending hide messages and the banner callback, then
     * finishes M3u8Server, all before super.onDestroyView().
     */
    override fun onDestroyView() {

        mOrientationWatchDog?.destroy()

        if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) != null) {
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.onDestroy()
        }
        // Drops a pending hide message so it cannot run after the view is torn down.
        mHandler.removeCallbacksAndMessages(null)
        requireView().findViewById<ViewPager2>(R.id.vp_banner).unregisterOnPageChangeCallback(mPagerChangeListener)
        M3u8Server.finish()
        super.onDestroyView()
    }
    /**
     * If the goods were already bought (is_buy "1"), a dialog asks first: its first action
     * continues with buyNow, its second does nothing, its third closes the buy dialog and fetches
     * the study list. Otherwise buyNow runs at once.
     */
    override fun showAlreadyBuyResult(bean: ShopAlreadyButData, isGroup: Boolean, groupActivityId: String?) {
        if (bean.is_buy == "1") {
            DialogHelper.showAlreadyBuyDialog(mActivity as Context, bean, {
                buyNow(isGroup, groupActivityId)
            }, {
            }, {
                buyDialog?.dismiss()
                mPresenter.getShopJumpList()
            })
        } else {
            buyNow(isGroup, groupActivityId)
        }
    }


    /**
     * buyType 0 goes straight to order confirmation; any other value hands the next step to the
     * open buy dialog.
     */
    private fun buyNow(isGroup: Boolean, groupActivityId: String?) {
        if (mPresenter.buyType == 0) {
            //立即购买
            viewModel?.courseGoodsDetails?.let { item ->
                if (mPresenter.checkStock(item)) {
                    // Reads the first spec item of the first group. With is_count "1" and count
                    // "5" the order limit is 5; any other is_count passes Int.MAX_VALUE.
                    val counts = if ((item.one_list[0] as GoodsThreeItemData).two_list[0].three_list[0].is_count == "1") {
                        (item.one_list[0] as GoodsThreeItemData).two_list[0].three_list[0].count.toInt()
                    } else {
                        Int.MAX_VALUE
                    }
                    // The confirmation gets that spec list, the group flag and id, and the app id
                    // and type.
                    ARouterUtils.gotoConfirmOrderWithAgreement(1, item, "", counts, (item.one_list[0] as GoodsThreeItemData).two_list[0].three_list as ArrayList<GoodsOneItemData>, isGroup, groupActivityId, mPresenter.appId, mPresenter.appType)
                }
            }
        } else {
            buyDialog?.goToNext()
        }
    }

    /**
     * Called by the buy dialog after a spec is chosen; buyType 1 makes buyNow advance the dialog
     * instead of opening order confirmation directly.
     */
    override fun checkBuy(property_id: String, isGroup: Boolean, groupActivityId: String?) {
        mPresenter.buyType = 1
        viewModel?.courseGoodsDetails?.let {
            mPresenter.isAlreadyBuy(it.goods_id, property_id, isGroup, groupActivityId)
        }
    }
    /**
     * The CateIdInfo is used as an UnlockBean; a share or market success reports the category id
     * to the presenter, and the !! throws if that id is null.
     */
    override fun showToUnlock(cateIdInfo: CateIdInfo) {
        unlockHelper?.init(cateIdInfo as UnlockBean,false)?.listener(object : UnlockHelper.Callback {
            override fun onShareSuccess() {
                mPresenter.addPraiseShare(cateIdInfo.id!!)
            }

            override fun onMarketSuccess() {
                mPresenter.addPraiseShare(cateIdInfo.id!!)
            }

        })?.showUnlock()
    }



    /**
     * Opens the share sheet for the current goods; the success callbacks do nothing here.
     */
    private fun shareQQAndWx() {
        viewModel?.courseGoodsDetails?.let {
            this.unlockHelper?.shareShopDetails(it)?.listener(object : UnlockHelper.Callback {
                override fun onShareSuccess() {
                }

                override fun onMarketSuccess() {
                }
            })?.showUnlock()
        }

    }
    /**
     * Stores the goods in the shared view model first, then either does a full build (isBuyRefresh
     * false) or only clears the refresh flag; the bought banner at the end runs in both cases.
     */
    override fun updateGoodsInfo(goodsInfo: GoodsDetailData, is_chapter: String, cateId: String) {
        viewModel?.courseGoodsDetails = goodsInfo
        if (!mPresenter.isBuyRefresh) {
            //first load and refresh
            mFragments.clear()
            // The adapter's old pages are cleared before new fragments are added.
            mViewPagerAdapter?.clearAllowingStateLoss()
            mCourseShopDetailFragment = CourseShopDetailFragment()
            mFragments.add(mCourseShopDetailFragment as CourseShopDetailFragment)

            // Empty course_catalogue gives the native catalogue fragment; otherwise a web fragment
            // renders the catalogue content.
            if (StringUtils.isEmpty(goodsInfo.course_catalogue)) {
                mCatalogFragment = CourseBuyCatalogFragment.getInstance(is_chapter, cateId, mPresenter.appId, mPresenter.appType)
                mFragments.add(mCatalogFragment!!)
            } else {
                mVideoListWebFragment = CourseBuyVideoListWebFragment.getInstance(goodsInfo.course_catalogue!!)
                mFragments.add(mVideoListWebFragment)
            }
            // Appraisal page for this goods id with the app id and type.
            mVideoCommentFragment = FragmentUtils.getGoodsAppraiseParentFragment(goodsInfo.goods_id, "0", true, "", 0, mPresenter.appId, mPresenter.appType)
            mFragments.add(mVideoCommentFragment)
            mViewPagerAdapter?.updatePage(mFragments)
            // Three titles, matching the order of mFragments.
            requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).setViewPager(requireView().findViewById<ViewPager>(R.id.viewPager), arrayOf("课程介绍", "课程目录", "评价"))

            // A comment_count of "12" puts 12 in parentheses after the appraisal label; an empty
            // count shows the label alone.
            if (!TextUtils.isEmpty(goodsInfo.comment_count)) {
                setTotalComment("评价(${goodsInfo.comment_count})")
            } else {
                setTotalComment("评价")
            }

            //设置banner
            showBannerImgList(goodsInfo.img, goodsInfo.video)
            // For group buys the price layout gets fallbacks "¥0" for a missing group price and
            // "0" for a missing end time.
            if (goodsInfo.is_groupon == "1") {
                //拼团活动
                requireView().findViewById<GroupBuyPriceLayout>(R.id.gbp_layout).setData(goodsInfo.groupon_price?:"¥0",
                        goodsInfo.groupon_person_num + "人拼团价", goodsInfo.group_lable_img, goodsInfo.price_discount_range, goodsInfo.end_time?:"0") {
                }
                requireView().findViewById<GroupBuyPriceLayout>(R.id.gbp_layout).visible()
            } else {
                //单独购买
                requireView().findViewById<GroupBuyPriceLayout>(R.id.gbp_layout).gone()
            }
            // Result arrives in showGroupTipsList.
            mPresenter.getGroupBuyTipsList(goodsInfo.goods_id)

            // Adds the video icon to the catalogue title; wrapped like the offset listener's title
            // updates.
            try {
                requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).getTitleView(1).text = SpanUtils().append("课程目录")
                        .appendSpace(5)
                        .appendImage(R.drawable.ico_course_buy_video, SpanUtils.ALIGN_CENTER)
                        .create()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Listeners are wired only now, after the tabs exist and the goods are in the view
            // model.
            initListener()
            // Lays out the player for the orientation the activity is in right now.
            setPlayerLayoutParams(mActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            CommonUtils.setTabStyleCourse(requireView().findViewById<SlidingTabLayout>(R.id.tl_tab),0)
            // Opening with is_see true selects the catalogue tab and styles it.
            if (arguments?.getBoolean("is_see", false) == true) {
                //跳转目录
                requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).setCurrentTab(1)
                CommonUtils.setTabStyleCourse(requireView().findViewById<SlidingTabLayout>(R.id.tl_tab),1)
            }
        } else {
            // A login refresh only updates the bought state below, leaving the existing tabs in
            // place.
            mPresenter.isBuyRefresh = false
        }
        // is_buy "2" together with a non-empty qttId shows the bought banner for the full pass;
        // is_buy "1" shows it for this goods; anything else hides it. Both bought cases lift
        // rl_top by 35dp and fetch the study list.
        if (goodsInfo.is_buy == "2" && mPresenter.qttId.checkNotEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_top).apply {
                (layoutParams as RelativeLayout.LayoutParams).bottomMargin = SizeUtils.dp2px(35f)
            }
            requireView().findViewById<TextView>(R.id.tv_buy_yes_content).text = "您已购买过全课通，可直接学习"
            requireView().findViewById<RelativeLayout>(R.id.ll_buy_yes).visible()
            requireView().findViewById<TextView>(R.id.tv_buy_yes_ic).visible()
            mPresenter.getShopJumpList()
        } else if (goodsInfo.is_buy == "1") {
            requireView().findViewById<RelativeLayout>(R.id.rl_top).apply {
                (layoutParams as RelativeLayout.LayoutParams).bottomMargin = SizeUtils.dp2px(35f)
            }
            requireView().findViewById<TextView>(R.id.tv_buy_yes_content).text = "您已购买过此商品，点击立刻学习"
            requireView().findViewById<RelativeLayout>(R.id.ll_buy_yes).visible()
            requireView().findViewById<TextView>(R.id.tv_buy_yes_ic).visible()
            mPresenter.getShopJumpList()
        } else {
            // Not bought: the margin returns to 0 and the banner is hidden.
            requireView().findViewById<RelativeLayout>(R.id.rl_top).apply {
                (layoutParams as RelativeLayout.LayoutParams).bottomMargin = SizeUtils.dp2px(0f)
            }
            requireView().findViewById<RelativeLayout>(R.id.ll_buy_yes).gone()
            requireView().findViewById<TextView>(R.id.tv_buy_yes_ic).gone()
        }
    }

    /**
     * 改变屏幕模式
     */
    fun changeConfiguration(isPortrait: Boolean, isReverse: Boolean) {
        if (isPortrait) {
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (isReverse) {
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        } else {
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }
    /**
     * Opens the study list popup anchored at the bottom of rl_layout with a 0.6 alpha dim; isQtt
     * uses the same is_buy "2" and qttId test as updateGoodsInfo.
     */
    override fun showShopBuyDialog(list: List<ItemShopPropertyBean>) {
        PopShopBuyListBuilder()
                .setBackgroundDrawable(BitmapDrawable())
                .setSize(MATCH_PARENT, WRAP_CONTENT)
                .setOutsideTouchable(true)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6f)
                .setShopData(list)
                .setIsQtt(mPresenter.goodsDetailData?.is_buy == "2" && mPresenter.qttId.checkNotEmpty(),true)
                .build(mActivity as Context)?.showAtLocation(requireView().findViewById<RelativeLayout>(R.id.rl_layout), Gravity.BOTTOM, 0, 0)
    }
    /**
     * Payment success, refresh and jump_course_list_later close the activity; login_success sets
     * isBuyRefresh, reloads the arguments and refreshes, so updateGoodsInfo only updates the
     * bought state.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "pay_sucess", "COURSE_BUY_REFRESH" -> {
                finishActivity()
            }
            "login_success" -> {
                mPresenter.isBuyRefresh = true
                mPresenter.setBundle(arguments)
                mPresenter.refresh()
            }
            "jump_course_list_later" -> {
                finishActivity()
            }
        }
    }
    /**
     * Opens the customer service screen for logged-in users, sending goods name, price range and
     * thumbnail, each as "" when null.
     */
    override fun onServiceClick() {
        if (!UserUtils.isLogin()) {
            return
        }
        viewModel?.courseGoodsDetails?.apply {
            ARouter.getInstance().build("/my/CustomCenterActivity")
                    .withString("app_id", mPresenter.appId)
                    .withString("app_type", mPresenter.appType)
                    .withBoolean("is_shop", true)
                    .withString("name", goods_name ?: "")
                    .withString("price", price_discount_range ?: "")
                    .withString("thumb_url", thumb_url ?: "")
                    .navigation()
        }

    }

    /**
     * Single, non-group purchase of the current goods; nothing happens without login or goods
     * data.
     */
    override fun onBuyClick() {
        if (!UserUtils.isLogin()) {
            return
        }

        viewModel?.courseGoodsDetails?.let {
            mPresenter.goBuyCourse(it, false, "")
        }
    }

    /**
     * Free unlock through the presenter for logged-in users.
     */
    override fun onFreeClick() {
        if (!UserUtils.isLogin()) {
            return
        }
        mPresenter.goFreeUnlock()
    }
    /**
     * Loads the full-course detail, which is shown by showFullDetailDialog.
     */
    override fun onQktClick() {
        if (!UserUtils.isLogin()) {
            return
        }
        mPresenter.getFullTitleDetail()
    }
    /**
     * Group purchase using the goods' own group activity id.
     */
    override fun onGroupBuyClick() {
        if (!UserUtils.isLogin()) {
            return
        }
        viewModel?.courseGoodsDetails?.let {
            mPresenter.goBuyCourse(it, true, it.group_activity_id)
        }
    }

    /**
     * Opens the group details page; no login check is made here.
     */
    override fun onSeeGroupClick() {
        viewModel?.courseGoodsDetails?.let {
            ARouterUtils.goToDetailsOfTheGroup(it.goods_id, it.group_activity_id, mPresenter.appId, mPresenter.appType)
        }
    }

    companion object {
        /**
         * Every argument is stored under its own key; presenter.setBundle reads them, and
         * updateGoodsInfo reads is_see. Null strings are stored as null.
         */
        fun getInstance(cate_id: String?, cate_name :String?, service_id : String? , is_see: Boolean, is_shop: String?, app_id: String?, app_type: String?, qtt_id : String?): CourseBuyFragment {
            val fragment = CourseBuyFragment()
            val bundle = Bundle()
            bundle.putString("cate_id", cate_id)
            bundle.putString("cate_name", cate_name)
            bundle.putString("service_id", service_id)
            bundle.putBoolean("is_see", is_see)
            bundle.putString("app_id", app_id)
            bundle.putString("app_type", app_type)
            bundle.putString("is_shop", is_shop)
            bundle.putString("qtt_id", qtt_id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
