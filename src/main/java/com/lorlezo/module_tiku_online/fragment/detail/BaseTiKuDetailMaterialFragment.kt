/*
 * Shows one question page that can be paired with a shared reading material shown above the
 * question. initView looks up this page's question in the activity-scoped
 * TiKuQuestionDetailViewModel by position and matches its material by materials_id. It then either
 * hides the material panel or fills it with the title text, an optional image and highlights read
 * back from MMKV. The panel height is kept as a fraction of screen height in
 * TiKuOnLineHelper.currentCaiLiaoHeight, so every page that reads that value opens at the same
 * size. Dragging the divider resizes the panel, and on release it either snaps shut or saves the
 * new fraction. Highlight edits are stored under a per-material key and announced over EventBus so
 * other pages reload them, while a weakly referenced orientation listener requests activity
 * orientation for the visible, resumed page.
 */
package com.lorlezo.module_tiku_online.fragment.detail

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.lorlezo.aliyunplayer.util.OrientationWatchDog
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.dp2px
import com.lorlezo.lib_model.extensions.set
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.widget.highlight_text.OnMenuClickListener
import com.lorlezo.lib_model.widget.highlight_text.SelectData
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.viewmodel.TiKuQuestionDetailViewModel
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_base_detail_material.*
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Subclasses supply the question layout, their list index and the reactions to view-model changes
 * declared as abstract hooks near the end; this class owns the material panel and the shared
 * height state.
 */
abstract class BaseTiKuDetailMaterialFragment<M, V : IView, P : IPresenter<V>> : RealVisibleHintBaseFragment<M, V, P>() {

    /**
     * Index into viewModel.list, taken from getCurrentPosition in initView; receiveEvent compares
     * it with viewModel.currentPosition to skip the page whose highlight change triggered the
     * event.
     */
    var position: Int = 0
    /**
     * Obtained from ViewModelProvider(mActivity), so every question page of the same activity
     * shares one instance with its list, settings and tag map.
     */
    var viewModel: TiKuQuestionDetailViewModel? = null
    /**
     * Stays null when position is outside viewModel.list; initView then returns before binding
     * anything.
     */
    var bean: QuestionBean? = null
    /**
     * Null when the question has an empty or "0" materials_id, or when no entry in materialList
     * carries the same id.
     */
    var materialBean: MaterialsBean? = null
    /**
     * Panel height as a fraction of _getContentViewHeight for this page, e.g. 0.5 after the first
     * show. Collapsing through selectionClick leaves it unchanged, so the next expand can restore
     * the earlier size.
     */
    private var currentCaiLiaoHeight: Float = 0F
    private var isExam: Boolean = false
    private var isReview: Boolean = false
    var isClick: Boolean = false
    @JvmField
    var lasty: Float = 0F

    override fun initLayoutId(): Int = R.layout.fragment_base_detail_material


    override fun initView() {
        position = getCurrentPosition()
        val questionView: View = View.inflate(mActivity, initQuestionLayoutId(), null)
        ll_question_view_con.addView(questionView)
        mOrientationWatchDog = OrientationWatchDog(context)
        mOrientationWatchDog?.setOnOrientationListener(InnerOrientationListener(this))
        viewModel = ViewModelProvider(mActivity).get(TiKuQuestionDetailViewModel::class.java)
        viewModel?.let {
            // An index past the end of the list leaves bean null, and the return below skips all
            // binding.
            if (it.list.size > position) {
                bean = it.list[position]
                isExam = it.isExam
                isReview = it.isReview
                val materialList = it.materialList
                // An empty or "0" id means the question has no material. Otherwise the first entry
                // with an equal id wins, e.g. a question with materials_id "12" takes the list
                // entry whose id is "12".
                if (materialList != null && bean != null && !bean!!.materials_id.isNullOrEmpty() && bean!!.materials_id != "0") {
                    materialBean = materialList.firstOrNull { it1 ->
                        !it1.materials_id.isNullOrEmpty() && it1.materials_id != "0" && it1?.materials_id == bean?.materials_id
                    }
                }
            }
        }
        if (bean == null) {
            return
        }
        // Observers are bound before the material check, so questions without material still
        // follow font, night, note-scroll and tag changes.
        this.bindSelfData()
        if (materialBean == null) {
            // With no material, rl_cailiao is gone and scroll_view gets MATCH_PARENT in both
            // directions.
            _hidecailiaoLayout()
            return
        }
        tv_cailiao.initView()
        _showCailiaoTitle(materialBean?.materials_title!!)
        val mmkv = MMKV.defaultMMKV()
        // Highlights are stored per material so every question sharing it shows them
        var key = "material_select_${materialBean?.materials_id}"
        var materialsTagList: MutableList<SelectData>? = null
        if (!StringUtils.isEmpty(key)) {
            // A missing or unparsable stored value is swallowed here and leaves the list null, so
            // no highlights are applied.
            try {
                materialsTagList = GsonUtils.fromJson<MutableList<SelectData>>(
                        mmkv.decodeString(key),
                        GsonUtils.getListType(SelectData::class.java)
                )
            } catch (e: Exception) {
            }
        }
        if (materialsTagList != null) {
            showMaterialsTag(materialsTagList)
        }
        if (TextUtils.isEmpty(materialBean?.materials_title_img_url)) {
            _hideCailiaoImage()
        } else {
            _showCailiaoImage(materialBean?.materials_title_img_url!!)
        }
        // Height setup runs after the content is set, and the touch and highlight listeners are
        // attached only on this path, so they only exist when layoutParams has been initialised.
        _showCailiaoLayout()
        addCailiaoListener(materialBean?.materials_id!!)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun addCailiaoListener(id: String) {
        // Per-gesture state: lasty holds the previous raw Y and moved tells a drag from a plain
        // tap.
        var lasty = 0F
        var moved = false
        // Dragging the divider resizes the material panel
        rl_selection.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    startClickTime = System.currentTimeMillis()
                    lasty = motionEvent.rawY
                    moved = false
                    // Stops the parent from intercepting the gesture, so the vertical drag stays
                    // on this divider.
                    view.parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    var dy = motionEvent.rawY - lasty
                    // Jitter under 2 px is ignored: rawY going from 500 to 501.5 gives dy 0,
                    // leaves the size alone and does not mark the gesture as a drag.
                    if (abs(dy) < 2) {
                        dy = 0F
                    }
                    lasty = motionEvent.rawY
                    // A downward finger move (positive dy) shrinks the panel, because _moveMethod
                    // subtracts dy from the current height.
                    _moveMethod(dy)
                    if (dy != 0F) moved = true
                    view.parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP -> {
                    // Only a drag is snapped and stored; a tap leaves the size for selectionClick.
                    if (moved) _moveUpMethod()
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
                MotionEvent.ACTION_CANCEL -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false lets the view's own touch handling run, so the click listener below
            // can still fire on a tap.
            false
        }
        rl_selection.setOnClickListener { selectionClick() }
        // Both adding and cancelling a highlight store the whole list under the same per-material
        // key. Both also post the refresh event, so other pages showing this material redraw it.
        tv_cailiao.getmSelectableTextHelper().setOnNotesClickListener(object : OnMenuClickListener {
            override fun onHighLight(type: Int, selectDataList: MutableList<SelectData>?) {
                if (selectDataList != null) {
                    val mmkv = MMKV.defaultMMKV()
                    mmkv.set("material_select_${id}", selectDataList)
                    EventBus.getDefault().post("refresh_material_state")
                }
            }

            override fun onCancelHighLight(type: Int, selectDataList: MutableList<SelectData>?) {
                LogUtils.d("devlog", this, "BaseTiKuDetailMaterialFragment.onCancelHighLight", "selectDataList", selectDataList?.size)
                if (selectDataList != null) {
                    val mmkv = MMKV.defaultMMKV()
                    mmkv.set("material_select_${id}", selectDataList)
                    EventBus.getDefault().post("refresh_material_state")
                }
            }
        })
    }

    /**
     * A rotation of 180 marks the panel as collapsed. If the remembered fraction gives at least
     * 30dp, that height is restored; otherwise the panel collapses to 30dp. For example, with a
     * content height of 2000 px and a fraction of 0.5, expanding sets 1000 px. Collapsing writes
     * only the shared helper value, so currentCaiLiaoHeight keeps the size to return to.
     */
    fun selectionClick() {
        if (iv_select.rotation == 180F && currentCaiLiaoHeight * _getContentViewHeight() >= SizeUtils.dp2px(30F)) {
            iv_select.rotation = 0F
            layoutParams.height = (currentCaiLiaoHeight * _getContentViewHeight()).toInt()
            scroll_view.layoutParams = layoutParams
            changeCurrentCaiLiaoHeight(layoutParams.height.toFloat() / _getContentViewHeight())
        } else {
            iv_select.rotation = 180F
            layoutParams.height = SizeUtils.dp2px(30F)
            scroll_view.layoutParams = layoutParams
            TiKuOnLineHelper.currentCaiLiaoHeight = SizeUtils.dp2px(30F).toFloat() / _getContentViewHeight()
        }
    }

    private fun showMaterialsTag(materialsTagList: List<SelectData>) {
        LogUtils.d("devlog", this@BaseTiKuDetailMaterialFragment, "BaseTiKuDetailMaterialFragment.showMaterialsTag", "position", position)
        tv_cailiao.addHighLight(materialsTagList)
    }

    var startClickTime = 0L

    /**
     * Every observer is bound to this fragment's lifecycle, so the callbacks stop when the
     * fragment is destroyed.
     */
    private fun bindSelfData() {
        viewModel?.isSee?.observe(this@BaseTiKuDetailMaterialFragment, Observer {
            // The emitted value is ignored; _getIsSee also returns true while see-answer mode is
            // on.
            onIsSeeChanged(_getIsSee())
        })
        viewModel?.change?.observe(this@BaseTiKuDetailMaterialFragment, Observer {
            setFontSize(it)
            onFontSizeChanged(it)
        })
        viewModel?.night?.observe(this@BaseTiKuDetailMaterialFragment, Observer {
            onNightModeChanged(it)
        })
        bean?.let { localBean ->
            viewModel?.scrollQuestionNote?.observe(this@BaseTiKuDetailMaterialFragment, Observer {
                // Only the page whose question_id matches reacts. If its subclass cannot scroll to
                // the note, it raises canNotScrollToNote for the host.
                if (localBean.question_id == it && !canScrollToNote()) {
                    viewModel?.canNotScrollToNote?.postValue(true)
                }
            })
            viewModel?.tagMap?.let {
                // The tag LiveData is observed only if the map already holds this question's id
                // when binding runs; entries added later are not picked up here.
                if (it.containsKey(localBean.question_id)) {
                    it[localBean.question_id]?.observe(this@BaseTiKuDetailMaterialFragment, Observer {
                        LogUtils.d("devlog", this@BaseTiKuDetailMaterialFragment, "BaseTiKuDetailMaterialFragment.bindSelfData", "监听到tag数据变化", it.size, position)
                        onTagListInit(it)
                    })
                }
            }
        }
    }


    private fun setFontSize(it: Float) {
        // Font rate scales a 16sp base, e.g. a change value of 1.25 gives 20sp.
        tv_cailiao.textSize = 16 * it
    }

    /**
     * Shared by selectionClick, _moveMethod and _moveUpMethod, which all need _showCailiaoLayout
     * to have run first.
     */
    private lateinit var layoutParams: LinearLayout.LayoutParams

    private fun _showCailiaoLayout() {
        rl_cailiao.visibility = View.VISIBLE
        layoutParams = scroll_view.layoutParams as LinearLayout.LayoutParams
        // A fraction saved in the helper takes priority; otherwise the panel starts at half the
        // content height, e.g. 0.4 of 1600 px gives 640 px.
        if (TiKuOnLineHelper.currentCaiLiaoHeight > 0) {
            layoutParams.height = (TiKuOnLineHelper.currentCaiLiaoHeight * _getContentViewHeight()).toInt()
            scroll_view.layoutParams = layoutParams
            changeCurrentCaiLiaoHeight(layoutParams.height.toFloat() / _getContentViewHeight())
            LogUtils.d("devlog", this@BaseTiKuDetailMaterialFragment, "BaseTiKuDetailMaterialFragment._showCailiaoLayout", "layoutParams.height", layoutParams.height)
            LogUtils.d("devlog", this@BaseTiKuDetailMaterialFragment, "BaseTiKuDetailMaterialFragment._showCailiaoLayout", "currentCaiLiaoHeight", currentCaiLiaoHeight)
        } else {
            layoutParams.height = _getContentViewHeight() / 2
            scroll_view.layoutParams = layoutParams
            changeCurrentCaiLiaoHeight(layoutParams.height.toFloat() / _getContentViewHeight())
            LogUtils.d("devlog", this@BaseTiKuDetailMaterialFragment, "BaseTiKuDetailMaterialFragment._showCailiaoLayout", "layoutParams.height", layoutParams.height)
            LogUtils.d("devlog", this@BaseTiKuDetailMaterialFragment, "BaseTiKuDetailMaterialFragment._showCailiaoLayout", "currentCaiLiaoHeight", currentCaiLiaoHeight)
        }
        // The snap rule also applies to the restored height, so a saved fraction that falls under
        // 100dp opens collapsed.
        _moveUpMethod()
    }

    private fun resetCailiaoHeight() {
        if (materialBean != null) {
            LogUtils.d("devlog", this@BaseTiKuDetailMaterialFragment, "BaseTiKuDetailMaterialFragment.resetCailiaoHeight", "重置")
            // Clearing the shared fraction makes _showCailiaoLayout fall back to half of the new
            // screen height.
            TiKuOnLineHelper.currentCaiLiaoHeight = 0F
            _showCailiaoLayout()
        }
    }

    private fun _moveUpMethod() {
        // At a density of 3 the 100dp threshold is 300 px, so a 280 px panel snaps to 90 px (30dp)
        // and the arrow turns to the collapsed state. A taller panel keeps its height, and its
        // fraction is stored both locally and in the shared helper.
        if (layoutParams.height <= SizeUtils.dp2px(100F)) {
            iv_select.rotation = 180F
            changeCurrentCaiLiaoHeight((SizeUtils.dp2px(30F).toFloat()) / _getContentViewHeight())
            TiKuOnLineHelper.currentCaiLiaoHeight = SizeUtils.dp2px(30F).toFloat() / _getContentViewHeight()
            layoutParams.height = SizeUtils.dp2px(30F)
            scroll_view.layoutParams = layoutParams
        } else {
            iv_select.rotation = 0F
            changeCurrentCaiLiaoHeight(layoutParams.height.toFloat() / _getContentViewHeight())
            TiKuOnLineHelper.currentCaiLiaoHeight = layoutParams.height.toFloat() / _getContentViewHeight()
        }
    }

    private fun changeCurrentCaiLiaoHeight(it: Float) {
        this.currentCaiLiaoHeight = it
    }

    private fun _getContentViewHeight(): Int {
        // Screen height in dp converted to px, not the fragment's measured height; every stored
        // fraction is relative to this value.
        return dp2px(mActivity.resources.configuration.screenHeightDp, mActivity)
    }

    private fun _moveMethod(dy: Float) {
        val layoutParams = rl_selection.layoutParams as RelativeLayout.LayoutParams
        val newHeight = (this.layoutParams.height - dy).toInt()
        // Heights of 30dp or less are never applied during a drag. Shrinking (dy > 0) is always
        // allowed, while growing needs scroll_view's top to sit more than the divider height plus
        // 30dp down.
        if (newHeight > SizeUtils.dp2px(30F)) {
            if (scroll_view.top > layoutParams.height + SizeUtils.dp2px(30F) || dy > 0) {
                this.layoutParams.height = newHeight
                scroll_view.layoutParams = this.layoutParams
            }
        }
    }

    private fun _hidecailiaoLayout() {
        rl_cailiao.visibility = View.GONE
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scroll_view.layoutParams = lp
    }

    private fun _showCailiaoTitle(title: String) {
        tv_cailiao.text = title
    }

    private fun _showCailiaoImage(uri: String) {
        iv_cailiao.visibility = View.VISIBLE
        // The image loads and its click opens a preview only while the fragment has a context.
        context?.let {
            Glide.with(it).load(uri).into(iv_cailiao)
            iv_cailiao.clickWithTrigger { view ->
                ConvertImgUtils.showPreviewImg(mActivity, view, uri)
            }
        }
    }

    private fun _hideCailiaoImage() {
        iv_cailiao.visibility = View.GONE
    }

    private fun _showMaterialsTag(materials_tag_list: List<SelectData>) {
        tv_cailiao.addHighLight(materials_tag_list)
    }


    fun _getIsExam(): Boolean {
        // This and the getters below read the view model at call time and fall back to false, or
        // 1F for the font rate, when it is null.
        return viewModel?.isExam ?: false
    }

    fun _getTagList(): List<TiKuQuestionTagBean> {
        // Returns the current value of this question's tag LiveData, or an empty list when the
        // question, the view model or the map entry is missing.
        return if (bean != null && viewModel != null && viewModel?.tagMap?.containsKey(bean?.question_id) == true) {
            viewModel?.tagMap?.get(bean?.question_id)?.value ?: arrayListOf()
        } else {
            arrayListOf()
        }
    }

    fun _getIsReview(): Boolean {
        return viewModel?.isReview ?: false
    }

    fun _getChange(): Float {
        return viewModel?.change?.value ?: 1F
    }

    fun _getIsSee(): Boolean {
        // Elvis binds tighter than ||, so this is true when the isSee value is true or when
        // see-answer mode is on.
        return viewModel?.isSee?.value ?: false || _isSeeAnswerModel()
    }

    fun _getIsAnswerModel(): Boolean {
        return viewModel?.haveAnswerModel ?: false
    }

    /**
     * Each answer mode needs the view model's haveAnswerModel flag as well as the matching global
     * mode in TiKuOnLineHelper.
     */
    fun _isQuickAnswerModel() = _getIsAnswerModel() && TiKuOnLineHelper.isQuickAnswerModel()
    fun _isSeeAnswerModel() = _getIsAnswerModel() && TiKuOnLineHelper.isSeeAnswerModel()
    fun _isTestAnswerModel() = _getIsAnswerModel() && TiKuOnLineHelper.isTestAnswerModel()

    fun _onNext() {
        // Posts to the shared next LiveData, so whatever observes it on the host can move to the
        // following question.
        viewModel?.next?.postValue(true)
    }

    override fun onResume() {
        super.onResume()
        // The watchdog only runs while the fragment is resumed and is released with the view.
        mOrientationWatchDog?.startWatch()
    }

    override fun onPause() {
        super.onPause()
        mOrientationWatchDog?.stopWatch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mOrientationWatchDog?.destroy()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun changeConfiguration(isPortrait: Boolean, isReverse: Boolean) {
        LogUtils.d("devlog", this@BaseTiKuDetailMaterialFragment, "BaseTiKuDetailMaterialFragment.changeConfiguration", "")
        // Only a page with userVisibleHint set that is also resumed acts, so other pages alive at
        // the same time do not request an orientation.
        if (userVisibleHint && isResumed()) {
            if (isPortrait) {
                // A portrait request is skipped while the subclass reports its player in
                // full-screen mode.
                if (!getPlayerScreenModeFull()) {
                    mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            } else {
                if (!isPortrait && isReverse) {
                    mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                } else {
                    mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            // The subclass is told the new orientation after the request is made.
            onChangeConfiguration(isPortrait, isReverse)
        }
    }



    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After any configuration change the panel goes back to half the new screen height.
        resetCailiaoHeight()
    }

    private var mOrientationWatchDog: OrientationWatchDog? = null


    /**
     * Holds the fragment weakly, so the watchdog does not keep it alive. Each callback acts only
     * on a real switch from the other orientation and only while the fragment still exists.
     */
    private class InnerOrientationListener(tiKuFragment: BaseTiKuDetailMaterialFragment<*, *, *>) : OrientationWatchDog.OnOrientationListener {
        private var state = -1
        private val playerViewWeakReference: WeakReference<BaseTiKuDetailMaterialFragment<*, *, *>> = WeakReference(tiKuFragment)
        override fun changedToLandForwardScape(fromPort: Boolean) {
            val playerView = playerViewWeakReference.get()
            if (fromPort && playerView != null) playerView.changeConfiguration(false, false)
        }

        override fun changedToLandReverseScape(fromPort: Boolean) {
            val playerView = playerViewWeakReference.get()
            if (fromPort && playerView != null) playerView.changeConfiguration(false, true)
        }

        override fun changedToPortrait(fromLand: Boolean) {
            val playerView = playerViewWeakReference.get()
            if (fromLand && playerView != null) playerView.changeConfiguration(true, false)
        }
    }

    abstract fun getCurrentPosition(): Int
    abstract fun initQuestionLayoutId(): Int
    abstract fun canScrollToNote(): Boolean
    abstract fun onIsSeeChanged(isSee: Boolean)
    abstract fun getPlayerScreenModeFull(): Boolean
    abstract fun onChangeConfiguration(isPortrait: Boolean, isReverse: Boolean)
    abstract fun onFontSizeChanged(rate: Float)
    /**
     * The only hook with a default body, which does nothing.
     */
    open fun onNightModeChanged(isNight: Boolean) {}
    abstract fun onTagListInit(list: List<TiKuQuestionTagBean>)


    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "refresh_material_state" -> {
                if (materialBean != null && viewModel != null) {
                    LogUtils.d("devlog", this@BaseTiKuDetailMaterialFragment, "BaseTiKuDetailMaterialFragment.receiveEvent", "收到消息", viewModel?.currentPosition?.value, position)
                    // The page at viewModel.currentPosition is skipped because it made the change
                    // itself; every other page with a material and a view model reloads the
                    // highlights from the same key.
                    if (viewModel?.currentPosition?.value != position) {
                        val mmkv = MMKV.defaultMMKV()
                        var key = "material_select_${materialBean?.materials_id}"
                        var materialsTagList: MutableList<SelectData>? = null
                        if (!StringUtils.isEmpty(key)) {
                            try {
                                materialsTagList = GsonUtils.fromJson<MutableList<SelectData>>(
                                        mmkv.decodeString(key),
                                        GsonUtils.getListType(SelectData::class.java)
                                )
                            } catch (e: Exception) {
                            }
                        }
                        if (materialsTagList != null) {
                            showMaterialsTag(materialsTagList)
                        }
                    }
                }
            }
        }
    }

}
