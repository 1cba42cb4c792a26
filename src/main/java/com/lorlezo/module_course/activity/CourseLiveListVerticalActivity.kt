/*
 * The presenter loads a mixed list in which String entries are month headings and
 * ItemCourseLiveDate entries are lives. The adapter chooses a layout for each entry by its type.
 * Taps on book and go-to-course go to the presenter, which reports back through showData,
 * adapterRefresh, showUnlockingDialog and closeDialogInUi. The praise unlock spans two steps: the
 * dialog click sets unlockItem, isPraiseShare and a saved timestamp, and onResume later reads them
 * to report the praise once.
 */
package com.lorlezo.module_course.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.lib_model.dialog.PositiveUnlockDialog
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import com.lorlezo.module_course.contract.CourseLiveListVerticalContract
import com.lorlezo.module_course.presenter.CourseLiveListVerticalPresenter

/**
 * The live list in one column ("切竖版" of the live calendar): each "year-month" heading followed by
 * that month's lives, with the calendar's book and go-to-course buttons.
 */
class CourseLiveListVerticalActivity : BasePresenterActivity<String, CourseLiveListVerticalContract.View, CourseLiveListVerticalContract.Presenter>(),
        CourseLiveListVerticalContract.View {

    private val mPresenter = CourseLiveListVerticalPresenter()
    /**
     * The live whose unlock dialog was shown last; onResume passes it to addPraiseShare.
     */
    private var unlockItem: ItemCourseLiveDate? = null
    /**
     * True from the moment the market opens until onResume has counted the praise, or until the
     * market cannot be opened.
     */
    private var isPraiseShare = false

    val mAdapter = object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_course_live_list) {
        // Month headings get view type 1 and lives get 0.
        override fun getDefItemViewType(position: Int): Int = if (mData[position] is String) 1 else 0

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
                createBaseViewHolder(parent, if (viewType == 1) R.layout.item_course_live_month else mLayoutResId)

        override fun convert(helper: BaseViewHolder, item: Any?) {
            // Any entry that is not a live is treated as a heading, and its string becomes the
            // heading text.
            if (item !is ItemCourseLiveDate) {
                helper.setText(R.id.tv_live_month, item as String?)
                return
            }
            helper.setText(R.id.tv_title, item.title)
            // started holds seconds, so it is multiplied by 1000 to get milliseconds. A null or
            // non-numeric value gives empty text.
            helper.setText(R.id.tv_live_time, item.started?.toLongOrNull()?.let { TimeUtils.millis2String(it * 1000, "MM-dd HH:mm") } ?: "")
            // is_on_air "1" shows live now, "0" with is_make "1" shows booked, "0" otherwise shows
            // book, and any other value shows ended.
            helper.setText(R.id.tv_make, when {
                item.is_on_air == "1" -> "正在直播"
                item.is_on_air == "0" && item.is_make == "1" -> "已预约"
                item.is_on_air == "0" -> "预约"
                else -> "已结束"
            })
            // The listeners are set again on each bind, so a recycled row acts on its current
            // item.
            helper.getView<android.view.View>(R.id.tv_make).setOnClickListener { mPresenter.liveMakeClick(item) }
            helper.getView<android.view.View>(R.id.tv_go_course).setOnClickListener { mPresenter.goCourseClick(item) }
        }
    }

    override fun getPresenter(): IPresenter<CourseLiveListVerticalContract.View> = mPresenter

    override fun initLayout(): Int = R.layout.activity_course_live_list_vertical

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(R.id.course_live_vertical_list).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
        // The presenter reads getIsAll while it loads.
        mPresenter.getData()
    }

    /**
     * When the extra is absent this defaults to true.
     */
    override fun getIsAll(): Boolean = intent.getBooleanExtra("is_all", true)

    override fun showData(list: ArrayList<Any>) {
        mAdapter.setNewData(list)
    }

    /** Praise-to-unlock: the market opens; back after more than 5 seconds counts as praised. */
    override fun showUnlockingDialog(item: ItemCourseLiveDate?) {
        // Nothing happens unless the item exists, has a non-empty cate_id and the user is logged
        // in.
        if (item != null && !TextUtils.isEmpty(item.cate_id) && UserUtils.isLogin()) {
            unlockItem = item
            val dialog = PositiveUnlockDialog(mActivity, item.unlock_img, item.praise_title_a, item.praise_title_b)
            dialog.show()
            dialog.resetLayoutParams()
            dialog.setOnClickListener(object : PositiveUnlockDialog.OnClickListener {
                override fun onClick() {
                    try {
                        isPraiseShare = true
                        // The time is saved before the market opens so that onResume can measure
                        // how long the user stayed away.
                        SPUtils.getInstance().put("praise_share_time", TimeUtils.getNowMills())
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppUtils.getAppPackageName())))
                    } catch (e: Exception) {
                        ToastUtils.showShort("请下载应用宝进行好评解锁!")
                        isPraiseShare = false
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // The timestamp is stored in preferences and read here. For example, a return after 3000
        // ms fails the check and keeps the flag, so a later resume past 5000 ms still counts.
        // Clearing the flag first means each praise is reported only once.
        if (TimeUtils.getNowMills() - SPUtils.getInstance().getLong("praise_share_time") > 5000 && isPraiseShare) {
            isPraiseShare = false
            mPresenter.addPraiseShare(unlockItem)
        }
    }

    override fun adapterRefresh() {
        mAdapter.notifyDataSetChanged()
    }

    override fun closeDialogInUi(content: String) {
        // The dialog is hidden on the UI thread. Empty content only hides it and shows no error.
        runOnUiThread { hideDialog() }
        if (content.isNotEmpty()) {
            showError(content)
        }
    }
}
