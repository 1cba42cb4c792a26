/*
 * Shows locally stored audio in one of three list layouts, picked by the "is_chapter" intent
 * extra, with a single RecyclerView bound to the matching adapter. Every contract callback and
 * event handler branches on type, so only the active adapter receives data, edit-mode toggles,
 * check-all, collect changes and refresh notices. The presenter pushes lists and selection labels
 * into the view and gets item clicks and check changes back from the adapters. Deletion runs from
 * the delete button to HintDialog, then onButtonClick, presenter.deleteLocalAudio and finally
 * showDeleteSuccess. initView must run first, because it assigns the lateinit views, layout
 * manager and dialog that the other methods read.
 */
package com.lorlezo.module_my.fragment

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hyphenate.util.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.AudioCollectEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseAudioOneListAdapter
import com.lorlezo.module_course.adapter.CourseAudioThreeListAdapter
import com.lorlezo.module_course.adapter.CourseAudioTwoListAdapter
import com.lorlezo.module_course.contract.CourseLocalAudioListContract
import com.lorlezo.module_my.presenter.CourseLocalAudioListPresenter
import com.wind.me.xskinloader.SkinManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Implements HintDialog.ConfrimButtonListener so that the confirm button of the dialog built in
 * initView calls back into onButtonClick.
 */
class CourseLocalAudioListFragment : BasePresenterFragment<String, CourseLocalAudioListContract.View, CourseLocalAudioListContract.Presenter>(), CourseLocalAudioListContract.View, HintDialog.ConfrimButtonListener {

    /**
     * Set once in initView from the intent; a value outside 0..2 attaches no adapter, makes every
     * branch below a no-op and sends getJsonArray to its else branch.
     */
    var type = 0 //0:ONE 1:TWO 2:THREE
    /**
     * The same instance is returned by getPresenter and called directly throughout, so both paths
     * share one presenter's state.
     */
    var mPresenter = CourseLocalAudioListPresenter()
    override fun getPresenter(): IPresenter<CourseLocalAudioListContract.View> = mPresenter
    override fun initLayoutId(): Int = R.layout.fragment_course_local_audio_list

    /**
     * All three adapters are built up front, but only the one matching type is ever attached or
     * updated.
     */
    var mThreeAdapter: CourseAudioThreeListAdapter = CourseAudioThreeListAdapter(java.util.ArrayList())
    var mTwoAdapter: CourseAudioTwoListAdapter = CourseAudioTwoListAdapter(java.util.ArrayList())
    var mOneAdapter: CourseAudioOneListAdapter = CourseAudioOneListAdapter()

    /**
     * These four lateinit fields are assigned in initView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLinearLayoutManager: LinearLayoutManager
    lateinit var mHintDialog: HintDialog
    lateinit var emptyView:View
    lateinit var footerView: View

    /**
     * Reads extras from the host activity, so is_chapter and cate_name must be supplied by whoever
     * launches that activity.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    /**
     * Called only from initView after footerView is inflated; the footer is added once, when the
     * adapter is attached.
     */
    override fun initThreeRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mThreeAdapter
        mThreeAdapter.addFooterView(footerView)
    }

    override fun initTwoRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mTwoAdapter
        mTwoAdapter.addFooterView(footerView)
    }

    override fun initOneRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mOneAdapter
        mOneAdapter.addFooterView(footerView)
    }


    /**
     * Replaces the adapter's whole list, then attaches the placeholder built in initView; the
     * other two show methods follow the same order.
     */
    override fun showThreeAudioData(list: java.util.ArrayList<ItemAudioThreeBean>) {
        mThreeAdapter.setNewData(list)
        mThreeAdapter.emptyView = emptyView
    }

    override fun showTwoAudioData(list: java.util.ArrayList<ItemAudioTwoBean>) {
        mTwoAdapter.setNewData(list)
        mTwoAdapter.emptyView = emptyView
    }

    override fun showOneAudioData(list: java.util.ArrayList<ItemAudioDetailsBean>) {
        mOneAdapter.setNewData(list)
        mOneAdapter.emptyView = emptyView
    }


    override fun initView() {
        super.initView()
        // Parses the extra as an integer, so "1" selects the two-level adapter and its listener
        // block below.
        type = getIntent().getStringExtra("is_chapter").toInt()
        mLinearLayoutManager = LinearLayoutManager(mActivity)
        // Inflated with a null parent, so the root's layout_* attributes have no parent to apply
        // against.
        footerView = layoutInflater.inflate(R.layout.footer_no_more_data,null)
        emptyView = layoutInflater.inflate(R.layout.null_data_course,null)
        emptyView.findViewById<TextView>(R.id.tv_content_1).text = "暂无音频"
        emptyView.findViewById<TextView>(R.id.tv_content_2).text = "赶紧去下载吧"
        // The layout manager is kept in a field because the expand listeners reuse it to scroll.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLinearLayoutManager
        mHintDialog = HintDialog(mActivity,this)
        // The first when attaches the adapter and footer; the second wires that same adapter's
        // callbacks to the presenter.
        when (type) {
            0 -> initOneRecyclerView()
            1 -> initTwoRecyclerView()
            2 -> initThreeRecyclerView()
        }
        when (type) {
            0 -> {
                // The flat list passes -1 for the indices it lacks, e.g. tapping parent 3 calls
                // goToAudioDetails(3, -1, -1, bean).
                mOneAdapter.setAudioDetailsClickListener { parentPosition, videoDetailsBean ->
                    mPresenter.goToAudioDetails(parentPosition,-1,-1,videoDetailsBean)
                }
                mOneAdapter.setCheckChangeLis {
                    mPresenter.checkChange(it)
                }
            }
            1 -> {
                mTwoAdapter.setAudioDetailsClickListener { parentPosition, position, videoDetailsBean ->
                    mPresenter.goToAudioDetails(parentPosition,position,-1,videoDetailsBean)
                }
                // After a group expands, offset 0 aligns that group row with the list's top edge,
                // so its children appear below it.
                mTwoAdapter.setExpandListener { parentPosition ->
                    mLinearLayoutManager.scrollToPositionWithOffset(parentPosition,0)
                }
                mTwoAdapter.setCheckChangeLis{
                    mPresenter.checkChange(it)
                }
            }
            2 -> {
                mThreeAdapter.setAudioDetailsClickListener { parentPosition, position,threePosition, videoDetailsBean ->
                    mPresenter.goToAudioDetails(parentPosition,position,threePosition,videoDetailsBean)
                }
                mThreeAdapter.setExpandListener { parentPosition ->
                    mLinearLayoutManager.scrollToPositionWithOffset(parentPosition,0)
                }
                mThreeAdapter.setCheckChangeLis{
                    mPresenter.checkChange(it)
                }
            }
        }
    }
    /**
     * Forwards the presenter's local/remote flag only to the active adapter.
     */
    override fun isFromLocal(fromLocal: Boolean) {
        when (type) {
            0 -> {
                mOneAdapter.isFromLocal(fromLocal)
            }
            1 -> {
                mTwoAdapter.isFromLocal(fromLocal)
            }
            2 -> {
                mThreeAdapter.isFromLocal(fromLocal)

            }
        }
    }

    override fun initLocalClick() {
        view!!.findViewById<TextView>(R.id.tv_delete).text = "删除"
        // throttleFirst drops clicks arriving within 300 ms of the last accepted one, so a double
        // tap opens the dialog once.
        RxView.clicks(view!!.findViewById<TextView>(R.id.tv_delete))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // With nothing checked, the handler returns early and no confirmation dialog
                    // appears.
                    when (type) {
                        0 -> {
                            if (mOneAdapter.getCheckSize() ==0){
                                return@subscribe
                            }
                        }
                        1 -> {
                            if (mTwoAdapter.getCheckSize() ==0){
                                return@subscribe
                            }
                        }
                        2 -> {
                            if (mThreeAdapter.getCheckSize() ==0){
                                return@subscribe
                            }
                        }
                    }
                    // The window size is set after show(); 270 dp is converted to pixels for the
                    // current density, with height wrapping the content.
                    mHintDialog.show()
                    mHintDialog.setContent("您确要删除选中的视音频吗？")
                    val window = mHintDialog.window
                    if (window != null) {
                        window.setLayout(DensityUtil.dip2px(mActivity, 270f), ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                }
        // Select-all toggles the adapter first, then reads isSelectAll so the icon reflects the
        // adapter's new state.
        RxView.clicks(view!!.findViewById<RelativeLayout>(R.id.rl_check))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    when (type) {
                        0 -> {
                            mOneAdapter.setCheckAll()
                            if (mOneAdapter.isSelectAll){
                                SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_yes)
                            }else{
                                SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_no)
                            }
                        }
                        1 -> {
                            mTwoAdapter.setCheckAll()
                            if (mTwoAdapter.isSelectAll){
                                SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_yes)
                            }else{
                                SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_no)
                            }
                        }
                        2 -> {
                            mThreeAdapter.setCheckAll()
                            if (mThreeAdapter.isSelectAll){
                                SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_yes)
                            }else{
                                SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_no)
                            }
                        }
                    }
                }

    }

    /**
     * On confirm, the active adapter builds its checked download list using the cate_name extra,
     * and the presenter deletes it.
     */
    override fun onButtonClick() {
        when (type) {
            0 -> {
                mPresenter.deleteLocalAudio(mOneAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
            }
            1 -> {
                mPresenter.deleteLocalAudio(mTwoAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
            }
            2 -> {
                mPresenter.deleteLocalAudio(mThreeAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
            }
        }
    }

    /**
     * After deletion, resets the select-all icon to unselected and hides the edit bar.
     */
    override fun showDeleteSuccess() {
        SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_no)
        view!!.findViewById<View>(R.id.ll_edit).visibility = View.GONE
    }


    /**
     * Serializes the presenter's temp list for the active type with a fresh Gson instance on each
     * call.
     */
    override fun getJsonArray(): String {
        return when (type) {
            0 -> {
                Gson().toJson(mPresenter.getOneTempList())
            }
            1 -> {
                Gson().toJson(mPresenter.getTwoTempList())
            }
            2 -> {
                Gson().toJson(mPresenter.getThreeTempList())
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Used when the presenter reports a non-empty selection: shows its label and colours the
     * delete text red.
     */
    override fun showCheckSize(text: String) {
        view!!.findViewById<TextView>(R.id.tv_delete).text = text
        SkinManager.get().setTextViewColor(view!!.findViewById<TextView>(R.id.tv_delete),R.color.red_f16e69)
    }

    /**
     * Same label slot as showCheckSize, but coloured black for the no-selection state.
     */
    override fun showNoCheckSize(text: String) {
        view!!.findViewById<TextView>(R.id.tv_delete).text = text
        SkinManager.get().setTextViewColor(view!!.findViewById<TextView>(R.id.tv_delete),R.color.black_000000)
    }

    /**
     * Turns edit mode on or off in the adapter and shows or hides the edit bar to match.
     */
    override fun showEdit(isEdit: Boolean) {
        when (type) {
            0 -> {
                mOneAdapter.setIsEdit(isEdit)
            }
            1 -> {
                mTwoAdapter.setIsEdit(isEdit)
            }
            2 -> {
                mThreeAdapter.setIsEdit(isEdit)
            }
        }
        view!!.findViewById<View>(R.id.ll_edit).visibility = if (isEdit) View.VISIBLE else View.GONE
    }


    /**
     * Delivered on the main thread, so adapter notifications are safe to issue here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun audioEvent(event:String){
        // These four event names all trigger a full refresh of the active adapter; any other
        // string is ignored.
        when(event){
            "audio_local_delete_success",
            "audio_down_success",
            "audio_down_delete_success",
            "audio_list_data_changes"->{
                when(type){
                    0->{mOneAdapter.notifyDataSetChanged()}
                    1->{mTwoAdapter.notifyDataSetChanged()}
                    2->{mThreeAdapter.notifyDataSetChanged()}
                }
            }
        }
    }

    /**
     * Passes the collect state change, keyed by mediaId, to the active adapter so that it can
     * update its matching item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun audioCollectEvent(event:AudioCollectEvent){
        when(type){
            0->{mOneAdapter.collectChangeEvent(event.mediaId,event.isCollect)}
            1->{mTwoAdapter.collectChangeEvent(event.mediaId,event.isCollect)}
            2->{mThreeAdapter.collectChangeEvent(event.mediaId,event.isCollect)}
        }
    }
    /**
     * Reattaching the same adapter makes the RecyclerView drop its current item views and rebind
     * them under the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (type) {
            0 -> {
                view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mOneAdapter
            }
            1 -> {
                view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mTwoAdapter
            }
            2 -> {
                view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mThreeAdapter
            }
        }
    }
}
