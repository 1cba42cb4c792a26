/*
 * Plays one encrypted video in a full-screen player. On creation it registers on the default
 * EventBus, makes the status bar translucent, wires a VideoPlayerController with the cover image
 * from the intent, and fetches STS credentials at once. The credentials, paired with the vid from
 * the intent, are kept in mVidSts so a later play request can reuse them. Lifecycle callbacks
 * pause, resume and release the player, and a matching event string closes the screen.
 */
package com.lorlezo.module_course.activity

import android.os.Bundle
import android.widget.RelativeLayout

import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.BarUtils
import com.jaeger.library.StatusBarUtil
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.aliyunplayer.view.function.CoverPictureView
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_course.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_video_play.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoPlayActivity : BaseActivity() {

    override fun initLayout(): Int {
        return R.layout.activity_video_play
    }

    /**
     * Stays null until a credential request succeeds; a failed request leaves it null.
     */
    private var mVidSts: VidSts? = null
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册eventbus
        EventBus.getDefault().register(this)
        StatusBarUtil.setTranslucentForImageViewInFragment(mActivity, 0, null)
        if (NightModeUtil.isNightMode()) {
            StatusBarUtil.setDarkMode(this)
        } else {
            StatusBarUtil.setLightMode(this)
        }
        initView()
    }

    fun initView() {
        // The status bar is translucent, so the back button is pushed down by the status bar
        // height to sit below it.
        val rlBackLy = rl_back.layoutParams as RelativeLayout.LayoutParams
        rlBackLy.topMargin = BarUtils.getStatusBarHeight()
        rl_back.layoutParams = rlBackLy
        val controller = VideoPlayerController(mActivity)
        videoPlayer.setController(controller)
        controller.setImage(intent.getStringExtra("video_img_url"))
        //隐藏屏幕模式按钮
        controller.hideScreenModeBtn()
        //准备完成自动播放
        controller.setAutoPlay(true)
        //加载中动图
        controller.showLoadingTipView()

        controller.setOnPlayListener(object : CoverPictureView.OnPlayListener {
            override fun startPlay() {
                // Without cached credentials a new request is made; otherwise the player is set up
                // again with the cached ones.
                if (mVidSts == null) {
                    playVideo(controller)
                } else {
                    videoPlayer?.setUp(mVidSts)
                }
            }
        })
        playVideo(controller)
        rl_back.clickWithTrigger {
            finish()
        }
        rb_close.clickWithTrigger {
            finish()
        }
    }

    private fun playVideo(controller: VideoPlayerController) {
        compositeDisposable.add(
            AllModelSingleton.getIMModel().getVidSts().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // This runs on the main thread because of observeOn, so it may touch the
                    // player views directly.
                    val credentials = it.credentials
                    mVidSts = VidSts()
                    mVidSts?.vid = intent.getStringExtra("video_vid_sts_url")
                    mVidSts?.accessKeyId = credentials.accessKeyId
                    mVidSts?.securityToken = credentials.securityToken
                    mVidSts?.accessKeySecret = credentials.accessKeySecret
                    // 加密视频：免费时长
                    controller.setFreeDuration(0.0)
                    controller.setShowSpeed(false)
                    videoPlayer?.setUp(mVidSts)
                }, {
                })
        )
    }

    override fun onResume() {
        super.onResume()
        videoPlayer?.onResume()
    }

    override fun onPause() {
        super.onPause()
        videoPlayer?.pause()
    }

    override fun onDestroy() {
        videoPlayer?.release()
        // Disposing after release cancels any pending credential request, so its callback cannot
        // set up the released player.
        compositeDisposable.dispose()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the exact string commit_mmt_success finishes the activity; any other String event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(selectTagEvent: String) {
        if (selectTagEvent == "commit_mmt_success") {
            finish()
        }
    }
}
