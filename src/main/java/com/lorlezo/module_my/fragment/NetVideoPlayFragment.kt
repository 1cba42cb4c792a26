/*
 * Hosts a course video player above a tabbed pager of catalog, lecture-notes and comment pages,
 * and wires the player's callbacks, click handlers, EventBus events and an activity-scoped
 * CourseViewModel to a NetVideoPlayPresenter. The presenter drives playback through the view
 * methods (VidSts, local m3u8, seek, title, marquee), while the fragment reports progress,
 * collect, download and note actions back to it. Video switches go through the shared view model:
 * changePlayVideo posts to videoPlayChange, whose observer forwards the value to the presenter.
 * Lifecycle callbacks pause, stop and destroy the player, save progress and stop the local m3u8
 * server.
 */
package com.lorlezo.module_my.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.aliyun.player.IPlayer
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaeger.library.StatusBarUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.listener.OnCompletedListener
import com.lorlezo.aliyunplayer.listener.OnSnapShotListener
import com.lorlezo.aliyunplayer.videoChace.M3u8Server
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView
import com.lorlezo.lib_comment.fragment.CommentFragment
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.Event.EventMessage
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.DonwloadSaveImg
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UMEventUtils
import com.lorlezo.lib_model.viewmodel.CourseViewModel
import com.lorlezo.module_course.R
import com.lorlezo.module_course.fragment.CatalogVideoListFragment
import com.lorlezo.module_my.contract.NetVideoPlayContract
import com.lorlezo.module_my.presenter.NetVideoPlayPresenter
import com.wind.me.xskinloader.SkinManager
import com.zhihu.matisse.Matisse

import kotlinx.android.synthetic.main.fragment_net_video_play.*

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NetVideoPlayFragment : BasePresenterFragment<String, NetVideoPlayContract.View, NetVideoPlayContract.Presenter>(),
    NetVideoPlayContract.View {

    /**
     * Runs at construction, so the shared PlayParameter.IS_ORIENTATION flag is already true before
     * any view or player callback runs.
     */
    init {
        PlayParameter.IS_ORIENTATION = true
    }

    override fun getPresenter(): IPresenter<NetVideoPlayContract.View> = mPresenter


    /**
     * Pager pages in tab order; the comment fragment is always added last, which setTotalComment
     * relies on.
     */
    private val mFragments = ArrayList<Fragment>()
    /**
     * Only initialized when the intent's isComment extra is false; every use is either guarded by
     * that extra, by isInitialized, or reached from a control hidden in comment mode.
     */
    private lateinit var mCatalogFragment: CatalogVideoListFragment
    private lateinit var mCommonCommentFragment: CommentFragment
    private lateinit var mVideoTutorialNotes: VideoTutorialNotesFragment
    private lateinit var mTitles: Array<String>
    var mPresenter = NetVideoPlayPresenter()
    /**
     * Set by downStateYes/downStateNo and checked by the download click so an already-downloaded
     * video only shows a toast.
     */
    private var isDown = false
    /**
     * Obtained from the activity's ViewModelProvider, so sibling fragments in the same activity
     * share this instance and its videoPlayChange LiveData.
     */
    private var viewModel: CourseViewModel? = null

    override fun initLayoutId(): Int = R.layout.fragment_net_video_play

    override fun initView() {
        super.initView()
        UMEventUtils.onEvent("user_enter_video_page", HashMap())
        // Must be set before initListener, which observes viewModel.videoPlayChange; the
        // keep-screen-on flag added here is cleared in onDestroyView.
        viewModel = ViewModelProvider(mActivity).get(CourseViewModel::class.java)
        mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        tv_status_bar.let {
            // Sizes the placeholder view to the real status bar height so content starts below it
            // in portrait; setFullScreen hides it in landscape.
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.height = BarUtils.getStatusBarHeight()
            it.layoutParams = params
        }
        if (NightModeUtil.isNightMode()) {
            StatusBarUtil.setLightMode(mActivity)
        } else {
            StatusBarUtil.setDarkMode(mActivity)
        }

        // throttleFirst passes the first click and drops further clicks for 300 ms, so a double
        // tap cannot trigger two downloads or collects.
        RxView.clicks(rl_down).throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                if (isDown) {
                    ToastUtils.showShort("该视频已经下载")
                    return@subscribe
                }
                // Download needs the catalog presenter's permission check and then storage
                // permission; the icon is switched to downloaded as soon as the download is
                // started, not when it finishes.
                if (mCatalogFragment.mPresenter.isCanDown()) {
                    PermissionManager.storage(mActivity, {
                        mCatalogFragment.mPresenter.goToDownVideo()
                        downStateYes()
                    }, {
                        DialogHelper.showNeedPermissionDialog2(mActivity, resources.getString(R.string.permission_1))
                    })
                } else {
                    ToastUtils.showShort("该课程还未购买，不能下载")
                }
            }
        RxView.clicks(rl_collect).throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                mPresenter.doCollect()
            }
        RxView.clicks(rl_note).throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                mPresenter.goToNotes()
            }
        RxView.clicks(title_back).throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                finishActivity()
            }
        initListener()
    }

    override fun initData() {
        // Reads videoDetails from the presenter, so the presenter must already hold the details
        // when initData runs.
        val isTagVideo = mPresenter.videoDetails.is_lecture == "1"
        val isComment = getIntent().getBooleanExtra("isComment", false)
        // Comment mode yields one or two tabs (notes only when is_lecture is "1") and hides
        // collect and download; normal mode yields catalog, notes and comment tabs. In every
        // branch mTitles and mFragments end with the same count once the comment fragment is
        // appended.
        if (isComment) {
            if (isTagVideo) {
                mTitles = arrayOf("讲义", "评论")
                mVideoTutorialNotes = VideoTutorialNotesFragment()
                mFragments.add(mVideoTutorialNotes)
            } else {
                mTitles = arrayOf("评论")
            }
            rl_collect.visibility = View.GONE
            rl_down.visibility = View.GONE
        } else {
            mCatalogFragment = CatalogVideoListFragment.getInstance()
            mTitles = arrayOf("目录", "讲义", "评论")
            mFragments.add(mCatalogFragment)
            mVideoTutorialNotes = VideoTutorialNotesFragment()
            mFragments.add(mVideoTutorialNotes)
        }
        // The intent must carry the video details as JSON; only its id is used here, as the
        // comment fragment's questionId.
        val details = getIntent().getStringExtra("videoDetails")
        val videoDetails: ItemVideoDetailsBean =
            Gson().fromJson(details, object : TypeToken<ItemVideoDetailsBean>() {}.type)
        mCommonCommentFragment = CommentFragment.newInstance(
            tabKey = "course",
            commentSource = "question",
            questionId = videoDetails.id,
            tabType = "101",
            programaKey = "",
            appType = mPresenter.app_type,
            appID = mPresenter.app_id
        )
        mFragments.add(mCommonCommentFragment)

        vp_video.adapter = MyPagerAdapter(childFragmentManager)
        // A limit of 3 keeps every page of the largest three-tab layout alive, so switching tabs
        // does not recreate the catalog, notes or comment fragments.
        vp_video.offscreenPageLimit = 3
        tl_tab.setViewPager(vp_video, mTitles)
        player.keepScreenOn = true
    }

    private fun initListener() {
        // Each listener holds the fragment through a WeakReference, so the player view does not
        // keep the fragment reachable after it is gone.
        player.setOnScreenBrightness(PlayerControlViewScreenBrightnessListener(this))
        player.setOnCompletionListener(PlayerCompletionListener(this))
        player.setOnPreparedListener(PlayerPreparedListener(this))
        player.setOnSnapShotListener(PlayerSnapShotListener(this))
        // After the advertisement completes, the back button is refreshed and the media duration
        // from mediaInfo is handed to seekToHistoryPosition; nothing is passed when mediaInfo is
        // null.
        player.setAdvCompletedListener(object : OnCompletedListener {
            override fun onCompleted() {
                showBackButton()
                val historyPosition = player?.mediaInfo?.duration
                if (historyPosition != null) {
                    mPresenter.seekToHistoryPosition(historyPosition)
                }
            }
        })

        // Applies the layout for the current orientation once at start; later rotations go through
        // onConfigurationChanged.
        setFullScreen(ScreenUtils.isPortrait())

        // Observing with the fragment as owner ties the subscription to the fragment's lifecycle;
        // values posted by changePlayVideo arrive here and go back to the presenter.
        viewModel?.videoPlayChange?.observe(this, Observer {
            mPresenter.changePlayVideo(it)
        })
    }

    /**
     * Uses the host activity's intent, which carries isComment and videoDetails for initData and
     * onPlayerCompletion.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    override fun showVideoTitle(title: String) {
        player.setVideoTitle(title)
    }

    override fun changePlayVideo(videoDetails: ItemVideoDetailsBean) {
        // postValue delivers on the main thread to the observer registered in initListener, which
        // forwards it to mPresenter.changePlayVideo.
        viewModel?.videoPlayChange?.postValue(videoDetails)
    }

    /**
     * getItem returns the prebuilt instances from mFragments rather than creating pages, so the
     * adapter and tl_tab both index the same lists.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }

    fun setTotalComment(numString: String) {
        // The last tab is the comment tab in every layout built by initData, so the count always
        // lands on it.
        tl_tab.getTitleView(tl_tab.tabCount - 1).text = numString
    }


    override fun setCollectStateYes() {
        SkinManager.get().setViewBackground(tv_collect, R.drawable.icon_collect_yes)
    }

    override fun setCollectStateNo() {
        SkinManager.get().setViewBackground(tv_collect, R.drawable.icon_video_collect_no)
    }

    override fun downStateNo() {
        SkinManager.get().setViewBackground(tv_down, R.drawable.icon_video_down_no)
        isDown = false
    }

    override fun downStateYes() {
        SkinManager.get().setViewBackground(tv_down, R.drawable.icon_video_down_yes)
        isDown = true
    }

    override fun playNextPro() {
        if (player != null) {
            // Saves the current position and duration through the presenter, the same data onStop
            // saves.
            mPresenter.addSpeedProgressToDb(player.currentPosition.toInt(), player.duration)
        }
    }

    override fun showAddNoteDialog(vodId: String) {
        DialogHelper.showAddCourseNoteDialog(mActivity,
            vodId, mPresenter.app_id, mPresenter.app_type, { resultBack: ((String) -> Unit)? ->
                isNoteSelectPhoto = true
                this.noteImgResult = resultBack
                ImageShowUtils.selectPhotos(mActivity, 1, false)
            })
    }

    override fun showNoteListDialog(vodId: String) {
        DialogHelper.showCourseNoteList(mActivity,
            vodId, mPresenter.app_id, mPresenter.app_type, { resultBack: ((String) -> Unit)? ->
                isNoteSelectPhoto = true
                this.noteImgResult = resultBack
                ImageShowUtils.selectPhotos(mActivity, 1, false)
            })
    }

    override fun onResume() {
        super.onResume()
        if (player != null) {
            player.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (player != null) {
            player.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        // Posted on every stop, before progress is saved, so any subscriber to this string can
        // refresh its video list.
        EventBus.getDefault().post("video_list_data_changes")
        if (player != null) {
            player.onStop()
            // Stores the position reached when the fragment leaves the foreground.
            mPresenter.addSpeedProgressToDb(player.currentPosition.toInt(), player.duration)
        }
    }

    override fun onDestroyView() {
        mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The record is only added when the catalog exists (non-comment mode) and a network is
        // connected; the catalog presenter's playType is passed along.
        if (this::mCatalogFragment.isInitialized && NetworkUtils.isConnected()) {
            mPresenter.addRecord(mCatalogFragment.mPresenter.playType)
        }
        if (player != null) {
            player.onDestroy()
        }
        // Stops the local server that playLocalVideo may have started; all cleanup runs before
        // super.onDestroyView.
        M3u8Server.finish()
        super.onDestroyView()
    }

    override fun playVideoByVidSts(vidSts: VidSts) {
        val config = VidPlayerConfigGen()
        // The preview time of 20 is attached to the config that travels with vidSts, so it applies
        // once the source is assigned to the player.
        config.setPreviewTime(20)
        vidSts.playConfig = config
        player.vidSts = vidSts
    }

    override fun playLocalVideo(media: String) {
        PermissionManager.storage(mActivity, {
            val videoPath = AppTypeUtil.getVideoDownLoadPath() + "/" + media
            if (FileUtils.isFileExists(videoPath)) {
                // Downloaded m3u8 is served through the local M3u8Server
                M3u8Server.execute(media)
                val uri = String.format("http://127.0.0.1:%d/%s", 30045, "$videoPath/$media.m3u8")
                val urlSource = UrlSource()
                urlSource.setUri(uri)
                player.setLocalSource(urlSource)
            }
        }, {
            DialogHelper.showNeedPermissionDialog2(mActivity, resources.getString(R.string.permission_1))
        })
    }

    override fun setMarqueeText(text: String) {
        player.setMarqueeText(text)
    }

    override fun seekToPosition(position: Int) {
        player.seekTo(position)
    }

    /**
     * Updates both the player's own brightness state and the window brightness so they stay in
     * step.
     */
    private fun onScreenBrightness(brightness: Int) {
        if (player != null) {
            player.setScreenBrightness(brightness)
            setWindowBrightness(brightness)
        }
    }

    private fun setWindowBrightness(brightness: Int) {
        val window = mActivity.window
        val lp = window.attributes
        // Scales 0–255 to the 0–1 range of screenBrightness; for example 128 becomes about 0.502.
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }


    private fun onPlayerCompletion() {
        // Auto-advance only happens in catalog mode; in comment mode there is no catalog to pick
        // the next video from.
        val isComment = getIntent().getBooleanExtra("isComment", false)
        if (!isComment) {
            mCatalogFragment.mPresenter.playNext()
        }
    }

    private fun onPlayerPrepared() {
        // Starts playback only when PlayParameter.IS_VIDEO is false, then hands the media duration
        // to seekToHistoryPosition, as the advertisement completion does.
        if (!PlayParameter.IS_VIDEO) {
            if (player != null) {
                player.start()
                showBackButton()
                val historyPosition = player?.mediaInfo?.duration
                if (historyPosition != null) {
                    mPresenter.seekToHistoryPosition(historyPosition)
                }
            }
        }
    }

    private fun showBackButton() {
        // Orientations other than portrait and landscape leave the back button unchanged.
        val configuration = resources.configuration
        val ori = configuration.orientation
        if (ori == Configuration.ORIENTATION_PORTRAIT) {//如果是手机模式下
            title_back.visibility = View.VISIBLE
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {//如果是全屏模式下
            title_back.visibility = View.GONE
        }
    }

    private fun saveSnapShotImg(bm: Bitmap?) {
        // Receives the bitmap from the snapshot callback, which may be null.
        DonwloadSaveImg.donwloadImg(mActivity, bm)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    /**
     * true applies the portrait layout (status bar shown, 16:9 player box, back button shown) and
     * false applies the landscape layout (player fills the parent, back button hidden); callers
     * pass the portrait check.
     */
    private fun setFullScreen(isFull: Boolean) {
        if (player != null) {
            val params = player.layoutParams as RelativeLayout.LayoutParams
            if (isFull) {
                tv_status_bar.visible()
                mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                player.systemUiVisibility = 0
                // Height is width × 9 / 16, truncated; for a width of 1080 this gives 607.5,
                // stored as 607.
                params.height = (9.0f * com.lorlezo.aliyunplayer.util.ScreenUtils.getWidth(mActivity) / 16).toInt()
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT
                //设置手机模式下是否显示后退按钮
                title_back.visibility = View.VISIBLE
            } else {
                tv_status_bar.gone()
                // Phones matched by isStrangePhone keep the window and system bars unchanged in
                // landscape; only the player size and back button change.
                if (!MobileUtils.StaticParams.isStrangePhone()) {
                    mActivity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    // Immersive mode: hide status and navigation bars
                    player.systemUiVisibility = 5894
                }
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT
                //设置全屏模式下是否显示后退按钮

                title_back.visibility = View.GONE
            }
        }
    }

    /**
     * Set by both note dialogs just before opening the picker; onActivityResult delivers an image
     * only while it is true.
     */
    private var isNoteSelectPhoto = false
    /**
     * Cleared after one use, so each picker launch delivers at most one path to the dialog that
     * asked for it.
     */
    private var noteImgResult: ((String) -> Unit)? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoEvent(event: String) {
        // Either event closes the activity; any other string is ignored.
        when (event) {
            "pay_sucess" -> {
                finishActivity()
            }
            "video_share_unlock_success" -> {
                finishActivity()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMessage(event: EventMessage) {
        // Type 10002 carries the comment-count text for the last tab; other types are ignored.
        when (event.type) {
            10002 -> {
                setTotalComment(event.msg)
            }
        }
    }

    override fun hideTutorialTab() {

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handles the picker's result for request code 1202 when the user confirmed;
        // cancelled or other results are ignored.
        if (requestCode == 1202 && resultCode == Activity.RESULT_OK) {
            val mSelected = Matisse.obtainPathResult(data)
            // Only the first path is used because the picker is opened with a maximum of one
            // image.
            if (mSelected.size > 0) {
                if (isNoteSelectPhoto) {
                    noteImgResult?.invoke(mSelected[0])
                    noteImgResult = null
                }

            } else {
                ToastUtils.showShort("图片选择失败")
            }
        }
    }

    /**
     * Forwards brightness changes to the fragment only while the WeakReference still resolves;
     * otherwise the callback does nothing.
     */
    class PlayerControlViewScreenBrightnessListener(netVideoPlayFragment: NetVideoPlayFragment) : AliyunVodPlayerView.OnScreenBrightnessListener {
        private val weakReference: WeakReference<NetVideoPlayFragment> = WeakReference(netVideoPlayFragment)
        override fun onScreenBrightness(brightness: Int) {
            val fragment = weakReference.get()
            if (fragment != null) {
                fragment.onScreenBrightness(brightness)
            }
        }

    }


    /**
     * Calls onPlayerPrepared on the fragment if it is still reachable, so auto-start and the seek
     * to the stored position happen there.
     */
    class PlayerPreparedListener(netVideoPlayFragment: NetVideoPlayFragment) : IPlayer.OnPreparedListener {
        private val mWeakReference = WeakReference(netVideoPlayFragment)
        override fun onPrepared() {
            val fragment = mWeakReference.get()
            fragment?.onPlayerPrepared()
        }
    }

    /**
     * Passes only the bitmap to the fragment's save routine; the two integer arguments are not
     * used.
     */
    class PlayerSnapShotListener(netVideoPlayFragment: NetVideoPlayFragment) :
        OnSnapShotListener {
        private val mWeakReference = WeakReference(netVideoPlayFragment)
        override fun onSnapShot(p0: Bitmap?, p1: Int, p2: Int) {
            val fragment = mWeakReference.get()
            fragment?.saveSnapShotImg(p0)
        }
    }

    /**
     * Routes completion to onPlayerCompletion, which plays the next catalog item outside comment
     * mode.
     */
    class PlayerCompletionListener(netVideoPlayFragment: NetVideoPlayFragment) :
        IPlayer.OnCompletionListener {
        private val mWeakReference = WeakReference(netVideoPlayFragment)
        override fun onCompletion() {
            val netVideoPlayFragment = mWeakReference.get()
            netVideoPlayFragment?.onPlayerCompletion()
        }
    }

}
