/*
 * Shows one comment in a header view above a refreshable, paged list of its replies. It lets the
 * user like, oppose, collect, reply to, copy, report, delete, edit or take a note from the comment
 * and its replies. The presenter drives the data: it calls setCommentData to fill the header and
 * setCommentList to fill the list, and it calls refreshSuccess, loadMoreSuccess or
 * finishLoadMoreWithNoData to end the refresh states. Menu and reply actions share tempCommentData
 * and isEditComment; whatever opened the menu or reply dialog writes them first, and
 * replyCommentListener reads them when text is sent. Photos picked for a note or a reply return
 * through onActivityResult, which isNoteSelectPhoto routes.
 */
package com.lorlezo.lib_comment.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.adapter.QuestionBankReplyAdapter
import com.lorlezo.lib_comment.contract.CommentReplyContract
import com.lorlezo.lib_comment.listener.CommentItemClickListener
import com.lorlezo.lib_comment.presenter.CommentReplyPresenter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.CommentReplyBean
import com.lorlezo.lib_model.bean.comment.TempCommentData
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.dialog.CommentMenuDialog
import com.lorlezo.lib_model.dialog.CommentReportDialog
import com.lorlezo.lib_model.dialog.ReplyCommentDialog
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.lorlezo.lib_model.widget.CircleImageView
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wind.me.xskinloader.SkinManager
import com.zhihu.matisse.Matisse

import java.util.ArrayList

class CommentReplyFragment : BasePresenterFragment<String, CommentReplyContract.View, CommentReplyContract.Presenter>(), CommentReplyContract.View{
    /**
     * True while a photo is being picked for the note dialog and false while picking for the reply
     * dialog. onActivityResult reads it to decide where the chosen path goes.
     */
    var isNoteSelectPhoto = false
    /**
     * One instance is created with the fragment and returned by getPresenter, so the base class
     * and this fragment talk to the same presenter.
     */
    var mPresenter = CommentReplyPresenter()
    private var isFromHistoryCase = false
    /**
     * Header layout inflated in initView. Every header lookup goes through a null-safe call, so
     * these lookups do nothing before initView runs.
     */
    private var headView: View? = null
    private var mAdapter: QuestionBankReplyAdapter? = null
    /**
     * Kept so menu callbacks can dismiss the current menu. Each showCommentMenu call replaces it.
     */
    var commentMenuDialog: CommentMenuDialog? = null
    /**
     * The latest reply or edit dialog. selectImgResult and onResume reach it through this field.
     */
    var replyUserCommentDialog: ReplyCommentDialog? = null
    /**
     * The header comment from the last setCommentData call. The header click handlers change its
     * flags and counts in place.
     */
    private var commentData: CommentListItemBean? = null
    override fun getPresenter(): CommentReplyPresenter {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_all_reply_comment
    }

    override fun isFromHistoryCase(): Boolean {
        return isFromHistoryCase
    }

    override val intent: Intent? get() {
        // The `!!` throws if this is read while the fragment has no activity.
        return mActivity!!.intent
    }

    override fun initView() {
        // The header must exist before initRecycle adds it to the adapter and before addListener
        // attaches handlers to its children.
        headView = layoutInflater.inflate(R.layout.head_view_all_reply_comment, null)
        initRecycle()
        addListener()
    }

    override fun setData(mData: CommentReplyBean) {
    }

    /**
     * commentData is replaced even when mData is null. In that case the header keeps its old
     * contents.
     */
    override fun setCommentData(mData: CommentListItemBean?) {
        commentData = mData
        if (mData != null) {
            // The `!!` on the looked-up CircleImageView throws if headView is not inflated yet, so
            // this must run after initView.
            Glide.with(mActivity!!).load(mData.avatar).apply(GlideHelp.userIconOptions()).into((headView?.findViewById<CircleImageView>(R.id.userIcon)!!))
            headView?.findViewById<TextView>(R.id.userName)?.text = mData.nickname
            headView?.findViewById<TextView>(R.id.current_location_and_time)?.text = mData.location + " " + mData.publish_time
            headView?.findViewById<TextView>(R.id.commentContent)?.text = mData.content
            val skinManager = SkinManager.get()
            val textView = headView?.findViewById<TextView>(R.id.replyText)
            // The reply button gets the rounded gray shape and darker text only when reply_num is
            // non-empty and not "0". For example, "3" gives the gray shape, while "0" or an empty
            // value gives a white background and lighter text.
            skinManager.setViewBackground(textView, if (checkNotEmpty(mData.reply_num) && mData.reply_num != "0") R.drawable.shape_radius_gray_ract_9 else R.color.white_ffffff)
            skinManager.setTextViewColor(textView, if (checkNotEmpty(mData.reply_num) && mData.reply_num != "0") R.color.gray_333333 else R.color.gray_999999)
            headView?.findViewById<TextView>(R.id.diggText)?.apply {
                // When is_digg is "1" the label uses the already-liked prefix, and the count is
                // followed by a closing parenthesis. For example, is_digg "1" with digg_count "5"
                // gives "已赞(5)". The oppose and collect labels below follow the same pattern.
                text = "${if ("1" == mData.is_digg) "已赞(" else "赞("}${mData.digg_count})"
            }
            headView?.findViewById<TextView>(R.id.opposText)?.apply {
                text = "${if ("1" == mData.is_oppos) "已踩(" else "踩("}${mData.oppos_num})"
            }
            headView?.findViewById<TextView>(R.id.collText)?.apply {
                text = "${if ("1" == mData.is_coll) "已收藏(" else "收藏("}${mData.coll_num})"
            }
            headView?.findViewById<TextView>(R.id.replyText)?.apply {
                text = "回复(${mData.reply_num})"
            }
            headView?.findViewById<ImageView>(R.id.replyImg)?.apply {
                // The image view is hidden when img_url is null or empty, and shown and loaded
                // otherwise.
                if (mData.img_url.isNullOrEmpty()){
                    visibility = View.GONE
                }else{
                    visibility = View.VISIBLE
                    Glide.with(mActivity!!).load(mData.img_url).into(this)
                }
            }
        }
    }

    override fun setReplyData(mList: ArrayList<CommentListItemBean>) {
    }

    private fun initRecycle() {
        // requireView throws if the fragment has no view yet, so this runs only from initView.
        val recycleView = requireView().findViewById<RecyclerView>(R.id.recycleView)
        val layoutManager = recycleView.linear()
        val explosionField = ExplosionField.attach2Window(mActivity!!)
        // The explosion effect is attached to the activity window and handed to the adapter, which
        // uses it for its rows.
        val adapter = QuestionBankReplyAdapter(explosionField)
        // The header and all item callbacks are registered only when headView is non-null. With a
        // null header, the list would have neither a header nor click handling.
        headView?.let {
            adapter.addHeaderView(it)
            adapter.setOnItemClickListener(object : CommentItemClickListener{
                override fun onDiggClick(comment_id: String) {
                    mPresenter.diggComment(comment_id)
                }

                override fun onOpposClick(comment_id: String) {
                    mPresenter.opposComment(comment_id)
                }

                override fun onCollClick(comment_id: String, questionID: String) {
                    mPresenter.collComment(comment_id, questionID)
                }

                override fun showMenu(data: TempCommentData?) {
                    // Stored first because showCommentMenu and replyCommentListener both read the
                    // shared tempCommentData.
                    tempCommentData = data
                    showCommentMenu()
                }

                override fun getQuestionInfo(questinID: String, position: Int) {
                    // position goes to the presenter, which hands it back through refreshAdapter
                    // once the question is loaded.
                    mPresenter.getQuestionDetail(questinID, position)
                }

                override fun goToQuestionDetail(position: Int) {
                    mPresenter.goToQuestionDetail(position)
                }

                override fun goToCommentReplyActivity(commentID: String) {
                    mPresenter.goToCommentReplyActivity(commentID)
                }
            })
        }
        mAdapter = adapter
        layoutManager.adapter(adapter)
    }

    override fun refreshSuccess() {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.finishRefresh()
    }

    override fun loadMoreSuccess() {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.finishLoadMore()
    }

    /**
     * The presenter's context values are copied into the adapter before setList, so rows bound
     * from the new list already see them.
     */
    override fun setCommentList(mList: ArrayList<CommentListItemBean>) {
        mAdapter?.setTabKey(mPresenter.tabKey)
        mAdapter?.setTabType(mPresenter.tabType)
        mAdapter?.setCommentSource(mPresenter.commentSource)
        mAdapter?.setAppID(mPresenter.appID)
        mAdapter?.setAppType(mPresenter.appType)
        mAdapter?.setSheetID(mPresenter.sheetID)
        mAdapter?.setSheetType(mPresenter.sheetType)
        mAdapter?.setList(mList)
    }

    override fun refreshAdapter(position: Int, bean: OnlineQuestionBean) {
        mAdapter?.let {
            // The item at position receives the loaded question info, and only that row is
            // redrawn.
            it.getItem(position).questionInfo = bean
            it.notifyItemChanged(position)
        }
    }

    override fun setGoneOpposLayout(isGone: Boolean) {
        headView?.findViewById<LinearLayout>(R.id.opposLayout)?.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    override fun setGoneCollLayout(isGone: Boolean) {
        headView?.findViewById<LinearLayout>(R.id.collLayout)?.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    override fun setIsShowNote(isShowNote: Boolean) {
        // Read by the CommentMenuDialog builder in showCommentMenu, so a change applies the next
        // time the menu opens.
        this.isShowNote = isShowNote
    }

    override fun setVisibleBottom(visible: Boolean) {
        // The bottom bar also opens a new-reply dialog; see its handler in addListener.
        requireView().findViewById<LinearLayout>(R.id.bottomLayout).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun finishLoadMoreWithNoData() {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.finishLoadMoreWithNoMoreData()
    }

    private var isShowNote = false

    /**
     * A new menu dialog is built on each call from tempCommentData. Missing data falls back to
     * false or "", and the official flag is true when the comment is the user's own or
     * UserUtils.bigIsOfficial is set.
     */
    fun showCommentMenu(){
        val isOfficial = (tempCommentData?.isMyComment ?: false) || UserUtils.bigIsOfficial
        commentMenuDialog = CommentMenuDialog.Builder1(mActivity!!, tempCommentData?.isMyComment ?: false, tempCommentData?.user_id ?: "", tempCommentData?.content ?: "", isShowNote, isOfficial)
                .setOnItemClickListener(object : CommentMenuDialog.Builder1.OnItemClickListener{
                    override fun replyItemClick() {
                        // Clearing isEditComment makes replyCommentListener post a new reply
                        // rather than save an edit. The text is prefilled with "@" plus the
                        // nickname and a space, for example "@Ann ".
                        isEditComment = false
                        replyUserCommentDialog = ReplyCommentDialog(mActivity!!, isEditComment)
                        replyUserCommentDialog?.show()
                        replyUserCommentDialog?.setOnReplyCommentListener(replyCommentListener)
                        replyUserCommentDialog?.setCommentContent("@${tempCommentData?.nickname} ")
                        commentMenuDialog?.dismiss()
                    }

                    override fun copyItemClick() {
                        val cm = mActivity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // The comment content goes to the system clipboard as plain text under the
                        // label "lable".
                        val mClipData = ClipData.newPlainText("lable", tempCommentData?.content)
                        cm.setPrimaryClip(mClipData)
                        commentMenuDialog?.dismiss()
                    }

                    override fun writeNoteItemClick() {
                        // A note can be written only when tempCommentData is set. The final lambda
                        // runs when the note dialog asks for a photo: it sets isNoteSelectPhoto,
                        // stores the dialog's callback (the inner `it`, which shadows the outer
                        // one) in noteImgResult, and opens the picker for one image.
                        tempCommentData?.let {
                            DialogHelper.showAddNewNoteDialog(mActivity!!, mPresenter.tabKey, "", it.content, mPresenter.appID, mPresenter.appType,
                                it.question_id ?: "", mPresenter.getNoteType(), mPresenter.sheetID, mPresenter.sheetType, null, it.comment_id, it.img_url, true, null, {
                                    isNoteSelectPhoto = true
                                    noteImgResult = it
                                    ImageShowUtils.selectPhotos(mActivity!!,1,false)
                                }
                            )
                        }
                        commentMenuDialog?.dismiss()
                    }

                    override fun reportItemClick() {
                        // The report dialog is shown before its listener, reasons and info text
                        // are set. Submitting sends the chosen reason with the comment and
                        // question ids to the presenter, then closes the dialog. The info text
                        // reads "@nickname:content".
                        val reportDialog = CommentReportDialog(mActivity!!)
                        reportDialog.show()
                        reportDialog.setOnReportSubmitListener(object : CommentReportDialog.ReportSubmitListener{
                            override fun submit(reportItemBean: OnLineReportData) {
                                mPresenter.addCommentReport(reportItemBean, tempCommentData?.comment_id ?: "", tempCommentData?.question_id)
                                reportDialog.dismiss()
                            }
                        })
                        reportDialog.setData(mPresenter.reportList)
                        reportDialog.setReportCommentInfo("@${tempCommentData?.nickname}:${tempCommentData?.content}")
                        commentMenuDialog?.dismiss()
                    }

                    override fun deleteItemClick() {
                        // The presenter deletes the comment only when the confirmation returns
                        // true. The menu closes at once either way.
                        DialogHelper.showDialog(mActivity!!, "确定删除此条评论吗？", StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.deleta), listener =  { isConfirm ->
                            if (isConfirm) mPresenter.deleteComment(tempCommentData?.comment_id?:"")
                        })
                        commentMenuDialog?.dismiss()
                    }

                    override fun editItemClick() {
                        // Edit mode prefills the existing text and image, so sending the dialog
                        // changes this comment rather than replying to it.
                        isEditComment = true
                        replyUserCommentDialog = ReplyCommentDialog(mActivity!!, isEditComment)
                        replyUserCommentDialog?.show()
                        replyUserCommentDialog?.setOnReplyCommentListener(replyCommentListener)
                        replyUserCommentDialog?.setCommentContent(tempCommentData?.content ?: "")
                        replyUserCommentDialog?.setImgResource(tempCommentData?.img_url ?: "")
                        commentMenuDialog?.dismiss()
                    }
                }).create()
        commentMenuDialog?.show()
    }

    /**
     * Set by each path that opens the reply dialog and read when the dialog sends.
     */
    var isEditComment = false
    /**
     * The comment the menu or reply dialog currently acts on, written by showMenu and the header
     * and bottom-bar handlers.
     */
    var tempCommentData: TempCommentData? = null
    /**
     * In edit mode, sending empty text deletes the comment. Otherwise the three-argument
     * addCommentImg saves the new text and image. In reply mode, the five-argument addCommentImg
     * posts a reply carrying the parent comment, question and user ids. A null image becomes "" in
     * each case.
     */
    private var replyCommentListener =  object : ReplyCommentSendListener{
        override fun replyComment(content: String, img_url: String?) {
            if (isEditComment){
                if (content.isEmpty()) {
                    mPresenter.deleteComment(tempCommentData?.comment_id ?: "")
                }else{
                    mPresenter.addCommentImg(tempCommentData?.comment_id ?: "", content, img_url ?: "")
                }
            }else {
                mPresenter.addCommentImg(content, img_url ?: "", tempCommentData?.comment_id ?: "", tempCommentData?.question_id ?: "", tempCommentData?.user_id ?: "")
            }
        }

        override fun takePhotoSelected() {
        }

        override fun albumSelected() {
            // Clearing the flag sends the picked image to the reply dialog through
            // selectImgResult.
            isNoteSelectPhoto = false
            ImageShowUtils.selectPhotos(mActivity!!,1,false)
        }

    }

    /**
     * The header toggles update commentData and the labels first and then tell the presenter, so
     * the screen changes before any server reply arrives.
     */
    private fun addListener(){
        headView?.findViewById<LinearLayout>(R.id.diggLayout)?.clickWithTrigger{
            // This flips is_digg and parses digg_count, treating null or empty as 0; toInt throws
            // on non-numeric text. For example, is_digg "0" with count "4" becomes "1" with count
            // 5 and the label "已赞(5)". Un-liking at 0 stays at 0 and never goes negative.
            commentData?.is_digg = if ("1" == commentData?.is_digg) "0" else "1"
            var count = if (commentData?.digg_count.isNullOrEmpty()) 0 else commentData?.digg_count!!.toInt()
            if ("1" == commentData?.is_digg){
                // The explosion plays only when liking. The label is then animated back to full
                // scale and alpha.
                ExplosionField.attach2Window(mActivity!!).explode(headView?.findViewById<TextView>(R.id.diggText))
                headView?.findViewById<TextView>(R.id.diggText)?.apply {
                    animate().scaleX(1f).scaleY(1f).alpha(1f).start()
                }
                count++
            }else{
                if (count > 0){
                    count--
                }
            }
            commentData?.digg_count = count.toString()
            headView?.findViewById<TextView>(R.id.diggText)?.apply {
                text = "${if ("1" == commentData?.is_digg) "已赞(" else "赞("}${commentData?.digg_count})"
            }
            mPresenter.diggComment(commentData?.comment_id ?: "")
        }
        headView?.findViewById<LinearLayout>(R.id.opposLayout)?.clickWithTrigger{
            // This uses the same flip-and-count steps as the like toggle, without the effect.
            commentData?.is_oppos = if ("1" == commentData?.is_oppos) "0" else "1"
            var count = if (commentData?.oppos_num.isNullOrEmpty()) 0 else commentData?.oppos_num!!.toInt()
            if ("1" == commentData?.is_oppos){
                count++
            }else{
                if (count > 0){
                    count--
                }
            }
            commentData?.oppos_num = count.toString()
            headView?.findViewById<TextView>(R.id.opposText)?.apply {
                text = "${if ("1" == commentData?.is_oppos) "已踩(" else "踩("}${commentData?.oppos_num})"
            }
            mPresenter.opposComment(commentData?.comment_id ?: "")
        }
        headView?.findViewById<LinearLayout>(R.id.collLayout)?.clickWithTrigger{
            // This uses the same flip-and-count steps. collComment also receives the question id,
            // or "" when it is null.
            commentData?.is_coll = if ("1" == commentData?.is_coll) "0" else "1"
            var count = if (commentData?.coll_num.isNullOrEmpty()) 0 else commentData?.coll_num!!.toInt()
            if ("1" == commentData?.is_coll){
                count++
            }else{
                if (count > 0){
                    count--
                }
            }
            commentData?.coll_num = count.toString()
            headView?.findViewById<TextView>(R.id.collText)?.apply {
                text = "${if ("1" == commentData?.is_coll) "已收藏(" else "收藏("}${commentData?.coll_num})"
            }
            mPresenter.collComment(commentData?.comment_id ?: "", commentData?.question_id ?: "")
        }
        headView?.findViewById<LinearLayout>(R.id.replyLayout)?.clickWithTrigger{
            // tempCommentData is built from the header comment, with blank slots filled with "".
            // isMyComment is true when its user_id equals the current user's id for the
            // presenter's appID, with a null appID treated as "".
            tempCommentData = TempCommentData(commentData?.question_id ?: "",
                commentData?.comment_id?: "",
                commentData?.to_user_id?: "",
                commentData?.content?: "",
                commentData?.img_url?: "",
                "","","",
                commentData?.user_id?: "",
                commentData?.nickname?: "",
                "",
                isMyComment = commentData?.user_id == UserUtils.getUserIDByAppId(mPresenter.appID?:""))
            showCommentMenu()
        }
        headView?.findViewById<TextView>(R.id.commentContent)?.clickWithTrigger{
            // Tapping the comment text opens the same menu as the reply button, built from the
            // same data.
            tempCommentData = TempCommentData(commentData?.question_id ?: "",
                commentData?.comment_id?: "",
                commentData?.to_user_id?: "",
                commentData?.content?: "",
                commentData?.img_url?: "",
                "","","",
                commentData?.user_id?: "",
                commentData?.nickname?: "",
                "",
                isMyComment = commentData?.user_id == UserUtils.getUserIDByAppId(mPresenter.appID?:""))
            showCommentMenu()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.refreshData()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadMoreData()
            }
        })
        requireView().findViewById<LinearLayout>(R.id.bottomLayout).clickWithTrigger{
            // isMyComment is not passed here, so it keeps its default. The reply dialog opens
            // directly in new-reply mode without the "@nickname" prefill.
            tempCommentData = TempCommentData(commentData?.question_id ?: "",
                commentData?.comment_id?: "",
                commentData?.to_user_id?: "",
                commentData?.content?: "",
                commentData?.img_url?: "",
                "","","",
                commentData?.user_id?: "",
                commentData?.nickname?: "",
                "")
            isEditComment = false
            replyUserCommentDialog = ReplyCommentDialog(mActivity!!, isEditComment)
            replyUserCommentDialog?.show()
            replyUserCommentDialog?.setOnReplyCommentListener(replyCommentListener)
            commentMenuDialog?.dismiss()
        }
        headView?.findViewById<LinearLayout>(R.id.title_layout)?.clickWithTrigger{
            // The "circle" and "experience" tab keys open the forum personal page by route path,
            // and program_key is "circle" only for the circle tab. Every other tab key goes
            // through ARouterUtils.goToUserHomeActivity.
            if (mPresenter.tabKey == "circle" || mPresenter.tabKey == "experience"){
                ARouter.getInstance()
                        .build("/module_forum/PersonalHomePageActivity")
                        .withString("to_user_id", commentData?.big_user_id)
                        .withString("circle_id", commentData?.question_id)
                        .withString("program_key", if ("circle" == mPresenter.tabKey) "circle" else "")
                        .withString("app_id", mPresenter.appID)
                        .withString("app_type", mPresenter.appType)
                        .withString("tab_key", mPresenter.tabType)
                        .navigation()
            }else{
                ARouterUtils.goToUserHomeActivity(commentData?.avatar, commentData?.big_user_id, commentData?.nickname, commentData?.colleges_name, commentData?.postgraduate_name, commentData?.user_id, commentData?.is_official, "",
                        mPresenter.tabKey, mPresenter.appType, mPresenter.appID, if ("circle" == mPresenter.tabKey) "circle" else "")
            }
        }
        headView?.findViewById<ImageView>(R.id.replyImg)?.clickWithTrigger{
            // The header image's URL string is turned into a list and previewed starting at index
            // 0.
            GPreviewBuilderUtils.showDotImgView(mActivity!!, ConvertImgUtils.toImgList(it, commentData?.img_url?:""), 0)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image picked through Matisse goes either to the note dialog or to the reply dialog
        if (requestCode == 1202 && resultCode == Activity.RESULT_OK) {
            // Only the first selected path is used. An empty selection shows a toast saying that
            // image selection failed.
            val selectList = Matisse.obtainPathResult(data)
            if (selectList.size > 0) {
                if (isNoteSelectPhoto){
                    // noteImgResult is cleared after one use, so a later pick cannot reach an old
                    // note dialog.
                    noteImgResult?.invoke(selectList[0])
                    noteImgResult = null
                }else{
                    // With no reply dialog created yet, selectImgResult does nothing.
                    selectImgResult(selectList[0])
                }
            }else{
                ToastUtils.showShort("图片选择失败")
            }
        }
    }
    /**
     * Callback handed over by the note dialog's photo request and called once with the picked
     * path.
     */
    var noteImgResult:((String) -> Unit)? = null

    private fun selectImgResult(filePath: String) {
        replyUserCommentDialog?.setImgResource(filePath)
    }

    override fun onResume() {
        super.onResume()
        // If a reply dialog is still showing when the fragment resumes, for example after
        // returning from the picker, the soft keyboard is shown again.
        if (replyUserCommentDialog != null) {
            if (replyUserCommentDialog!!.isShowing) {
                KeyboardUtils.showSoftInput()
            }
        }
    }
}
