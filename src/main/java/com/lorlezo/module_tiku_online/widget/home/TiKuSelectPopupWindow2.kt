/*
 * Shows a popup that slides down from the top at full screen width, where the user filters
 * questions by year and by video question set. On creation it builds two three-column grids, one
 * filled from ExampleUtil.getTiKuPreparation() and one built from the current app type's question
 * tab flags, then highlights the entries that match the year and video type stored in
 * TiKuOnLineHelper. A tap turns the grid entry into a year or type string and passes it to
 * TikuSelectCallBack, then highlights the new entry, but only when the string differs from the
 * stored one; a year of "-100" is always reported. This class reads the stored selection but never
 * writes it, and refreshData() re-runs both sync steps so the grids follow later changes.
 */
package com.lorlezo.module_tiku_online.widget.home

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.extensions.dp2px
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ExampleUtil
import com.lorlezo.library.adapter.base.ext.grid
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.TiKuPreparationAdapter
import com.lorlezo.module_tiku_online.adapter.TiKuVodAdapter

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.Direction
import razerdp.util.animation.TranslationConfig

/**
 * Views and adapters are public nullable fields that stay null until onCreateContentView() runs;
 * the listener can be set through setCallBack() or the public mCallBack field.
 */
class TiKuSelectPopupWindow2(context: Context) : BasePopupWindow(context) {
    var recyclerView: RecyclerView? = null
    var recyclerVod: RecyclerView? = null
    var tv_year_select_title: TextView? = null
    var tv_type_select_title: TextView? = null
    var mTiKuPreparationAdapter: TiKuPreparationAdapter? = null
    var mTiKuVodAdapter: TiKuVodAdapter? = null
    /**
     * Year constant from the last tap, written only by the year click handler and never reset by
     * refreshData(), so it can differ from the stored year that is highlighted.
     */
    var like = -1
    /**
     * Video type from the last tap: -1 for 全部, 0 for 真题视频题集, 1 for 病例视频题集, 2 for 高频; a label
     * outside these four keeps the previous value.
     */
    var likeType = -1
    var mCallBack: TikuSelectCallBack? = null
    /**
     * Nullable copy of the constructor argument; resize() reads the screen width through it.
     */
    var context: Context? = context

    fun setCallBack(callback: TikuSelectCallBack) {
        this.mCallBack = callback
    }

    /**
     * Called by BasePopupWindow to build the content; until it runs, the safe calls in
     * refreshData() leave the grids untouched.
     */
    override fun onCreateContentView(): View {
        val contentView = createPopupById(R.layout.pop_tiku_select_question)
        recyclerView = contentView.findViewById(R.id.recycler_view)
        recyclerVod = contentView.findViewById(R.id.recycler_vod)
        val view = contentView.findViewById<View>(R.id.view_cover)
        tv_year_select_title = contentView.findViewById(R.id.tv_year_select_title)
        tv_type_select_title = contentView.findViewById(R.id.tv_type_select_title)
        mTiKuPreparationAdapter = TiKuPreparationAdapter(contentView.context, 0)
        mTiKuVodAdapter = TiKuVodAdapter()
        recyclerView?.grid(3)
        recyclerVod?.grid(3)
        recyclerView?.adapter = mTiKuPreparationAdapter
        recyclerVod?.adapter = mTiKuVodAdapter

        // Year entries come only from ExampleUtil; when it returns null the year grid stays empty,
        // yet refreshYearViewState() can still show the year section.
        if (ExampleUtil.getTiKuPreparation() != null) {
            mTiKuPreparationAdapter?.setNewData(ExampleUtil.getTiKuPreparation())
        }
        // Tapping the view_cover area closes the popup.
        view.setOnClickListener { dismiss() }
        // Syncing runs after both adapters are attached and the year data is loaded, so the
        // highlighted positions and labels exist.
        refreshYearViewState()
        refreshVodViewState()
        //年份选择响应处理
        mTiKuPreparationAdapter?.setOnItemClickListener { adapter, view, position ->
            like = when (position) {
                // Worked example: a tap on position 3 sets like to Constants.SELECT_10, which the
                // mapping below turns into "10"; refreshYearViewState() maps a stored "10" back to
                // position 3, so the two tables have to stay in step.
                0 -> {
                    Constants.SELECT_NONE
                }
                1 -> {
                    -100
                }
                2 -> {
                    Constants.SELECT_5
                }
                3 -> {
                    Constants.SELECT_10
                }
                4 -> {
                    Constants.SELECT_12
                }
                5 -> {
                    Constants.SELECT_15
                }
                6 -> {
                    Constants.SELECT_20
                }
                7 -> {
                    Constants.SELECT_25
                }
                8 -> {
                    Constants.SELECT__3
                }
                9 -> {
                    Constants.SELECT__5
                }
                else -> {
                    // unknown positions keep the current selection
                    like
                }
            }
            // Maps the chosen constant back to the year string stored in
            // TiKuOnLineHelper.getHomeSelectYear(). Position 1 yields -100, which no case matches, so
            // it falls to "-100"; the initial -1 maps to "".
            val homeSelectYear = when (like) {
                Constants.SELECT_5 -> {
                    "5"
                }
                Constants.SELECT_10 -> {
                    "10"
                }
                Constants.SELECT_12 -> {
                    "12"
                }
                Constants.SELECT_15 -> {
                    "15"
                }
                Constants.SELECT_20 -> {
                    "20"
                }
                Constants.SELECT_25 -> {
                    "25"
                }
                Constants.SELECT__3 -> {
                    "-3"
                }
                Constants.SELECT__5 -> {
                    "-5"
                }
                -1 -> {
                    ""
                }
                else -> {
                    "-100"
                }
            }
            // "-100" is sent on every tap, even when it is already the stored year; any other
            // value is sent only when it differs from TiKuOnLineHelper.getHomeSelectYear().
            if ("-100" == homeSelectYear) {
                mCallBack?.onYearSelect(homeSelectYear)
            } else if (TiKuOnLineHelper.getHomeSelectYear() != homeSelectYear) {
                // This class only reads the stored year, so a repeated tap is filtered out only
                // once whatever handles onYearSelect has stored the value.
                mCallBack?.onYearSelect(homeSelectYear)
                // Only this branch moves the highlight; a "-100" tap reports the year but leaves
                // the highlighted position unchanged.
                mTiKuPreparationAdapter?.notifyChanged(position)
            }
        }
        //真题病例视频选择响应处理
        mTiKuVodAdapter?.setOnItemClickListener { adapter, _, position ->
            val selected = adapter.data[position] as String
            when(selected){
                "全部"->{
                    likeType=-1
                }
                "真题视频题集"->{
                    likeType=0
                }
                "病例视频题集"->{
                    likeType=1
                }
                "高频"->{
                    likeType=2
                }
            }
            // Example: with only 高频 and 真题视频题集 enabled the grid holds 全部, 高频, 真题视频题集; a tap on
            // position 1 gives likeType 2 and "2", while 全部 gives "".
            var vodSelectType=when(likeType){
                0->{
                    "0"
                }
                1->{
                    "1"
                }
                2->{
                    "2"
                }
                else->{
                    ""
                }
            }
            // Same filter as for years but with no exception, so re-tapping the stored type does
            // nothing; the highlight is moved by label.
            if(TiKuOnLineHelper.getHomeSelectVod() != vodSelectType){
                mCallBack?.onCaseSelect(vodSelectType)
                mTiKuVodAdapter?.notifyChanged(selected)
            }
        }
        return contentView
    }

    /**
     * 设置列表中选择的内容
     */
    private fun refreshYearViewState() {
        // The year section is shown only when the current app type's tab has is_year equal to "1";
        // with no tab found, the section keeps its current visibility.
        val questionTab = TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())
        questionTab?.run {
            showYearSelectView("1" == is_year)
        }
        val position=when(TiKuOnLineHelper.getHomeSelectYear()){
            ""->{
                0
            }
            "5"->{
                2
            }
            "10"->{
                3
            }
            "12"->{
                4
            }
            "15"->{
                5
            }
            "20"->{
                6
            }
            "25"->{
                7
            }
            "-3"->{
                8
            }
            "-5"->{
                9
            }
            else->{
                // Any stored year not listed, including "-100", highlights position 1, the entry
                // whose tap produces -100.
                1
            }
        }
        mTiKuPreparationAdapter?.notifyChanged(position)
    }

    private fun showYearSelectView(isShow: Boolean) {
        if (isShow) {
            tv_year_select_title?.visible()
            recyclerView?.visible()
        } else {
            tv_year_select_title?.gone()
            recyclerView?.gone()
        }
    }

    /**
     * With none of the sets enabled, the section is hidden and the adapter keeps its previous
     * data; otherwise 全部 comes first, followed by 高频, 真题视频题集 and 病例视频题集 in that order, if enabled.
     */
    private fun showTypeSelectView(isRealShow: Boolean, isCaseShow: Boolean, isHighShow: Boolean) {
        if (isRealShow || isCaseShow || isHighShow) {
            tv_type_select_title?.visible()
            recyclerVod?.visible()
            var mData = ArrayList<String>()
            mData.add("全部")
            if (isHighShow) {
                mData.add("高频")
            }
            if (isRealShow) {
                mData.add("真题视频题集")
            }
            if (isCaseShow) {
                mData.add("病例视频题集")
            }
            mTiKuVodAdapter?.setNewInstance(mData)
        } else {
            tv_type_select_title?.gone()
            recyclerVod?.gone()
        }
    }

    private fun refreshVodViewState() {
        // Hiding first means a missing question tab leaves the section hidden instead of showing
        // entries from an earlier call.
        showTypeSelectView(false, false, false)
        val questionTab = TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())
        questionTab?.run {
            val isRealShow = "1" == is_real_question
            val isCaseShow = "1" == is_case_vod
            val isHighShow = "1" == is_high
            showTypeSelectView(isRealShow, isCaseShow, isHighShow)
        }
        // Holds a label, not an index, because the type adapter's notifyChanged takes the entry
        // text; an empty or unknown stored type highlights 全部.
        val position =when (TiKuOnLineHelper.getHomeSelectVod()) {
            "0" -> {
                "真题视频题集"
            }
            "1" -> {
                "病例视频题集"
            }
            "2" -> {
                "高频"
            }
            else -> {
                "全部"
            }
        }
        mTiKuVodAdapter?.notifyChanged(position)
    }

    /**
     * Slides in from the top edge; the dismiss animation below slides back out toward the top.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig().from(Direction.TOP)).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig().to(Direction.TOP)).toDismiss()
    }

    override fun showPopupWindow(anchorView: View) {
        // The width is set before super shows the window, so every show through this overload uses
        // the current screen width, for example after rotation.
        resize()
        super.showPopupWindow(anchorView)
    }

    private fun resize() {
        context?.let {
            val resources = it.resources
            // screenWidthDp converted back to pixels makes the popup span the screen; with a null
            // context the width keeps its previous value.
            width = dp2px(resources.configuration.screenWidthDp, it)
        }
    }

    /**
     * Receives the chosen filter strings: years such as "5", "-3", "-100" or "", and types "0",
     * "1", "2" or "" for all.
     */
    interface TikuSelectCallBack {
        fun onYearSelect(year: String)
        fun onCaseSelect(vod: String)
    }

    /**
     * Runs the same two sync steps as onCreateContentView(), re-reading the tab flags and the
     * stored selections.
     */
    fun refreshData() {
        refreshYearViewState()
        refreshVodViewState()
    }
}
