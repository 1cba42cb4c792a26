/*
 * Shows the locally downloaded videos of one category as either a flat list or a grouped list,
 * chosen once from the host Activity's "is_chapter" extra, and lets the user select and delete
 * them. initView must run first, because it reads that extra into type, and every later branch on
 * type picks which of the two adapters is used. Clicks and checkbox changes go to the presenter,
 * which calls back into the show* methods to fill the adapters or update the delete bar. EventBus
 * events refresh the active adapter when video data or collect state changes elsewhere.
 */
package com.lorlezo.module_course.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hyphenate.util.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.VideoCollectEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseVideoListAdapter
import com.lorlezo.module_course.adapter.CourseVideoOneListAdapter
import com.lorlezo.module_course.contract.CourseLocalVideoListContract
import com.lorlezo.module_my.presenter.CourseLocalVideoListPresenter
import com.wind.me.xskinloader.SkinManager
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_course_local_video_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 本地视频列表界面
 */
class CourseLocalVideoListFragment : BasePresenterFragment<String,CourseLocalVideoListContract.View, CourseLocalVideoListContract.Presenter>(), CourseLocalVideoListContract.View, HintDialog.ConfrimButtonListener {

    /**
     * Created directly with the fragment and handed to the base class through getPresenter, so
     * both refer to the same instance.
     */
    var mPresenter = CourseLocalVideoListPresenter()
    /**
     * 0 selects the flat mOneAdapter; any other value selects the grouped mAdapter.
     */
    var type = 0

    /**
     * Both adapters are built eagerly, but only the one matching type is attached to the list and
     * receives calls.
     */
    var mOneAdapter = CourseVideoOneListAdapter()
    var mAdapter = CourseVideoListAdapter(ArrayList())
    lateinit var mHintDialog: HintDialog
    lateinit var mLinearLayoutManager: LinearLayoutManager
    lateinit var footerView:View
    lateinit var emptyView:View

    override fun getPresenter(): IPresenter<CourseLocalVideoListContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_local_video_list
    }

    override fun initView() {
        super.initView()
        mHintDialog = HintDialog(mActivity,this)
        // The double-bang and toInt mean a missing or non-numeric "is_chapter" extra throws here,
        // before the list is set up.
        type = getIntent().getStringExtra("is_chapter")!!.toInt()
        initRecyclerView()
        setOnClickListener()
    }


    private fun initRecyclerView() {
        // The empty view starts as the one from showNullDataView. It is replaced by this inflated
        // hint only once data arrives in showOneVideoData or showVideoList.
        footerView = layoutInflater.inflate(R.layout.footer_no_more_data, null)
        emptyView = layoutInflater.inflate(R.layout.null_data_course, null)
        emptyView.findViewById<TextView>(R.id.tv_content_1).text = "暂无视频"
        emptyView.findViewById<TextView>(R.id.tv_content_2).text = "赶紧去下载吧"
        mLinearLayoutManager = LinearLayoutManager(mActivity)
        recyclerView.layoutManager = mLinearLayoutManager
        if(type == 0){
            recyclerView.adapter = mOneAdapter
            mOneAdapter.addFooterView(footerView)
            mOneAdapter.emptyView = showNullDataView()
        }else{
            recyclerView.adapter = mAdapter
            mAdapter.addFooterView(footerView)
            mAdapter.emptyView = showNullDataView()
        }

    }

    private fun setOnClickListener(){
        if(type == 0){
            // single-level list has no parent/child position, so -1 is passed for both
            mOneAdapter.setVideoDetailsClickListener { position, videoDetails ->
                mPresenter.goToVideoDetails(position, -1, -1, videoDetails)
            }

            mOneAdapter.setCheckChangeLis { checkSize ->
                mPresenter.checkChange(checkSize)
            }
        }else{
            mAdapter.setVideoDetailsClickListener { startPosition, endPosition, parent, videoDetails ->
                mPresenter.goToVideoDetails(startPosition, endPosition, parent, videoDetails)
            }
            // When a group is expanded, the group's row is scrolled to the top of the list with a
            // zero offset.
            mAdapter.setExpandListener { parent ->
                mLinearLayoutManager.scrollToPositionWithOffset(parent, 0)
            }
            mAdapter.setCheckChangeLis { checkSize ->
                mPresenter.checkChange(checkSize)
            }
        }

    }

    /**
     * Confirm callback of mHintDialog. The adapter builds the list of videos to delete from the
     * current selection and the "cate_name" extra, which must be present.
     */
    override fun onButtonClick() {
        if(type == 0) {
            mPresenter.deleteLocalVideo(mOneAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")!!))
        }else{
            mPresenter.deleteLocalVideo(mAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")!!))
        }
    }

    override fun isFromLocal(isLocal:Boolean) {
        if(type == 0){
            mOneAdapter.isFromLocal(isLocal)
        }else{
            mAdapter.isFromLocal(isLocal)
        }

    }

    override fun initLocalClick() {
        tv_delete.text = "删除"
        SkinManager.get().setViewBackground(tv_delete, R.color.red_f16e69)
        tv_delete.setTextColor(mActivity.resources.getColor(R.color.white_ffffff))
        // throttleFirst keeps only the first click in each 300 ms window. With nothing checked the
        // tap does nothing, so the confirm dialog only opens when there is something to delete.
        RxView.clicks(tv_delete).throttleFirst(300,TimeUnit.MILLISECONDS).subscribe {
            if(type == 0){
                if (mOneAdapter.getCheckSize() == 0) return@subscribe
            }else{
                if (mAdapter.getCheckSize() == 0) return@subscribe
            }
            mHintDialog.show()
            mHintDialog.setContent("您确要删除选中的视频吗？")
            // The width of 270 dp is converted to pixels and applied after show, so the setting
            // targets the dialog's window once it is displayed.
            mHintDialog.window?.setLayout(DensityUtil.dip2px(mActivity!! as Context,270f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Toggles select-all on the active adapter, then reads isSelectAll back so the
        // all-checkbox icon matches the adapter's resulting state.
        RxView.clicks(rl_check).throttleFirst(300,TimeUnit.MILLISECONDS).subscribe{
            if(type == 0){
                mOneAdapter.setCheckAll()
                if(mOneAdapter.isSelectAll){
                    SkinManager.get().setViewBackground(cb_all, R.drawable.icon_select_yes)
                }else{
                    SkinManager.get().setViewBackground(cb_all, R.drawable.icon_select_no)
                }
            }else{
                mAdapter.setCheckAll()
                if(mAdapter.isSelectAll){
                    SkinManager.get().setViewBackground(cb_all, R.drawable.icon_select_yes)
                }else{
                    SkinManager.get().setViewBackground(cb_all, R.drawable.icon_select_no)
                }
            }

        }
    }

    /**
     * ll_edit uses a safe call, so this does nothing to the bar if the view is already gone. The
     * posted string is one of those videoListEvent reacts to, so a registered instance of this
     * fragment also refreshes its own list.
     */
    override fun showDeleteSuccess() {
        ll_edit?.visibility = View.GONE
        SkinManager.get().setViewBackground(cb_all, R.drawable.icon_select_no)
        EventBus.getDefault().post("video_local_delete_success")
    }

    /**
     * The empty view is swapped in after setNewData, so an empty list shows the hint built in
     * initRecyclerView.
     */
    override fun showOneVideoData(list: ArrayList<ItemVideoDetailsBean>, isLive: Boolean, cateId: String?) {
        mOneAdapter.setIsLive(isLive)
        mOneAdapter.setCateId(cateId)
        mOneAdapter.setNewData(list)
        mOneAdapter.emptyView = emptyView
    }

    override fun showVideoList(list: MutableList<ItemVideoDetailsBean>, isLive: Boolean, cateId: String?) {
        mAdapter.setIsLive(isLive)
        mAdapter.setCateId(cateId)
        // The cast is not checked at runtime because of generic erasure. The multi-item adapter
        // reads the items as MultiItemEntity when it binds them.
        @Suppress("UNCHECKED_CAST")
        mAdapter.setNewData(list as List<MultiItemEntity>)
        mAdapter.emptyView = emptyView
    }

    /**
     * Both the type and the "cate_name" lookups come from the host Activity's intent. A null
     * intent throws.
     */
    override fun getIntent(): Intent {
        return mActivity.intent!!
    }

    /**
     * Only the label differs between this and showNoCheckSize. Both reset the delete button to the
     * same colours.
     */
    override fun showCheckSize(checkSize: String) {
        tv_delete.text = checkSize
        SkinManager.get().setTextViewColor(tv_delete, R.color.white_ffffff)
        SkinManager.get().setViewBackground(tv_delete, R.color.red_f16e69)
    }

    override fun showNoCheckSize(noCheckSize:String){
        tv_delete.text = noCheckSize
        SkinManager.get().setTextViewColor(tv_delete, R.color.white_ffffff)
        SkinManager.get().setViewBackground(tv_delete, R.color.red_f16e69)
    }

    /**
     * MAIN delivery keeps notifyDataSetChanged on the UI thread. Any of the three strings triggers
     * a full rebind of the active adapter, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoListEvent(string: String) {
        if (string == "video_list_data_changes" || (string == "video_down_delete_success") ||
                string == "video_local_delete_success") {
            if(type == 0){
                mOneAdapter.notifyDataSetChanged()
            }else {
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Switches the active adapter into or out of edit mode and shows the edit bar only while
     * editing.
     */
    override fun showEdit(isEdit: Boolean) {
        if(type == 0){
            mOneAdapter.setIsEdit(isEdit)
        }else{
            mAdapter.setIsEdit(isEdit)
        }
        ll_edit?.visibility = if (isEdit)View.VISIBLE else View.GONE
        SkinManager.get().setTextViewColor(tv_delete, R.color.white_ffffff)
        SkinManager.get().setViewBackground(tv_delete, R.color.red_f16e69)
    }

    /**
     * Passes the media id and new collect flag to the active adapter, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoCollectEvent(event: VideoCollectEvent) {
        if(type == 0){
            mOneAdapter.collectChangeEvent(event.mediaId,event.isCollect)
        }else{
            mAdapter.collectChangeEvent(event.mediaId,event.isCollect)
        }
    }

    /**
     * Setting the same adapter again makes the RecyclerView drop and rebind its rows, so they are
     * laid out for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(type == 0){
            recyclerView.adapter = mOneAdapter
        }else{
            recyclerView.adapter = mAdapter
        }
    }
}
