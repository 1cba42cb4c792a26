package com.lorlezo.module_tiku_online.widget.detail

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.aliyun.utils.NetWatchdog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.aliyunplayer.util.AliyunScreenMode
import com.lorlezo.aliyunplayer.widget.VideoPlayer
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.AdapterQuestionNoteList
import com.makeramen.roundedimageview.RoundedImageView
import com.wind.me.xskinloader.SkinManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern

class ExplainLayout constructor(context: Context) : RelativeLayout(context), LifecycleObserver {

    private var bean: QuestionBean? = null
    private var position = 0
    private var isInit = false
    private var isTagInit = false
    private var isHavePictureIcon = false

    private val compositeDisposable = CompositeDisposable()

    private var mController: VideoPlayerController? = null

    private val questionImgBeanHashMap: HashMap<String, QuestionImgBean> = HashMap()

    var noteAdapter: AdapterQuestionNoteList? = null

    lateinit var iv_video: RoundedImageView
    lateinit var layout_note: LinearLayout
    lateinit var rl_player: RelativeLayout
    lateinit var t_ti_qian: TextView
    lateinit var tiku_player: VideoPlayer
    lateinit var tv_all_note: TextView
    lateinit var tv_answer: TextView
    lateinit var tv_answer_name: TextView
    lateinit var tv_count: TextView
    lateinit var tv_count_name: TextView
    lateinit var tv_dispute: TextView
    lateinit var tv_explain: TextView
    lateinit var tv_explain_name: TextView
    lateinit var tv_j_c: RoundButton
    lateinit var tv_j_c_bottom: RoundButton
    lateinit var tv_play: TextView
    lateinit var tv_question_syllabus: TextView
    lateinit var tv_recovery: TextView
    lateinit var tv_recovery_name: TextView
    lateinit var tv_restore: TextView
    lateinit var tv_restore_name: TextView
    lateinit var tv_source: TextView
    lateinit var tv_source_name: TextView
    lateinit var tv_start_name: TextView
    lateinit var tv_syllabus_name: TextView
    lateinit var tv_ti_q: TextView
    lateinit var tv_true_name: TextView
    lateinit var tv_write_notes: TextView
    lateinit var tv_write_notes_name: TextView


    var tabKey = ""
    var tabType = ""
    var sheetType = ""
    var sheetID = ""
    var appId= ""
    var appType = ""


    /**
     * Each "<img>" token in the restored answer is covered by an answer icon and a click span. The
     * counter i numbers the images in text order and is passed as the span index, so the first
     * image is 0, the second 1, and so on.
     */
    private fun getSpanBuilder8(bean: QuestionBean, position: Int): SpannableStringBuilder {
        val user_answer = StringUtils.toDBC(bean.restoren)
        val spannableBuilder = SpannableStringBuilder(user_answer)
        val p = Pattern.compile("<img>")
        val m = p.matcher(user_answer)
        var i = 0
        while (m.find()) {
            if (m.start(0) >= 0 && m.end(0) >= 0) {
                val drawable = SkinManager.get().getDrawable(R.drawable.icon_daan_default)
                if (drawable != null) {
                    // Without bounds an image span's drawable has no size to draw at, so it is
                    // given its intrinsic size.
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                }
                // Set whenever at least one image token is found in the text.
                isHavePictureIcon = true
                val imageSpan = CenterImageSpan(
                    drawable!!,
                    1
                )
                // Exclusive-exclusive keeps text inserted next to the token out of the icon span.
                spannableBuilder.setSpan(
                    imageSpan,
                    m.start(0),
                    m.end(0),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // This click span covers the same range as the icon, so tapping the icon opens
                // that image. Type 2 and false mark it as an answer image, not an explanation
                // image.
                spannableBuilder.setSpan(
                    MSpan(position, i, bean.question_id, false, 2),
                    m.start(0),
                    m.end(0),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                i++
            }
        }
        return getFontSet(user_answer, spannableBuilder)
    }


    fun getNoteList(questionId: String) {
        val noteList = when (tabKey) {
            "sheet" -> {
                AllModelSingleton.getIiKuLineModel().getSheetQuestionNoteList(
                    sheetID, sheetType, questionId, 1, 6
                )
            }
            "man_machine" -> {
                AllModelSingleton.getIiKuLineModel().getSheetQuestionNoteList(
                    sheetID, sheetType, questionId, 1, 6
                )
            }
            else -> {
                AllModelSingleton.getIiKuLineModel().getNoteListByQuestionID(
                    UserUtils.getUserIDByAppId(appId), appId, appType, tabKey, questionId,
                    TiKuOnLineHelper.getNoteTypeByTabType(tabType), 1, 6)
            }
        }
        // The query runs on the io scheduler and results arrive on the main thread to update
        // views. Holding the subscription here lets onDestroy cancel it.
        compositeDisposable.add(
            noteList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // One extra note is requested to know whether "all notes" should be shown
                    if (it.size > 5) {
                        tv_all_note.visible()
                        it.remove(it.last())
                    } else {
                        tv_all_note.gone()
                    }
                    if (it.isNullOrEmpty()) {
                        tv_note_line.gone()
                    } else {
                        tv_note_line.visible()
                    }
                    noteAdapter?.setNewInstance(it)
                }, { it.printStackTrace() })
        )

    }

    /**
     * 设置字体大小
     */
    fun setFontSize(fontChange: Float) {
        // Base sizes in sp are scaled by fontChange, so 1.0 keeps the defaults and 1.5 turns 12
        // into 18.
        tv_answer.textSize = 12 * fontChange
        tv_answer_name.textSize = 12 * fontChange
        tv_j_c.textSize = 11 * fontChange
        tv_dispute.textSize = 12 * fontChange
        tv_start_name.textSize = 12 * fontChange
        tv_count_name.textSize = 12 * fontChange
        tv_count.textSize = 12 * fontChange
        t_ti_qian.textSize = 12 * fontChange
        tv_ti_q.textSize = 11 * fontChange
        tv_syllabus_name.textSize = 12 * fontChange
        tv_question_syllabus.textSize = 12 * fontChange
        tv_source_name.textSize = 12 * fontChange
        tv_source.textSize = 12 * fontChange
        tv_true_name.textSize = 12 * fontChange
        tv_recovery_name.textSize = 16 * fontChange
        tv_restore_name.textSize = 16 * fontChange
        tv_explain_name.textSize = 16 * fontChange
        tv_recovery.textSize = 16 * fontChange
        tv_restore.textSize = 16 * fontChange
        tv_explain.textSize = 16 * fontChange
        tv_j_c_bottom.textSize = 12 * fontChange
        tv_write_notes_name.textSize = 16 * fontChange
        tv_write_notes.textSize = 12 * fontChange
        tv_all_note.textSize = 12 * fontChange
        noteAdapter?.let {
            it.applyFontSizeChange(fontChange)
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        LogUtils.d("zhangwei", "explain", "组件生命周期ON_RESUME", position)
        // The player is lateinit and may not be set yet when lifecycle events arrive, so every use
        // is guarded.
        if (this::tiku_player.isInitialized) {
            tiku_player.onResume()
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        LogUtils.d("zhangwei", "explain", "组件生命周期ON_PAUSE")
        if (this::tiku_player.isInitialized) {
            // When the player area is showing, the cover image and play button come back so the
            // paused video shows its thumbnail.
            if (rl_player.visibility == View.VISIBLE) {
                iv_video.visible()
                tv_play.visible()
            }
            tiku_player.pause()
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAny(owner: LifecycleOwner) {
        LogUtils.d("zhangwei", "explain", "组件生命周期ON_ANY", owner.lifecycle.currentState)
    }

    /**
     * The player is released before subscriptions are cleared.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        LogUtils.d("zhangwei", "unlock", "组件生命周期ON_DESTROY")
        if (this::tiku_player.isInitialized) {
            tiku_player.release()
        }
        // After dispose, the composite disposes anything added later, so note loads started after
        // destroy never reach the views.
        compositeDisposable.dispose()
    }

    fun getPlayerScreenModeFull(): Boolean {
        // This is false while no controller has been set.
        return mController?.let {
            it.mCurrentScreenMode == AliyunScreenMode.Full
        } ?: false
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (!isVisibleToUser) {
            // Leaving the visible page releases the player rather than only pausing it.
            if (this::tiku_player.isInitialized) {
                tiku_player.release()
            }
        }
    }

    fun onChangeConfiguration(portrait: Boolean, reverse: Boolean) {
        val player = rl_player
        // In full-screen mode the player's layout is left alone.
        if (!getPlayerScreenModeFull()) {
            val ll = player.layoutParams as LinearLayout.LayoutParams
            // Keeps the player at a 345:190 ratio inside a 15dp margin on each side. For example,
            // a 1080px-wide screen at density 3 gives (1080 - 90) * 190 / 345 = 545px after
            // integer division.
            ll.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30F)) * 190 / 345
            player.layoutParams = ll
        }
    }

    fun reload(){//重置星星
        // Stars, difficulty and the user answer layout are rebuilt only when a question is bound.
        bean?.let {
            initStarAndDifficulty(it)
            changeUserAnswerLayout()
        }

    }

    fun loadTagList(list: List<TiKuQuestionTagBean>) {
        // Tags are laid out once, and only after the view has been initialised.
        if (isInit && !isTagInit) {
            initTagLayout(list)
        }
    }

    fun onNightModeChanged(night: Boolean) {
        if(isInit){
            // Only the right-answer section is rebuilt on a theme change.
            bean?.let {
                initRightAnswer(it)
            }
        }
    }

    fun refreshNoteList(){
        if(isInit){
            // If no question is bound, an empty id is queried.
            getNoteList(bean?.question_id?:"")
        }
    }

    private inner class MSpan constructor(
            private val position: Int,
            private val spanPosition: Int,
            private val questionId: String,
            private val isExpalin: Boolean,
            private val image_type: Int
    ) : ClickableSpan(), View.OnClickListener {
        override fun onClick(view: View) {
            // Images are cached by question position as a string key. A cached question opens at
            // once, while an uncached one needs the network to fetch its images.
            if (questionImgBeanHashMap.containsKey("" + position)) {
                showImg(view, position, spanPosition, image_type)
            } else {
                // With no network, only a toast is shown and no request is made.
                if (!NetWatchdog.hasNet(BaseApplication.context())) {
                    ToastUtils.showShort("当前无网络，请检查网络设置")
                    return
                }
                getQuestionImg(view, position, spanPosition, image_type, questionId)
            }
        }
    }

    /**
     * 记笔记滚动距离
     */
    fun getNoteScrollY():Int{
        // Before the note layout exists, the scroll target falls back to 0.
        return if(this::layout_note.isInitialized){
            layout_note.top
        }else{
            0
        }
    }
}
