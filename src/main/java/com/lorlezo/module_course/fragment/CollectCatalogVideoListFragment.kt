/*
 * Shows a list of collected catalog videos, highlights the one playing, and queues downloads
 * through a bound FileDownloadService. The presenter drives the view through showOneVideo,
 * changePlayVideo and showVideoDown, and row clicks go back to it through changePlay. The service
 * is bound in onCreateView and unbound in onDestroyView with the same connection object.
 * Playing-video changes are posted to an activity-scoped CourseViewModel, and EventBus play-state
 * events turn the adapter's playing animation on or off.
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
import com.lorlezo.lib_model.Event.VideoPlayStateEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.service.FileDownloadService
import com.lorlezo.lib_model.viewmodel.CourseViewModel
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CollectCatalogVideoOneListAdapter
import com.lorlezo.module_course.contract.CollectCatalogVideoListContract
import com.lorlezo.module_my.presenter.CollectCatalogVideoListPresenter
import kotlinx.android.synthetic.main.fragment_course_collect_video_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectCatalogVideoListFragment : BasePresenterFragment<String, CollectCatalogVideoListContract.View, CollectCatalogVideoListContract.Presenter>(), CollectCatalogVideoListContract.View {

    override fun getPresenter(): IPresenter<CollectCatalogVideoListContract.View> {
        return mPresenter
    }

    var mPresenter: CollectCatalogVideoListPresenter = CollectCatalogVideoListPresenter()
    var mOneAdapter: CollectCatalogVideoOneListAdapter = CollectCatalogVideoOneListAdapter()
    /**
     * The same instance must go to bindService and unbindService, or unbinding fails.
     */
    var mConnection: DownServiceConnection = DownServiceConnection()
    lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Stays null until onServiceConnected runs, and again after a disconnect, so showVideoDown
     * checks it first.
     */
    private var mService: FileDownloadService? = null
    private lateinit var intentService: Intent
    private var courseViewModer :CourseViewModel? = null

    override fun initLayoutId(): Int = R.layout.fragment_course_collect_video_list


    override fun initView() {
        super.initView()
        mLinearLayoutManager = LinearLayoutManager(mActivity)
        recyclerView.layoutManager = mLinearLayoutManager
        recyclerView.adapter = mOneAdapter
        mOneAdapter.setItemVideoClickListener { view, item ->
            mPresenter.changePlay(view, item)
        }
        // Scoped to the activity, so other fragments of the same activity share this instance and
        // can observe videoPlayChangeColl.
        courseViewModer = ViewModelProvider(mActivity as ViewModelStoreOwner).get(CourseViewModel::class.java)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        intentService = Intent(mActivity, FileDownloadService::class.java)
        // Binding is asynchronous: mService is still null when this returns. BIND_AUTO_CREATE
        // starts the service if it is not running.
        mActivity.bindService(intentService, mConnection, Context.BIND_AUTO_CREATE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun showOneVideo(list: ArrayList<ItemCollectVideo>, position: Int, nowMediaId:String) {
        mOneAdapter.setPlayMediaId(nowMediaId)
        mOneAdapter.setNewData(list)
        // showOneVideo needs mLinearLayoutManager, which is set in initView. An offset of 0 puts
        // the row at the top, so position 5 becomes the first visible row.
        mLinearLayoutManager.scrollToPositionWithOffset(position,0)
    }

    override fun getIntent(): Intent {
        return mActivity.intent
    }

    override fun changePlayVideo(video: ItemCollectVideo) {
        // The adapter matches the playing row by string id, the same form as nowMediaId in
        // showOneVideo.
        mOneAdapter.setPlayMediaId(video.id.toString())
        //通知播放页面状态变化
        courseViewModer?.videoPlayChangeColl?.postValue(video)
        // A full refresh redraws both the previously playing row and the new one.
        mOneAdapter.notifyDataSetChanged()
    }

    /**
     * Downloads are queued and rows saved only while the service is bound. insertOrReplaceInTx
     * writes all rows in one transaction and overwrites entries with the same key. Otherwise the
     * user only gets the failure toast.
     */
    override fun showVideoDown(list: ArrayList<VideoCacheBean>) {
        if (mService != null) {
            mService?.downVideoListM3u8(list)
            SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(list)
            ToastUtils.showShort("已添加下载列表")
        } else {
            ToastUtils.showShort("下载失败")
        }
    }

    inner class DownServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // This cast only works when the service runs in the same process and returns its
            // LocalBinder.
            val binder = service as FileDownloadService.LocalBinder
            mService = binder.service
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // After this, showVideoDown takes the failure branch until the service reconnects.
            mService = null
        }
    }

    override fun onDestroyView() {
        mActivity.unbindService(mConnection)
        super.onDestroyView()
    }
    /**
     * Runs on the main thread because it changes the adapter. State 3 turns the animation on,
     * states 0, 4, 5 and 6 turn it off, and any other value leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoPlayStateEvent(state: VideoPlayStateEvent){
        when(state.state){
            0 -> {
                mOneAdapter.videoPlayAnimationChange(false)
            }
            3 -> {
                mOneAdapter.videoPlayAnimationChange(true)
            }
            4, 5, 6 -> {
                mOneAdapter.videoPlayAnimationChange(false)
            }
        }
    }
}
