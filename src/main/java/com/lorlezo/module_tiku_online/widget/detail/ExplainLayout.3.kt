package com.lorlezo.module_tiku_online.widget.detail

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.library.adapter.base.ext.linearHor
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.AdapterQuestionNoteList
import com.lorlezo.module_tiku_online.adapter.TiKuQuestionTagAdapter
import com.makeramen.roundedimageview.RoundedImageView
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Hosts the explanation section of a question detail page. Every lateinit view below is bound only
 * in initView, so reading one before that runs throws UninitializedPropertyAccessException.
 */
class ExplainLayout constructor(context: Context?) : RelativeLayout(context),
    LifecycleObserver {

    /**
     * Nullable. When it is null, no note adapter is created in initView.
     */
    private var mContext: Context? = null
    lateinit var starLayout: View
    lateinit var layout_count: LinearLayout
    lateinit var layout_ti_qian: LinearLayout
    lateinit var layout_answer: LinearLayout
    lateinit var rl_player: RelativeLayout
    lateinit var layout_dispute: LinearLayout
    lateinit var layout_syllabus: LinearLayout
    lateinit var layout_source: LinearLayout
    lateinit var layout_note: LinearLayout
    lateinit var ll_real_tab: LinearLayout
    lateinit var ll_tag_list_con: LinearLayout
    lateinit var tv_icon_edit: ImageView
    lateinit var tv_note_line: TextView
    lateinit var iv_star_1: ImageView
    lateinit var iv_star_2: ImageView
    lateinit var iv_star_3: ImageView
    lateinit var iv_star_4: ImageView
    lateinit var iv_star_5: ImageView
    lateinit var tv_count_name: TextView
    lateinit var tv_count: TextView
    lateinit var tv_true_name: TextView
    lateinit var flowLayout_true: TagFlowLayout
    lateinit var recyclerView_ti_q: RecyclerView
    lateinit var tv_start_name: TextView
    lateinit var t_ti_qian: TextView
    lateinit var tv_answer: TextView
    lateinit var tv_answer_name: TextView
    lateinit var iv_video: RoundedImageView
    lateinit var iv_video_cover: RoundedImageView
    lateinit var tv_dispute: TextView
    lateinit var tv_dispute_left: TextView
    lateinit var tv_j_c: RoundButton
    lateinit var tv_j_c_bottom: RoundButton
    lateinit var tv_start_j_c: RoundButton
    lateinit var tv_syllabus_name: TextView
    lateinit var tv_question_syllabus: TextView
    lateinit var tv_source: TextView
    lateinit var tv_source_name: TextView
    lateinit var tv_play: TextView
    lateinit var tv_explain: TextView
    lateinit var tv_recovery: TextView
    lateinit var tv_restore: TextView
    lateinit var tv_ti_q: TextView
    private var tagAdapter: TiKuQuestionTagAdapter? = null
    lateinit var tv_explain_line: TextView
    lateinit var tv_recovery_line: TextView
    lateinit var tv_restore_line: TextView
    lateinit var tv_write_notes_name: TextView
    lateinit var tv_write_notes: TextView
    lateinit var xll_write_note: XUILinearLayout
    private var noteAdapter: AdapterQuestionNoteList? = null
    lateinit var tv_all_note: TextView
    lateinit var tv_explain_name: TextView
    lateinit var tv_recovery_name: TextView
    lateinit var tv_restore_name: TextView
    lateinit var rv_note: RecyclerView
    lateinit var rl_bottom_details: RelativeLayout
    lateinit var ll_top_recovery: LinearLayout
    lateinit var ll_top_restore: LinearLayout
    lateinit var ll_top_explain: LinearLayout
    /**
     * Binds every view reference from the inflated layout, wires both lists to their adapters,
     * registers listeners, then attaches the inflated tree to this layout.
     */
    private fun initView() {
        // The inflated tree has no parent, so the layout params on its root are not applied. The
        // later addView call gives it this RelativeLayout's default params instead.
        val view = View.inflate(
            mContext,
            R.layout.layout_tiku_online_detail_explain, null
        )
        // The star views are looked up inside starLayout rather than the whole tree. A generic id
        // such as tv_name then resolves to the view in the star block, not to some other view with
        // the same id.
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
        // The tag list is kept in a field so later code can feed it data. It scrolls horizontally.
        tagAdapter = TiKuQuestionTagAdapter()
        // Runs only when tagAdapter is non-null, which it always is right after the assignment
        // above.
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

        // tv_start_j_c is looked up within the star block, like the star views, even though it is
        // bound here among the dispute views.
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
        // The note adapter is built only when a context is held. With a null context, noteAdapter
        // stays null and rv_note gets no adapter, so later note updates must handle a null
        // adapter.
        mContext?.apply {
            noteAdapter = AdapterQuestionNoteList(this)
            noteAdapter?.apply {
                // Note entries are laid out as a vertical list.
                rv_note.linear().adapter(this)
            }

        }
        // Listeners are set once all lateinit views above are assigned. Moving this call earlier
        // could touch an unbound view and throw.
        setListener()
        // The tree is attached last, so it appears fully bound and wired.
        addView(view)
    }


}
