/*
 * Runs a full-screen local video player page. initView hooks up the player's brightness,
 * completion, snapshot, back and ad-completion callbacks. The contract's view methods
 * playLocalVideo, seekToPosition and setMarqueeText hand sources, positions and text to the
 * player. Progress is saved through the presenter in onStop and set to zero in the database when
 * playback completes. The three nested listener classes hold the fragment only through a weak
 * reference, so a callback that arrives after the fragment is collected does nothing. M3u8Server
 * is started with the media id before the local source is set, and finished in onDestroyView.
 */
package com.lorlezo.module_my.fragment

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.blankj.utilcode.util.LogUtils
import com.jaeger.library.StatusBarUtil
import com.lorlezo.aliyunplayer.listener.OnCompletedListener
import com.lorlezo.aliyunplayer.listener.OnSnapShotListener
import com.lorlezo.aliyunplayer.util.AliyunScreenMode
import com.lorlezo.aliyunplayer.videoChace.M3u8Server
import com.lorlezo.aliyunplayer.view.control.ControlView
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.greendao.gen.VideoSpeedOfProgressBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.util.DonwloadSaveImg
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UMEventUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import com.lorlezo.module_my.contract.LocalVideoPlayContract
import com.lorlezo.module_my.presenter.LocalVideoPlayPresenter

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.fragment_local_video_play.*
import org.greenrobot.eventbus.EventBus

class LocalVideoPlayFragment : BasePresenterFragment<String, LocalVideoPlayContract.View, LocalVideoPlayContract.Presenter>(), LocalVideoPlayContract.View {


    /**
     * Created with the fragment and returned by getPresenter; the fragment also calls it directly
     * for the media id, the history seek and saving progress.
     */
    var mPresenter = LocalVideoPlayPresenter()


    override fun getPresenter(): IPresenter<LocalVideoPlayContract.View> = mPresenter

    override fun initLayoutId() = R.layout.fragment_local_video_play

    override fun initView() {
        super.initView()
        // Records the page-entry analytics event with an empty parameter map.
        UMEventUtils.onEvent("user_enter_video_page", hashMapOf())
        // Keeps the screen on while this page is shown; onDestroyView clears the flag again.
        mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Chooses the status bar style from the night-mode setting: light mode at night, dark mode
        // by day.
        if (NightModeUtil.isNightMode()) {
            StatusBarUtil.setLightMode(mActivity)
        } else {
            StatusBarUtil.setDarkMode(mActivity)
        }
        initListener()
    }

    private fun initListener() {
        // Each listener wraps this fragment in a weak reference instead of being an anonymous
        // inner object.
        player.setOnScreenBrightness(PlayerControlViewScreenBrightnessListener(this))
        player.setOnCompletionListener(PlayerCompletionListener(this))
        player.setOnSnapShotListener(PlayerSnapShotListener(this))
        player.mControlView.setOnBackClickListener(object : ControlView.OnBackClickListener {
            override fun onClick() {
                finishActivity()
            }
        })
        // Starts in full-screen mode, then clears the orientation listener and hides the
        // screen-mode button, so only full screen is offered here.
        player.changeScreenMode(AliyunScreenMode.Full, false)
        player.mOrientationWatchDog?.setOnOrientationListener(null)
        player.mControlView?.hideScreenModeBtn()
        // Once the ad finishes, asks the presenter to seek to the saved history position, passing
        // the media duration; nothing happens if the player, the media info or the duration is
        // null.
        player.setAdvCompletedListener(object : OnCompletedListener {
            override fun onCompleted() {
                LogUtils.i("huanghai", "setAdvCompletedListener")
                player?.mediaInfo?.duration?.let { mPresenter.seekToHistoryPosition(it) }
            }
        })
        // The cast assumes the player sits in a LinearLayout and throws ClassCastException
        // otherwise; the player is then stretched to fill its parent.
        val params = player.layoutParams as LinearLayout.LayoutParams
        params.height = LinearLayout.LayoutParams.MATCH_PARENT
        params.width = LinearLayout.LayoutParams.MATCH_PARENT
        player.layoutParams = params
    }

    /**
     * Gives the presenter, through the contract view, the host activity's intent.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    override fun setMarqueeText(text: String) {
        player.setMarqueeText(text)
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
        // Posted on every stop so that subscribers to this string can refresh the video list.
        EventBus.getDefault().post("video_list_data_changes")
        if (player != null) {
            // Stops the player first, then stores the current position (a Long narrowed to Int)
            // together with the duration through the presenter.
            player.onStop()
            mPresenter.addSpeedProgressToDb(player.currentPosition.toInt(), player.duration)
        }
    }

    override fun onDestroyView() {
        // Removes keep-screen-on, releases the player and stops M3u8Server before super tears down
        // the view.
        mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        player?.onDestroy()
        M3u8Server.finish()
        super.onDestroyView()
    }

    /**
     * 播放本地视频
     */
    override fun playLocalVideo(urlSource: UrlSource) {
        // Starts M3u8Server with the current media id before the player receives the source.
        M3u8Server.execute(mPresenter.getMediaId())
        player.setLocalSource(urlSource)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        player?.let {
            // Reads the orientation from the resources rather than from newConfig, then re-applies
            // the match-parent layout on every configuration change.
            val orientation = resources.configuration.orientation
            val params = player.layoutParams as LinearLayout.LayoutParams
            params.height = LinearLayout.LayoutParams.MATCH_PARENT
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
            player.layoutParams = params
            // In portrait the fullscreen flag is cleared; View.VISIBLE is 0, so the assignment
            // clears every system UI flag and the bars show again.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //显示状态栏
                mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                player.systemUiVisibility = View.VISIBLE
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the status and navigation bars are hidden in sticky immersive mode,
                // except on devices matched by isStrangePhone, where nothing changes.
                if (!isStrangePhone()) {
                    //隐藏状态栏
                    mActivity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    player.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
            }
        }
    }

    /**
     * Compares Build.DEVICE without regard to case against a fixed list. Because && binds tighter
     * than ||, the last two device codes match only when the manufacturer also matches.
     */
    private fun isStrangePhone(): Boolean {
        return "mx5".equals(Build.DEVICE, true)
                || "Redmi Note2".equals(Build.DEVICE, true)
                || "Z00A_1".equals(Build.DEVICE, true)
                || "hwH60-L02".equals(Build.DEVICE, true)
                || "hermes".equals(Build.DEVICE, true)
                || "V4".equals(Build.DEVICE, true) && "Meitu".equals(Build.MANUFACTURER, true)
                || "m1metal".equals(Build.DEVICE, true) && "Meizu".equals(Build.MANUFACTURER, true)
    }

    /**
     * 保存截屏图片
     */
    private fun saveSnapShotImg(bitmap: Bitmap) {
        // Hands the snapshot bitmap to DonwloadSaveImg with the activity as context.
        DonwloadSaveImg.donwloadImg(mActivity, bitmap)
    }

    /**
     * Forwards brightness changes only while the fragment is still reachable; otherwise the change
     * is dropped.
     */
    class PlayerControlViewScreenBrightnessListener(netVideoPlayFragment: LocalVideoPlayFragment) : AliyunVodPlayerView.OnScreenBrightnessListener {

        private val weakReference: WeakReference<LocalVideoPlayFragment> = WeakReference(netVideoPlayFragment)

        override fun onScreenBrightness(brightness: Int) {
            weakReference.get()?.onScreenBrightness(brightness)
        }
    }

    /**
     * 设置屏幕亮度
     */
    private fun onScreenBrightness(brightness: Int) {
        // Applies the same value to the player and to the window.
        player?.let {
            player.setScreenBrightness(brightness)
            setWindowBrightness(brightness)
        }
    }


    /**
     * 设置当前窗口亮度
     */
    private fun setWindowBrightness(brightness: Int) {
        val window = mActivity.window
        //设置当前window亮度
        val lp = window.attributes
        // Maps a 0–255 value to the window's 0.0–1.0 scale; for example, 128 becomes about 0.502.
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }

    /**
     * 播放器播放完成回调方法
     */
    private fun onPlayerCompletion() {
        // Finds the one progress row for the current user, this media and course type "1".
        // unique() returns null when no row matches and throws when more than one does.
        val dao = SqLiteHelper.getVideoSpeedOfProgressDao().queryBuilder().where(
                VideoSpeedOfProgressBeanDao.Properties.Big_user_id.eq(UserUtils.bigUserID),
                VideoSpeedOfProgressBeanDao.Properties.Media_id.eq(mPresenter.getMediaId()),
                VideoSpeedOfProgressBeanDao.Properties.Course_type.eq("1")).unique()
        if (dao != null) {
            // Sets both progress fields to zero and writes the row back, so stored progress reads
            // as zero after a complete play.
            dao.current_progress = 0
            dao.progress = 0
            SqLiteHelper.getVideoSpeedOfProgressDao().insertOrReplace(dao)
        }
    }

    /**
     * Passes completion events on to onPlayerCompletion while the fragment is still reachable.
     */
    class PlayerCompletionListener(netVideoPlayFragment: LocalVideoPlayFragment) : IPlayer.OnCompletionListener {

        private val mWeakReference: WeakReference<LocalVideoPlayFragment> = WeakReference(netVideoPlayFragment)

        override fun onCompletion() {
            mWeakReference.get()?.onPlayerCompletion()
        }
    }

    /**
     * Hands the position straight to the player, in whatever unit the player uses.
     */
    override fun seekToPosition(position: Int) {
        player.seekTo(position)
    }

    class PlayerSnapShotListener(localVideoPlayFragment: LocalVideoPlayFragment) : OnSnapShotListener {

        private val mWeakReference: WeakReference<LocalVideoPlayFragment> = WeakReference(localVideoPlayFragment)

        /**
         * The two Int arguments are ignored; only the bitmap is saved.
         */
        override fun onSnapShot(bitmap: Bitmap, p1: Int, p2: Int) {
            mWeakReference.get()?.apply {
                saveSnapShotImg(bitmap)
            }
        }

    }

}
