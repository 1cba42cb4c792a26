/*
 * Plays network audio through the app-wide player held in BaseApplication.mp3MediaPlayer, with the
 * presenter supplying the title, cover, URL, collect state and download state. The fragment draws
 * that data and passes user actions back to the presenter. Player listeners set up in initListener
 * keep the seek bar, the time labels, the play icon and the playState field current, and the
 * button handlers read playState to choose their action. FileDownloadService is bound in
 * onCreateView and unbound in onDestroyView, which also removes every player listener and then
 * stops and resets the shared player.
 */
package com.lorlezo.module_my.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.jaeger.library.StatusBarUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.service.FileDownloadService
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.widget.CircleImageView
import com.lorlezo.module_course.R
import com.lorlezo.module_course.widget.AudioSpeedPopupWindow
import com.lorlezo.module_my.contract.NetAudioPlayContract
import com.lorlezo.module_my.presenter.NetAudioPlayPresenter
import com.wind.me.xskinloader.SkinManager

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 音频播放
 */
class NetAudioPlayFragment : BasePresenterFragment<String,
        NetAudioPlayContract.View, NetAudioPlayContract.Presenter>(), NetAudioPlayContract.View {

    /**
     * Returned by getPresenter, and also called directly from the click handlers and player
     * callbacks below.
     */
    var mPresenter = NetAudioPlayPresenter()
    /**
     * Last position the user dragged the seek bar to, in the same units as the bar's max, which is
     * the player's duration; it is written only when fromUser is true and read in
     * onStopTrackingTouch.
     */
    var seekPosition: Int = 0

    private lateinit var mSpeedPop: AudioSpeedPopupWindow
    /**
     * Stays null until onServiceConnected runs and again after onServiceDisconnected;
     * showDownInService checks it before queuing downloads.
     */
    private var mService: FileDownloadService? = null
    var mConnection: DownServiceConnection = DownServiceConnection()
    private var intentService: Intent? = null
    /**
     * Copy of the last player state seen by the state listener; the play button handler acts only
     * when this equals one of the IPlayer constants it lists.
     */
    private var playState = 0
    /**
     * Spins the cover image; onDestroyView cancels it.
     */
    private lateinit var animation: Animation
    override fun getPresenter(): IPresenter<NetAudioPlayContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_net_audio_play
    }

    override fun initView() {
        super.initView()
        // Chooses the status bar mode from the current night mode.
        if (NightModeUtil.isNightMode()) {
            StatusBarUtil.setLightMode(mActivity)
        } else {
            StatusBarUtil.setDarkMode(mActivity)
        }
        mSpeedPop = AudioSpeedPopupWindow(mActivity)
        animation = AnimationUtils.loadAnimation(mActivity,
            R.anim.anim_audio_arrow_icon)
        // A linear interpolator keeps each repeat of the spin at a constant rate.
        animation.interpolator = LinearInterpolator()//不停顿

        //初始化倍速
        requireView().findViewById<CircleImageView>(R.id.civ_arrow).startAnimation(animation)
        // The label is read from the shared player, so it shows whatever speed that player already
        // has.
        requireView().findViewById<TextView>(R.id.tv_music_speed).text = BaseApplication.mp3MediaPlayer.speed.toString() + "X"
        initListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Binding here, before the base inflates the view, lets the asynchronous connection start
        // early; BIND_AUTO_CREATE starts the service if it is not already running.
        intentService = Intent(mActivity, FileDownloadService::class.java)
        mActivity.bindService(intentService, mConnection, Context.BIND_AUTO_CREATE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initListener() {
        // Every click stream uses throttleFirst(300 ms): the first tap passes through and further
        // taps within 300 ms are dropped.
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_back))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                finishActivity()
            }
        // The popup's callback updates the label, applies the speed to the player and closes the
        // popup.
        mSpeedPop.setSpeedListener { speed: Float ->
            requireView().findViewById<TextView>(R.id.tv_music_speed).text = speed.toString() + "X"
            BaseApplication.mp3MediaPlayer.speed = speed
            mSpeedPop.dismiss()
        }
        RxView.clicks(requireView().findViewById<ImageView>(R.id.iv_play_state))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // Prepared or started pauses, paused resumes and stopped shows a toast; completion
                // matches no branch, so a tap after the track ends does nothing.
                when (playState) {
                    IPlayer.prepared, IPlayer.started -> {
                        BaseApplication.mp3MediaPlayer.pause()
                    }
                    IPlayer.paused -> {
                        BaseApplication.mp3MediaPlayer.start()
                    }
                    IPlayer.stopped -> {
                        ToastUtils.showShort("已经结束")
                    }
                }
            }
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_back_off))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // Moves back 15000 units and stops at 0: progress 10000 seeks to 0, while progress
                // 40000 seeks to 25000. Playback resumes if it was paused.
                if (requireView().findViewById<SeekBar>(R.id.myseekbar).progress <= 15000) {
                    BaseApplication.mp3MediaPlayer.seekTo(0)
                } else {
                    BaseApplication.mp3MediaPlayer.seekTo(requireView().findViewById<SeekBar>(R.id.myseekbar).progress - 15000.toLong())
                }
                if (playState == IPlayer.paused) {
                    BaseApplication.mp3MediaPlayer.start()
                }
            }
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_forward))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // Moves forward 15000 units and stops at max: with max 60000 and progress 50000
                // the sum is 65000, so the seek goes to 60000.
                if (requireView().findViewById<SeekBar>(R.id.myseekbar).progress + 15000 >= requireView().findViewById<SeekBar>(R.id.myseekbar).max) {
                    BaseApplication.mp3MediaPlayer.seekTo(requireView().findViewById<SeekBar>(R.id.myseekbar).max.toLong())
                } else {
                    BaseApplication.mp3MediaPlayer.seekTo(requireView().findViewById<SeekBar>(R.id.myseekbar).progress + 15000.toLong())
                }
                if (playState == IPlayer.paused) {
                    BaseApplication.mp3MediaPlayer.start()
                }
            }
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_previous))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // Saves the current progress and length through the presenter before it switches
                // tracks.
                mPresenter.addSpeedProgressToDb(requireView().findViewById<SeekBar>(R.id.myseekbar).progress, requireView().findViewById<SeekBar>(
                    R.id.myseekbar).max)
                mPresenter.playPrevious()
            }
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_next))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                mPresenter.addSpeedProgressToDb(requireView().findViewById<SeekBar>(R.id.myseekbar).progress, requireView().findViewById<SeekBar>(
                    R.id.myseekbar).max)
                mPresenter.playNext()
            }
        RxView.clicks(requireView().findViewById<ImageView>(R.id.iv_music_speed))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // The popup's left edge is half its width left of the icon's left edge, and its
                // top is its own height plus 15 dp above the icon's top.
                val location = IntArray(2)
                requireView().findViewById<ImageView>(R.id.iv_music_speed).getLocationOnScreen(location)
                mSpeedPop.setSpeed(BaseApplication.mp3MediaPlayer.speed)
                mSpeedPop.showAtLocation(requireView().findViewById<ImageView>(R.id.iv_music_speed), Gravity.NO_GRAVITY,
                    location[0] - mSpeedPop.width / 2, location[1] - mSpeedPop.height - SizeUtils.dp2px(15f))
            }
        RxView.clicks(requireView().findViewById<ImageView>(R.id.iv_music_collect))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                mPresenter.collectAudio()
            }
        // Runs after prepare(): it sets the bar's max to the duration, resets the bar and labels,
        // then lets the presenter decide through isNeedToSeek whether to resume from a saved
        // point.
        BaseApplication.mp3MediaPlayer.setOnPreparedListener {
            // 时长
            val duration: Long = BaseApplication.mp3MediaPlayer.duration
            // 更新文本
            requireView().findViewById<TextView>(R.id.tv_left_time).text = TimeUtil.timeParse(0)
            requireView().findViewById<TextView>(R.id.tv_right_time).text = TimeUtil.timeParse(duration)
            requireView().findViewById<SeekBar>(R.id.myseekbar).max = duration.toInt()
            requireView().findViewById<SeekBar>(R.id.myseekbar).progress = 0
            mPresenter.isNeedToSeek(requireView().findViewById<SeekBar>(R.id.myseekbar).max)
        }
        BaseApplication.mp3MediaPlayer.setOnInfoListener {
            when (it.code) {
                InfoCode.CurrentPosition -> {//更新进度
                    // extraValue carries the current position; setting progress from code reaches
                    // onProgressChanged with fromUser false, so seekPosition is not overwritten.
                    requireView().findViewById<SeekBar>(R.id.myseekbar).progress = it.extraValue.toInt()
                    requireView().findViewById<TextView>(R.id.tv_left_time).text = TimeUtil.timeParse(it.extraValue)
                }
                else -> {}
            }
        }
        /** 设置缓冲监听  */
        BaseApplication.mp3MediaPlayer.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            // All three loading callbacks have empty bodies, so buffering shows nothing in the UI.
            override fun onLoadingBegin() {
            }

            override fun onLoadingProgress(percent: Int, netSpeed: Float) {
            }

            override fun onLoadingEnd() {
            }
        })
        /** 设置状态监听  */
        BaseApplication.mp3MediaPlayer.setOnStateChangedListener {
            // Each listed state sets the button icon, playState and the global isVideoPlay flag;
            // any other state changes none of them.
            when (it) {
                IPlayer.prepared -> {
                    SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_play_state), R.drawable.icon_audio_pause)
                    playState = IPlayer.prepared
                    BaseApplication.isVideoPlay = true
                }
                IPlayer.started -> {
                    SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_play_state), R.drawable.icon_audio_pause)
                    playState = IPlayer.started
                    BaseApplication.isVideoPlay = true
                }
                IPlayer.paused -> {//暂停
                    SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_play_state), R.drawable.icon_audio_play)
                    playState = IPlayer.paused
                    BaseApplication.isVideoPlay = false
                }
                IPlayer.stopped -> {
                    SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_play_state), R.drawable.icon_audio_play)
                    playState = IPlayer.stopped
                    BaseApplication.isVideoPlay = false
                }
                IPlayer.completion -> {//结束
                    SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_play_state), R.drawable.icon_audio_play)
                    playState = IPlayer.completion
                    BaseApplication.isVideoPlay = false
                }
            }
        }
        // When a track finishes, the presenter moves to the next one.
        BaseApplication.mp3MediaPlayer.setOnCompletionListener {
            mPresenter.playNext()
        }
        requireView().findViewById<SeekBar>(R.id.myseekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are recorded; updates made by the player's position callback are
                // ignored.
                if (fromUser) {
                    seekPosition = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // A recorded position of 0 or less returns without seeking, and seekPosition keeps
                // its value between drags.
                if (seekPosition <= 0) {
                    return
                }
                BaseApplication.mp3MediaPlayer.seekTo(seekPosition.toLong())
                // The left label is set at once instead of waiting for the next CurrentPosition
                // callback; start() then resumes playback even if the player was paused.
                requireView().findViewById<TextView>(R.id.tv_left_time).text = TimeUtil.timeParse(seekPosition.toLong())
                BaseApplication.mp3MediaPlayer.start()
            }
        })
    }


    /**
     * Hands the hosting activity's intent to the presenter.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    override fun showTitle(title: String) {
        requireView().findViewById<TextView>(R.id.tv_title).text = title
    }

    override fun isLocalAudio(isLocal: Boolean) {
        // For a local track the icon shows the downloaded state and the click listener is replaced
        // with an empty one. Otherwise a click asks for storage permission, downloads through the
        // presenter if it is granted and shows a permission dialog if it is refused.
        if (isLocal) {
            SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_music_download), R.drawable.icon_audio_down_state_yes)
            requireView().findViewById<ImageView>(R.id.iv_music_download).setOnClickListener { }
        } else {
            SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_music_download), R.drawable.icon_audio_down_state_no)
            requireView().findViewById<ImageView>(R.id.iv_music_download).setOnClickListener {
                PermissionManager.storage(mActivity, {
                    mPresenter.goToDownAudio()
                }, {
                    DialogHelper.showNeedPermissionDialog2(mActivity, resources.getString(R.string.permission_1))
                })
            }
        }
    }

    override fun showArrowIcon(icon: String) {
        Glide.with(mActivity)
            .load(icon)
            .apply(GlideHelp.defaultAuidoPlayOptions())
            .into(requireView().findViewById<CircleImageView>(R.id.civ_arrow))
    }

    /**
     * Only sets the source and prepares it; the prepared listener then calls isNeedToSeek.
     */
    override fun playAudio(url: String) {
        val videoSource = UrlSource()
        videoSource.uri = url
        BaseApplication.mp3MediaPlayer.setDataSource(videoSource)
        BaseApplication.mp3MediaPlayer.prepare()
    }

    /**
     * progress is a percentage of the duration: 40 with a duration of 200000 seeks to 80000. A
     * progress of 0, or isSeek false, plays from the current position without seeking. Speed is
     * always reset to 1.0 here and the label is updated to match.
     */
    override fun seekToProgress(progress: Int, isSeek: Boolean) {
        if (isSeek && progress > 0) {
            BaseApplication.mp3MediaPlayer.seekTo((progress * BaseApplication.mp3MediaPlayer.duration / 100).toLong())
        }
        BaseApplication.mp3MediaPlayer.start()
        BaseApplication.mp3MediaPlayer.speed = 1.0f
        requireView().findViewById<TextView>(R.id.tv_music_speed).text = BaseApplication.mp3MediaPlayer.speed.toString() + "X"
    }

    /**
     * Saves progress whenever the fragment stops, then posts "audio_list_data_changes" so EventBus
     * subscribers can refresh.
     */
    override fun onStop() {
        super.onStop()
        mPresenter.addSpeedProgressToDb(requireView().findViewById<SeekBar>(R.id.myseekbar).progress, requireView().findViewById<SeekBar>(
            R.id.myseekbar).max)
        EventBus.getDefault().post("audio_list_data_changes")
    }


    /**
     * The whole list goes to the service, but only its first element is written to the database,
     * so an empty list throws an IndexOutOfBoundsException. A null service shows a failure toast
     * and queues nothing.
     */
    override fun showDownInService(list: ArrayList<VideoCacheBean>) {
        if (mService != null) {
            mService?.downVideoListM3u8(list)
            SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(list[0])
            ToastUtils.showShort("已加入下载列表")
        } else {
            ToastUtils.showShort("下载失败")
        }
    }

    override fun showCollect(isCollect: Boolean) {
        // Switches the collect icon between its collected and uncollected drawables.
        if (isCollect) {
            SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_music_collect), R.drawable.icon_collect_yes)
        } else {
            SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_music_collect), R.drawable.icon_video_collect_no)
        }
    }

    override fun onDestroyView() {
        // The service is unbound and the listeners are detached before stop and reset, because
        // every listener calls requireView and would otherwise run against a destroyed view.
        // pause, stop and reset leave the shared player with no source.
        mActivity.unbindService(mConnection)
        animation.cancel()
        BaseApplication.mp3MediaPlayer.setOnPreparedListener(null)
        BaseApplication.mp3MediaPlayer.setOnInfoListener(null)
        BaseApplication.mp3MediaPlayer.setOnStateChangedListener(null)
        BaseApplication.mp3MediaPlayer.setOnCompletionListener(null)
        BaseApplication.mp3MediaPlayer.setOnLoadingStatusListener(null)
        BaseApplication.mp3MediaPlayer.pause()
        BaseApplication.mp3MediaPlayer.stop()
        BaseApplication.mp3MediaPlayer.reset()
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread; "audio_down_success" asks the presenter to recheck the
     * download state, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun audioEvent(event: String) {
        when (event) {
            "audio_down_success" -> {
                mPresenter.getDownState()
            }
        }
    }

    /**
     * Casts the binder to FileDownloadService.LocalBinder, which throws if the service returns
     * another binder type; mService is cleared when the connection drops.
     */
    inner class DownServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as FileDownloadService.LocalBinder
            mService = binder.service
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }
    }

}
