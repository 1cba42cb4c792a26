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

class ExplainLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int
                                                = 0) : RelativeLayout(context, attrs, defStyleAttr), LifecycleObserver {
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
     * Holds the subscriptions this view starts, so they can be released together with one call.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * The caller gets a callback that it invokes with a String once a selection is made, so the
     * selection can finish asynchronously.
     */
    private var albumSelected: ((cb: (String) -> Unit) -> Unit)? = null
    private var onExplainVideoPlayListener: ((VideoPlayer) -> Unit)? = null
    internal var isPlayTopVideo = false
    private var isHavePictureIcon = false
    lateinit var rl_player: RelativeLayout
    lateinit var tiku_player: VideoPlayer
    lateinit var rl_bottom_details: RelativeLayout
    lateinit var tv_j_c: RoundButton
    lateinit var tv_j_c_bottom: RoundButton
    lateinit var xll_write_note: XUILinearLayout
    lateinit var rv_note: RecyclerView
    lateinit var tv_all_note: TextView
    lateinit var tv_start_j_c: RoundButton
    private var noteAdapter: AdapterQuestionNoteList? = null
    /**
     * Always two decimals, for example 0.5 gives "0.50" and 3 gives "3.00".
     */
    private val df = DecimalFormat("0.00")
    private var position: Int = 0
    lateinit var recyclerView_ti_q: RecyclerView
    lateinit var tv_ti_q: TextView
    lateinit var ll_tag_list_con: LinearLayout
    lateinit var flowLayout_true: TagFlowLayout
    private var tagAdapter: TiKuQuestionTagAdapter? = null
    var tagObservable = ObservableArrayList<TiKuQuestionTagBean>()
    var tagBeanList = mutableListOf<TiKuQuestionTagBean>()
    private var isTagInit = false
    private var tag_enable = true
    private var isInit = false
    /**
     * Keyed by String, so a second entry with the same key replaces the first.
     */
    private val questionImgBeanHashMap = hashMapOf<String, QuestionImgBean>()
    private var bean: QuestionBean? = null
    private var tabKey = ""
    private var tabType = ""
    private var sheetType = ""
    private var sheetID = ""
    private var appId = ""
    private var appType = ""

    /**
     * Initializers and init blocks run in declaration order, so every property above has its value
     * before initView runs. Moving this block upward would let initView see uninitialized fields.
     */
    init {
        mContext = context
        initView()
    }

    lateinit var tv_true_name: TextView
    private lateinit var mController: VideoPlayerController
    /**
     * This initializer runs after the init block above, so any value given to mVidSts during
     * initView is reset to null here. Keep that in mind before assigning it from initView.
     */
    internal var mVidSts: VidSts? = null
}
