package com.lorlezo.module_tiku_online.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.aliyunplayer.widget.VideoPlayer
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.module_tiku_online.adapter.AdapterQuestionNoteList
import com.lorlezo.module_tiku_online.adapter.TiKuQuestionTagAdapter

class ExplainLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), LifecycleObserver {
    var mController : VideoPlayerController? = null
    /**
     * Each lateinit view below throws UninitializedPropertyAccessException if read before it is
     * assigned.
     */
    lateinit var ll_top_explain: LinearLayout
    lateinit var ll_top_recovery: LinearLayout
    lateinit var ll_top_restore: LinearLayout
    lateinit var tv_question_syllabus: TextView
    lateinit var layout_source : LinearLayout
    lateinit var layout_syllabus : LinearLayout
    lateinit var layout_note: LinearLayout
    lateinit var tv_explain: TextView
    lateinit var tv_explain_line: TextView
    lateinit var tv_recovery: TextView
    lateinit var tv_recovery_line: TextView
    lateinit var tv_restore: TextView
    lateinit var tv_restore_line: TextView
    lateinit var tv_source: TextView
    lateinit var tv_restore_name: TextView
    lateinit var tv_recovery_name: TextView
    lateinit var tv_explain_name: TextView
    lateinit var tv_icon_edit: ImageView
    lateinit var tv_source_name: TextView
    lateinit var tv_syllabus_name: TextView
    lateinit var rv_note: RecyclerView
    lateinit var tv_note_line: TextView


    lateinit var xll_write_note: XUILinearLayout
    lateinit var tv_write_notes: TextView
    lateinit var tv_all_note: TextView
    lateinit var tv_write_notes_name: TextView
    lateinit var tv_j_c_bottom: RoundButton



    var tagAdapter : TiKuQuestionTagAdapter? = null
    var noteAdapter : AdapterQuestionNoteList? = null
    var bean : QuestionBean? = null

    /**
     * Starts at 0 until a caller sets it.
     */
    var position = 0

    /**
     * Both flags start false and are never changed here, so any guard on them holds only once a
     * caller sets them.
     */
    var isInit = false
    var isTagInit = false


    //视频播放回调
    private var onExplainVideoPlayListener: ((VideoPlayer) -> Unit)? = null

    /**
     * Passing null clears the callback. A new call replaces the earlier listener rather than
     * adding a second one.
     */
    fun setExplainVideoPlayListener(lis: ((VideoPlayer) -> Unit)?){
        onExplainVideoPlayListener = lis
    }
}
