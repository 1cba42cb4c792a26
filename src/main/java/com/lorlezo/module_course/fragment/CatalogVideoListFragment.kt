/*
 * Lists a course's catalog videos in one RecyclerView, using either mOneAdapter or mAdapter, which
 * also supports expansion. Which adapter is used depends on the presenter. While its view exists,
 * the fragment binds to FileDownloadService so that selected videos can be queued for download.
 * The presenter calls init*RecyclerView to install an adapter, then showOneVideo or showVideoList
 * to fill it and scroll. changePlayVideo marks the playing item and publishes it to the
 * activity-scoped CourseViewModel. The EventBus handlers for collect and play state send each
 * change to the adapter matching mPresenter.type, where 0 selects mOneAdapter.
 */
package com.lorlezo.module_course.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.VideoCollectEvent
import com.lorlezo.lib_model.Event.VideoPlayStateEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.service.FileDownloadService
import com.lorlezo.lib_model.viewmodel.CourseViewModel
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CatalogVideoListAdapter
import com.lorlezo.module_course.adapter.CatalogVideoOneListAdapter
import com.lorlezo.module_course.contract.CatalogVideoListContract
import com.lorlezo.module_my.presenter.CatalogVideoListPresenter
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_catalog_video_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：课程目录详情页 视频列表页
 */
class CatalogVideoListFragment: BasePresenterFragment<String, CatalogVideoListContract.View, CatalogVideoListContract.Presenter>(), CatalogVideoListContract.View {
    /**
     * Footer with the unlock button, built in initView; it is added to the installed adapter only
     * when isShowFooter is true.
     */
    lateinit var mFooterView: View
    /**
     * One layout manager is shared by both init methods and used for all programmatic scrolling.
     */
    lateinit var mLinearLayoutManager: LinearLayoutManager
    private var viewModel: CourseViewModel?=null
    private var intentService:Intent?= null
    /**
     * Null until binding completes and again after an unexpected disconnect, so showVideoDown
     * checks it first.
     */
    private var mService:FileDownloadService?=null
    override fun getPresenter(): IPresenter<CatalogVideoListContract.View> = mPresenter
    var mPresenter = CatalogVideoListPresenter()
    var mOneAdapter = CatalogVideoOneListAdapter()
    var mAdapter = CatalogVideoListAdapter(java.util.ArrayList())
    /**
     * Kept as a field so the same connection instance is passed to bindService and unbindService.
     */
    var mConnection = DownServiceConnection()
    companion object{

        fun getInstance(): CatalogVideoListFragment {
            return CatalogVideoListFragment()
        }

    }
    override fun initLayoutId(): Int {
        return R.layout.fragment_catalog_video_list
    }

    override fun initView() {
        super.initView()
        // Using the activity as the store owner shares one CourseViewModel with the host activity
        // and its other fragments.
        viewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(CourseViewModel::class.java)
        // Inflated with no parent, because an adapter attaches it later as a footer.
        mFooterView = layoutInflater.inflate(R.layout.footer_catalog_video, null)
        mLinearLayoutManager = LinearLayoutManager(mActivity)
        // throttleFirst passes the first tap and drops any taps in the next 300 ms, so a double
        // tap calls goToShop once.
        RxView.clicks(mFooterView.findViewById<View>(R.id.tv_unlock))
                .throttleFirst(300,TimeUnit.MILLISECONDS)
                .subscribe(object:Consumer<Any>{
                    override fun accept(t: Any?) {
                        mPresenter.goToShop()
                    }

                })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        intentService = Intent(mActivity,FileDownloadService::class.java)
        // BIND_AUTO_CREATE starts the service if needed. The binder arrives asynchronously in
        // DownServiceConnection, and this bind is paired with unbindService in onDestroyView.
        mActivity.bindService(intentService,mConnection, Context.BIND_AUTO_CREATE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun initOneRecyclerView(isShowFooter: Boolean) {
        recyclerView
                .layoutManager = mLinearLayoutManager
        recyclerView
                .adapter = mOneAdapter
        if (isShowFooter) {
            mOneAdapter.addFooterView(mFooterView)
        }
        // Forwards the row's expansion and video positions to the presenter, which decides what to
        // play.
        mOneAdapter.setItemVideoClickListener { proOneExpandPosition, proTwoExpandPosition, videoPosition, videoDetails ->
            mPresenter.changePlay(proOneExpandPosition, proTwoExpandPosition, videoPosition, videoDetails)
        }
    }
    override fun initVideoRecyclerView(isShowFooter: Boolean) {
        recyclerView
                .layoutManager = mLinearLayoutManager
        recyclerView
                .adapter = mAdapter
        if (isShowFooter) {
            mAdapter.addFooterView(mFooterView)
        }
        mAdapter.setItemVideoClickListener { proOneExpandPosition, proTwoExpandPosition, videoPosition, videoDetails ->
            mPresenter.changePlay(proOneExpandPosition, proTwoExpandPosition, videoPosition, videoDetails)
        }
        // Puts the expanded parent row at the top of the list (offset 0).
        mAdapter.setExpandListener { parentScrollToPosition ->
            mLinearLayoutManager.scrollToPositionWithOffset(parentScrollToPosition, 0)
        }
    }

    override fun showOneVideo(
        list: java.util.ArrayList<ItemVideoDetailsBean>,
        position: Int,
        nowMediaId: String
    ) {
        // The playing id is set before the new data, so rows bound from this list already see it.
        mOneAdapter.setPlayMediaId(nowMediaId)
        mOneAdapter.setNewData(list)
        mLinearLayoutManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * one and two are passed to setExpand as the expansion state, and three is the row scrolled to
     * the top. For example, (1, 0, 5) expands per setExpand(1, 0) and shows row 5 first.
     */
    override fun showVideoList(
        list: List<ItemVideoDetailsBean>,
        one: Int,
        two: Int,
        three: Int,
        nowMediaId: String,
        playType: String
    ) {
        mAdapter.setPlayType(playType)
        mAdapter.setPlayMediaId(nowMediaId)
        mAdapter.setNewData(list)
        mAdapter.setExpand(one, two)
        mLinearLayoutManager.scrollToPositionWithOffset(three, 0)
    }

    override fun getIntent(): Intent {
        // Extras come from the host activity's launch Intent, not from fragment arguments.
        return mActivity.intent
    }

    /**
     * A type of 0 updates mOneAdapter, and any other value updates mAdapter. The full
     * notifyDataSetChanged rebinds every row, so the old playing mark is redrawn too.
     */
    override fun changePlayVideo(video: ItemVideoDetailsBean) {
        if(mPresenter.type!=0){
            mAdapter.setPlayMediaId(video.id)
            mAdapter.notifyDataSetChanged()
        }else{
            mOneAdapter.setPlayMediaId(video.id)
            mOneAdapter.notifyDataSetChanged()
        }
        // postValue delivers on the main thread and may be called from any thread; observers see
        // only the latest value.
        viewModel?.videoPlayChange?.postValue(video)
    }

    /**
     * If the service is not bound yet, nothing is queued or stored and only a failure toast is
     * shown.
     */
    override fun showVideoDown(list: java.util.ArrayList<VideoCacheBean>) {
        if(mService!=null){
            mService?.downVideoListM3u8(list)
            // greenDAO writes the whole list in one transaction, replacing rows that share a key
            // instead of duplicating them.
            SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(list) //存一遍数据库
            ToastUtils.showShort("已添加下载列表")
        }else{
            ToastUtils.showShort("下载失败")
        }
    }

    override fun onDestroyView() {
        // Unbinds before the base teardown, ending the binding made in onCreateView.
        mActivity.unbindService(mConnection)
        super.onDestroyView()
    }
    /**
     * Runs on the main thread so the adapter can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoCollectEvent(event:VideoCollectEvent){
        if(mPresenter.type!=0){
            mAdapter.collectChangeEvent(event.mediaId,event.isCollect)
        }else{
            mOneAdapter.collectChangeEvent(event.mediaId,event.isCollect)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoPlayStateEvent(state: VideoPlayStateEvent){
        // 3 为播放中，0、4、5、6 为停止播放
        when(state.state){
            3 -> {
                if(mPresenter.type!=0){
                    mAdapter.videoPlayAnimationChange(true)
                }else{
                    mOneAdapter.videoPlayAnimationChange(true)
                }
            }
            0,4,5,6 ->{
                if(mPresenter.type!=0){
                    mAdapter.videoPlayAnimationChange(false)
                }else{
                    mOneAdapter.videoPlayAnimationChange(false)
                }
            }
        }
    }

    inner class DownServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast holds only for the in-process LocalBinder; any other binder type would
            // throw ClassCastException.
            val binder = service as FileDownloadService.LocalBinder
            mService = binder.service
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }
    }

}
