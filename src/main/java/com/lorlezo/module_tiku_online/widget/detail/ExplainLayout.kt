/*
 * Shows a question's detail panel: statistics and a star rating, the correct and user answers,
 * tags, an optional video, explanation texts with tappable image markers, and the user's notes.
 * The host constructs it and then calls init with the question bean and a fragment; loadTagList,
 * onNightModeChanged and refreshNoteList do nothing until init has run. Requests go through the
 * model singletons on io threads, and their results are applied on the main thread. Most
 * subscriptions go into compositeDisposable, which onDestroy disposes when the observed fragment
 * lifecycle ends. Image lists for tapped markers are fetched once per position and cached in
 * questionImgBeanHashMap. The player is created lazily and moved between the inline area and a
 * host-supplied parent, and isPlayTopVideo chooses which media request is made.
 */
package com.lorlezo.module_tiku_online.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.source.VidSts
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.aliyunplayer.widget.VideoPlayer
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.module_tiku_online.adapter.AdapterQuestionNoteList
import com.lorlezo.module_tiku_online.adapter.TiKuQuestionTagAdapter
import com.makeramen.roundedimageview.RoundedImageView
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.library.adapter.base.ext.linearHor
import com.lorlezo.module_tiku_online.R
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.GlideHelp
import com.trello.rxlifecycle2.components.support.RxFragment
import kotlin.jvm.internal.Ref
import android.text.SpannableStringBuilder
import androidx.core.graphics.drawable.DrawableCompat
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.module_tiku_online.helper.RTEditorMovementMethod
import com.wind.me.xskinloader.SkinManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.view.ViewGroup
import com.blankj.utilcode.util.SpanUtils
import com.lorlezo.aliyunplayer.view.function.CoverPictureView
import com.lorlezo.lib_model.bean.course.VidStsBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.ARouterUtils
import com.trello.rxlifecycle2.LifecycleProvider
import android.app.AlertDialog
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import com.aliyun.utils.NetWatchdog
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.util.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.library.adapter.base.ext.bindList
import java.util.concurrent.TimeUnit
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import java.util.regex.Matcher
import java.util.regex.Pattern
import android.text.style.ClickableSpan
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.lorlezo.aliyunplayer.util.AliyunScreenMode
import com.lorlezo.lib_model.util.UserUtils

/**
 * Custom RelativeLayout that inflates its content in the constructor. It starts observing a
 * fragment lifecycle once init registers it, and the lifecycle methods near the end pause, resume
 * and release the player and dispose pending requests.
 */
class ExplainLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int
                                                = 0) : RelativeLayout(context, attrs, defStyleAttr), LifecycleObserver {
    /**
     * Set from the constructor context. The tag methods skip their requests when it is not a
     * LifecycleProvider, but the video requests cast it without checking, so video playback
     * requires it to be one.
     */
    var mContext: Context? = null
    lateinit var starLayout: View
    lateinit var tv_syllabus_name: TextView
    lateinit var tv_start_name: TextView
    lateinit var tv_question_syllabus: TextView
    lateinit var tv_source_name: TextView
    lateinit var tv_source: TextView
    lateinit var tv_answer_name: TextView
    lateinit var tv_answer: TextView
    lateinit var tv_count_name: TextView
    lateinit var tv_count: TextView

    lateinit var tv_recovery_name: TextView
    lateinit var tv_restore_name: TextView

    lateinit var tv_dispute_left: TextView
    lateinit var tv_dispute: TextView

    lateinit var tv_recovery: TextView
    lateinit var tv_restore: TextView

    lateinit var tv_play: TextView
    lateinit var tv_write_notes: TextView
    lateinit var tv_write_notes_name: TextView
    lateinit var tv_icon_edit: ImageView
    lateinit var iv_star_1: ImageView
    lateinit var iv_star_2: ImageView
    lateinit var iv_star_3: ImageView
    lateinit var iv_star_4: ImageView
    lateinit var iv_star_5: ImageView
    lateinit var iv_video: RoundedImageView
    lateinit var iv_video_cover: RoundedImageView
    lateinit var layout_count: LinearLayout
    lateinit var layout_source: LinearLayout
    lateinit var layout_syllabus: LinearLayout
    lateinit var layout_ti_qian: LinearLayout
    lateinit var layout_dispute: LinearLayout
    lateinit var layout_note: LinearLayout
    lateinit var layout_answer: LinearLayout
    lateinit var ll_real_tab: LinearLayout
    lateinit var ll_top_restore: LinearLayout
    lateinit var ll_top_recovery: LinearLayout
    lateinit var t_ti_qian: TextView
    lateinit var tv_explain: TextView
    lateinit var tv_explain_name: TextView
    lateinit var tv_explain_line: TextView
    lateinit var ll_top_explain: LinearLayout
    lateinit var tv_recovery_line: TextView
    lateinit var tv_restore_line: TextView
    lateinit var tv_note_line: TextView
    /**
     * Collects the request subscriptions of every section so onDestroy can cancel them together;
     * RxJava disposes at once anything added after that.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * Stored by init; a function that receives a callback taking a String.
     */
    var albumSelected: (((String) -> Unit) -> Unit)? = null
    /**
     * Invoked from the inline cover tap with the already created player, before playback restarts
     * in rl_player.
     */
    private var onExplainVideoPlayListener: ((VideoPlayer) -> Unit)? = null
    /**
     * True while the player plays in the parent given to playTopLayout, false after the inline
     * cover is tapped. getQuestionMedia picks its request from it, and showVideoMessage hides the
     * speed control while it is true.
     */
    var isPlayTopVideo = false
    /**
     * Set on the background thread by getSpanBuilder9 and getSpanBuilder8 when recovery or restore
     * text contains an <img> marker; nothing here resets it.
     */
    var isHavePictureIcon: Boolean = false
    lateinit var rl_player: RelativeLayout
    lateinit var tiku_player: VideoPlayer
    lateinit var rl_bottom_details: RelativeLayout
    lateinit var tv_j_c: RoundButton
    lateinit var tv_j_c_bottom: RoundButton
    lateinit var xll_write_note: XUILinearLayout
    lateinit var rv_note: RecyclerView
    lateinit var tv_all_note: TextView
    lateinit var tv_start_j_c: RoundButton
    var noteAdapter : AdapterQuestionNoteList? = null
    /**
     * Two decimals for percentages, e.g. 0.756f * 100 prints as "75.60".
     */
    private val df = DecimalFormat("0.00")
    /**
     * Index passed to init. It is the key of questionImgBeanHashMap and is carried into every
     * MSpan built for this layout.
     */
    var position = 0
    lateinit var recyclerView_ti_q: RecyclerView
    lateinit var tv_ti_q: TextView
    lateinit var ll_tag_list_con: LinearLayout
    lateinit var flowLayout_true: TagFlowLayout
    var tagAdapter : TiKuQuestionTagAdapter? = null
    /**
     * Data list handed to the tag adapter. initTagLayout clears and refills it in place, so the
     * adapter keeps the same list object.
     */
    var tagObservable = ObservableArrayList<TiKuQuestionTagBean>()
    /**
     * Full tag list from the last load, including tags filtered out of the strip; the add-tag
     * dialog is built from it.
     */
    var tagBeanList : List<TiKuQuestionTagBean> = ArrayList()
    /**
     * Turns true only when a load yielded at least one displayable tag, so loadTagList keeps
     * applying lists after empty results.
     */
    var isTagInit = false
    /**
     * False while two tags are chosen in the dialog, which greys the unchosen chips; recomputed on
     * every selection.
     */
    private var tag_enable = true
    /**
     * Set at the end of init and checked by the public refresh methods.
     */
    var isInit = false
    /**
     * Image lists keyed by layout position as a string, filled on the first marker tap so later
     * taps open the preview without a request.
     */
    private val questionImgBeanHashMap = hashMapOf<String, QuestionImgBean>()
    var bean : QuestionBean? = null
    /**
     * These copies of init's arguments, together with sheetType, sheetID, appId and appType below,
     * decide which endpoints the tag, note and correction calls use.
     */
    var tabKey = ""
    var tabType = ""
    var sheetType = ""
    var sheetID: String = ""
    var appId = ""
    var appType = ""

    /**
     * Property initializers and init blocks run in source order. The views are bound here before
     * any public method can run, and mController and mVidSts below are assigned null afterwards;
     * initView does not touch them.
     */
    init {
        mContext = context
        initView()
    }

    lateinit var tv_true_name: TextView
    var mController : VideoPlayerController? = null
    var mVidSts: VidSts? = null

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    fun setExplainVideoPlayListener(lis: ((VideoPlayer) -> Unit)?){
        onExplainVideoPlayListener = lis
    }
    /**
     * Binds every lateinit view from one inflated layout, creates the tag and note adapters, wires
     * listeners and attaches the tree to this layout.
     */
    private fun initView() {
        // Inflated without a parent, so the XML root's layout_ attributes are dropped; addView at
        // the end attaches it with this RelativeLayout's default parameters.
        val view = View.inflate(
            mContext,
            R.layout.layout_tiku_online_detail_explain, null
        )
        // The star row is a nested layout, so its stars, its title (tv_name) and the top
        // correction button are looked up inside starLayout.
        starLayout = view.findViewById(R.id.layout_star)
        iv_star_1 = starLayout.findViewById(R.id.iv_star_1)
        iv_star_2 = starLayout.findViewById(R.id.iv_star_2)
        iv_star_3 = starLayout.findViewById(R.id.iv_star_3)
        iv_star_4 = starLayout.findViewById(R.id.iv_star_4)
        iv_star_5 = starLayout.findViewById(R.id.iv_star_5)
        tv_start_name = starLayout.findViewById(R.id.tv_name)

        layout_count = view.findViewById(R.id.layout_count)
        tv_count_name = view.findViewById(R.id.tv_count_name)
        tv_count = view.findViewById(R.id.tv_count)

        layout_ti_qian = view.findViewById(R.id.layout_ti_qian)
        t_ti_qian = view.findViewById(R.id.ti_q_name)
        recyclerView_ti_q = view.findViewById(R.id.recyclerView_ti_q)
        tv_ti_q = view.findViewById(R.id.tv_ti_q)
        ll_tag_list_con = view.findViewById(R.id.ll_tag_list_con)
        // The tag strip scrolls horizontally. Its click listener is added later in setListener.
        tagAdapter = TiKuQuestionTagAdapter()
        tagAdapter?.apply {
            recyclerView_ti_q.linearHor().adapter(this)
        }


        ll_real_tab = view.findViewById(R.id.ll_real_tab)
        tv_true_name = view.findViewById(R.id.tv_true_name)
        flowLayout_true = view.findViewById(R.id.flowLayout_true)

        rl_player = view.findViewById(R.id.rl_player)
        iv_video = view.findViewById(R.id.iv_video)
        tv_play = view.findViewById(R.id.tv_play)
        iv_video_cover = view.findViewById(R.id.iv_video_cover)
        rl_bottom_details = view.findViewById(R.id.rl_bottom_details)

        layout_answer = view.findViewById(R.id.layout_answer)
        tv_answer_name = view.findViewById(R.id.tv_answer_name)
        tv_answer = view.findViewById(R.id.tv_answer)

        layout_dispute = view.findViewById(R.id.layout_dispute)
        tv_dispute = view.findViewById(R.id.tv_dispute)
        tv_dispute_left = view.findViewById(R.id.tv_dispute_left)
        tv_j_c = view.findViewById(R.id.tv_j_c)
        tv_j_c_bottom = view.findViewById(R.id.tv_j_c_bottom)

        tv_start_j_c = starLayout.findViewById(R.id.tv_start_j_c)

        layout_syllabus = view.findViewById(R.id.layout_syllabus)
        tv_syllabus_name = view.findViewById(R.id.tv_syllabus_name)
        tv_question_syllabus = view.findViewById(R.id.tv_question_syllabus)

        layout_source = view.findViewById(R.id.layout_source)
        tv_source = view.findViewById(R.id.tv_source)
        tv_source_name = view.findViewById(R.id.tv_source_name)

        ll_top_recovery = view.findViewById(R.id.ll_top_recovery)
        tv_recovery_name = view.findViewById(R.id.tv_recovery_name)
        tv_recovery_line = view.findViewById(R.id.tv_recovery_line)
        tv_recovery = view.findViewById(R.id.tv_recovery)

        ll_top_restore = view.findViewById(R.id.ll_top_restore)
        tv_restore_name = view.findViewById(R.id.tv_restore_name)
        tv_restore_line = view.findViewById(R.id.tv_restore_line)
        tv_restore = view.findViewById(R.id.tv_restore)


        ll_top_explain = view.findViewById(R.id.ll_top_explain)
        tv_explain_name = view.findViewById(R.id.tv_explain_name)
        tv_explain_line = view.findViewById(R.id.tv_explain_line)
        tv_explain = view.findViewById(R.id.tv_explain)

        layout_note = view.findViewById(R.id.layout_note)
        xll_write_note = view.findViewById(R.id.xll_write_note)
        tv_write_notes_name = view.findViewById(R.id.tv_write_notes_name)
        tv_write_notes = view.findViewById(R.id.tv_write_notes)
        rv_note = view.findViewById(R.id.rv_note)
        tv_all_note = view.findViewById(R.id.tv_all_note)
        tv_icon_edit = view.findViewById(R.id.tv_icon_edit)
        tv_note_line = view.findViewById(R.id.tv_note_line)
        // The note adapter needs a context, so it is created only when mContext is set, which the
        // init block always does.
        mContext?.apply {
            noteAdapter = AdapterQuestionNoteList(this)
            noteAdapter?.apply {
                rv_note.linear().adapter(this)
            }

        }
        // Runs after both adapters exist, because setListener reaches them through safe calls and
        // would skip a missing one.
        setListener()
        addView(view)
    }

    /**
     * Binds one question to the panel. It fills the statistics, the real-question chips and the
     * tags first, then the video area, then initRightAnswer; the flag checks after that override
     * visibilities that initRightAnswer set. With the default flags every bottom section may show.
     */
    fun init(
        position: Int,
        bean: QuestionBean,
        fragment: RxFragment,
        sheetID: String,
        sheetType: String,
        tabKey: String,
        tabType: String,
        bottomShow: Boolean = true,
        bottomExplainShow: Boolean = true,
        bottomRightShow: Boolean = true,
        tagList: List<TiKuQuestionTagBean> = ArrayList(),
        appId: String? = "",
        appType: String? = "",
        albumSelected: (((String) -> Unit) -> Unit)? = null
    ) {
        LogUtils.d("devuser", this, "BaseTiKuDetailMaterialFragment.ExplainLayout.init", "position", position)
        if (context != null) {
            // Registers the annotated methods at the end of the class with the fragment's
            // lifecycle, so the player pauses, resumes and is released along with it.
            fragment.lifecycle.addObserver(this)
        }
        this.position = position
        this.bean = bean
        this.sheetID = sheetID
        this.tabKey = tabKey
        this.tabType = tabType
        this.sheetType = sheetType
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
        this.albumSelected = albumSelected
        initStarAndDifficulty(bean)
        initRealQuestionNumber()
        // Both branches hide the tag strip. Only tab types other than 2 and 3 then fill it from
        // tagList, and initTagLayout may show it again.
        if (bean.tab_type != "2" && bean.tab_type != "3") {
            layout_ti_qian.visibility = View.GONE
            initTagLayout(tagList)
        } else {
            layout_ti_qian.visibility = View.GONE
        }
        // An empty media id, or "0", means no inline video area.
        if (!bean.media_id.isNullOrEmpty() && bean.media_id != "0") {
            initVideoLayout(rl_player)
            rl_player.visibility = View.VISIBLE
            // Video area keeps a 345:190 ratio of the screen width minus margins
            val params = rl_player.layoutParams as LinearLayout.LayoutParams
            // E.g. on a 1080 px wide screen where 30 dp is 90 px, the height is (1080 - 90) * 190
            // / 345 = 545 px in integer math.
            params.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) * 190 / 345
            rl_player.layoutParams = params
            mContext?.let {
                Glide.with(it).load(bean.media_img)
                    .apply(GlideHelp.caseVideoDefault())
                    .into(iv_video)
            }
        } else {
            rl_player.visibility = View.GONE
        }
        // Provisional value. initRightAnswer, called next, makes rl_bottom_details visible when
        // explain, recovery or restore text exists and hides it when none does.
        rl_bottom_details.visibility = if (bottomShow) View.VISIBLE else View.GONE
        initRightAnswer(bean)
        // These three override what initRightAnswer set, so the explanation shows only when the
        // flag allows it and the text is present.
        tv_explain.visibility =
            if (bottomExplainShow && bean.explainn.checkNotEmpty()) View.VISIBLE else View.GONE
        tv_explain_line.visibility =
            if (bottomExplainShow && bean.explainn.checkNotEmpty()) View.VISIBLE else View.GONE
        ll_top_explain.visibility =
            if (bottomExplainShow && bean.explainn.checkNotEmpty()) View.VISIBLE else View.GONE
        // bottomRightShow alone now decides the answer row, whatever visibility initRightAnswer
        // derived from the answer.
        layout_answer.visibility = if (bottomRightShow) View.VISIBLE else View.GONE
        // The star-row correction button appears only when bottomExplainShow is true and
        // bottomRightShow is false; the other three combinations hide it.
        tv_start_j_c.visibility = if (!bottomExplainShow || bottomRightShow) View.GONE else View.VISIBLE
        // Final override: with explanations suppressed and no recovery or restore text, the whole
        // bottom area is hidden even when bottomShow was true.
        if (!bottomExplainShow && TextUtils.isEmpty(bean.recovery) && TextUtils.isEmpty(bean.restoren)) {
            rl_bottom_details.visibility = View.GONE
        }
        isInit = true
    }

    /**
     * Shows the real-question number chips from bean.question_list. A null list leaves ll_real_tab
     * as it was, and an empty list hides it.
     */
    private fun initRealQuestionNumber() {
        bean?.let {
            val list = it.question_list
            if (list != null) {
                if (list.size != 0) {
                    ll_real_tab.visibility = View.VISIBLE
                    flowLayout_true.adapter = RealQuestionNumberAdapter(list, list, this)
                    // Mutable flag shared with the click listener, starting as true.
                    val isFirst = Ref.BooleanRef()
                    isFirst.element = true
                    flowLayout_true.setOnTagClickListener(QuestionNumberTagClickListener(list, isFirst, this))
                } else {
                    ll_real_tab.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Renders the answer, dispute, syllabus and source rows and the three explanation texts, tints
     * the correction buttons and loads notes. Marker text is built on an io thread and applied on
     * the main thread, and a failed build leaves the text empty. onNightModeChanged reruns this
     * method, which repeats the span builds and the note request.
     */
    private fun initRightAnswer(bean: QuestionBean) {

        if (TextUtils.isEmpty(bean.answer)) {
            layout_answer.visibility = View.GONE
        } else {
            layout_answer.visibility = View.VISIBLE
            changeUserAnswerLayout()
        }
        if (bean.dispute_content.checkNotEmpty()){
            layout_dispute.visible()
            tv_dispute.text = bean.dispute_content
        }else{
            layout_dispute.gone()
        }
        if (TextUtils.isEmpty(bean.syllabus)) {
            layout_syllabus.visibility = View.GONE
        } else {
            layout_syllabus.visibility = View.VISIBLE
            tv_question_syllabus.text = bean.syllabus
        }
        // true once any of explain, recovery or restore has content
        var mShow = false
        // The source row does not count towards mShow. Its label comes from the current app's
        // question tab, with a default when the tab gives none.
        if (TextUtils.isEmpty(bean.source)){
            layout_source.visibility = View.GONE
        }else{
            layout_source.visibility = View.VISIBLE
            tv_source_name.text = "${TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())?.source.emptyWithDefault("来源")}:"
            // Each success also sets the movement method, because TextView delivers ClickableSpan
            // taps only through one; without it the image markers would not react.
            compositeDisposable.add(Observable.create<SpannableStringBuilder> {
                it.onNext(getSpanBuilderSource(bean, position))
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                tv_source.text = it
                tv_source.movementMethod = RTEditorMovementMethod.getInstance()
            },{
                tv_source.text = ""
            }))
        }
        if (TextUtils.isEmpty(bean.explainn)) {
            ll_top_explain.gone()
            tv_explain_line.gone()
            tv_explain.gone()
        } else {
            rl_bottom_details.visible()
            mShow = true
            tv_explain_name.text = "答案解析"
            tv_explain.visible()
            // Whether readers may select and copy the text follows a global setting; the same
            // choice is made for recovery and restore below.
            if (TiKuOnLineHelper.getIsAllowAnswerCopy()){
                tv_explain.setTextIsSelectable(true)
            }else{
                tv_explain.setTextIsSelectable(false)
            }
            compositeDisposable.add(Observable.create<SpannableStringBuilder> {
                it.onNext(getSpanBuilderAnswer(bean, position))
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                tv_explain.text = it
                tv_explain.movementMethod = RTEditorMovementMethod.getInstance()
            },{
                tv_explain.text = ""
            }))

        }
        if (TextUtils.isEmpty(bean.recovery)) {
            ll_top_recovery.gone()
            tv_recovery_line.gone()
            tv_recovery.gone()
        } else {
            rl_bottom_details.visible()
            mShow = true
            // The recovery and restore labels fall back to the same default text when the tab
            // config gives none.
            tv_recovery_name.text = TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())?.recovery.emptyWithDefault("考点还原")
            tv_recovery.visible()
            if (TiKuOnLineHelper.getIsAllowAnswerCopy()){
                tv_recovery.setTextIsSelectable(true)
            }else{
                tv_recovery.setTextIsSelectable(false)
            }
            compositeDisposable.add(Observable.create<SpannableStringBuilder> {
                it.onNext(getSpanBuilder9(bean, position))
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                tv_recovery.text = it
                tv_recovery.movementMethod = RTEditorMovementMethod.getInstance()
            },{
                tv_recovery.text = ""
            }))

        }
        if (TextUtils.isEmpty(bean.restoren)) {
            ll_top_restore.gone()
            tv_restore_line.gone()
            tv_restore.gone()
        } else {
            rl_bottom_details.visible()
            mShow = true
            tv_restore_name.text = TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())?.restoren.emptyWithDefault("考点还原")
            tv_restore.visible()
            if (TiKuOnLineHelper.getIsAllowAnswerCopy()){
                tv_restore.setTextIsSelectable(true)
            }else{
                tv_restore.setTextIsSelectable(false)
            }
            compositeDisposable.add(Observable.create<SpannableStringBuilder> {
                it.onNext(getSpanBuilder8(bean, position))
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                tv_restore.text = it
                tv_restore.movementMethod = RTEditorMovementMethod.getInstance()
            },{
                tv_restore.text = ""
            }))
        }
        // The top correction button is always tinted grey; setTint works on the button's existing
        // background drawable.
        var backDrawable = tv_j_c.background
        DrawableCompat.setTint(backDrawable, SkinManager.get().getColor(R.color.gray_cccccc))
        tv_j_c.background = backDrawable

        // The bottom correction button is tinted only when at least one explanation text exists;
        // otherwise it and the whole bottom area are hidden.
        if (mShow) {
            backDrawable = tv_j_c_bottom.background
            DrawableCompat.setTint(backDrawable, SkinManager.get().getColor(R.color.color_cebc84))
            tv_j_c_bottom.background = backDrawable
        } else {
            tv_j_c_bottom.gone()
            rl_bottom_details.gone()
        }
        //获取笔记
        if (TiKuOnLineHelper.isNoteOutSize(appType)) {
            var buttonDrawable = tv_icon_edit.background
            DrawableCompat.setTint(buttonDrawable, SkinManager.get().getColor(R.color.white_ffffff))
            tv_icon_edit.background = buttonDrawable
            getNoteList(bean.question_id)
            layout_note.visible()
        } else {
            layout_note.gone()
        }

    }

    /**
     * Creates the controller only once. Later calls keep that controller, and its orientation
     * listener stays tied to the first parentLayout passed. Tapping play on the controller's cover
     * starts the media request.
     */
    private fun initVideoLayout(parentLayout: ViewGroup) {
        if (mController == null) {
            mController = VideoPlayerController(mContext)
            mController?.setOnPlayListener(object : CoverPictureView.OnPlayListener {
                override fun startPlay() {
                    getQuestionMedia()//点击开始播放
                }
            })
            mController?.setOrientationChangeListener(VideoLayoutOrientationListener(parentLayout))
        }
    }

    /**
     * Plays the video in a parent supplied by the host, using the title cover image, in top mode.
     */
    fun playTopLayout(parentLayout: ViewGroup, bean: QuestionBean?) {
        // A bean passed here is used only when init has not set one.
        if (this.bean == null) {
            this.bean = bean
        }
        isPlayTopVideo = true
        mController?.setImage(bean?.title_vod_img_url)
        initVideoLayout(parentLayout)
        // If the player currently sits in the inline area, it is detached and the inline cover is
        // shown again; a view may have only one parent, and playVideo is about to add it to
        // parentLayout.
        if (::tiku_player.isInitialized && rl_player.visibility == View.VISIBLE && (rl_player as ViewGroup).indexOfChild(tiku_player) != -1) {
            iv_video.visible()
            tv_play.visible()
            iv_video_cover.visible()
            rl_player.removeView(tiku_player)
        }
        playVideo(parentLayout)
    }

    /**
     * Needs mController; without it tiku_player is never created and the addView below fails. The
     * steps run in order: add the player, release any earlier playback, show a loading tip, then
     * fetch media. The fetched source is applied in showVideoMessage.
     */
    private fun playVideo(parentLayout: ViewGroup) {
        if (!::tiku_player.isInitialized) {
            mController?.let {
                tiku_player = VideoPlayer(mContext)
                tiku_player.setController(it)
            }
        }
        parentLayout.addView(tiku_player)
        // Released before the new source arrives, so an earlier video does not keep playing while
        // the request runs.
        tiku_player.release()
        mController?.showLoadingTipView()
        getQuestionMedia()
    }

    private fun setListener() {
        // Tapping any tag in the strip, or the empty-tag prompt below, opens the same dialog for
        // the current bean.
        tagAdapter?.setOnItemClickListener { adapter, view, position ->
            bean?.let {
                showAddTagDialog(it)
            }
        }
        // The add, edit and view-all note actions are separate objects that receive this layout.
        xll_write_note.clickWithTrigger(block = AddNoteAction(this))
        noteAdapter?.setNoteItemListener(NoteEditAction(this))
        tv_all_note.clickWithTrigger(block = NoteListAction(this))
        tv_ti_q.setOnClickListener {
            bean?.let {
                showAddTagDialog(it)
            }
        }
        // Inline cover tap: switches to inline mode with the media cover image, hides the cover
        // views and plays inside rl_player. The listener is told only when a player already exists
        // from an earlier play.
        iv_video.clickWithTrigger() {
            isPlayTopVideo = false
            mController?.setImage(bean?.media_img)
            iv_video.visibility = View.GONE
            tv_play.visibility = View.GONE
            iv_video_cover.visibility = View.GONE
            if (::tiku_player.isInitialized) {
                onExplainVideoPlayListener?.invoke(tiku_player)
            }
            playVideo(rl_player as ViewGroup)
        }
        // The sheet id is sent only for tab types 100 and 8, and an empty string otherwise; a
        // missing question id is sent as empty.
        tv_j_c.clickWithTrigger {
            ARouterUtils.goToErrorCorrectionActivity(
                bean?.question_id ?: "",
                if (tabType == "100" || tabType == "8") sheetID else "",
                appId,
                appType,
                tabKey
            )

        }
        // Both other correction buttons delegate to tv_j_c, so all three open the same screen with
        // the same arguments.
        tv_start_j_c.clickWithTrigger {
            tv_j_c.performClick()
        }
        tv_j_c_bottom.clickWithTrigger {
            tv_j_c.performClick()
        }
    }

    /**
     * Writes into tv_answer_name: the correct answer in green, then the user's answer, green when
     * equal and red otherwise. ASCII and full-width commas are stripped for display only, and the
     * comparison uses the raw strings. E.g. answer "A,B" with user answer "A,B" shows "AB" twice
     * in green, while user answer "AB" shows red.
     */
    fun changeUserAnswerLayout() {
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
                            // SpanUtils colours the most recently appended segment, so this colour
                            // applies to the user's answer only.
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
        // Top mode needs only playback credentials, which the VidSts consumer applies with the
        // controller and bean. Inline mode first asks for the question's video info and hands it
        // to TiKuMediaConsumer. Both casts of mContext are unchecked.
        bean?.let {
            if (isPlayTopVideo) {
                mController?.let { mc ->
                    compositeDisposable.add(AllModelSingleton.iMModel.getVidSts()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose<VidStsBean>((mContext as LifecycleProvider<*>).bindToLifecycle<VidStsBean>())
                        .subscribe(
                            QuestionMediaVidStsConsumer(mc, it, this),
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
                        TiKuMediaConsumer(it, this),
                        QuestionMediaErrorHandler
                    )
                )
            }
        }
    }

    /**
     * Fetches credentials, builds a VidSts for videoId from their three fields, stores it in
     * mVidSts and on the media bean, then passes the bean to showVideoMessage.
     */
    fun getVidSts(videoId: String, tiKuMediaBean: TiKuMediaBean) {
        compositeDisposable.add(AllModelSingleton.iMModel.getVidSts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose<VidStsBean>((mContext as LifecycleProvider<*>).bindToLifecycle<VidStsBean>())
            .subscribe(
                {
                    val credentials = it.credentials
                    mVidSts = VidSts()
                    mVidSts?.vid = videoId
                    mVidSts?.accessKeyId = credentials.accessKeyId
                    mVidSts?.securityToken = credentials.securityToken
                    mVidSts?.accessKeySecret = credentials.accessKeySecret
                    tiKuMediaBean.vid_sts = mVidSts
                    showVideoMessage(tiKuMediaBean)
                },
                VidStsErrorHandler
            )
        )
    }

    /**
     * Configures the controller from the media info: the total length, the free preview length,
     * the speed control, the player source and the open-new button.
     */
    fun showVideoMessage(video: TiKuMediaBean) {
        mController?.let {
            // duration holds seconds as text, e.g. "12.5" becomes 12500 ms; a non-numeric value
            // throws here.
            it.setLength((java.lang.Double.valueOf(video.duration) * 1000).toLong())
            // When is_unlock is "0" the parsed free_duration applies; any other value gets 0.0.
            if (video.is_unlock == "0") it.setFreeDuration(java.lang.Double.parseDouble(video.free_duration)) else it.setFreeDuration(
                0.0
            )
            it.setShowSpeed(!isPlayTopVideo)
            // The source is set only if playVideo has already created the player.
            if (::tiku_player.isInitialized) {
                tiku_player?.setUp(video.vid_sts)
            }
            // The controller's open-new button opens the shop detail screen with the media's
            // service_id and qtt_service_ids.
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
    /**
     * Fetches tags from the server: the sheet endpoint for tab types 100 and 8, and the detail
     * endpoint otherwise. It does nothing but hide the strip when tabType is "3", and it skips the
     * request when mContext is not a LifecycleProvider. ll_tag_list_con stays hidden until the
     * request ends, whether it succeeds or fails. addTagList calls it after a successful submit.
     */
    private fun initTagLayout(bean: QuestionBean) {
        LogUtils.d("devlog", this, "ExplainLayout.initTagLayout", position)
        if (tabType == "3") {
            layout_ti_qian.visibility = View.GONE
            return
        }
        if (mContext != null && mContext is LifecycleProvider<*>) {
            tagAdapter?.setNewInstance(tagObservable)
            bindList(tagObservable, tagAdapter)
            ll_tag_list_con.visibility = View.GONE
            val observable = (if (bean.tab_type == "100") {
                AllModelSingleton.iiKuLineModel.getSheetDetailTag(bean.app_id,
                    bean.questionTiType, bean.user_id, bean.question_id, sheetType)
            } else if (bean.tab_type == "8") {
                AllModelSingleton.iiKuLineModel.getSheetDetailTag(bean.app_id,
                    bean.questionTiType, bean.user_id, bean.question_id, sheetType)
            } else {
                AllModelSingleton.iiKuLineModel
                    .getDetailTag(bean.app_id, bean.questionTiType,
                        bean.tab_key, bean.user_id, bean.question_id)
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // On success the full list is kept for the dialog, and only tags whose number is above
            // 2 are shown. When none qualify, the empty prompt tv_ti_q replaces the strip.
            val disposable = observable.compose((mContext as LifecycleProvider<*>).bindToLifecycle<List<TiKuQuestionTagBean>>()).subscribe({
                ll_tag_list_con.visibility = View.VISIBLE
                    tagBeanList = it
                    val data = getShowList(it)
                    if (data.isNotEmpty()) {
                        layout_ti_qian.visibility = View.VISIBLE
                        tv_ti_q.visibility = View.GONE
                        recyclerView_ti_q.visibility = View.VISIBLE
                        layout_ti_qian.visibility = View.VISIBLE
                        tagObservable.clear()
                        tagObservable.addAll(data)
                        isTagInit = true
                    } else {
                        tv_ti_q.visibility = View.VISIBLE
                        recyclerView_ti_q.visibility = View.GONE
                        layout_ti_qian.visibility = View.VISIBLE
                    }
                }, {
                    it.printStackTrace()
                    ll_tag_list_con.visibility = View.VISIBLE
                })
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Applies the same display rules synchronously to a list from the caller (init or
     * loadTagList), showing the container at once.
     */
    private fun initTagLayout(it: List<TiKuQuestionTagBean>) {
        LogUtils.d("devlog", this, "ExplainLayout.initTagLayout2", position)
        if (tabType == "3") {
            layout_ti_qian.visibility = View.GONE
            return
        }
        tagAdapter?.setNewInstance(tagObservable)
        bindList(tagObservable, tagAdapter)
        ll_tag_list_con.visibility = View.GONE
        ll_tag_list_con.visibility = View.VISIBLE
        tagBeanList = it
        val data = getShowList(it)
        if (data.isNotEmpty()) {
            layout_ti_qian.visibility = View.VISIBLE
            tv_ti_q.visibility = View.GONE
            recyclerView_ti_q.visibility = View.VISIBLE
            layout_ti_qian.visibility = View.VISIBLE
            tagObservable.clear()
            tagObservable.addAll(data)
            isTagInit = true
        } else {
            tv_ti_q.visibility = View.VISIBLE
            recyclerView_ti_q.visibility = View.GONE
            layout_ti_qian.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the tags whose number parses above 2; e.g. numbers "5", "", "2", "3" keep the first
     * and the last. A non-numeric number ends the loop through the catch, which returns what was
     * collected so far. Null or empty input gives an empty list.
     */
    private fun getShowList(it: List<TiKuQuestionTagBean>?): List<TiKuQuestionTagBean> {
        val list = ArrayList<TiKuQuestionTagBean>()
        try {
            if (null != it && it.isNotEmpty()) {
                for (item in it) {
                    if (!StringUtils.isTrimEmpty(item.number)) {
                        if (item.number.toInt() > 2) {
                            list.add(item)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }
    /**
     * All parses share one try, so the first failure leaves that value and every later one at
     * zero. E.g. right_count 30 and wrong_count 10 give rightPercent 0.75. user_right_count 3 and
     * user_wrong_count 1 give totalCount 4 and userRightPercent 0.75.
     */
    private fun initStarAndDifficulty(bean: QuestionBean) {
        var rightPercent = 0.0f
        var userRightPercent = 0.0f
        var difficulty = 0.0f
        var userCount = 0
        var rightCount = 0
        var wrongCount = 0
        var totalCount = 0
        var totalCount1 = 0
        var collectCount = 0
        try {
            difficulty = bean.difficulty?.toFloat() ?: 0.0f
            rightCount = bean.right_count?.toInt() ?: 0
            wrongCount = bean.wrong_count?.toInt() ?: 0
            userCount = bean.user_right_count?.toInt() ?: 0
            totalCount =  (bean.user_wrong_count?.toInt() ?: 0) + userCount
            // With no own attempts the rate stays 0 instead of dividing by zero.
            userRightPercent = if (totalCount != 0) userCount.toFloat() / totalCount else 0.0f
            totalCount1 = rightCount + wrongCount
            if (totalCount1 != 0) {
                rightPercent = rightCount.toFloat() / totalCount1
            }
            // Other tab types rate the stars by the overall correct rate
            if (bean.tab_type != "2" && bean.tab_type != "3") {
                // E.g. a rightPercent of 0.75 becomes 75, which setTiKuStar receives.
                difficulty = rightPercent * 100
            }
            collectCount = bean.collect_count.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        layout_count.visibility = View.VISIBLE
        // Tab type 3 shows the server's right_percent string as is. Other types show the user's
        // counts and everyone's counts, with the user's figures in red through Html.
        if (bean.tab_type == "3") {
            tv_count.text = "全部考生正确率${bean.right_percent}%。"
        } else {
            // df prints 0.75 * 100 as "75.00".
            tv_count.text = Html.fromHtml("本人作答<font color=\"#FF6364\">${totalCount}</font>次，" +
                    "对<font color=\"#FF6364\">${userCount}</font>次，" +
                    "正确率<font color=\"#FF6364\">${df.format(userRightPercent * 100)}</font>%，" +
                    "本题全部考生作答${totalCount1}次，对${rightCount}次，正确率${df.format(rightPercent * 100)}" + "%，${collectCount}人收藏。")
        }
        starLayout.visibility = View.VISIBLE
        if (bean.tab_type == "2") {
            tv_start_name.text = "难度"
        }
        // Tab types 2 and 3 rate the stars by the parsed difficulty; the others use the percentage
        // computed above.
        if (bean.tab_type == "2" || bean.tab_type == "3") {
            CommonUtils.setTiKuStarByDifficulty(difficulty, iv_star_1, iv_star_2, iv_star_3, iv_star_4, iv_star_5)
        } else {
            CommonUtils.setTiKuStar(difficulty, iv_star_1, iv_star_2, iv_star_3, iv_star_4, iv_star_5)
        }
    }

    /**
     * Builds the tag chooser from tagBeanList, the full list from the last tag load. When offline
     * it only shows a toast. Any exception while building is printed, and the dialog may then not
     * appear.
     */
    private fun showAddTagDialog(bean: QuestionBean) {
        try {
            if (!NetWatchdog.hasNet(BaseApplication.context())) {
                ToastUtils.showShort("当前无网络，请检查网络设置")
                return
            }
            val list = tagBeanList
            val builder = AlertDialog.Builder(context)
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.dialog_tag_add, null)
            val flowLayout = view.findViewById<TagFlowLayout>(R.id.flowlayout)
            initFlowLayout(view, inflater, flowLayout, list)
            val tv_submit = view.findViewById<TextView>(R.id.btn_submit)
            // The content view is set after show() because AlertDialog installs its own layout
            // while showing, which would replace one set earlier.
            val dialog = builder.create()
            dialog.show()
            dialog.window?.setContentView(view)
            dialog.window?.setGravity(Gravity.CENTER)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Fixed width of 300 dp; the height wraps the content.
            dialog.window?.setLayout(DensityUtil.dip2px(context,300f),
                ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.setOnDismissListener(AddTagDialogDismissListener)
            // throttleFirst drops submit taps that come within 300 ms of the last accepted one.
            // The listener receives the flow layout, the list, the dialog, this layout and the
            // bean.
            RxView.clicks(tv_submit).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(AddTagDialogClickListener(flowLayout, list, dialog, this, bean))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows each tag as a chip, preselects those with is_choice "1" and allows at most two
     * selections. selectedList starts as the flow layout's own selection set and is replaced on
     * each change, so getView colours the chips from the latest choice. With an empty list
     * getMVals returns null, the !! throws, and the catch leaves the flow layout without an
     * adapter.
     */
    private fun initFlowLayout(view: View, inflater: LayoutInflater, flowLayout: TagFlowLayout, list: List<TiKuQuestionTagBean>) {
        try {
            val mVals = getMVals(list)
            val selected = getSelected(list)
            var selectedList = flowLayout.selectedList
            // With exactly two chips preselected, the unselected chips start grey; with any other
            // count they start black.
            tag_enable = selected == null || selected.size != 2
            val adapter = object : TagAdapter<String>(mVals!!) {
                override fun getView(parent: FlowLayout, position: Int, s: String): View {
                    val tv = inflater.inflate(R.layout.item_tiku_flow, flowLayout, false) as TextView
                    LogUtils.d("--------->${selectedList}")
                    if (selectedList == null || selectedList?.isEmpty() == true) {
                        SkinManager.get().setViewBackground(tv, R.drawable.search_normal)
                        SkinManager.get().setTextViewColor(tv, R.color.black_000000)
                    } else {
                        if (selectedList?.contains(position) == true) {
                            SkinManager.get().setViewBackground(tv, R.drawable.search_check_bg)
                            mContext?.run {
                                tv.setTextColor(this.resources.getColor(R.color.white_ffffff))
                            }
                        } else {
                            if (tag_enable) {
                                SkinManager.get().setTextViewColor(tv, R.color.black_000000)
                            } else {
                                SkinManager.get().setTextViewColor(tv, R.color.color_999999)
                            }
                            SkinManager.get().setViewBackground(tv, R.drawable.search_normal)
                        }
                    }
                    tv.text = s
                    return tv
                }
            }

            // Selection is capped at two. setSelectedList and the additions below seed the current
            // choice before the adapter is attached.
            flowLayout.maxSelectCount = 2

            adapter.setSelectedList(selected)
            selected?.forEach {
                selectedList.add(it)
            }

            flowLayout.adapter = adapter

            adapter.notifyDataChanged()
            // Each change recomputes tag_enable from the flow layout's own count, then redraws the
            // chips and stores the new set on the adapter.
            flowLayout.setOnSelectListener(object : TagFlowLayout.OnSelectListener {
                override fun onSelected(element: MutableSet<Int>?) {
                    tag_enable = !(flowLayout.selectedList.size == 2)
                    selectedList = element
                    adapter.notifyDataChanged()
                    adapter.setSelectedList(element)
                }
            })


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Chip labels are tags_name plus a space, plus the count when it parses above 0; e.g. name "N"
     * with number "4" gives "N 4", and with "0" gives "N ". Returns null for a null or empty list.
     * A non-numeric number throws to the caller.
     */
    private fun getMVals(list: List<TiKuQuestionTagBean>?): Array<String?>? {
        if (list != null && !list.isEmpty()) {
            val result = arrayOfNulls<String>(list.size)
            (list.indices).forEach {
                val item = list.get(it)

                val str = StringBuffer(" ")
                if (!StringUtils.isTrimEmpty(item.number) && item.number.toInt() > 0) {
                    str.append(item.number)
                }
                result.set(it, item.tags_name + str.toString())
            }
            return result
        } else {
            return null
        }
    }

    /**
     * Returns the indices of tags with is_choice "1"; e.g. choices on items 0 and 3 give {0, 3}. A
     * null or empty list returns null, which initFlowLayout treats as nothing chosen.
     */
    private fun getSelected(list: List<TiKuQuestionTagBean>?): MutableSet<Int>? {
        if (list != null && !list.isEmpty()) {
            val tags = HashSet<Int>()
            (0 until list.size).forEach {
                if ("1" == list.get(it).is_choice) {
                    tags.add(it)
                }
            }
            return tags
        } else {
            return null
        }
    }


    /**
     * Writes a chip selection back onto the beans: indices in the set become "1" and all others
     * "0". A null or empty set clears every item, and indices beyond the list are ignored.
     */
    internal fun setSelectList(set: Set<Int>?, list: List<TiKuQuestionTagBean>) {
        if (set == null || set.isEmpty()) {
            (0 until list.size).forEach {
                list.get(it).is_choice = "0"
            }
        } else {
            (0 until list.size).forEach {
                if (set.contains(it)) {
                    list.get(it).is_choice = "1"
                } else {
                    list.get(it).is_choice = "0"
                }
            }
        }
    }

    /**
     * Sends the chosen tags, read from the beans' is_choice through getTags. It uses the sheet
     * endpoint for tab types 100 and 8 and the detail endpoint otherwise. It does nothing when
     * mContext is not a LifecycleProvider.
     */
    internal fun addTagList(bean: QuestionBean, list: List<TiKuQuestionTagBean>?) {
        if (mContext != null && mContext is LifecycleProvider<*>) {


            val tags = getTags(list)
            var observable: Observable<Any>
            if (bean.tab_type == "100" || bean.tab_type == "8") {
                observable = AllModelSingleton.iiKuLineModel.setSheetDetailTag(bean.app_id,
                        bean.questionTiType,
                        bean.user_id,
                        bean.question_id, tags, sheetType)
            } else {
                observable = AllModelSingleton.iiKuLineModel.setDetailTag(
                        bean.app_id,
                        bean.questionTiType,
                        bean.tab_key,
                        bean.user_id,
                        bean.question_id,
                        tags)
            }

            // The request is bound to the context's lifecycle and also kept in
            // compositeDisposable; errors are only printed.
            val disposable = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose((mContext as LifecycleProvider<*>).bindToLifecycle<Any>())
                    .subscribe({
                        // Reloads the tags from the server so the strip and tagBeanList reflect
                        // the saved choice.
                        initTagLayout(bean)
                    }, {
                        it.printStackTrace()
                    })
            compositeDisposable.add(disposable)

        }
    }


    /**
     * Joins the tags_id of chosen items with commas. Returns an empty string for a null or empty
     * list, and also when nothing is chosen.
     */
    private fun getTags(list: List<TiKuQuestionTagBean>?): String {
        return if (list != null && !list.isEmpty()) {
            val sb = StringBuffer("")
            (0 until list.size).forEach {
                val item = list.get(it)
                if ("1" == item.is_choice) {
                    sb.append(item.tags_id)
                    // A comma follows each chosen id except at the last index. A trailing comma,
                    // left when the last item is not chosen, is cut below. E.g. ids 10, 20, 30, 40
                    // with items 0 and 2 chosen build "10,30," and then "10,30".
                    if (it < list.size - 1) {
                        sb.append(",")
                    }
                }
            }
            var result = sb.toString()
            if (result.endsWith(",")) {
                result = result.substring(0, result.length - 1)
            }
            result
        } else {
            ""
        }
    }

    /**
     * Converts the explanation to half-width characters with toDBC, then covers each literal <img>
     * marker with a centred default icon. image_type 3 makes showImg read explain_img. The marker
     * text stays in the string, so the offsets getFontSet matches line up with the builder.
     */
    private fun getSpanBuilderAnswer(bean: QuestionBean, position: Int): SpannableStringBuilder {
        val s = StringUtils.toDBC(bean.explainn)
        val spanBuilder = SpannableStringBuilder(s)
        val pattern = Pattern.compile("<img>")
        val matcher = pattern.matcher(s)
        var imgPosition = 0
        while (matcher.find()) {
            if (matcher.start(0) < 0 || matcher.end(0) < 0) continue
            val icon = SkinManager.get().getDrawable(R.drawable.icon_daan_default)
            icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            icon as Drawable
            spanBuilder.setSpan(CenterImageSpan(icon, 1), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // A second span on the same range makes the icon tappable. E.g. the third marker gets
            // imgPosition 2 and opens the image list at index 2.
            spanBuilder.setSpan(MSpan(position, imgPosition, bean.question_id, image_type = 3), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            imgPosition++

        }
        return getFontSet(s, spanBuilder)
    }

    /**
     * 获取题目图片，成功后显示预览
     */
    private fun getQuestionImg(view: View, position: Int, imgPosition: Int, imageType: Int, questionID: String) {
        // Fetches the question's image lists using the bean's app, type, tab and user ids with the
        // given questionID. It caches the result under the layout position and opens the preview;
        // a null result shows a connection toast, and errors are only printed.
        if (bean == null) return
        compositeDisposable.add(
            AllModelSingleton.iiKuLineModel.getQuestionImg(bean!!.app_id, bean!!.questionTiType,
                bean!!.tab_key,
                bean!!.user_id,
                questionID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    if (it != null) {
                        questionImgBeanHashMap["${position}"] = it
                        showImg(view, position, imgPosition, imageType)
                    } else {
                        ToastUtils.showShort("连接失败，请稍后重试")
                    }

                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * image_type picks the list: 1 gives recovery_img (used by both source and recovery markers),
     * 2 gives restore_img, and any other value gives explain_img. Requires a cached entry for
     * position; an empty list opens nothing.
     */
    private fun showImg(view: View, position: Int, imgPosition: Int, imageType: Int) {
        val imgList: MutableList<String>?

        val bean = questionImgBeanHashMap["${position}"]

        if (imageType == 1) {
            imgList = bean!!.recovery_img
        } else if (imageType == 2) {
            imgList = bean!!.restore_img
        } else {
            imgList = bean!!.explain_img
        }

        if (imgList == null || imgList.isEmpty()) return
        // The preview starts at imgPosition, the marker's index within its own text.
        try {
            /*点击查看图片*/
            ConvertImgUtils.showPreviewImg(mContext, view, imgList, imgPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Colours page references and bolds short lettered parentheticals in the builder. Matching
     * runs against the same string the builder was created from, so the offsets agree. The
     * patterns use ASCII parentheses because callers convert full-width ones with toDBC first.
     */
    private fun getFontSet(
        string: String,
        spanBuilder: SpannableStringBuilder
    ): SpannableStringBuilder {
        //（P01）
        var matcherRange: Matcher
        // E.g. "(P01)" matches in full and is coloured.
        var pattern = Pattern.compile("(\\(P)(\\d+)(\\))")
        var matcher = pattern.matcher(string)
        while (matcher.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(SkinManager.get().getColor(R.color.color_af9d64)), matcher.start(0), matcher.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        //（原P01）
        matcherRange = Pattern.compile("(\\([u4e00-\u9fa5]+)(P)(\\d+)(\\))").matcher(
            string
        )
        // Matches a '(' followed by one or more characters from the bracket class, then P, digits
        // and ')'.
        while (matcherRange.find()) {
            spanBuilder.setSpan(
                ForegroundColorSpan(
                    SkinManager.get().getColor(R.color.color_af9d64)
                ),
                matcherRange.start(
                    0
                ), matcherRange.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }


        //（P01～P20）
        matcherRange = Pattern.compile("(\\(P)(\\d+)(\\～)(\\d+)(\\))").matcher(
            string
        )
        // Matches a range joined by ～ in which the second number has no P, e.g. "(P01～20)".
        while (matcherRange.find()) {
            spanBuilder.setSpan(
                ForegroundColorSpan(
                    SkinManager.get().getColor(R.color.color_af9d64)
                ),
                matcherRange.start(
                    0
                ), matcherRange.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        //（P01-P20）
        matcherRange = Pattern.compile("(\\(P)(\\d+)(\\-P)(\\d+)(\\))").matcher(
            string
        )
        // Matches a hyphenated range that repeats the P, e.g. "(P01-P20)".
        while (matcherRange.find()) {
            spanBuilder.setSpan(
                ForegroundColorSpan(
                    SkinManager.get().getColor(R.color.color_af9d64)
                ),
                matcherRange.start(
                    0
                ), matcherRange.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        //（P01、P02、P03）
        matcherRange = Pattern.compile("(\\(P)(\\d+)[(\\、P)(\\d+)]+(\\))").matcher(
            string
        )
        // The middle part is a character class. After "(P" and digits, any run of '(', ')', '、',
        // 'P', '+' and digits is accepted before the closing ')', e.g. "(P01、P02、P03)".
        while (matcherRange.find()) {
            spanBuilder.setSpan(
                ForegroundColorSpan(
                    SkinManager.get().getColor(R.color.color_af9d64)
                ),
                matcherRange.start(
                    0
                ), matcherRange.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        //（aA) A1)
        matcherRange = Pattern.compile("(\\([a-zA-Z][a-zA-Z\u4e00-\u9fa5,.，。;；[ ]]+)(\\))").matcher(string)
        while (matcherRange.find()) {
            spanBuilder.setSpan(StyleSpan(Typeface.BOLD), matcherRange.start(0), matcherRange.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        //（aA) A1)
        matcherRange = Pattern.compile("(\\([a-zA-Z][a-zA-Z\u4e00-\u9fa5,.，。;；[0-9][ ]]+)(\\))").matcher(string)
        // Same as the pattern above but with digits allowed after the first letter, so "(A1)" is
        // bolded too; text matched by both patterns gets two bold spans.
        while (matcherRange.find()) {
            spanBuilder.setSpan(StyleSpan(Typeface.BOLD), matcherRange.start(0), matcherRange.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spanBuilder
    }

    /**
     * Same marker handling for the source text, but its MSpans carry image_type 1, so taps open
     * recovery_img.
     */
    private fun getSpanBuilderSource(bean: QuestionBean, position: Int): SpannableStringBuilder {
        val s = StringUtils.toDBC(bean.source)
        val spanBuilder = SpannableStringBuilder(s)
        val pattern = Pattern.compile("<img>")
        val matcher = pattern.matcher(s)
        var imgPosition = 0
        while (matcher.find()) {
            if (matcher.start(0) < 0 || matcher.end(0) < 0) continue

            val icon = SkinManager.get().getDrawable(R.drawable.icon_daan_default)
            icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            icon as Drawable
            spanBuilder.setSpan(CenterImageSpan(icon, 1), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanBuilder.setSpan(MSpan(position, imgPosition, bean.question_id, image_type = 1), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            imgPosition++
        }
        return getFontSet(s, spanBuilder)
    }

    /**
     * Recovery text: markers map to image_type 1 and also set isHavePictureIcon.
     */
    private fun getSpanBuilder9(bean: QuestionBean, position: Int): SpannableStringBuilder {
        val s = StringUtils.toDBC(bean.recovery)
        var spanBuilder = SpannableStringBuilder(s)
        var pattern = Pattern.compile("<img>")
        var matcher = pattern.matcher(s)
        var imgPosition = 0
        while (matcher.find()) {
            if (matcher.start(0) < 0 || matcher.end(0) < 0) continue
            var icon = SkinManager.get().getDrawable(R.drawable.icon_daan_default)
            icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            isHavePictureIcon = true
            icon as Drawable
            spanBuilder.setSpan(CenterImageSpan(icon, 1), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanBuilder.setSpan(MSpan(position, imgPosition, bean.question_id, image_type = 1), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            imgPosition++
        }
        return getFontSet(s, spanBuilder)
    }


    /**
     * Restore text: the same steps, with MSpan arguments given by position, passing false for
     * isExpalin and 2 for image_type, so taps open restore_img.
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
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                }
                isHavePictureIcon = true
                val imageSpan = CenterImageSpan(
                    drawable!!,
                    1
                )
                spannableBuilder.setSpan(
                    imageSpan,
                    m.start(0),
                    m.end(0),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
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


    /**
     * Asks for page 1 with 6 notes. tabKey "sheet" or "man_machine" uses the sheet note endpoint;
     * any other tabKey uses the per-question endpoint with the user id for appId and the note type
     * for tabType.
     */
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
        compositeDisposable.add(
            noteList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // One extra note is requested to know whether "all notes" should be shown
                    if (it.size > 5) {
                        // E.g. when 6 notes come back, the link shows and the sixth is dropped,
                        // leaving 5; when 3 come back, the link is hidden and all 3 are listed.
                        tv_all_note.visible()
                        it.remove(it.last())
                    } else {
                        tv_all_note.gone()
                    }
                    // The divider follows whether any notes remain after trimming.
                    if (it.isNullOrEmpty()) {
                        tv_note_line.gone()
                    } else {
                        tv_note_line.visible()
                    }
                    // Replaces the adapter data each time, so refreshNoteList does not append.
                    noteAdapter?.setNewInstance(it)
                }, { it.printStackTrace() })
        )

    }

    /**
     * 设置字体大小
     */
    fun setFontSize(fontChange: Float) {
        // Scales each text from a base size in sp: 12 for most labels, 11 for tv_j_c and the
        // empty-tag prompt, and 16 for section titles and explanation texts. E.g. a fontChange of
        // 1.25 turns 12 sp into 15 sp. Sizes are set from the base each time, so repeated calls do
        // not compound.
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
        // The note list applies the same factor to its rows.
        noteAdapter?.let {
            it.applyFontSizeChange(fontChange)
        }
    }


    /**
     * Resumes the player only if one was ever created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        LogUtils.d("zhangwei", "explain", "组件生命周期ON_RESUME", position)
        if (this::tiku_player.isInitialized) {
            tiku_player.onResume()
        }

    }

    /**
     * When the inline area is visible, pausing brings back iv_video and tv_play before pausing the
     * player.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        LogUtils.d("zhangwei", "explain", "组件生命周期ON_PAUSE")
        if (this::tiku_player.isInitialized) {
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
     * Releases the player and cancels every request in compositeDisposable. Requests added after
     * this are disposed immediately by RxJava.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        LogUtils.d("zhangwei", "unlock", "组件生命周期ON_DESTROY")
        if (this::tiku_player.isInitialized) {
            tiku_player.release()
        }
        compositeDisposable.dispose()
    }

    /**
     * Returns false while no controller exists.
     */
    fun getPlayerScreenModeFull(): Boolean {
        return mController?.let {
            it.mCurrentScreenMode == AliyunScreenMode.Full
        } ?: false
    }

    /**
     * Hiding the page releases the player; becoming visible does nothing here.
     */
    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (!isVisibleToUser) {
            if (this::tiku_player.isInitialized) {
                tiku_player.release()
            }
        }
    }

    /**
     * Recomputes the inline player height for the current screen width using the same 345:190 rule
     * as init. In full-screen mode the height is left untouched.
     */
    fun onChangeConfiguration(portrait: Boolean, reverse: Boolean) {
        val player = rl_player
        if (!getPlayerScreenModeFull()) {
            val ll = player.layoutParams as LinearLayout.LayoutParams
            ll.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30F)) * 190 / 345
            player.layoutParams = ll
        }
    }

    /**
     * Redraws the stars, counts and answer line from the current bean; without a bean nothing
     * happens.
     */
    fun reload(){//重置星星
        bean?.let {
            initStarAndDifficulty(it)
            changeUserAnswerLayout()
        }

    }

    /**
     * Applies tags supplied by the host only after init, and only until a non-empty tag set has
     * been shown.
     */
    fun loadTagList(list: List<TiKuQuestionTagBean>) {
        if (isInit && !isTagInit) {
            initTagLayout(list)
        }
    }

    /**
     * Reruns initRightAnswer so that colours read from SkinManager at render time follow the new
     * mode; this also repeats the span builds and the note request.
     */
    fun onNightModeChanged(night: Boolean) {
        if(isInit){
            bean?.let {
                initRightAnswer(it)
            }
        }
    }

    /**
     * Reloads the first page of notes, using an empty question id when no bean is set.
     */
    fun refreshNoteList(){
        if(isInit){
            getNoteList(bean?.question_id?:"")
        }
    }

    /**
     * Clickable span placed over an <img> marker. position selects the cached image bean,
     * spanPosition sets the first image shown, and image_type chooses the list showImg reads.
     */
    private inner class MSpan constructor(
            private val position: Int,
            private val spanPosition: Int,
            private val questionId: String,
            private val isExpalin: Boolean = true,
            private val image_type: Int
    ) : ClickableSpan(), View.OnClickListener {
        override fun onClick(view: View) {
            // The first tap for a position fetches the image lists and caches them; later taps go
            // straight to the preview. A first tap while offline only shows a toast.
            if (questionImgBeanHashMap.containsKey("" + position)) {
                showImg(view, position, spanPosition, image_type)
            } else {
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
        // Returns the top of the notes section within its parent, in pixels, or 0 if the view has
        // not been bound.
        return if(this::layout_note.isInitialized){
            layout_note.top
        }else{
            0
        }
    }
}
