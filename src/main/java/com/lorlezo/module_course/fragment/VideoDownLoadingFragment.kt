/*
 * Shows the videos still downloading and lets the user start, stop or delete them through a bound
 * FileDownloadService. mService stays null until onServiceConnected and becomes null again on
 * disconnect, so every service call uses a safe call and does nothing outside that window. Once
 * connected, the service's cache-list LiveData replaces the adapter data and sets the
 * start/pause-all button. The progress LiveData writes directly into visible rows. In edit mode,
 * checkbox counts drive the delete label and select-all icon. Confirming the HintDialog asks the
 * service to delete the checked items, and the "video_down_delete_success" event resets edit mode
 * and reloads the list.
 */
package com.lorlezo.module_course.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.util.DensityUtil
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.service.FileDownloadService
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseDownLoadingAdapter
import com.lorlezo.module_my.contract.VideoDownLoadingContract
import com.lorlezo.module_my.presenter.VideoDownLoadingPresenter
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_course_down_loading.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoDownLoadingFragment : BasePresenterFragment<String, VideoDownLoadingContract.View, VideoDownLoadingContract.Presenter>(), VideoDownLoadingContract.View, HintDialog.ConfrimButtonListener {

    /**
     * Kept as a concrete type rather than only through getPresenter, so this fragment can write
     * isAllDown and isVideoEdit directly.
     */
    var mPresenter = VideoDownLoadingPresenter()

    override fun getPresenter(): IPresenter<VideoDownLoadingContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_down_loading
    }

    var mAdapter = CourseDownLoadingAdapter()
    /**
     * Assigned in initView before the delete click handler can show it. This fragment is its
     * confirm listener, so confirming runs onButtonClick.
     */
    lateinit var mHintDialog: HintDialog


    override fun initView() {
        super.initView()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(showNullDataView())
        mHintDialog = HintDialog(mActivity, this)
        // Gives every row a dp_1 bottom gap and the first adapter row an extra dp_10 top gap.
        // onDraw fills these gaps with dividerPaint.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // The colour is chosen once when the decoration is built, so a later night-mode change
            // does not repaint existing dividers.
            private var dividerHeight = resources.getDimensionPixelSize(R.dimen.dp_1)
            private var dividerPaint = Paint()

            init {
                if (NightModeUtil.isNightMode()) {
                    dividerPaint.color = resources.getColor(R.color.black_000000)
                } else {
                    dividerPaint.color = resources.getColor(R.color.white_f8f8f8)
                }
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // getChildAdapterPosition is 0 only for the first adapter item, so the top gap
                // appears once, at the head of the list.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = resources.getDimensionPixelSize(R.dimen.dp_10)
                }
                outRect.bottom = dividerHeight
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                val childCount = parent.childCount
                val left = parent.paddingLeft.toFloat()
                val right = (parent.width - parent.paddingRight).toFloat()
                for (i in 0 until childCount) {
                    val child = parent.getChildAt(i)
                    val top = child.bottom.toFloat()
                    // top and bottom span exactly the dp_1 offset reserved in getItemOffsets below
                    // each child.
                    val bottom = (child.bottom + dividerHeight).toFloat()
                    // For the first visible child, the band from the RecyclerView's top down to
                    // that child's top is also filled, which paints the dp_10 offset when the list
                    // is at its start.
                    if (i == 0) {
                        c.drawRect(left, 0f, right, child.top.toFloat(), dividerPaint)
                    }
                    c.drawRect(left, top, right, bottom, dividerPaint)
                }
            }
        })
        // Only "state_down" and "state_stop" are acted on; any other state string is ignored.
        mAdapter.setDownStateListener { state, bean ->
            when (state) {
                "state_down" -> {
                    mService?.downVideoM3u8(bean)
                }
                "state_stop" -> {
                    mService?.stopDownVideoNew(bean)
                }
            }

        }
        // it is the number of checked items. With 5 rows, 5 checked sets isSelectAll and the
        // filled icon, while 3 checked clears both. Reaching 0 only resets the label and colour
        // and leaves the select-all icon as it was.
        mAdapter.setCheckChangeLis {
            if (it > 0) {
                tv_delete.text = "删除($it)"
                SkinManager.get().setTextViewColor(tv_delete, R.color.red_f16e69)
                if (it == mAdapter.data.size) {
                    mAdapter.isSelectAll = true
                    SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_yes)
                } else {
                    mAdapter.isSelectAll = false
                    SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_no)
                }
            } else {
                tv_delete.text = "删除"
                SkinManager.get().setTextViewColor(tv_delete, R.color.black_000000)
            }
        }
        // Ignored while editing. The service decides whether to start or pause all, and the
        // button's look changes only when the cache list LiveData next emits.
        tv_start_all?.clickWithTrigger {
            if (mAdapter.isEdit)
                return@clickWithTrigger
            mService?.switchDownAllVideo()
        }
        rl_all.clickWithTrigger {
            // The icon follows isSelectAll as setCheckAll leaves it, instead of being toggled
            // here.
            mAdapter.setCheckAll()
            if (mAdapter.isSelectAll) {
                SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_yes)
            } else {
               SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_no)
            }
        }
        tv_delete.clickWithTrigger {
            // With nothing checked, no confirmation dialog is shown.
            if (mAdapter.getCheckedList().size == 0)
                return@clickWithTrigger
            mHintDialog.show()
            mHintDialog.setContent("您确要删除选中的视频吗？")
            // The window is sized after show(): 270dp wide, and -2 is WRAP_CONTENT for the height.
            mHintDialog.window?.setLayout(DensityUtil.dip2px(mActivity, 270f), -2)
        }
        if (NetworkUtils.is4G()) {
            ToastUtils.showShort("您正在使用4G网络，请注意流量消耗")
        }
    }

    /**
     * The wait dialog opened here is hidden only by videoEvent when the delete-success event
     * arrives.
     */
    override fun onButtonClick() {
        showWaitDialog("正在删除...")
        mService?.deleteVideoList(mAdapter.getCheckedList())
    }

    private var mService: FileDownloadService? = null
    /**
     * The same instance must be passed to both bindService and unbindService.
     */
    var mConnection: VideoServiceConnection = VideoServiceConnection()
    private var intentService: Intent? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        intentService = Intent(mActivity, FileDownloadService::class.java)
        // BIND_AUTO_CREATE starts the service if needed. The binding lasts until onDestroyView
        // unbinds it.
        mActivity.bindService(intentService,mConnection, Context.BIND_AUTO_CREATE)
    }

    inner class VideoServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast holds only when the service returns its in-process LocalBinder.
            val binder: FileDownloadService.LocalBinder = service as FileDownloadService.LocalBinder
            mService = binder.service
            // The intent's cacheListJson is parsed as ArrayList<VideoCacheBean> and queued on
            // every connection, including a reconnection after onServiceDisconnected.
            if (!mActivity.intent.getStringExtra("cacheListJson").isNullOrEmpty()) {
                mService?.downVideoListM3u8(Gson().fromJson(mActivity.intent.getStringExtra("cacheListJson"), object : TypeToken<ArrayList<VideoCacheBean>>() {}.type))
            }
            // Observers use the fragment's lifecycle, not the view's, and each emission replaces
            // the whole adapter list.
            mService?.getVideoCacheListLive()?.observe(this@VideoDownLoadingFragment, Observer {
                LogUtils.d("dltrace", "getVideoCacheListLive")
                mAdapter.setNewData(it)
                // Any item with download_state "1" marks the list as active. For example, states
                // "0","1" give isDown true, so the button offers pausing all.
                var isDown = false
                it?.forEach {
                    if (it.download_state == "1") {
                        isDown = true
                    }
                }
                setAllDownState(isDown)
            })
            mService?.getProgressUpdateLiveData()?.observe(this@VideoDownLoadingFragment, Observer {
                LogUtils.d("dltrace", "这里需要保留这段log代码")
                // Only update the row if its holder still shows the same media
                if (it?.helper != null) {
                    // Rows are written directly through their holder, without notifying the
                    // adapter, so the rest of the list is not rebound on each progress tick.
                    val helper = it.helper?.get() as BaseViewHolder?
                    if (helper != null && helper.itemView.tag == it.media_id) {
                        // The progress bar gets current_progress converted with toInt(), while the
                        // text shows the value unchanged with a percent sign.
                        helper.setProgress(R.id.video_progress, it.current_progress.toInt())
                        helper.setText(R.id.tv_progress, "${it.current_progress}%")
                    }
                }
            })
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // From here on, every service call in this fragment is skipped until the service
            // connects again.
            mService = null
        }
    }

    override fun getIntent(): Intent {
        return mActivity.intent
    }

    override fun getHaveData(): Boolean {
        return mAdapter.data.size > 0
    }

    /**
     * Edit mode can only change while the list has items. Turning it on pauses downloads, and
     * either direction clears isAllDown; the ll_edit null check skips this when the view is
     * absent.
     */
    override fun showEdit(isShow: Boolean) {
        if (mAdapter.data.size > 0) {
            mAdapter.setEditState(isShow)
            if (ll_edit != null) {
                ll_edit.visibility = if (isShow) View.VISIBLE else View.GONE
                if (isShow) {
                    mService?.pauseVideoDownNew()
                }
                mPresenter.isAllDown = false
            }
        }
    }

    override fun onDestroyView() {
        // Unbinding here pairs with the bind in onActivityCreated.
        mActivity.unbindService(mConnection)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoEvent(event: String) {
        when (event) {
            "video_down_delete_success" -> {
                mAdapter.isSelectAll = false
                mAdapter.isEdit = false
                mPresenter.isVideoEdit = false
                SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_no)
                ll_edit.visibility = View.GONE
                mAdapter.setNewData(mService?.getVideoCacheList())
                hideDialog()
            }
        }
    }

    /**
     * active is true when some item is downloading, which shows the downloading icon and a
     * pause-all label; false shows the paused icon and a start-all label.
     */
    fun setAllDownState(active: Boolean) {
        if (active) {
            SkinManager.get().setViewBackground(tv_start_all, R.drawable.icon_video_state_down)
            tv_down_all.text = "全部暂停"
        } else {
            SkinManager.get().setViewBackground(tv_start_all, R.drawable.icon_video_state_pause)
            tv_down_all.text = "全部开始"
        }
    }
}
