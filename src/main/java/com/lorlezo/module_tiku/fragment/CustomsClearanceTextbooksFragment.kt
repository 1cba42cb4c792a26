/*
 * Shows one textbook sheet as a grouped list of lecture sections, with a header that holds the
 * section count, learning progress, an export button, and comment and collect entries. The
 * fragment is the view side of a presenter contract. initView hands the fragment arguments to the
 * presenter, and the presenter then calls back through showNum, showTitle, showExport,
 * showTextBooksList and showLearningProgress. Tapping a group starts the presenter's unlock flow.
 * Tapping a child saves progress, posts a refresh string and opens the detail screen. EventBus
 * events keep collection flags and progress in step.
 */
package com.lorlezo.module_tiku.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.TextBooksCollectEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksBean
import com.lorlezo.lib_model.bean.tiku.SheetExportBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.help.SheetExportHelper
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.lib_model.widget.CircleProgress
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.TextbooksAdapter
import com.lorlezo.module_tiku.contract.CustomsClearanceTextbooksContract
import com.lorlezo.module_tiku.presenter.CustomsClearanceTextbooksPresenter
import com.wind.me.xskinloader.SkinManager

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_customs_clearance_textbooks.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomsClearanceTextbooksFragment : BasePresenterFragment<String, CustomsClearanceTextbooksContract.View,CustomsClearanceTextbooksContract.Presenter>
    (), CustomsClearanceTextbooksContract.View {

    /**
     * The presenter is created with the field, so the base class and this fragment share the same
     * instance.
     */
    override fun getPresenter(): CustomsClearanceTextbooksPresenter {
        return mPresenter
    }

    /**
     * These three are assigned only in the non-collect branch of initRecyclerView. showNum and
     * showLearningProgress use them without a check, while showExport checks first.
     */
    lateinit var circle_progress_bar: CircleProgress
    lateinit var mNumView: TextView
    lateinit var mExportView: TextView
    var exportHelper: SheetExportHelper? = null
    private var currentItem: ItemTextBooksBean? = null
    val mPresenter = CustomsClearanceTextbooksPresenter()

    companion object{
        /**
         * @param isCollect 是否是收藏界面点击进去的
         */
        fun getInstance(isCollect: Boolean, sheetId: String?, sheetTypeId: String?, appId:String?, appType:String?): CustomsClearanceTextbooksFragment {
            // The presenter reads these keys through setArguments, and the export click reads
            // app_id and app_type directly. Null ids are stored as null.
            val fragment = CustomsClearanceTextbooksFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCollect", isCollect)
            bundle.putString("sheet_id", sheetId)
            bundle.putString("sheet_type", sheetTypeId)
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_customs_clearance_textbooks
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // This must run before showIsColl, because that call reads isColl from the presenter once
        // the arguments are parsed.
        mPresenter.setArguments(arguments)
        exportHelper = SheetExportHelper(mActivity as AppCompatActivity)
        // showIsColl writes "1" or "0" back, so any other stored value, such as null, becomes "0".
        showIsColl("1" == mPresenter.isColl)
        val rlBarView = mView.findViewById<View>(R.id.rl_title_bar)
        (rlBarView.layoutParams as LinearLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        view!!.findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {finishActivity() }
        view!!.findViewById<TextView>(R.id.tv_right_text).clickWithTrigger { mPresenter.goMyCollect() }
    }

    val mAdapter= TextbooksAdapter()

    @SuppressLint("CheckResult")
    override fun initRecyclerView(isCollect: Boolean) {
        if (!isCollect) {
            val data = View.inflate(mActivity, R.layout.header_textbooks, null)
            mNumView = data.findViewById(R.id.tv_num)
            mExportView = data.findViewById(R.id.tv_print_papers)
            mExportView.clickWithTrigger {
                // A tap does nothing until the presenter has loaded sheetInfo.
                mPresenter.sheetInfo?.let { sheetInfo ->
                    exportHelper?.let {
                        (sheetInfo as SheetExportBean).let {
                            exportHelper?.showExport(it, detailAppId(arguments?.getString("app_id")), detailAppType(arguments?.getString("app_type")))
                        }
                    }
                }
            }
            // mAdapter lives as long as the fragment, so the old header is removed first;
            // otherwise repeated calls would stack headers.
            mAdapter.removeAllHeaderView()
            mAdapter.addHeaderView(data)
            circle_progress_bar = data.findViewById<View>(R.id.circle_progress_bar) as CircleProgress
            circle_progress_bar.setPrecision(2)
            SkinManager.get().setViewBackground(data.findViewById(R.id.ll_collect), R.drawable.shape_radius_gray_ract_12)
            SkinManager.get().setViewBackground(data.findViewById(R.id.ll_comment), R.drawable.shape_radius_gray_ract_12)
            // throttleFirst passes only the first click in each 300 ms window. addDispose ties the
            // subscription to the base fragment's cleanup.
            addDispose(RxView.clicks(data.findViewById(R.id.ll_comment)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe { mPresenter.goMyComment() })
            addDispose(RxView.clicks(data.findViewById(R.id.ll_collect)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe { mPresenter.goMyCollect() })
            val tvRight = view!!.findViewById<TextView>(R.id.tv_right_text)
            tvRight.visibility = View.VISIBLE
        } else {
            mAdapter.removeAllHeaderView()
            // In collect mode an empty TextView replaces the stats header, and the collect
            // shortcut in the title bar is hidden.
            mAdapter.addHeaderView(TextView(mActivity))
            val tv = requireView().findViewById<TextView>(R.id.tv_right_text)
            tv.visibility = View.GONE
        }
        mAdapter.emptyView = showLogoNullDataView("暂无数据")
        mAdapter.setGroupClickListener { textBooksBean->
            currentItem = textBooksBean
            // The tapped group is kept in currentItem, and the presenter decides whether it is
            // locked, using the activity and this view.
            mPresenter.toLock(textBooksBean,mActivity,this) }
        mAdapter.setChildClickListener { textBooksChildbean ->
            SharePreferencesUserUtil.getInstance().saveLearningProgress(textBooksChildbean)
            // This is the same string receiveEvent matches to reload progress, so the header ring
            // updates after a section is opened.
            EventBus.getDefault().post("refresh_learning_progress")
            // The ids are taken from the presenter, not from this fragment's bundle.
            ARouter.getInstance().build("/module_tiku/TiKuWebQuestionDetailsActivity")
                    .withSerializable("textbooksBean", textBooksChildbean)
                    .withString("sheet_type", mPresenter.sheetTypeId)
                    .withString("sheet_id", mPresenter.mSheetId)
                    .withString("app_id", mPresenter.appId)
                    .withString("app_type", mPresenter.appType)
                    .navigation()
        }
        rv_textbooks.layoutManager = LinearLayoutManager(mActivity)
        rv_textbooks.adapter = mAdapter
    }

    override fun showNum(num: String?) {
        // For example, "12" shows as 总小节数12节, and null or empty shows as 总小节数0节.
        val utils = SpanUtils.with(mNumView)
                .append("总小节数")
                .append(if (TextUtils.isEmpty(num)) "0" else num!!)
                .setClickSpan(object : ClickableSpan() {
                    // the count is only styled as a link; tapping it does nothing
                    override fun onClick(widget: View) {
                    }
                })
                .append("节")
        mNumView.text = utils.create()
    }

    override fun getIntent(): Intent {
        // The presenter reads launch extras from the host activity's intent.
        return mActivity.intent
    }

    override fun showTitle(title: String?) {
        tv_title.text = title
    }

    override fun showExport(isShow: Boolean) {
        // In collect mode the header was never built, so this call has no effect there.
        if (::mExportView.isInitialized) {
            if (isShow) {
                mExportView.visible()
            } else {
                mExportView.gone()
            }
        }
    }

    override fun showTextBooksList(list: MutableList<ItemTextBooksBean?>?) {
        // The beans are passed on as adapter entities; a null list goes straight to setNewData.
        mAdapter.setNewData(list as MutableList<MultiItemEntity>?)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collectEvent(event: TextBooksCollectEvent) {
        // Looks through every group's lectureSection for the child whose id matches the event,
        // then copies the new collection flag onto it.
        for(it in mAdapter.data){
            if(it is ItemTextBooksBean && it.lectureSection != null){
                 for(item in it.lectureSection!!) {
                     if (item.id == event.id) {
                         item.is_collection = event.is_collection
                         // When the presenter's isFromCollect is set, the list is rebuilt through
                         // getCollectList instead of only being redrawn.
                         if (mPresenter.isFromCollect) {
                             mAdapter.setNewData(mPresenter.getCollectList(mAdapter.data) as MutableList<MultiItemEntity>?)
                         } else{
                             mAdapter.notifyDataSetChanged()
                         }
                         // This break leaves only the inner loop, so later groups are still
                         // searched.
                         break
                     }
                 }
            }
        }
    }

    override fun showLearningProgress(progress: Float) {
        // This fails if the header was never created, as in collect mode.
        circle_progress_bar.value = progress
    }

    override fun receiveEvent(selectTagEvent: String) {
        // Payment and comment add or delete events reload everything; the progress event only
        // recomputes progress from the presenter's totalCount.
        when(selectTagEvent){
            "wx_pay_success","pay_sucess","refresh_lecture_comment_add","refresh_lecture_comment_del"->{
                mPresenter.refresh()
            }
            "refresh_learning_progress"->{
                mPresenter.getLearningProgress(mPresenter.totalCount)
            }
        }
    }

    override fun showIsColl(isColl: Boolean) {
        // The flag is kept as a "1" or "0" string on the presenter.
        mPresenter.isColl = if (isColl) "1" else "0"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a rotation or other configuration change, the presenter's unlock dialog is reset;
        // if unlockHelper is null, nothing happens.
        mPresenter.unlockHelper?.resetPositiveUnlockDialog()
    }
}
