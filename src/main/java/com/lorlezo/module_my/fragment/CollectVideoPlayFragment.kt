/*
 * Runs the playback screen for a collected video: an Aliyun player view above a three-page tab
 * pager holding a catalog list, a handout page and a comment list. The presenter chooses what to
 * play and drives the screen through the contract methods, such as the play, seek and state-setter
 * calls. Player events reach the fragment through nested listener classes that hold it only
 * weakly. Video switches go through the activity-scoped CourseViewModel: changePlayVideo posts the
 * item, and the observer registered in initListener hands it back to the presenter. Lifecycle
 * callbacks forward to the player and save progress; teardown also stops the local M3u8 server and
 * deletes a temp folder.
 */
package com.lorlezo.module_my.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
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
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.listener.OnSnapShotListener
import com.lorlezo.aliyunplayer.util.ScreenUtils
import com.lorlezo.aliyunplayer.videoChace.M3u8Server
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView
import com.lorlezo.lib_comment.fragment.CommentFragment
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.Event.EventMessage
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.DonwloadSaveImg
import com.lorlezo.lib_model.viewmodel.CourseViewModel
import com.lorlezo.module_course.R
import com.lorlezo.module_course.fragment.CollectCatalogVideoListFragment
import com.lorlezo.module_my.contract.CollectVideoPlayContract
import com.lorlezo.module_my.presenter.CollectVideoPlayPresenter
import com.wind.me.xskinloader.SkinManager
import com.zhihu.matisse.Matisse

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_net_video_play.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * des:视频播放页面
 */
class CollectVideoPlayFragment : BasePresenterFragment<String, CollectVideoPlayContract.View, CollectVideoPlayContract.Presenter>(), CollectVideoPlayContract.View {
    /**
     * Sets a process-wide player flag when the fragment is constructed, before any view or player
     * exists.
     */
    init {
        PlayParameter.IS_ORIENTATION = true
    }




    override fun initLayoutId(): Int = R.layout.fragment_net_video_play
    private lateinit var mCommentFragment: CommentFragment
    private lateinit var mCatalogFragment: CollectCatalogVideoListFragment
    private lateinit var mTutorialNotesFragment: VideoTutorialNotesFragment
    /**
     * Titles are matched to pages by index, so their order must follow mFragments; setTotalComment
     * also relies on the comment page being last.
     */
    private var mTitles = arrayOf("目录", "讲义", "评论")
    /**
     * Filled in initData in the order catalog, handout, comments, which gives the pager positions
     * 0, 1 and 2.
     */
    private val mFragments=arrayListOf<Fragment>()
    /**
     * Created eagerly, and getPresenter returns this same instance so the base class attaches the
     * view to it.
     */
    var mPresenter: CollectVideoPlayPresenter = CollectVideoPlayPresenter()
    override fun getPresenter(): IPresenter<CollectVideoPlayContract.View> = mPresenter
    /**
     * Scoped to the activity, so any fragment of the same activity that asks for CourseViewModel
     * gets this instance.
     */
    private var viewModel: CourseViewModel? = null


    override fun initView() {
        super.initView()
        // Keeps the screen awake while this fragment is shown; onDestroyView clears the flag
        // again.
        mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        viewModel = ViewModelProvider(mActivity).get(CourseViewModel::class.java)
        // throttleFirst(300 ms) ignores repeat taps within 300 ms of the first; after storage
        // permission is granted, downStateYes disables the button until downStateNo enables it
        // again.
        RxView.clicks(rl_down).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            PermissionManager.storage(mActivity, has = {
                mCatalogFragment.mPresenter.goToDownVideo()
                downStateYes()
            }, nd = {
                DialogHelper.showNeedPermissionDialog2(mActivity, resources.getString(R.string.permission_1))
            })
        }
        RxView.clicks(rl_collect).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.doCollect()
        }
        RxView.clicks(rl_note).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.goToNotes()
        }
        RxView.clicks(title_back).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            finishActivity()
        }
        initListener()
        // Applies the layout for the orientation at creation, because onConfigurationChanged only
        // fires on later rotations.
        setPlayerLayoutParams(mActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    override fun initData() {
        super.initData()
        mCatalogFragment = CollectCatalogVideoListFragment()
        mTutorialNotesFragment = VideoTutorialNotesFragment()
        // Parses the "videoDetails" extra; if the extra is absent, Gson returns null and the cast
        // to a non-null ItemCollectVideo throws.
        val item = Gson().fromJson(getIntent().getStringExtra("videoDetails"), object : TypeToken<ItemCollectVideo>() {}.type) as ItemCollectVideo
        // A null item id is passed to the comment list as an empty string.
        mCommentFragment = CommentFragment.newInstance("course", "question", item.id?:"", null, "101",null,null,null,"",mPresenter.appType, mPresenter.appId,null,null,false)
        mFragments.add(mCatalogFragment)
        mFragments.add(mTutorialNotesFragment)
        mFragments.add(mCommentFragment)
        vp_video.adapter= MyPagerAdapter(childFragmentManager)
        // A limit of 3 with only three pages keeps every page alive, so switching tabs never
        // recreates a page.
        vp_video.offscreenPageLimit=3
        tl_tab.setViewPager(vp_video, mTitles)
        player.keepScreenOn=true
    }


    private fun initListener() {
        // Every listener wraps this fragment in a WeakReference, so the player does not keep the
        // fragment reachable after teardown.
        player.setOnScreenBrightness(PlayerControlViewScreenBrightnessListener(this))
        player.setOnCompletionListener(PlayerCompletionListener(this))
        player.setOnPreparedListener(PlayerPreparedListener(this))
        player.setOnSnapShotListener(PlayerSnapShotListener(this))
        // After the ad finishes, it repeats the steps of onPlayerPrepared except start: it shows
        // the back button and seeks using the media duration.
        player.setAdvCompletedListener {
            showBackButton()
            player?.mediaInfo?.duration?.let { mPresenter.seekToHistoryPosition(it) }
        }
        // Bound to the fragment's own lifecycle; each value posted by changePlayVideo ends up here
        // and is handed to the presenter.
        viewModel?.videoPlayChangeColl?.observe(this, Observer<ItemCollectVideo> {
            mPresenter.changePlayVideo(it)
        })
    }

    /**
     * Lets the presenter read the activity's extras through the view contract.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    override fun showVideoTitle(title: String) {
        player.setVideoTitle(title)
    }

    override fun changePlayVideo(videoDetails: ItemCollectVideo) {
        viewModel?.videoPlayChangeColl?.postValue(videoDetails)
    }

    /**
     * 更新评论数量
     */
    fun setTotalComment(numString: String) {
        // The last tab is index 2, the comment tab; its whole title text is replaced by numString.
        tl_tab.getTitleView(tl_tab.tabCount - 1).text = numString
    }

    override fun setMarqueeText(text: String) {
        player.setMarqueeText(text)
    }

    override fun setCollectStateYes() {
        // Goes through SkinManager so the icon follows the active skin.
        SkinManager.get().setViewBackground(tv_collect, R.drawable.icon_collect_yes)
    }

    override fun setCollectStateNo() {
        SkinManager.get().setViewBackground(tv_collect, R.drawable.icon_video_collect_no)
    }

    override fun downStateNo(): Unit{
        SkinManager.get().setViewBackground(tv_down, R.drawable.icon_video_down_no)
        // Re-enables the download button that downStateYes disabled.
        rl_down.isEnabled=true
    }

    override fun downStateYes() {
        SkinManager.get().setViewBackground(tv_down, R.drawable.icon_video_down_yes)
        rl_down.isEnabled=false
    }

    /**
     * 播放下一条
     */
    override fun playNextPro() {
        player?.let {
            // Saves the current position, converted from Long to Int, and the duration; Int covers
            // positions up to 2,147,483,647 ms, about 24.8 days.
            mPresenter.addSpeedProgressToDb(it.currentPosition.toInt(), it.duration)
        }
    }



    /**
     * 显示添加笔记弹出层
     */
    override fun showAddNoteDialog(vodId: String) {
        // The dialog hands over a String callback; it is stored so onActivityResult can give it
        // the path of the single picked image.
        DialogHelper.showAddCourseNoteDialog(mActivity, vodId, mPresenter.appId,mPresenter.appType){
            isNoteSelectPhoto=true
            noteImgResult=it
            ImageShowUtils.selectPhotos(mActivity, 1, false)
        }
    }
    /**
     * Set by both note dialogs and checked in onActivityResult before the stored callback is used.
     */
    private var isNoteSelectPhoto = false
    /**
     * One-shot callback; it is cleared after it is invoked once.
     */
    private var noteImgResult: ((String) -> Unit)? = null
    /**
     * 显示笔记列表
     */
    override fun showNoteListDialog(vodId: String) {
        DialogHelper.showCourseNoteList(mActivity, vodId, mPresenter.appId,mPresenter.appType){
            isNoteSelectPhoto=true
            noteImgResult=it
            ImageShowUtils.selectPhotos(mActivity, 1, false)
        }
    }



    override fun onResume() {
        super.onResume()
        player?.onResume()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onStop() {
        super.onStop()
        // The player is stopped first and the progress is saved afterwards.
        player?.onStop()
        player?.run {
            mPresenter.addSpeedProgressToDb(this.currentPosition.toInt(), this.duration)
        }
    }




    override fun onDestroyView() {
        // Order matters: the record is saved and the player destroyed while the view still exists,
        // then the local server is stopped and the temp folder removed before the base teardown
        // runs.
        mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mPresenter.addRecord()
        player?.onDestroy()
        M3u8Server.finish()
        FileUtils.delete(PathUtils.getExternalStoragePath()+"/tempvodeo")
        super.onDestroyView()
    }



    /**
     * 视频截图回调
     */
    class PlayerSnapShotListener(collectVideoPlayFragment: CollectVideoPlayFragment) : OnSnapShotListener {
        private val mWeakReference: WeakReference<CollectVideoPlayFragment> = WeakReference(collectVideoPlayFragment)
        override fun onSnapShot(bm: Bitmap?, screenWidth: Int, screenHeight: Int) {
            // Does nothing if the fragment has already been collected; the bitmap is passed on
            // even when it is null.
            mWeakReference.get()?.saveSnapShotImg(bm)
        }
    }

    private fun saveSnapShotImg(bitmap: Bitmap?) {
        DonwloadSaveImg.donwloadImg(mActivity, bitmap)
    }




    /**
     * 播放视频vidSts
     */
    override fun playVideoByVidSts(vidSts: VidSts) {
        val vidPlayerConfigGen = VidPlayerConfigGen()
        // A preview time of 20 is set on a fresh config that is attached to the VidSts before it
        // reaches the player.
        vidPlayerConfigGen.previewTime = 20
        vidSts.playConfig = vidPlayerConfigGen
        player.setVidSts(vidSts)
    }

    /**
     * 本地文件播放
     */
    override fun playLocalVideo(media: String) {
        // Without storage permission, only an explanatory dialog is shown and nothing plays.
        PermissionManager.storage(mActivity, has = {
            M3u8Server.execute(media);
            val path = AppTypeUtil.getVideoDownLoadPath()+ "/" + media
            if (com.blankj.utilcode.util.FileUtils.isFileExists(path)) {
                // Builds a loopback URL on port 30045, served by M3u8Server; for media "abc" in
                // download directory D the path part is D/abc/abc.m3u8.
                val url = String.format("http://127.0.0.1:%d/%s", 30045, path + "/" + media + ".m3u8")
                val urlSource = UrlSource()
                urlSource.uri = url
                player.setLocalSource(urlSource)
            }
        }, nd = {
            DialogHelper.showNeedPermissionDialog2(mActivity, resources.getString(R.string.permission_1))
        })
    }

    override fun seekToPosition(position: Int) {
        player.seekTo(position)
    }


    /**
     * 设置播放器布局
     */
    private fun setPlayerLayoutParams(Portrait: Boolean) {
        if (player != null) {
            if (Portrait) { //  竖屏
                mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                player.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                val params = player.layoutParams as RelativeLayout.LayoutParams
                // Height is width × 9 / 16, truncated; a width of 1080 gives 607.5, which becomes
                // 607.
                params.height = (ScreenUtils.getWidth(mActivity) * 9.0f / 16).toInt()
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                title_back.visibility = View.GONE
            } else { //  横屏
                // For devices matched by isStrangePhone, the fullscreen window and system UI flags
                // are skipped and only the size changes.
                if (!isStrangePhone()) {
                    mActivity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    // Hides the status and navigation bars; with IMMERSIVE_STICKY they show again
                    // only briefly after a swipe.
                    player.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
                val params = player.layoutParams as RelativeLayout.LayoutParams
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                title_back.visibility = View.GONE
            }
        }
    }

    // 屏幕旋转时调用此方法
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setPlayerLayoutParams(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    private fun isStrangePhone(): Boolean {
        // && binds tighter than ||, so "V4" counts only together with Meitu and "m1metal" only
        // together with Meizu; the other names match on device alone, ignoring case.
        return (android.os.Build.DEVICE.equals("mx5", ignoreCase = true) || android.os.Build.DEVICE.equals("Redmi Note2", ignoreCase = true)
                || android.os.Build.DEVICE.equals("Z00A_1", ignoreCase = true) || android.os.Build.DEVICE.equals("hwH60-L02", ignoreCase = true)
                || android.os.Build.DEVICE.equals("hermes", ignoreCase = true)
                || android.os.Build.DEVICE.equals("V4", ignoreCase = true) && Build.MANUFACTURER.equals("Meitu", ignoreCase = true)
                || android.os.Build.DEVICE.equals("m1metal", ignoreCase = true) && Build.MANUFACTURER.equals("Meizu", ignoreCase = true))
    }

    /**
     * 点击控制栏中屏幕亮度调节按钮
     */
    private fun onScreenBrightness(brightness: Int) {
        // Applies the level both to the player's own control and to the window.
        if (player != null) {
            player.setScreenBrightness(brightness)
            setWindowBrightness(brightness)
        }
    }


    private fun setWindowBrightness(brightness: Int) {
        val window = mActivity.window
        val lp = window.attributes
        // Maps the 0–255 level to the window's 0–1 range; 128 gives about 0.502.
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }

    class PlayerControlViewScreenBrightnessListener(netVideoPlayFragment: CollectVideoPlayFragment) : AliyunVodPlayerView.OnScreenBrightnessListener {
        private val weakReference: WeakReference<CollectVideoPlayFragment> = WeakReference(netVideoPlayFragment)
        override fun onScreenBrightness(brightness: Int) {
            weakReference.get()?.onScreenBrightness(brightness)
        }
    }


    /**
     * 播放完成监听
     */
    class PlayerCompletionListener(netVideoPlayFragment: CollectVideoPlayFragment) : IPlayer.OnCompletionListener {
        private val mWeakReference: WeakReference<CollectVideoPlayFragment> = WeakReference(netVideoPlayFragment)
        /**
         * Does nothing if the fragment is gone; otherwise the catalog presenter decides which
         * video plays next.
         */
        override fun onCompletion() {
            val fragment = mWeakReference.get()
            fragment?.onPlayerCompletion()
        }
    }


    /**
     * 播放器播放完成时
     */
    private fun onPlayerCompletion() {
        mCatalogFragment.mPresenter.playNext()
    }


    /**
     * 播放器准备完成事件回调
     */
    class PlayerPreparedListener(netVideoPlayFragment: CollectVideoPlayFragment) : IPlayer.OnPreparedListener {
        private val mWeakReference: WeakReference<CollectVideoPlayFragment> = WeakReference(netVideoPlayFragment)
        override fun onPrepared() {
            val fragment = mWeakReference.get()
            fragment?.onPlayerPrepared()
        }
    }

    /**
     * 播放器准备完成
     */
    private fun onPlayerPrepared(){
        if(!PlayParameter.IS_VIDEO){
            player?.start()
            showBackButton()
            player?.mediaInfo?.duration?.let { mPresenter.seekToHistoryPosition(it) }
        }
    }

    /**
     * 显示顶部返回键
     */
    private fun showBackButton() {
        // Orientations other than portrait and landscape leave the back button as it is.
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            title_back.visibility = View.VISIBLE
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            title_back.visibility = View.GONE
        }
    }

    /**
     * Inner, so it reads the fragment's title and page lists; it hands out the existing instances
     * instead of creating new pages.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

    /**
     * Handled on the main thread; only type 10002 is used, and its msg becomes the comment tab
     * title, while other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMessage(event: EventMessage) {
        when (event.type) {
            10002 -> {
                setTotalComment(event.msg)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored without any message.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1202 -> {
                    val list = Matisse.obtainPathResult(data)
                    // Only the first chosen path is used; an empty list shows a failure toast and
                    // keeps the stored callback.
                    if (list.size > 0) {
                        if (this.isNoteSelectPhoto) {
                            noteImgResult?.invoke(list[0])
                            // Cleared so a later result cannot reuse a callback from an earlier
                            // dialog.
                            noteImgResult = null
                        }
                    } else {
                        ToastUtils.showShort("图片选择失败")
                    }
                }
            }
        }

    }
}
