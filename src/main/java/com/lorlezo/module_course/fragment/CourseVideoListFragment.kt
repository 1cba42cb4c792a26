/*
 * Shows a course's video list in one of two adapters, picked by `type`: `mOneAdapter` when `type`
 * is 0, otherwise `mAdapter`. `type` comes first from the `is_chapter` intent extra and is
 * overwritten by `showUnlockData`. The first `showUnlockData` call also builds the RecyclerView
 * and inflates the footer and empty views, so `showVideoList`, `showOneVideoData` and `showOther`
 * depend on it having run. Title-bar buttons switch an edit mode in which items are selected and,
 * once storage permission is granted, handed to the presenter as download records. EventBus string
 * and collect events then refresh the active adapter or reload through the presenter.
 */
package com.lorlezo.module_course.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.jaeger.library.StatusBarUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.Event.VideoCollectEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CateVodUnLock
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.util.WxTeacherServiceUtil
import com.lorlezo.module_course.R
import com.lorlezo.module_course.activity.CourseVideoListActivity
import com.lorlezo.module_course.adapter.CourseVideoListAdapter
import com.lorlezo.module_course.adapter.CourseVideoOneListAdapter
import com.lorlezo.module_course.contract.CourseVideoListContract
import com.lorlezo.module_course.presenter.CourseVideoListPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wind.me.xskinloader.SkinManager

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频列表界面
 */
class CourseVideoListFragment : BasePresenterFragment<String, CourseVideoListContract.View, CourseVideoListContract.Presenter>(), CourseVideoListContract.View {

    /**
     * Both views are lateinit and are inflated only in initRecyclerView, so reading them before
     * the first showUnlockData call throws UninitializedPropertyAccessException.
     */
    lateinit var emptyView: View
    lateinit var footerView: View
    lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Routes every adapter call: 0 means mOneAdapter and any other value means mAdapter. The
     * RecyclerView keeps the adapter attached on the first showUnlockData call, even if a later
     * call changes this value.
     */
    var type = 0
    var mPresenter = CourseVideoListPresenter()
    var mOneAdapter = CourseVideoOneListAdapter()
    var mAdapter = CourseVideoListAdapter(arrayListOf())
    /**
     * Makes initRecyclerView run once, on the first showUnlockData call, so footers and listeners
     * are not added twice.
     */
    var isFirstInit = true
    override fun getPresenter(): IPresenter<CourseVideoListContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_video_list
    }

    override fun initView() {
        // Pushes the title row down by the status bar height so it starts below the status bar.
        super.initView()
        (mView!!.findViewById<View>(R.id.rl_title).layoutParams as LinearLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        StatusBarUtil.setLightMode(mActivity as Activity)
        (mActivity as CourseVideoListActivity).setHideDefaultayout()
        requireView().findViewById<TextView>(R.id.tv_right_icon).visibility = View.VISIBLE
        // A missing or empty extra gives 0; "1" gives 1; a non-numeric value throws
        // NumberFormatException from toInt.
        type = if (TextUtils.isEmpty(getIntent().getStringExtra("is_chapter"))) 0 else getIntent().getStringExtra("is_chapter")!!.toInt()
        // The presenter reloads, and the refresh spinner is stopped later in showVideoList,
        // showOneVideoData or showNowNetView.
        requireView().findViewById<SmartRefreshLayout>(R.id.course_buy_refresh).setOnRefreshListener {
            mPresenter.refresh()
        }
        setOnClickListener()
    }

    /**
     * On a network failure it stops the spinner and gives the active adapter the network error
     * view as its empty view.
     */
    override fun showNowNetView() {
        requireView()?.findViewById<SmartRefreshLayout>(R.id.course_buy_refresh)?.finishRefresh()
        if (type != 0) {
            mAdapter.emptyView = showNullNetworkView()
        } else {
            mOneAdapter.emptyView = showNullNetworkView()
        }
    }

    override fun showTitle(title: String) {
        requireView().findViewById<TextView>(R.id.tv_title).text = title
    }

    override fun showLocalTitle(title: String) {
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        SkinManager.get().setViewBackground(requireView().findViewById(R.id.layout_title), R.color.white_ffffff)
        SkinManager.get().setTextViewColor(requireView().findViewById(R.id.tv_title), R.color.gray_333333)
        // For local content both the title layout and the unlock header are hidden.
        requireView().findViewById<LinearLayout>(R.id.layout_title).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_header).visibility = View.GONE
    }

    override fun showUnlockData(unlockData: CateVodUnLock) {
        // Not inside the try below, so a non-numeric is_chapter throws out of this method.
        type = unlockData.is_chapter.toInt()
        requireView().findViewById<View>(R.id.layout_header).visibility = View.VISIBLE
        // For example, vod_num "10" and unlock_num "3" give "共10节课" and "已解锁3节".
        requireView().findViewById<TextView>(R.id.tv_total_num).text = "共" + unlockData.vod_num + "节课"
        requireView().findViewById<TextView>(R.id.tv_unlock_num).text = "已解锁" + unlockData.unlock_num + "节"

        // With 10 > 3 the unlock button shows, and with 10 and 10 it hides. Non-numeric counts are
        // caught here and leave its visibility unchanged.
        try {
            if (unlockData.vod_num.toInt() > unlockData.unlock_num.toInt()) {
                requireView().findViewById<LinearLayout>(R.id.ll_to_unlock).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_to_unlock).visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only the exact string "1" shows the audio material entry.
        if (unlockData.is_mp3 == "1") {
            requireView().findViewById<LinearLayout>(R.id.ll_video_material).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_video_material).visibility = View.GONE
        }

        val mp3 = unlockData.is_mp3 == "1"
        // The QQ/WeChat row is hidden only when audio is off and both the QQ key and the WeChat
        // number are null or empty.
        if (!mp3) {
            if (unlockData.and_qq_key.isNullOrEmpty()) {
                if (unlockData.wx_num.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_header_qq_wx).visibility = View.GONE
                }
            }

        }
        if (unlockData.and_qq_key.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_qq_class).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_qq_class).visibility = View.VISIBLE
        }
        if (unlockData.wx_num.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_wx).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
        }

        // The same three conditions shrink the header to 50dp. The new LayoutParams replace any
        // margins set earlier on the header.
        if (unlockData.is_mp3 != "1") {
            if (unlockData.and_qq_key.isNullOrEmpty()) {
                if (unlockData.wx_num.isNullOrEmpty()) {
                    requireView().findViewById<View>(R.id.layout_header).layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            SizeUtils.dp2px(50f)
                    )
                }
            }

        }
        if (isFirstInit) {
            isFirstInit = false
            initRecyclerView()
        }

    }

    /**
     * Both views are inflated with a null parent. The network view is set as the first empty view
     * and is swapped for emptyView once data arrives.
     */
    private fun initRecyclerView() {
        footerView = layoutInflater.inflate(R.layout.footer_no_more_data, null)
        emptyView = layoutInflater.inflate(R.layout.null_data_course, null)
        mLinearLayoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLinearLayoutManager
        if (type != 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
            mAdapter.addFooterView(footerView)
            mAdapter.emptyView = showNullNetworkView()
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mOneAdapter
            mOneAdapter.addFooterView(footerView)
            mOneAdapter.emptyView = showNullNetworkView()
        }

        if (type != 0) {
            // This adapter passes its own cateId and course details, while the mOneAdapter
            // callback below passes -1 for both.
            mAdapter.setVideoDetailsClickListener { type, cateId, courseDetails, videoDetails -> mPresenter.goToVideoDetails(type, cateId, courseDetails, videoDetails) }
            // Scrolls the expanded item's position to the top of the list, with no offset.
            mAdapter.setExpandListener {
                mLinearLayoutManager.scrollToPositionWithOffset(it, 0)
            }
            mAdapter.setGoLiveClickLis {
                mPresenter.goToLive(it)
            }
            mAdapter.setCheckChangeLis {
                mPresenter.checkChange(it)
            }
        } else {
            mOneAdapter.setVideoDetailsClickListener { type, videoDetails -> mPresenter.goToVideoDetails(type, -1, -1, videoDetails) }
            mOneAdapter.setCheckChangeLis {
                mPresenter.checkChange(it)
            }
            mOneAdapter.setGoLiveClickLis {
                mPresenter.goToLive(it)
            }
        }
    }

    /**
     * Every click here goes through throttleFirst(300ms): the first tap is let through and further
     * taps within 300 ms are dropped.
     */
    private fun setOnClickListener() {

        // Toggles select-all on the active adapter, then sets the cb_all icon from that adapter's
        // resulting isSelectAll.
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_check)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (type != 0) {
                        mAdapter.setCheckAll()
                        if (mAdapter.isSelectAll) {
                            SkinManager.get().setViewBackground(requireView().findViewById(R.id.cb_all), R.drawable.icon_select_yes)
                        } else {
                            SkinManager.get().setViewBackground(requireView().findViewById(R.id.cb_all), R.drawable.icon_select_no)
                        }
                    } else {
                        mOneAdapter.setCheckAll()
                        if (mOneAdapter.isSelectAll) {
                            SkinManager.get().setViewBackground(requireView().findViewById(R.id.cb_all), R.drawable.icon_select_yes)
                        } else {
                            SkinManager.get().setViewBackground(requireView().findViewById(R.id.cb_all), R.drawable.icon_select_no)
                        }
                    }
                }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_to_unlock)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    mPresenter.goToShop()
                }

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_video_material)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    mPresenter.goToAudio()
                }

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_qq_class)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // An empty group key gives the "QQ异常" toast. Otherwise the key is appended to
                    // the QQ open-SDK URI, and if startActivity throws, for example because no app
                    // handles the URI, the install-QQ toast shows.
                    try {
                        if (TextUtils.isEmpty(mPresenter.getQQGroupNum())) {
                            ToastUtils.showShort("QQ异常")
                        } else {
                            val intent = Intent()
                            intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + mPresenter.getQQGroupNum())
                            mActivity!!.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        ToastUtils.showShort("请安装手机QQ")
                    }
                }

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_wx)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    mPresenter.showWxTeacher()
                }
        // The back button finishes the host activity.
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_back)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    finishActivity()
                }
    }

    /**
     * Passes the local-source flag only to the active adapter.
     */
    override fun isFromLocal(isLocal: Boolean) {
        if (type != 0) {
            mAdapter.isFromLocal(isLocal)
        } else {
            mOneAdapter.isFromLocal(isLocal)
        }
    }


    /**
     * Uses footerView, so it needs initRecyclerView to have run. The footer's "unlock more" link
     * leads to the same shop flow as ll_to_unlock.
     */
    override fun showOther(show: Boolean) {
        if (show) {
            (footerView.findViewById<View>(R.id.rl_other) as RelativeLayout).visibility = View.VISIBLE
        } else {
            (footerView.findViewById<View>(R.id.rl_other) as RelativeLayout).visibility = View.GONE
        }
        // 点击解锁更多课程
        RxView.clicks(footerView.findViewById<View>(R.id.tv_unlock)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    mPresenter.goToShop()
                }
    }

    /**
     * tv_right_icon enters edit mode: it disables pull-to-refresh, swaps the icon for
     * tv_right_text and shows the ll_edit bar. tv_right_text undoes each of these and also clears
     * the cb_all icon.
     */
    override fun initNetClick() {
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_right_icon)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (type != 0) {
                        mAdapter.setIsEdit(true)
                    } else {
                        mOneAdapter.setIsEdit(true)
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.course_buy_refresh).setEnableRefresh(false)
                    requireView().findViewById<TextView>(R.id.tv_right_text).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_right_icon).visibility = View.GONE
                    requireView().findViewById<View>(R.id.ll_edit).visibility = View.VISIBLE
                }
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_right_text)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (type != 0) {
                        mAdapter.setIsEdit(false)
                    } else {
                        mOneAdapter.setIsEdit(false)
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.course_buy_refresh).setEnableRefresh(true)
                    requireView().findViewById<TextView>(R.id.tv_right_text).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_right_icon).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.ll_edit).visibility = View.GONE
                    SkinManager.get().setViewBackground(requireView().findViewById(R.id.cb_all), R.drawable.icon_select_no)
                }

        // With storage permission, the active adapter builds its selected download list, labelled
        // by the cate_name extra, and the presenter stores it. Without permission a dialog
        // explains the need.
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_delete)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            PermissionManager.storage(mActivity!!, has = {
                if (type != 0) {
                    mPresenter.addDownDataToDb(mAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
                } else {
                    mPresenter.addDownDataToDb(mOneAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
                }
            }, nd = {
                DialogHelper.showNeedPermissionDialog2(mActivity!!, resources.getString(R.string.permission_1))
            })
        }
    }

    /**
     * Once downloads are recorded, edit mode is left through resetCheckView.
     */
    override fun showDownSuccess() {
        resetCheckView()
    }

    /**
     * Resets tv_right_text's tag and label, hides the edit bar and clears the select-all icon.
     */
    override fun showDeleteSuccess() {
        requireView().findViewById<TextView>(R.id.tv_right_text).tag = false
        requireView().findViewById<TextView>(R.id.tv_right_text).text = "编辑"
        requireView().findViewById<View>(R.id.ll_edit).visibility = View.GONE
        SkinManager.get().setViewBackground(requireView().findViewById(R.id.cb_all), R.drawable.icon_select_no)
    }

    /**
     * The adapter's settings are applied before setNewData so rows bind with them. The empty view
     * then changes from the network view to the no-data view. finishLoadMoreWithNoMoreData marks
     * the list as complete after one load.
     */
    override fun showVideoList(list: List<ItemVideoDetailsBean>, isLive: Boolean, playType: String, cateId: String) {
        mAdapter.setIsLive(isLive)
        mAdapter.setPlayType(playType)
        mAdapter.setCateId(cateId)
        mAdapter.setNewData(list)
        mAdapter.emptyView = emptyView
        requireView()?.findViewById<SmartRefreshLayout>(R.id.course_buy_refresh)?.finishRefresh()
        requireView()?.findViewById<SmartRefreshLayout>(R.id.course_buy_refresh)?.finishLoadMoreWithNoMoreData()
    }

    /**
     * Same as showVideoList, but for mOneAdapter.
     */
    override fun showOneVideoData(list: List<ItemVideoDetailsBean>, isLive: Boolean, playType: String, cateId: String) {
        mOneAdapter.setIsLive(isLive)
        mOneAdapter.setPlayType(playType)
        mOneAdapter.setCateId(cateId)
        mOneAdapter.setNewData(list)
        mOneAdapter.emptyView = emptyView
        requireView()?.findViewById<SmartRefreshLayout>(R.id.course_buy_refresh)?.finishRefresh()
        requireView()?.findViewById<SmartRefreshLayout>(R.id.course_buy_refresh)?.finishLoadMoreWithNoMoreData()
    }

    /**
     * Throws NullPointerException if the fragment has no activity.
     */
    override fun getIntent(): Intent {
        return mActivity?.intent!!
    }

    /**
     * Selected items: red label text.
     */
    override fun showCheckSize(text: String) {
        requireView().findViewById<TextView>(R.id.tv_delete).text = text
        SkinManager.get().setTextViewColor(requireView().findViewById(R.id.tv_delete), R.color.red_f16e69)
    }

    /**
     * No selection: blue label text.
     */
    override fun showNoCheckSize(text: String) {
        requireView().findViewById<TextView>(R.id.tv_delete).text = text
        SkinManager.get().setTextViewColor(requireView().findViewById(R.id.tv_delete), R.color.color_3982f7)
    }

    /**
     * Matches the exit branch of the tv_right_text click in initNetClick, so both paths leave the
     * view in the same state.
     */
    fun resetCheckView() {
        if (type != 0) {
            mAdapter.setIsEdit(false)
        } else {
            mOneAdapter.setIsEdit(false)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.course_buy_refresh).setEnableRefresh(true)
        requireView().findViewById<TextView>(R.id.tv_right_text).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_right_icon).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.ll_edit).visibility = View.GONE
        SkinManager.get().setViewBackground(requireView().findViewById(R.id.cb_all), R.drawable.icon_select_no)
    }


    override fun showWxTeacher(unlockData: CateVodUnLock) {
        WxTeacherServiceUtil.showWxService(mActivity!!, unlockData.wx_img)
    }

    /**
     * Only hideDialog is posted to the UI thread; showError runs on the calling thread, and only
     * for non-empty content.
     */
    override fun closeDialogInUi(content: String) {
        mActivity!!.runOnUiThread { hideDialog() }
        if (content.isNotEmpty()) {
            showError(content)
        }
    }

    /**
     * Redraws only the active adapter and does not reload data.
     */
    override fun dataRefresh() {
        if (type != 0) {
            mAdapter.notifyDataSetChanged()
        } else {
            mOneAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Each icon loads through Glide tied to the host activity's lifecycle, so requests stop with
     * it.
     */
    override fun showHeaderData(
        mp3IconTitle: String,
        mp3IconImg: String,
        qqIconTitle: String,
        qqIconImg: String,
        wxIconTitle: String,
        wxIconImg: String
    ) {
        requireView().findViewById<TextView>(R.id.tv_audio_title).text = mp3IconTitle
        Glide.with(mActivity as FragmentActivity)
            .load(mp3IconImg)
            .into(requireView().findViewById<ImageView>(R.id.iv_audio_img))
        requireView().findViewById<TextView>(R.id.tv_qq_title).text = qqIconTitle
        Glide.with(mActivity as FragmentActivity)
            .load(qqIconImg)
            .into(requireView().findViewById<ImageView>(R.id.iv_qq_img))
        requireView().findViewById<TextView>(R.id.tv_wx_title).text = wxIconTitle
        Glide.with(mActivity as FragmentActivity)
            .load(wxIconImg)
            .into(requireView().findViewById<ImageView>(R.id.iv_wx_img))
    }

    /**
     * EventBus delivers on the main thread. The three change events only redraw, while payment and
     * share-unlock events reload only when the activity was opened with from = "homePage".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoListEvent(event: String) {
        when (event) {
            "video_list_data_changes", "video_down_delete_success", "video_local_delete_success" ->
                dataRefresh()
            "pay_sucess" -> {
                if (mActivity!!.intent.getStringExtra("from") == "homePage"){
                    mPresenter.refresh()
                }
            }
            "video_share_unlock_success" -> {
                if (mActivity!!.intent.getStringExtra("from") == "homePage") {
                    mPresenter.refresh()
                }
            }
        }
    }

    /**
     * Passes the media id and new collect state to the active adapter so it can update the
     * matching item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoCollectEvent(event: VideoCollectEvent) {
        if (type != 0) {
            mAdapter.collectChangeEvent(event.mediaId, event.isCollect)
        } else {
            mOneAdapter.collectChangeEvent(event.mediaId, event.isCollect)
        }
    }

    /**
     * White text on a blue background for tv_delete.
     */
    override fun setTextColorBlue() {
        requireView().findViewById<TextView>(R.id.tv_delete).let {
            SkinManager.get().setTextViewColor(it, R.color.white_ffffff)
            SkinManager.get().setViewBackground(it, R.color.blue_3982f7)
        }
    }

    /**
     * White text on a red background for tv_delete.
     */
    override fun setTextColorRed() {
        requireView().findViewById<TextView>(R.id.tv_delete).let {
            SkinManager.get().setTextViewColor(it, R.color.white_ffffff)
            SkinManager.get().setViewBackground(it, R.color.red_f16e69)
        }

    }

}
