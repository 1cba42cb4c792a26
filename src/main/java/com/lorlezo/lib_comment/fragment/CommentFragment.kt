/*
 * Shows the comments for one question or resource in two RecyclerViews: a main list with a hot
 * section and a new section under pinned headers, and a separate "coll" list. CommentPresenter
 * owns the loading. It is configured from the fragment arguments that newInstance packs, and it
 * pushes results back through the CommentContract.View callbacks here, such as showCommentData,
 * refreshSuccess and refreshAdapter. Tabs 0 and 1 both scroll the main list, to the top or to
 * position hotCommentCount + 1. Tab 2 swaps in the coll list, and pull-to-refresh and load-more
 * follow the same split. The isTabClick and isSlide flags stop tab selection and scroll-driven tab
 * updates from fighting each other. The reply, edit, menu and image-pick flows all share
 * tempCommentData, isEditComment, isAddComment and isNoteSelectPhoto, and those fields decide what
 * replyCommentListener finally sends.
 */
package com.lorlezo.lib_comment.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.adapter.CommonCommentListAdapter
import com.lorlezo.lib_comment.contract.CommentContract
import com.lorlezo.lib_comment.listener.CommentItemClickListener
import com.lorlezo.lib_comment.presenter.CommentPresenter
import com.lorlezo.lib_model.Event.EventMessage
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.PinnedHeaderEntity
import com.lorlezo.lib_model.bean.comment.TempCommentData
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.dialog.CommentMenuDialog
import com.lorlezo.lib_model.dialog.CommentReportDialog
import com.lorlezo.lib_model.dialog.ReplyCommentDialog
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.help.TopSmoothScroller
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.lorlezo.lib_model.util.explosionfield.SharedPreferencesCommentMoreUtil
import com.lorlezo.lib_model.viewmodel.CourseViewModel
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.catchLinear
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.wind.me.xskinloader.SkinManager
import com.zhihu.matisse.Matisse

import kotlinx.android.synthetic.main.fragment_common_comment.*

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the passive view of the comment contract: it renders whatever the presenter hands it and
 * forwards every user action back to mPresenter.
 */
class CommentFragment : RealVisibleHintBaseFragment<String, CommentContract.View, CommentContract.Presenter>(), CommentContract.View {


    /**
     * Created together with the fragment, so getPresenter always returns this same instance for
     * the fragment's whole life.
     */
    internal var mPresenter = CommentPresenter()
    override fun getPresenter(): CommentPresenter = mPresenter

    /**
     * Index of the last accepted tab; the value 2 sends refresh and load-more to the coll data
     * instead of the main list.
     */
    private var currentPosition = 0
    override fun initLayoutId(): Int {
        return R.layout.fragment_common_comment
    }

    /**
     * Exposes the fragment arguments as the bundle the base class reads.
     */
    override val intent: Bundle? get() {
        return arguments
    }

    override fun initView() {
        super.initView()
        // The presenter takes its configuration from the same bundle newInstance filled; the
        // tabKey, sheetID, appID and similar values later copied into both adapters come from it.
        mPresenter.setConfigData(arguments)
        (mView.findViewById<View>(R.id.comment_fragment_title).layoutParams as LinearLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        // One scroller is reused for every jump to the new section; callers use ?. on it, so if it
        // is still null the jump is simply skipped.
        topSmoothScroller = TopSmoothScroller(mActivity)
        initSlidingTab()
        addListener()
        addViewModel()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // The ad request waits until the fragment is first really visible, and passes the tab
        // index current at that moment.
        mPresenter.getCommentAd(currentPosition)
    }

    /**
     * Set by the write-comment button, refreshDataToHot and the "add_comment" event; it makes the
     * next showCommentData jump to the new section and makes a sent comment top-level, with empty
     * parent comment and user ids.
     */
    var isAddComment = false
    /**
     * True from a tab selection until the main list's scroll state returns to idle; while it is
     * set, onScrolled does not move the tab indicator.
     */
    private var isTabClick = false

    override fun refreshSuccess() {
        question_bank_comment_refresh_layout.finishRefresh()
        // On the "circle" tab, pull-to-refresh is switched off after the first successful refresh;
        // refreshData and refreshDataToHot switch it back on before refreshing.
        if (arguments?.getString("tab_key") == "circle") {
            question_bank_comment_refresh_layout.setEnableRefresh(false)
        }
        // Each of the three finish callbacks clears the presenter's isRefreshing flag, whatever
        // the outcome.
        mPresenter.isRefreshing = false
    }

    override fun loadMoreSuccess() {
        question_bank_comment_refresh_layout.finishLoadMore()
        mPresenter.isRefreshing = false
    }

    override fun loadMoreSuccessNoMore() {
        question_bank_comment_refresh_layout.finishLoadMoreWithNoMoreData()
        mPresenter.isRefreshing = false
    }

    override fun hideTitleLayout() {
        comment_fragment_title.visibility = View.GONE
    }

    override fun hideBottomLayout() {
        comment_bottom_layout.visibility = View.GONE
    }

    /**
     * Replaces the whole main list; after a new comment, it also selects tab 1 and scrolls so the
     * first row past the hot section is at the top (hotCommentCount 3 gives target position 4).
     */
    override fun showCommentData(mList: MutableList<PinnedHeaderEntity<CommentListItemBean>>) {
        mAdapter?.setNewData(mList)
        if (isAddComment) {
            subject_comment_tab?.currentTab = 1
            comment_recycle.visibility = View.VISIBLE
            comment_coll_recycle.visibility = View.GONE
            topSmoothScroller?.targetPosition = mPresenter.hotCommentCount + 1
            comment_recycle.layoutManager?.startSmoothScroll(topSmoothScroller)
            // Reset so that later ordinary refreshes keep the user's scroll position.
            isAddComment = false
        }
    }

    override fun addCommentData(mList: MutableList<PinnedHeaderEntity<CommentListItemBean>>) {
        // Appends one loaded page below the current rows instead of replacing them.
        mAdapter?.addData(mList)
    }

    override fun showCollCommentdata(mList: MutableList<PinnedHeaderEntity<CommentListItemBean>>) {
        // The coll list is always replaced whole; this file has no append path for it.
        collAdapter?.setNewData(mList)
    }

    override fun setGoneCollRecycleView(isGone: Boolean) {
        comment_coll_recycle.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    override fun setGoneRecycleView(isGone: Boolean) {
        comment_recycle.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    /**
     * Created in initView; a TopSmoothScroller aligns its target row with the top of the list, not
     * just into view.
     */
    private var topSmoothScroller: TopSmoothScroller? = null
    private var collAdapter: CommonCommentListAdapter? = null
    var mAdapter: CommonCommentListAdapter? = null

    /**
     * Both lists are built the same way, each with its own ExplosionField and a listener that
     * forwards every item action to the presenter; they differ only in their empty view.
     */
    override fun initRecycleView() {
        // PinnedHeaderItemDecoration.Builder(1) pins rows of item type 1 to the top while the list
        // scrolls.
        comment_recycle.addItemDecoration(PinnedHeaderItemDecoration.Builder(1).create())
        val recycleLinear = comment_recycle.catchLinear()
        val explosionField = ExplosionField.attach2Window(mActivity as Activity)
        val commentSource = mPresenter.commentSource
        mAdapter = CommonCommentListAdapter(explosionField, commentSource)
        // For the "forum_all" and "forum_owner" sources, the empty view can be tapped to post
        // "forum_send_comment" on EventBus; every other source shows a plain placeholder.
        if (arguments?.getString("comment_source") == "forum_all") {
            mAdapter?.setEmptyView(
                    showClickNullDataView(R.drawable.search_no_data, "发布第一条评论，沙发就是你的了~") {
                        EventBus.getDefault().post("forum_send_comment")
                    })
        } else if (arguments?.getString("comment_source") == "forum_owner") {
            mAdapter?.setEmptyView(
                    showClickNullDataView(R.drawable.search_no_data, "楼主还没评论过\n快发布评论和TA互动吧~") {
                        EventBus.getDefault().post("forum_send_comment")
                    })
        } else {
            mAdapter?.setEmptyView(showLogoNullDataView("暂无数据"))
        }
        mAdapter?.setTabKey(mPresenter.tabKey)
        mAdapter?.setTabType(mPresenter.tabType)
        mAdapter?.setSheetID(mPresenter.sheetID)
        mAdapter?.setSheetType(mPresenter.sheetType)
        mAdapter?.setAppType(mPresenter.appType)
        mAdapter?.setAppID(mPresenter.appID)
        mAdapter?.setOnItemClickListener(object : CommentItemClickListener {
            override fun onDiggClick(comment_id: String) {
                mPresenter.diggComment(comment_id)
            }

            override fun onOpposClick(comment_id: String) {
                mPresenter.opposComment(comment_id)
            }

            override fun onCollClick(comment_id: String, questionId: String) {
                mPresenter.collComment(comment_id, questionId)
            }

            override fun showMenu(data: TempCommentData) {
                // The tapped comment is stored before the menu opens, because every menu action
                // and the reply listener read it from tempCommentData.
                this@CommentFragment.tempCommentData = data
                showCommentMenu()
            }

            override fun getQuestionInfo(questinID: String, position: Int) {
                mPresenter.getQuestionDetail(questinID, position)
            }

            override fun goToQuestionDetail(position: Int) {
                mPresenter.goToQuestionDetail(position)
            }

            override fun goToCommentReplyActivity(commentID: String) {
                mPresenter.goToCommentReplyActivity(commentID)
            }
        })
        recycleLinear.adapter(mAdapter!!)

        // The coll list mirrors the main list's setup, but it always uses the plain empty view.
        comment_coll_recycle.addItemDecoration(PinnedHeaderItemDecoration.Builder(1).create())
        val collLinear = comment_coll_recycle.catchLinear()
        val collExplosionField = ExplosionField.attach2Window(mActivity as Activity)
        val collCommentSource = mPresenter.commentSource
        collAdapter = CommonCommentListAdapter(collExplosionField, collCommentSource)
        collAdapter?.setEmptyView(showLogoNullDataView("暂无数据"))
        collAdapter?.setTabKey(mPresenter.tabKey)
        collAdapter?.setTabType(mPresenter.tabType)
        collAdapter?.setSheetID(mPresenter.sheetID)
        collAdapter?.setSheetType(mPresenter.sheetType)
        collAdapter?.setAppType(mPresenter.appType)
        collAdapter?.setAppID(mPresenter.appID)
        collAdapter?.setOnItemClickListener(object : CommentItemClickListener {
            override fun onDiggClick(comment_id: String) {
                mPresenter.diggComment(comment_id)
            }

            override fun onOpposClick(comment_id: String) {
                mPresenter.opposComment(comment_id)
            }

            override fun onCollClick(comment_id: String, questionId: String) {
                mPresenter.collComment(comment_id, questionId)
            }

            override fun showMenu(data: TempCommentData) {
                this@CommentFragment.tempCommentData = data
                showCommentMenu()
            }

            override fun getQuestionInfo(questinID: String, position: Int) {
                mPresenter.getQuestionDetail(questinID, position)
            }

            override fun goToQuestionDetail(position: Int) {
                mPresenter.goToQuestionDetail(position)
            }

            override fun goToCommentReplyActivity(commentID: String) {
                mPresenter.goToCommentReplyActivity(commentID)
            }
        })
        collLinear.adapter(collAdapter!!)
    }

    /**
     * Attaches question details fetched by the presenter to one row of the main list and redraws
     * only that row; position must hold an item, or the !! throws.
     */
    override fun refreshAdapter(position: Int, bean: OnlineQuestionBean) {
        mAdapter?.let {
            var item = it.getItem(position)
            var data = item?.data!!
            data.questionInfo = bean
            it.notifyItemChanged(position)
        }
    }

    /**
     * Same as the overload above, but stores lecture info on the row instead of question info.
     */
    override fun refreshAdapter(position: Int, lectureInfo: ItemTextBooksChildBean) {
        mAdapter?.let {
            var item = it.getItem(position)
            var data = item?.data!!
            data.lecture_info = lectureInfo
            it.notifyItemChanged(position)
        }
    }


    /**
     * The reply dialog currently open; selectImgResult sends a picked image into it, and
     * onFragmentResume reopens the keyboard while it is still showing.
     */
    internal var replyUserCommentDialog: ReplyCommentDialog? = null
    /**
     * Chooses the path in replyCommentListener: true means the send edits or deletes
     * tempCommentData's comment, false means it posts a new comment or a reply.
     */
    internal var isEditComment: Boolean = false
    /**
     * Routes the next picker result to noteImgResult instead of the reply dialog.
     */
    internal var isNoteSelectPhoto = false
    internal var tempCommentData: TempCommentData? = null
    /**
     * One-shot callback from the note dialog; onActivityResult clears it after one use.
     */
    internal var noteImgResult: ((img: String) -> Unit)? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 1202 is handled; every other result goes to
        // super alone.
        if (requestCode == 1202 && resultCode == Activity.RESULT_OK) {
            val obtainResult = Matisse.obtainPathResult(data)

            // Only the first picked path is used; an empty result shows a failure toast and
            // changes nothing.
            if (obtainResult.size > 0) {
                if (isNoteSelectPhoto) {
                    noteImgResult?.let {
                        it(obtainResult[0])
                    }
                    // Cleared so that a stale note callback never gets a later image.
                    noteImgResult = null
                } else {
                    selectImgResult(obtainResult[0])
                }
            } else {
                ToastUtils.showShort("图片选择失败")
            }
        }
    }

    fun selectImgResult(filePath: String) {
        replyUserCommentDialog?.setImgResource(filePath)
    }

    /**
     * Handles Send from every ReplyCommentDialog. Edit mode updates or deletes tempCommentData's
     * comment. Otherwise isAddComment picks a top-level post, sent with empty comment and user
     * ids, or a reply to tempCommentData's comment and author. Null ids and a null image all
     * become "".
     */
    internal var replyCommentListener: ReplyCommentSendListener = object : ReplyCommentSendListener {
        override fun replyComment(content: String, img_url: String?) {
            if (isEditComment) {
                // An edit that clears both text and image deletes the comment
                if (content.isEmpty() && (img_url == null || img_url.isEmpty())) {
                    mPresenter.deleteComment(tempCommentData?.question_id
                            ?: "", tempCommentData?.comment_id ?: "")
                } else {
                    mPresenter.addCommentImg(tempCommentData?.comment_id ?: "", content, img_url
                            ?: "")
                }
            } else {
                // Example: after the write-comment button (isAddComment true), sending "hi" with
                // no image passes "hi", "", "", "" and tempCommentData's question id.
                mPresenter.addCommentImg(content, img_url ?: "", if (isAddComment) {
                    ""
                } else {
                    tempCommentData?.comment_id ?: ""
                }
                        , if (isAddComment) {
                    ""
                } else {
                    tempCommentData?.user_id ?: ""
                }, tempCommentData?.question_id ?: "")
            }
        }

        override fun takePhotoSelected() {

        }

        override fun albumSelected() {
            // Cleared so that onActivityResult hands the picked image to the reply dialog and not
            // to a pending note.
            isNoteSelectPhoto = false
            ImageShowUtils.selectPhotos(mActivity as Activity, this@CommentFragment, 1, false)
        }

    }

    override fun setTitle(title: String) {
        comment_fragment_title_content.text = title
    }

    override fun showTab(titles: Array<String>) {
        subject_comment_tab.setTabData(titles)
    }

    override fun setVisibleTab(visible: Boolean) {
        // The presenter keeps the same flag, so it knows whether the new/hot tabs exist.
        mPresenter.isHaveNewAndHot = visible
        tab_layout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setIsShowNote(isShowNote: Boolean) {
        // Read by showCommentMenu when it decides the menu's contents.
        this.isShowNote = isShowNote
    }

    /**
     * When isShow is false the whole my-comment entry is hidden; otherwise the icon shows whether
     * the user already has a comment here.
     */
    override fun showMyCommentStatus(isHaveMy: Boolean, isShow: Boolean) {
        if (isShow) {
            if (isHaveMy) {
                SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment_h)
            } else {
                SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_comment)
            }
        } else {
            ll_comment.gone()
        }
    }

    internal var commentMenuDialog: CommentMenuDialog? = null
    var isShowNote: Boolean = false
    private fun showCommentMenu() {
        // The menu receives the comment's ownership, image and text, isShowNote, and a flag that
        // is true for the user's own comment or when UserUtils.bigIsOfficial is set.
        commentMenuDialog = CommentMenuDialog.Builder1(mActivity, tempCommentData?.isMyComment ?: false, tempCommentData?.img_url ?: "",
                tempCommentData?.content ?: "", isShowNote, (tempCommentData?.isMyComment
                ?: false) || UserUtils.bigIsOfficial)
                .setOnItemClickListener(object : CommentMenuDialog.Builder1.OnItemClickListener {
                    override fun editItemClick() {
                        // Edit mode is set before the dialog is created, because both the dialog
                        // and replyCommentListener read it.
                        isEditComment = true
                        replyUserCommentDialog = ReplyCommentDialog(mActivity as Activity, isEditComment)
                        replyUserCommentDialog?.show()
                        replyUserCommentDialog?.setOnReplyCommentListener(replyCommentListener)
                        // The dialog is pre-filled with the current text and image, so sending it
                        // unchanged resubmits the same content.
                        replyUserCommentDialog?.setCommentContent(tempCommentData?.content ?: "")
                        replyUserCommentDialog?.setImgResource(tempCommentData?.img_url ?: "")
                        commentMenuDialog?.dismiss()
                    }

                    override fun replyItemClick() {
                        // Both flags are cleared, so Send replies to tempCommentData's comment and
                        // user rather than posting a top-level comment.
                        isEditComment = false
                        isAddComment = false
                        replyUserCommentDialog = ReplyCommentDialog(mActivity as Activity, isEditComment)
                        replyUserCommentDialog?.show()
                        replyUserCommentDialog?.setOnReplyCommentListener(replyCommentListener)
                        replyUserCommentDialog?.setCommentContent("@${tempCommentData?.nickname} ")
                        commentMenuDialog?.dismiss()
                    }

                    override fun copyItemClick() {
                        val systemService = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // Copies only the comment text to the system clipboard; the image is not
                        // included.
                        systemService.setPrimaryClip(ClipData.newPlainText("lable", tempCommentData?.content))
                        commentMenuDialog?.dismiss()
                    }

                    override fun reportItemClick() {
                        val reportDialog = CommentReportDialog(mActivity)
                        reportDialog.show()
                        // Submitting a report passes the chosen reason with the comment id ("" if
                        // missing) and question id, then closes the report dialog.
                        reportDialog.setOnReportSubmitListener(object : CommentReportDialog.ReportSubmitListener {
                            override fun submit(reportItemBean: OnLineReportData) {
                                mPresenter.addCommentReport(reportItemBean, tempCommentData?.comment_id
                                        ?: "", tempCommentData?.question_id)
                                reportDialog.dismiss()
                            }
                        })
                        // The report reasons come from the presenter's reportList; the header
                        // shows the target as "@nickname:content".
                        reportDialog.setData(mPresenter.reportList)
                        reportDialog.setReportCommentInfo("@" + tempCommentData?.nickname + ":" + tempCommentData?.content)
                        commentMenuDialog?.dismiss()
                    }

                    override fun writeNoteItemClick() {
                        // Opens the note dialog pre-filled with this comment's content and ids. If
                        // the dialog asks for an image, the flag and callback are stored first,
                        // then the picker opens. onActivityResult later passes the first picked
                        // path to noteImgResult.
                        tempCommentData?.apply {
                            DialogHelper.showAddNewNoteDialog(mActivity, mPresenter.tabKey, "",
                                    content, mPresenter.appID, mPresenter.appType,
                                    question_id ?: "", mPresenter.getNoteType(), mPresenter.sheetID,
                                    mPresenter.sheetType, null, comment_id, img_url, true, null) { result: ((img: String) -> Unit)? ->
                                isNoteSelectPhoto = true
                                noteImgResult = result
                                ImageShowUtils.selectPhotos(mActivity as Activity, 1, false)
                            }
                        }
                        commentMenuDialog?.dismiss()
                    }

                    override fun deleteItemClick() {
                        // Deletion happens only after the user confirms, using the stored question
                        // and comment ids.
                        DialogHelper.showDialog(mActivity, "确定删除此条评论吗？", StringUtils.getString(R.string.cancel),
                                StringUtils.getString(R.string.deleta)) { isConfirm ->
                            if (isConfirm) mPresenter.deleteComment(tempCommentData?.question_id
                                    ?: "", tempCommentData?.comment_id ?: "")
                        }
                        // The menu closes right away; the confirm dialog stays open on its own.
                        commentMenuDialog?.dismiss()
                    }

                })
                .create()
        commentMenuDialog?.show()
    }


    /**
     * Position 0 scrolls to the top only if the list has any items. Position 1 jumps to
     * hotCommentCount + 1 only if count + 1 <= itemCount (hot 3, itemCount 10: scroll to 4;
     * itemCount 3: no scroll). Any other value does not scroll.
     */
    override fun recycleViewsmoothScrollToPosition(position: Int) {
        when (position) {
            0 -> {
                if (comment_recycle.layoutManager?.itemCount ?: 0 > 0) {
                    comment_recycle.smoothScrollToPosition(0)
                }
            }
            1 -> {
                var count = mPresenter.hotCommentCount
                if (count + 1 <= (comment_recycle.layoutManager?.itemCount ?: 0)) {
                    topSmoothScroller?.targetPosition = mPresenter.hotCommentCount + 1
                    comment_recycle.layoutManager?.startSmoothScroll(topSmoothScroller)
                }
            }
        }
        // Both flags are reset even when no scroll happened, so a pending jump never fires later.
        isAddComment = false
        mPresenter.scrollToNew = false
    }


    override fun notifyAdapterDataChange() {
        // Redraws every row of both lists, for changes the presenter made to shared item data.
        mAdapter?.notifyDataSetChanged()
        collAdapter?.notifyDataSetChanged()
    }

    private fun addListener() {
        question_bank_comment_refresh_layout.apply {
            // Tabs 0 and 1 share the main list, so only tab 2 refreshes or pages the coll data.
            setOnRefreshListener {
                if (currentPosition == 2) {
                    mPresenter.refreshCollData()
                } else {
                    mPresenter.refreshData()
                }
            }
            setOnLoadMoreListener {
                if (currentPosition == 2) {
                    mPresenter.loadMoreCollData()
                } else {
                    mPresenter.loadMoreData()
                }
            }
        }

        comment_back_img.clickWithTrigger {
            mActivity.finish()
        }

        // Starts a new top-level comment: isAddComment makes Send post with empty parent ids and
        // makes the next showCommentData jump to the new section.
        ll_write_comment.clickWithTrigger {
            isEditComment = false
            isAddComment = true
            replyUserCommentDialog = ReplyCommentDialog(mActivity as Activity, isEditComment)
            replyUserCommentDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            replyUserCommentDialog?.show()
            replyUserCommentDialog?.setOnReplyCommentListener(replyCommentListener)
        }

        // Tab selection: first, while an earlier tab-driven scroll is unsettled, the indicator
        // snaps back to the last accepted tab. A tap while the list is still moving is then
        // ignored. Otherwise the tab is accepted and the matching list or section is shown.
        subject_comment_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (isTabClick) {
                    subject_comment_tab.currentTab = currentPosition
                }
                if (isSlide) {
                    return
                }
                // Marks this scroll as tab-driven, so onScrolled leaves the indicator alone until
                // the scroll is idle.
                isTabClick = true
                subject_comment_tab.currentTab = position
                currentPosition = position
                when (position) {
                    0 -> {
                        comment_recycle.visibility = View.VISIBLE
                        comment_coll_recycle.visibility = View.GONE
                        comment_recycle.smoothScrollToPosition(0)
                    }
                    1 -> {
                        comment_recycle.visibility = View.VISIBLE
                        comment_coll_recycle.visibility = View.GONE
                        // Scrolls so the first row past the hot section (position hotCommentCount
                        // + 1) sits at the top, the same target showCommentData uses.
                        topSmoothScroller?.targetPosition = mPresenter.hotCommentCount + 1
                        comment_recycle.layoutManager?.startSmoothScroll(topSmoothScroller)
                    }
                    2 -> {
                        comment_recycle.visibility = View.GONE
                        comment_coll_recycle.visibility = View.VISIBLE
                    }
                }
            }

            // Re-tapping the current tab repeats the same jump without touching the flags, so it
            // always scrolls back to that section.
            override fun onTabReselect(position: Int) {
                when (position) {
                    0 -> {
                        comment_recycle.visibility = View.VISIBLE
                        comment_coll_recycle.visibility = View.GONE
                        comment_recycle.smoothScrollToPosition(0)
                    }
                    1 -> {
                        comment_recycle.visibility = View.VISIBLE
                        comment_coll_recycle.visibility = View.GONE
                        topSmoothScroller?.targetPosition = mPresenter.hotCommentCount + 1
                        comment_recycle.layoutManager?.startSmoothScroll(topSmoothScroller)
                    }
                    2 -> {
                        comment_recycle.visibility = View.GONE
                        comment_coll_recycle.visibility = View.VISIBLE
                    }
                }
            }
        })
        // Keeps the tab in step with the section at the top of the main list during user
        // scrolling. With hotCommentCount 3, first visible rows 0 to 3 select tab 0 and rows from
        // 4 select tab 1. Each change is also posted as an EventMessage "commentCurrentTab".
        comment_recycle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                var firstVisible = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (!isTabClick) {
                    if (firstVisible <= mPresenter.hotCommentCount) {
                        // The tab and event are set only when the tab actually changes, so a
                        // continuous scroll does not flood EventBus.
                        if (subject_comment_tab.currentTab != 0) {
                            EventBus.getDefault().post(EventMessage(0, "commentCurrentTab"))
                            subject_comment_tab.setCurrentTab(0)
                        }
                    }
                    if (firstVisible > mPresenter.hotCommentCount) {
                        if (subject_comment_tab.currentTab != 1) {
                            EventBus.getDefault().post(EventMessage(1, "commentCurrentTab"))
                            subject_comment_tab.setCurrentTab(1)
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // isSlide is true for dragging and settling alike, so the tab listener ignores
                // taps made while the list moves.
                isSlide = newState != RecyclerView.SCROLL_STATE_IDLE
                if (newState == 0) {//RecyclerView.SCROLL_STATE_IDLE
                    // Reaching idle ends a tab-driven scroll, and onScrolled syncs the tab again
                    // from then on.
                    isTabClick = false
                }
            }
        })

        comment_fragment_right_icon.clickWithTrigger {
        }

        ll_comment.clickWithTrigger {
            mPresenter.goMyComment()
        }
    }

    var isSlide = false

    private fun addViewModel() {
        // The ViewModel is scoped to the activity, so video changes published by other screens of
        // that activity reach this fragment.
        courseViewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(CourseViewModel::class.java)
        courseViewModel?.let { courseViewModel ->
            courseViewModel.apply {
                // Either video-change LiveData points the comments at the new video id; a null id
                // from videoPlayChangeColl becomes "".
                videoPlayChangeColl?.observe(this@CommentFragment, Observer {
                    changeQuestionID(it.id ?: "")
                })
            }
        }
        courseViewModel?.apply {
            videoPlayChange?.observe(this@CommentFragment, Observer {
                changeQuestionID(it.id)
            })
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // If the reply dialog was still open when the fragment left the foreground, the keyboard
        // is shown again for it.
        if (replyUserCommentDialog != null && replyUserCommentDialog?.isShowing == true) {
            KeyboardUtils.showSoftInput()
        }
    }

    private var courseViewModel: CourseViewModel? = null

    /**
     * Tab colours follow night mode; the bar colour has no public setter and goes through the
     * reflective setBarColor below.
     */
    private fun initSlidingTab() {
        if (NightModeUtil.isNightMode()) {
            subject_comment_tab.textSelectColor = resources.getColor(R.color.color_1a1a1a)
            subject_comment_tab.textUnselectColor = Color.parseColor("#ff4975ca")
            subject_comment_tab.setBackgroundColor(Color.parseColor("#00ffffff"))

            subject_comment_tab.indicatorColor = Color.parseColor("#ff4975ca")
            subject_comment_tab.dividerColor = Color.parseColor("#ff181a1f")

            subject_comment_tab.setBarColor(Color.parseColor("#ff212429"))
        } else {
            subject_comment_tab.textSelectColor = resources.getColor(R.color.white_ffffff)
            subject_comment_tab.textUnselectColor = resources.getColor(R.color.color_3982f7)
            subject_comment_tab.setBackgroundColor(Color.parseColor("#00ffffff"))

            subject_comment_tab.indicatorColor = resources.getColor(R.color.color_3982f7)
            subject_comment_tab.dividerColor = Color.parseColor("#ffe6ecf6")
            subject_comment_tab.setBarColor(Color.parseColor("#fff0f6ff"))
        }
    }

    /**
     * Switches the presenter to another question id and reloads at once, without the
     * pull-to-refresh animation.
     */
    override fun changeQuestionID(ID: String) {
        mPresenter.questioID = ID
        mPresenter.refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared SharedPreferencesCommentMoreUtil instance whenever this view is
        // destroyed.
        SharedPreferencesCommentMoreUtil.getInstance().clear()
    }



    /**
     * Re-enables pull-to-refresh, since the "circle" tab turns it off, then starts an animated
     * refresh so the header shows while data reloads.
     */
    fun refreshData() {
        question_bank_comment_refresh_layout.apply {
            setEnableRefresh(true)
            autoRefresh(100, 250, 1.0f, false)
        }
    }

    /**
     * Same as refreshData, but it also sets isAddComment, so the reloaded list jumps to the new
     * section.
     */
    fun refreshDataToHot() {
        isAddComment = true
        question_bank_comment_refresh_layout.apply {
            setEnableRefresh(true)
            autoRefresh(100, 250, 1.0f, false)
        }
    }

    /**
     * "add_comment" marks that the user now has a comment, updates the my-comment status, reloads
     * and jumps to the new section; "refresh_comment_list" only reloads; any other string is
     * ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "add_comment" -> {
                isAddComment = true
                mPresenter.isHaveMyComment = true
                mPresenter.setCommentIsHaveMy()
                mPresenter.refreshData()
            }
            "refresh_comment_list" -> {
                mPresenter.refreshData()
            }
            else -> {
            }
        }
    }

    companion object {

        /**
         * Packs every option into the arguments that initView hands to the presenter.
         */
        fun newInstance(tabKey: String = "chapter", commentSource: String = "my", questionId: String? = "",
                        userID: String? = "", tabType: String = "4",
                        sheetID: String? = "", sheetType: String? = "", authorID: String? = "",
                        programaKey: String = "", appType: String? = "", appID: String? = "",
                        lookUserId: String? = "", adChapterId: String? = "",
                        isHaveMyComment: Boolean = false): CommentFragment {
            val bundle = Bundle()
            bundle.run {
                putString("tab_key", tabKey)
                putString("comment_source", commentSource)
                putString("question_id", questionId)
                // A null or empty userID falls back to the id UserUtils returns for
                // appID.detailAppId(); for example userID "" with appID "5" stores
                // getUserIDByAppId("5".detailAppId()).
                putString("user_id", if (userID.isNullOrEmpty()) {
                    UserUtils.getUserIDByAppId(appID.detailAppId())
                } else {
                    userID
                })
                putString("sheet_id", sheetID)
                putString("sheet_type", sheetType)
                putString("tab_type", tabType)
                putString("author_id", authorID)
                putString("programaKey", programaKey)
                putString("app_type", appType)
                putString("app_id", appID)
                putString("look_user_id", lookUserId)
                putString("ad_chapter_id", adChapterId)
                putBoolean("is_have_my_comment", isHaveMyComment)
            }
            // The bundle goes in through arguments, so the system can recreate the fragment with
            // the same settings.
            return CommentFragment().apply {
                arguments = bundle
            }
        }
    }
}

/** The served SegmentTabLayout keeps its bar colour without a setter: set it and redraw. */
private fun com.flyco.tablayout.SegmentTabLayout.setBarColor(color: Int) {
    // The field name is resolved only at runtime, so it has to match the library's private field
    // exactly; invalidate is needed because writing the field does not redraw the view.
    com.blankj.utilcode.util.ReflectUtils.reflect(this).field("mBarColor", color)
    invalidate()
}
