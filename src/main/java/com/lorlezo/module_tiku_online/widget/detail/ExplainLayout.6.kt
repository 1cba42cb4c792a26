package com.lorlezo.module_tiku_online.widget.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.SpanUtils
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.aliyunplayer.view.function.CoverPictureView
import com.lorlezo.aliyunplayer.widget.VideoPlayer
import com.lorlezo.lib_model.bean.course.VidStsBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.module_tiku_online.adapter.AdapterQuestionNoteList
import com.lorlezo.module_tiku_online.adapter.TiKuQuestionTagAdapter
import com.makeramen.roundedimageview.RoundedImageView
import com.trello.rxlifecycle2.LifecycleProvider
import com.wind.me.xskinloader.SkinManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ExplainLayout : RelativeLayout, LifecycleObserver {

    var bean: QuestionBean? = null

    private var mContext: Context? = null

    private var onExplainVideoPlayListener: ((videoPlayer: VideoPlayer) -> Unit)? = null

    lateinit var tiku_player: VideoPlayer
    lateinit var rl_player: RelativeLayout
    lateinit var iv_video: RoundedImageView
    lateinit var iv_video_cover: RoundedImageView
    lateinit var tv_play: TextView
    lateinit var tv_all_note: TextView
    lateinit var tv_answer_name: TextView
    lateinit var tv_j_c: RoundButton
    lateinit var tv_j_c_bottom: RoundButton
    lateinit var tv_start_j_c: RoundButton
    lateinit var tv_ti_q: TextView
    lateinit var xll_write_note: XUILinearLayout

    private var noteAdapter: AdapterQuestionNoteList? = null
    private var tagAdapter: TiKuQuestionTagAdapter? = null

    private val compositeDisposable = CompositeDisposable()

    var tabKey: String = ""
    var tabType: String = ""
    var sheetID: String = ""
    var appId: String = ""
    var appType: String = ""
    var isPlayTopVideo = false

    var mVidSts: VidSts? = null
    var mController: VideoPlayerController? = null

    private fun initVideoLayout(parentLayout: ViewGroup) {
        // The controller is created once; later calls keep the first listener and the first
        // parentLayout given to OrientationChangeListener.
        if (mController == null) {
            mController = VideoPlayerController(mContext)
            mController?.setOnPlayListener(object : CoverPictureView.OnPlayListener {
                override fun startPlay() {
                    getQuestionMedia()//点击开始播放
                }
            })
            mController?.setOrientationChangeListener(OrientationChangeListener(parentLayout))
        }
    }

    fun playTopLayout(parentLayout: ViewGroup, bean: QuestionBean?) {
        // An already set bean is kept, so the passed bean only fills an empty slot. The image
        // below still comes from the passed bean.
        if (this.bean == null) {
            this.bean = bean
        }
        // This flag decides which request getQuestionMedia makes and whether the speed control is
        // shown. The iv_video click resets it to false.
        isPlayTopVideo = true
        // This runs before initVideoLayout, so on the first call mController is still null and no
        // cover image is set.
        mController?.setImage(bean?.title_vod_img_url)
        initVideoLayout(parentLayout)
        // A player already attached to the inline slot is detached and the inline preview views
        // are restored, so the one VideoPlayer can be re-added to parentLayout; a view with a
        // parent cannot be added to another.
        if (::tiku_player.isInitialized && rl_player.visibility == View.VISIBLE && (rl_player as ViewGroup).indexOfChild(tiku_player) != -1) {
            iv_video.visible()
            tv_play.visible()
            iv_video_cover.visible()
            rl_player.removeView(tiku_player)
        }
        playVideo(parentLayout)
    }

    private fun playVideo(parentLayout: ViewGroup) {
        if (!::tiku_player.isInitialized) {
            mController?.let {
                tiku_player = VideoPlayer(mContext)
                tiku_player.setController(it)
            }
        }
        // The player is re-parented on every play, so callers must detach it from any previous
        // parent first, as playTopLayout and the iv_video click do. If mController was null when
        // the player was first needed, tiku_player is never assigned and this line throws.
        parentLayout.addView(tiku_player)
        // Release comes before fetching media so the previous source stops before setUp receives
        // new credentials in showVideoMessage.
        tiku_player.release()
        mController?.showLoadingTipView()
        getQuestionMedia()
    }

    private fun setListener() {
        tagAdapter?.setOnItemClickListener { adapter, view, position ->
            bean?.let {
                showAddTagDialog(it)
            }
        }
        xll_write_note.clickWithTrigger(block = NoteClickListener(this))
        noteAdapter?.setNoteItemListener(NoteItemListener(this))
        tv_all_note.clickWithTrigger(block = AllNoteClickListener(this))
        tv_ti_q.setOnClickListener {
            bean?.let {
                showAddTagDialog(it)
            }
        }
        iv_video.clickWithTrigger() {
            isPlayTopVideo = false
            mController?.setImage(bean?.media_img)
            iv_video.visibility = View.GONE
            tv_play.visibility = View.GONE
            iv_video_cover.visibility = View.GONE
            // The listener is told before the player moves into rl_player, so it can detach the
            // player from its current parent. If the player is still attached elsewhere, addView
            // in playVideo fails.
            if (::tiku_player.isInitialized) {
                onExplainVideoPlayListener?.invoke(tiku_player)
            }
            playVideo(rl_player as ViewGroup)
        }
        tv_j_c.clickWithTrigger {
            ARouterUtils.goToErrorCorrectionActivity(
                bean?.question_id ?: "",
                if (tabType == "100" || tabType == "8") sheetID else "",
                appId,
                appType,
                tabKey
            )

        }
        // Both extra buttons reuse tv_j_c's handler, so the correction route is defined in one
        // place.
        tv_start_j_c.clickWithTrigger {
            tv_j_c.performClick()
        }
        tv_j_c_bottom.clickWithTrigger {
            tv_j_c.performClick()
        }
    }

    fun changeUserAnswerLayout() {
        // The labels and the answer use the same green. The user's answer is green only when it
        // matches the raw answer string exactly, before separators are stripped. For example,
        // answer "A,B" and user answer "A,B" both show as "AB" in green.
        if (checkNotEmpty(bean?.answer)) {
            bean?.let { qb ->
                qb.answer?.let { answer ->
                    tv_answer_name.text = SpanUtils()
                        .append("正确答案 ")
                        .append(" ${answer.replace(",", "").replace("，", "")}")
                        .setForegroundColor(
                            SkinManager.get()
                                .getColor(com.lorlezo.module_tiku_online.R.color.green_2BC895)
                        )
                        .append("，你的答案 ")
                        .append(qb.user_answer?.replace(",", "")?.replace("，", "") ?: "")
                        .apply {
                            if (answer == qb.user_answer) {
                                setForegroundColor(
                                    SkinManager.get()
                                        .getColor(com.lorlezo.module_tiku_online.R.color.green_2BC895)
                                )
                            } else {
                                setForegroundColor(
                                    SkinManager.get()
                                        .getColor(com.lorlezo.module_tiku_online.R.color.red_FF6364)
                                )
                            }
                        }.create()
                }
            }
        }
    }

    /**
     * 获取题的媒体信息,即播放视频资源的信息
     */
    private fun getQuestionMedia() {
        bean?.let {
            // The top video fetches STS credentials directly. The explanation video first fetches
            // its media info, and QuestionMediaConsumer is expected to continue through getVidSts.
            // mContext must be a LifecycleProvider, or the casts below throw ClassCastException.
            if (isPlayTopVideo) {
                mController?.let { mc ->
                    compositeDisposable.add(AllModelSingleton.iMModel.getVidSts()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose<VidStsBean>((mContext as LifecycleProvider<*>).bindToLifecycle<VidStsBean>())
                        .subscribe(
                            QuestionMediaStsConsumer(mc, it, this),
                            QuestionMediaStsError
                        )
                    )
                }
            } else {
                compositeDisposable.add(AllModelSingleton.iiKuLineModel.getVideoInfo(
                    it.app_id,
                    it.questionTiType,
                    it.tab_key,
                    it.user_id,
                    it.question_id
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose<TiKuMediaBean>((mContext as LifecycleProvider<*>).bindToLifecycle<TiKuMediaBean>())
                    .subscribe(
                        QuestionMediaConsumer(it, this),
                        QuestionMediaErrorHandler
                    )
                )
            }
        }
    }

    fun getVidSts(videoId: String, tiKuMediaBean: TiKuMediaBean) {
        compositeDisposable.add(AllModelSingleton.iMModel.getVidSts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose<VidStsBean>((mContext as LifecycleProvider<*>).bindToLifecycle<VidStsBean>())
            .subscribe(
                {
                    // component2() is the second property of the data-class response and holds the
                    // STS credentials.
                    val credentials = it.component2()
                    mVidSts = VidSts()
                    mVidSts?.vid = videoId
                    mVidSts?.accessKeyId = credentials.accessKeyId
                    mVidSts?.securityToken = credentials.securityToken
                    mVidSts?.accessKeySecret = credentials.accessKeySecret
                    // The credentials are stored on the media bean, so showVideoMessage and setUp
                    // read them from there.
                    tiKuMediaBean.vid_sts = mVidSts
                    showVideoMessage(tiKuMediaBean)
                },
                VidStsErrorHandler
            )
        )
    }

    fun showVideoMessage(video: TiKuMediaBean) {
        mController?.let {
            // Duration is given in seconds as a string and is passed on in milliseconds, e.g.
            // "12.5" gives 12500. A non-numeric string throws NumberFormatException.
            it.setLength((java.lang.Double.valueOf(video.duration) * 1000).toLong())
            // Only locked videos (is_unlock "0") get a free-preview limit; free_duration is parsed
            // as seconds. Any other value means no limit, shown as 0.0.
            if (video.is_unlock == "0") it.setFreeDuration(java.lang.Double.parseDouble(video.free_duration)) else it.setFreeDuration(
                0.0
            )
            // The speed control is hidden for the top video.
            it.setShowSpeed(!isPlayTopVideo)
            if (::tiku_player.isInitialized) {
                tiku_player?.setUp(video.vid_sts)
            }
            it.setOnOpenNewClicklistener(object : VideoPlayerController.OnOpenNewClicklistener {
                override fun onOpenNewClick() {
                    ARouterUtils.goToShopDetailActivity(
                        video.service_id,
                        1,
                        appId,
                        appType,
                        video.qtt_service_ids
                    )
                }
            })
        }
    }

}
