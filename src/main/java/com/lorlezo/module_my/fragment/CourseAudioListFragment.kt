/*
 * Shows the audio lessons of a course as a list in one of three layouts, picked by the integer
 * `type` (0, 1 or 2). Each layout has its own adapter, and almost every view callback branches on
 * `type` to reach the matching one. `initView` first reads `type` from the host activity's intent.
 * `showUnlockData` then overwrites it from server data and, on its first call only, binds the
 * adapter and wires its listeners. `initNetClick` and `initLocalClick` install two different sets
 * of handlers on the same edit, select-all and delete controls: one saves selected items as
 * downloads, the other deletes them after a `HintDialog` confirmation. EventBus events later
 * refresh the rows or the collect state of the bound adapter.
 */
package com.lorlezo.module_my.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.hyphenate.util.DensityUtil
import com.jaeger.library.StatusBarUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.Event.AudioCollectEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CateMp3Info
import com.lorlezo.lib_model.bean.course.CateMp3ListBean
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.util.WxTeacherServiceUtil
import com.lorlezo.module_course.R
import com.lorlezo.module_course.activity.CourseAudioListActivity
import com.lorlezo.module_course.adapter.CourseAudioOneListAdapter
import com.lorlezo.module_course.adapter.CourseAudioThreeListAdapter
import com.lorlezo.module_course.adapter.CourseAudioTwoListAdapter
import com.lorlezo.module_course.contract.CourseAudioListContract
import com.lorlezo.module_my.presenter.CourseAudioListPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wind.me.xskinloader.SkinManager

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements `HintDialog.ConfrimButtonListener` so that `mHintDialog`, built with `this`, calls
 * `onButtonClick` back when the user confirms a local delete.
 */
class CourseAudioListFragment : BasePresenterFragment<String, CourseAudioListContract.View, CourseAudioListContract.Presenter>(), CourseAudioListContract.View, HintDialog.ConfrimButtonListener {

    /**
     * Kept as a field so the expand listeners set in `showUnlockData` can scroll an expanded group
     * to the top of the list.
     */
    lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Inflated once in `initView` and added to the single adapter that one of the
     * `init*RecyclerView` methods binds.
     */
    lateinit var footerView: View
    /**
     * Set as the adapter's empty view once real data arrives. It replaces the placeholder that
     * `showNowNetView` sets before loading.
     */
    lateinit var emptyView: View
    lateinit var mHintDialog: HintDialog
    /**
     * Created eagerly so that `getPresenter` returns the same instance the fragment uses directly
     * through `mPresenter`.
     */
    var mPresenter = CourseAudioListPresenter()
    override fun getPresenter(): IPresenter<CourseAudioListContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_audio_list
    }

    /**
     * All three adapters always exist, but only the one matching `type` is attached to the
     * RecyclerView and driven by the callbacks below.
     */
    var mThreeAdapter = CourseAudioThreeListAdapter(arrayListOf())
    var mTwoAdapter = CourseAudioTwoListAdapter(arrayListOf())
    var mOneAdapter = CourseAudioOneListAdapter()
    /**
     * Only 0, 1 and 2 have branches. Any other value makes every `when` do nothing, and
     * `getJsonArray` returns an empty string.
     */
    var type = 0
    /**
     * Guards the one-time adapter binding and listener wiring in `showUnlockData`, which may be
     * called again after a refresh.
     */
    var isFirstInit = true

    override fun initView() {
        super.initView()
        // Pushes the title bar down by the status bar height. The layout params are changed in
        // place, which assumes `rl_title` sits in a `LinearLayout`; otherwise the cast throws.
        val rl_title = mView.findViewById<View>(com.lorlezo.module_course.R.id.rl_title)
        val params = rl_title.layoutParams as LinearLayout.LayoutParams
        params.topMargin = BarUtils.getStatusBarHeight()
        StatusBarUtil.setLightMode(mActivity)
        (mActivity as CourseAudioListActivity).setHideDefaultayout()

        // `Integer.parseInt` throws `NumberFormatException` if the `is_chapter` extra is absent or
        // not numeric, so the host activity must always supply it.
        type = Integer.parseInt(getIntent().getStringExtra("is_chapter"))

        mLinearLayoutManager = LinearLayoutManager(mActivity)
        footerView = layoutInflater.inflate(com.lorlezo.module_course.R.layout.footer_no_more_data, null)
        emptyView = layoutInflater.inflate(com.lorlezo.module_course.R.layout.null_data_course, null)
        // Sets the layout manager before any adapter is attached. `initOneRecyclerView` and its
        // siblings only replace the adapter.
        requireView().findViewById<RecyclerView>(com.lorlezo.module_course.R.id.recyclerView).layoutManager = mLinearLayoutManager
        mHintDialog = HintDialog(mActivity, this)
        // Shows the placeholder empty view on the adapter for the intent-supplied `type` before
        // any data has loaded.
        showNowNetView()
        // Select-all toggle. `setCheckAll` flips the adapter's selection first, and the check icon
        // is then drawn from the resulting `isSelectAll`. Clicks within 300 ms of the last handled
        // one are dropped.
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_check))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    when (type) {
                        0 -> {
                            mOneAdapter.setCheckAll()
                            if (mOneAdapter.isSelectAll) {
                                SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all), R.drawable.icon_select_yes)
                            } else {
                                SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all), R.drawable.icon_select_no)
                            }
                        }
                        1 -> {
                            mTwoAdapter.setCheckAll()
                            if (mTwoAdapter.isSelectAll) {
                                SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all), R.drawable.icon_select_yes)
                            } else {
                                SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all), R.drawable.icon_select_no)
                            }
                        }
                        2 -> {
                            mThreeAdapter.setCheckAll()
                            if (mThreeAdapter.isSelectAll) {
                                SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all), R.drawable.icon_select_yes)
                            } else {
                                SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all), R.drawable.icon_select_no)
                            }
                        }
                    }
                }
        // Pull-to-refresh just asks the presenter to reload. The spinner is stopped later by
        // `showNowNetView`, `showUnlockData` or one of the `show*AudioData` methods.
        requireView().findViewById<SmartRefreshLayout>(R.id.course_audio_refresh).setOnRefreshListener {
            mPresenter.refresh()
        }
    }

    override fun showNowNetView() {
        // The safe call tolerates `findViewById` returning null, so stopping the spinner never
        // throws here.
        requireView().findViewById<SmartRefreshLayout>(R.id.course_audio_refresh)?.finishRefresh()
        when (type) {
            0 -> {
                mOneAdapter.setEmptyView(showNullDataView())
            }
            1 -> {
                mTwoAdapter.setEmptyView(showNullDataView())
            }
            2 -> {
                mThreeAdapter.setEmptyView(showNullDataView())
            }
        }
    }

    override fun showTitle(title: String) {
        requireView().findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * Passes the local/remote flag only to the adapter for the current `type`.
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

    /**
     * Handlers for the remote list. The right icon enters edit mode: pull-to-refresh is disabled
     * and the text button and bottom edit bar are shown while the adapter shows its check boxes.
     */
    override fun initNetClick() {
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_right_icon))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    requireView().findViewById<SmartRefreshLayout>(R.id.course_audio_refresh).setEnableRefresh(false)
                    requireView().findViewById<TextView>(R.id.tv_right_text).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_right_icon).visibility = View.GONE
                    requireView().findViewById<View>(R.id.ll_edit).visibility = View.VISIBLE
                    when (type) {
                        0 -> {
                            mOneAdapter.setIsEdit(true)
                        }
                        1 -> {
                            mTwoAdapter.setIsEdit(true)
                        }
                        2 -> {
                            mThreeAdapter.setIsEdit(true)
                        }
                    }
                }
        // Leaving edit mode reverses each step of the handler above and also resets the select-all
        // icon to unchecked.
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_right_text))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    requireView().findViewById<SmartRefreshLayout>(R.id.course_audio_refresh).setEnableRefresh(true)
                    requireView().findViewById<TextView>(R.id.tv_right_text).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_right_icon).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.ll_edit).visibility = View.GONE
                    SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all), R.drawable.icon_select_no)
                    when (type) {
                        0 -> {
                            mOneAdapter.setIsEdit(false)
                        }
                        1 -> {
                            mTwoAdapter.setIsEdit(false)
                        }
                        2 -> {
                            mThreeAdapter.setIsEdit(false)
                        }
                    }
                }
        // In this mode the bottom button saves the selected items as downloads. The adapter builds
        // the download list, tagged with the intent's `cate_name`, only after storage permission
        // is granted; if it is refused, a dialog explaining the need is shown instead.
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_delete))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    PermissionManager.storage((mActivity as Activity), {
                        when (type) {
                            0 -> {
                                mPresenter.addDownDataToDb(mOneAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
                            }
                            1 -> {
                                mPresenter.addDownDataToDb(mTwoAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
                            }
                            2 -> {
                                mPresenter.addDownDataToDb(mThreeAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
                            }
                        }
                    }, {
                        DialogHelper.showNeedPermissionDialog2(mActivity,resources.getString(R.string.permission_1))
                    })
                }

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_video_material))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    mPresenter.goToVideo()
                }
        // Opens the course's QQ group through an intent whose data URI is a fixed prefix followed
        // by the presenter's group number. An empty number shows a toast and stops. If no
        // installed app can handle the URI, `startActivity` throws and the catch shows an install
        // prompt.
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_qq_class))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    try {
                        if (TextUtils.isEmpty(mPresenter.getQQGroupNum())) {
                            ToastUtils.showShort("QQ异常")
                            return@subscribe
                        }
                        val intent = Intent()
                        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + mPresenter.getQQGroupNum())
                        mActivity.startActivity(intent)
                    } catch (e: Exception) {
                        // 未安装手Q或安装的版本不支持
                        ToastUtils.showShort("请安装手机QQ")
                    }
                }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_wx))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    mPresenter.showWxTeacher()
                }
        //点击返回按钮
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_back))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The back button closes the host activity rather than just popping this
                    // fragment.
                    finishActivity()
                }
    }

    /**
     * Handlers for the local (downloaded) list. Edit state is kept as a Boolean in the tag of
     * `tv_right_text`, which this method sets to false before subscribing. The click handler casts
     * the tag, so it must be set first.
     */
    override fun initLocalClick() {

        //顶部编辑按钮
        requireView().findViewById<TextView>(R.id.tv_right_text).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_right_icon).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_right_text).tag = false
        (requireView().findViewById<TextView>(R.id.tv_right_text)).text = "编辑"
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_right_text))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Flips the tag. For example, false becomes true: the edit bar appears, the
                    // label changes to the cancel text and the adapter enters edit mode. The next
                    // click reverses all three.
                    requireView().findViewById<TextView>(R.id.tv_right_text).tag = !(requireView().findViewById<TextView>(R.id.tv_right_text).tag as Boolean)
                    if (requireView().findViewById<TextView>(R.id.tv_right_text).tag as Boolean) {
                        requireView().findViewById<View>(R.id.ll_edit).visibility = View.VISIBLE
                        (requireView().findViewById<TextView>(R.id.tv_right_text)).text = "取消"

                    } else {
                        requireView().findViewById<View>(R.id.ll_edit).visibility = View.GONE
                        (requireView().findViewById<TextView>(R.id.tv_right_text)).text = "编辑"
                    }
                    when (type) {
                        0 -> {
                            mOneAdapter.setIsEdit(requireView().findViewById<TextView>(R.id.tv_right_text).tag as Boolean)
                        }
                        1 -> {
                            mTwoAdapter.setIsEdit(requireView().findViewById<TextView>(R.id.tv_right_text).tag as Boolean)
                        }
                        2 -> {
                            mThreeAdapter.setIsEdit(requireView().findViewById<TextView>(R.id.tv_right_text).tag as Boolean)
                        }
                    }
                }
        (requireView().findViewById<TextView>(R.id.tv_delete)).text = "删除"

        //从底部删除按钮点击
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_delete))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // When nothing is selected in the current adapter, the click is ignored and no
                    // dialog opens.
                    when (type) {
                        0 -> {
                            if(mOneAdapter.getCheckSize()==0){
                                return@subscribe
                            }
                        }
                        1 -> {
                            if(mTwoAdapter.getCheckSize()==0){
                                return@subscribe
                            }
                        }
                        2 -> {
                            if(mThreeAdapter.getCheckSize()==0){
                                return@subscribe
                            }
                        }
                    }
                    // `show()` runs first so the dialog's window is ready before its text is set
                    // and its width is fixed to 270 dp, with height wrapping the content.
                    mHintDialog.show()
                    mHintDialog.setContent("您确要删除选中的视音频吗？")
                    mHintDialog.window?.setLayout(DensityUtil.dip2px(mActivity, 270F), WindowManager.LayoutParams.WRAP_CONTENT)
                }
    }

    /**
     * Runs after the user confirms the dialog. It passes the current adapter's selected items,
     * built the same way as for downloading, to the presenter for local deletion.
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
     * Called after selected items are saved for download. It leaves edit mode exactly as the
     * cancel button in `initNetClick` does.
     */
    override fun showDownSuccess() {
        requireView().findViewById<SmartRefreshLayout>(R.id.course_audio_refresh).setEnableRefresh(true)
        requireView().findViewById<TextView>(R.id.tv_right_text).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_right_icon).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.ll_edit).visibility = View.GONE
        SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all), R.drawable.icon_select_no)
        when (type) {
            0 -> {
                mOneAdapter.setIsEdit(false)
            }
            1 -> {
                mTwoAdapter.setIsEdit(false)
            }
            2 -> {
                mThreeAdapter.setIsEdit(false)
            }
        }
    }

    /**
     * Resets the local edit toggle after a delete: the tag goes back to false, so the next click
     * re-enters edit mode, and the edit bar and select-all icon are cleared. The adapter's edit
     * flag itself is not changed here.
     */
    override fun showDeleteSuccess() {
        requireView().findViewById<TextView>(R.id.tv_right_text).tag = false
        (requireView().findViewById<TextView>(R.id.tv_right_text)).setText("编辑")
        SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all), R.drawable.icon_select_no)
        requireView().findViewById<View>(R.id.ll_edit).visibility = View.GONE
    }

    /**
     * The host activity's intent is the source of both the `is_chapter` and `cate_name` extras
     * read in this class.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    /**
     * Fills the header from server data and, on the first call only, chooses and wires the list
     * layout.
     */
    override fun showUnlockData(cateMp3Info: CateMp3Info) {
        requireView().findViewById<SmartRefreshLayout>(R.id.course_audio_refresh)?.finishRefresh()
        // Sets the title only when the view exists, since not every layout variant may contain it.
        if (requireView().findViewById<TextView>(R.id.tv_video_title) != null) {
            requireView().findViewById<TextView>(R.id.tv_video_title).text = cateMp3Info.vod_icon_title
        }

        requireView().findViewById<View>(R.id.layout_header).visibility = View.VISIBLE
        // Builds the counts by string concatenation. For example, `mp3_num` 12 and `unlock_num` 3
        // give "共12节课" and "已解锁3节".
        requireView().findViewById<TextView>(R.id.tv_total_num).text = "共" + cateMp3Info.mp3_num + "节课"
        requireView().findViewById<TextView>(R.id.tv_unlock_num).text = "已解锁" + cateMp3Info.unlock_num + "节"

        // The video entry is shown only when `is_vod` is exactly the string "1"; any other value,
        // including null, hides it.
        if (cateMp3Info.is_vod == "1") {
            requireView().findViewById<LinearLayout>(R.id.ll_video_material).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_video_material).visibility = View.GONE
        }
        // The QQ and WeChat entries are each shown only when their key from the server is non-null
        // and non-empty.
        if (cateMp3Info.and_qq_key.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_qq_class).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_qq_class).visibility = View.VISIBLE
        }
        if (cateMp3Info.wx_num.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_wx).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
        }
        // Replaces the intent-supplied `type` with the server's `is_chapter`, so the adapter bound
        // below follows the server. This call also throws on a non-numeric value.
        type = Integer.parseInt(cateMp3Info.is_chapter)
        // Only the first call binds an adapter and registers listeners, so later calls cannot
        // attach the footer or the listeners twice.
        if (isFirstInit) {
            isFirstInit = false
            when (type) {
                0 -> {
                    initOneRecyclerView()
                }
                1 -> {
                    initTwoRecyclerView()
                }
                2 -> {
                    initThreeRecyclerView()
                }
            }
            when (type) {
                0 -> {
                    // Detail clicks always pass three indices to the presenter. The flat list (0)
                    // fills only the first and passes -1 for the others, the two-level list (1)
                    // passes -1 for the third, and the three-level list (2) passes all three.
                    mOneAdapter.setAudioDetailsClickListener { expandNum, data ->
                        mPresenter.goToAudioDetails(expandNum, -1, -1, data)
                    }
                    mOneAdapter.setCheckChangeLis {
                        mPresenter.checkChange(it)
                    }
                }
                1 -> {
                    mTwoAdapter.setAudioDetailsClickListener { expandNum, allExpandNum, data ->
                        mPresenter.goToAudioDetails(expandNum, allExpandNum, -1, data)
                    }
                    // When a group expands, its adapter position is scrolled to the top with zero
                    // offset.
                    mTwoAdapter.setExpandListener {
                        mLinearLayoutManager.scrollToPositionWithOffset(it, 0)
                    }
                    mTwoAdapter.setCheckChangeLis {
                        mPresenter.checkChange(it)
                    }
                }
                2 -> {
                    mThreeAdapter.setAudioDetailsClickListener { expandNum, allExpandNum, twoExpandNum, data ->
                        mPresenter.goToAudioDetails(expandNum, allExpandNum, twoExpandNum, data)
                    }
                    mThreeAdapter.setExpandListener {
                        mLinearLayoutManager.scrollToPositionWithOffset(it, 0)
                    }
                    mThreeAdapter.setCheckChangeLis {
                        mPresenter.checkChange(it)
                    }
                }
            }
        }
    }

    /**
     * Each of these three binders attaches one adapter and gives it the shared footer. Because
     * `showUnlockData` calls just one of them, once, the footer belongs to a single adapter.
     */
    override fun initThreeRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mThreeAdapter
        mThreeAdapter.addFooterView(footerView)
    }

    override fun initTwoRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mTwoAdapter
        mTwoAdapter.addFooterView(footerView)
    }

    override fun initOneRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mOneAdapter
        mOneAdapter.addFooterView(footerView)
    }

    /**
     * Each of the three data setters replaces the adapter's items, then swaps in `emptyView` for
     * the earlier placeholder, then stops the refresh spinner.
     */
    override fun showThreeAudioData(list: ArrayList<ItemAudioThreeBean>) {
        mThreeAdapter.setNewData(list)
        mThreeAdapter.setEmptyView(emptyView)
        requireView().findViewById<SmartRefreshLayout>(R.id.course_audio_refresh)?.finishRefresh()
    }

    override fun showTwoAudioData(list: ArrayList<ItemAudioTwoBean>) {
        mTwoAdapter.setNewData(list)
        mTwoAdapter.setEmptyView(emptyView)
        requireView().findViewById<SmartRefreshLayout>(R.id.course_audio_refresh)?.finishRefresh()
    }

    override fun showOneAudioData(list: ArrayList<ItemAudioDetailsBean>) {
        mOneAdapter.setNewData(list)
        mOneAdapter.setEmptyView(emptyView)
        requireView().findViewById<SmartRefreshLayout>(R.id.course_audio_refresh)?.finishRefresh()
    }

    /**
     * Serializes the presenter's temporary list for the current `type` to JSON with a fresh `Gson`
     * instance, giving an empty string for any other `type`.
     */
    override fun getJsonArray(): String {
        when (type) {
            0 -> {
                return Gson().toJson(mPresenter.getOneTempList())
            }
            1 -> {
                return Gson().toJson(mPresenter.getTwoTempList())
            }
            2 -> {
                return Gson().toJson(mPresenter.getThreeTempList())
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * Only the delete button's label changes here. Its colors come from `setTextColorBlue` and
     * `setTextColorRed`, which both use white text and differ only in background.
     */
    override fun showCheckSize(text: String) {
        requireView().findViewById<TextView>(R.id.tv_delete).text = text
    }

    override fun setTextColorBlue() {
        SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.tv_delete),R.color.white_ffffff)
        SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.tv_delete),R.color.blue_3982f7)
    }

    override fun setTextColorRed() {
        SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.tv_delete),R.color.white_ffffff)
        SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.tv_delete),R.color.red_f16e69)
    }

    /**
     * Resets the label and the text color to black but leaves the background as it was.
     */
    override fun showNoCheckSize(text: String) {
        requireView().findViewById<TextView>(R.id.tv_delete).text = text
        SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.tv_delete),R.color.black_000000)
    }

    /**
     * Passes the WeChat image from the list bean's `cate_info` to the shared helper that shows the
     * WeChat service.
     */
    override fun showWxTeacher(cateMp3ListBean: CateMp3ListBean) {
        WxTeacherServiceUtil.showWxService(mActivity, cateMp3ListBean.cate_info.wx_img)
    }

    /**
     * EventBus delivers this on the main thread. Any of the four listed events redraws every row
     * of the current adapter, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun audioEvent(event: String) {
        when (event) {
            "audio_local_delete_success",
            "audio_down_success",
            "audio_down_delete_success",
            "audio_list_data_changes" ->{
                when (type) {
                    0 -> {
                        mOneAdapter.notifyDataSetChanged()
                    }
                    1 -> {
                        mTwoAdapter.notifyDataSetChanged()
                    }
                    2 -> {
                        mThreeAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Forwards the media id and its new collect flag to the current adapter, which updates the
     * matching item itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun audioCollectEvent(event: AudioCollectEvent) {
        when (type) {
            0 -> {
                mOneAdapter.collectChangeEvent(event.mediaId, event.isCollect)
            }
            1 -> {
                mTwoAdapter.collectChangeEvent(event.mediaId, event.isCollect)
            }
            2 -> {
                mThreeAdapter.collectChangeEvent(event.mediaId, event.isCollect)
            }
        }
    }
}
