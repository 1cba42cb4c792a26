/*
 * Shows one message and its reply, acting as the view half of a contract with
 * MessageInfoPresenter. initData asks the presenter to load the message, and the presenter then
 * calls the show and toggle methods to fill and hide parts of the layout. Taps are forwarded to
 * the presenter, while the menu, reply and report dialogs are built here and hand their results
 * (reply text, image path, chosen report tag) back to the presenter. The reply dialog is shared
 * state: it is created on tap, receives a picked image in onActivityResult and keeps the keyboard
 * up in onResume. Arguments must be set through getInstance before initData reads them.
 */
package com.lorlezo.lib_model.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.activity.MessageInfoActivity
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData
import com.lorlezo.lib_model.contract.MessageInfoContract
import com.lorlezo.lib_model.dialog.CommentMenuDialog
import com.lorlezo.lib_model.dialog.CommentReportDialog
import com.lorlezo.lib_model.dialog.ReplyCommentDialog
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import com.lorlezo.lib_model.presenter.MessageInfoPresenter
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.fragment_message_info.*

class MessageInfoFragment : BasePresenterFragment<String, MessageInfoContract.View, MessageInfoContract.Presenter>(), MessageInfoContract.View {


    // The factory writes the three argument keys that initData reads back; any of the values may
    // be null.
    companion object {
        fun getInstance(messageId: String?, appId: String?, appType: String?): MessageInfoFragment {
            val fragment = MessageInfoFragment()
            val bundle = Bundle()
            bundle.putString("message_id", messageId)
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initLayoutId(): Int = R.layout.fragment_message_info
    // Kept as fields so later callbacks can dismiss the open menu and route a picked image into
    // the reply dialog that is currently open. Each new tap replaces the reference with a fresh
    // dialog.
    private var commentMenuDialog: CommentMenuDialog? = null
    private var mReplyCommentDialog: ReplyCommentDialog? = null
    // Created directly and returned from getPresenter, so the base class and this fragment share
    // one presenter instance.
    private var mPresenter = MessageInfoPresenter()
    override fun getPresenter(): IPresenter<MessageInfoContract.View> {
        return mPresenter
    }

    // Views come from the synthetic layout import, so this wiring needs the layout to be inflated
    // first.
    override fun initView() {
        super.initView()
        xll_look.clickWithTrigger {
            mPresenter.goDetails()
        }
        tv_reply_num.clickWithTrigger {
            mPresenter.goCommentReply()
        }
        riv_reply_img.clickWithTrigger {
            // The preview URL is read from the presenter, not from the image view.
            ImageShowUtils.showPreviewImg(mActivity, riv_reply_img, mPresenter.imgUrl, false)
        }
        tv_digg_count.clickWithTrigger {
            // 未点赞时先播放爆炸动画,再把控件恢复显示
            if (tv_digg_count.tag == 0) {
                // The tag is 0 or 1 as set by showDiggCount, so the explosion runs only when the
                // message is not yet liked. diggComment is called in both states.
                ExplosionField.attach2Window(mActivity).explode(tv_digg_count)
                tv_digg_count.animate().scaleX(1f).scaleY(1f).alpha(1f).start()
            }
            mPresenter.diggComment()
        }
        //回复框
        ll_reply.clickWithTrigger {
            // A new dialog is built on every tap. The listener is attached after show(), and the
            // input is prefilled with "@", the displayed nickname and a space, e.g. "@abc " for
            // nickname abc.
            mReplyCommentDialog = ReplyCommentDialog(mActivity, false)
            mReplyCommentDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            mReplyCommentDialog?.show()
            mReplyCommentDialog?.setOnReplyCommentListener(replyCommentListener)
            mReplyCommentDialog?.setCommentContent("@" + tv_nick_name.text + " ")
        }
        tv_message_content.clickWithTrigger {
            mPresenter.checkShowContentDialog()
        }
        xll_send_forum.clickWithTrigger {
            mPresenter.goToSendForum()
        }

    }

    override fun initData() {
        // App id and type pass through detailAppId and detailAppType before reaching the
        // presenter. A missing message_id arrives as null.
        mPresenter.getMessageInfo(arguments?.getString("message_id"),detailAppId(arguments?.getString("app_id")),detailAppType(arguments?.getString("app_type")))
    }
    // Requires the host activity to be MessageInfoActivity, otherwise the cast throws
    // ClassCastException. A null title becomes an empty string.
    override fun setTitle(title: String?) {
        (mActivity as MessageInfoActivity).setDefaultTitle(title ?: "")
    }

    override fun showAvatar(avatar: String?) {
        Glide.with(riv_avatar)?.load(avatar)?.apply(GlideHelp.userIconOptions())?.into(riv_avatar)
    }

    // One flag shows or hides the official badge and the VIP badge together.
    override fun isOfficial(yes: Boolean) {
        if (yes){
            iv_official.visible()
            iv_vip.visible()
        }else{
            iv_official.gone()
            iv_vip.gone()
        }
    }

    override fun showNickName(name: String?) {
        tv_nick_name.text = name
    }

    override fun showMyNickName(name: String?) {
       tv_my_name.text = name
    }

    override fun showMyContent(content: String?) {
        tv_content.text = content
    }

    override fun showDes(des: String) {
        tv_des.text = des
    }

    override fun showMessageContent(content: String?, isBig: Boolean) {
        tv_message_content.visible()
        tv_message_content.text = content
    }

    override fun showReplyImg(url: String?) {
        // A null or empty URL hides the image view instead of loading into it.
        if (checkNotEmpty(url)){
            riv_reply_img.visible()
            Glide.with(riv_reply_img)?.load(url)?.apply(GlideHelp.defaultOptions())?.into(riv_reply_img)
        }else{
            riv_reply_img.gone()
        }
    }

    // The tag stores the like state for the click handler in initView. For example, count "12"
    // with isDigg true gives tag 1 and text "已赞(12)"; with false it gives tag 0 and "赞(12)".
    override fun showDiggCount(count: String, isDigg: Boolean) {
        tv_digg_count.tag = if (isDigg) 1 else 0
        tv_digg_count.text = ((if (isDigg) "已赞" else "赞") + "($count)")
    }

    override fun showReplyCount(count: String) {
        // For count "3" the label reads "回复(3)".
        tv_reply_num.text = ("回复($count)")
    }

    override fun showContentLayout(isShow: Boolean) {
        if (isShow){
            xll_content.visible()
        }else{
            xll_content.gone()
        }
    }

    override fun showDiggLayout(isShow: Boolean) {
        if (isShow){
            ll_digg_layout.visible()
        }else{
            ll_digg_layout.gone()
        }
    }

    override fun showLook(isShow: Boolean, content: String) {
        if (isShow){
            xll_look.visible()
            tv_look.text = content
        }else{
            xll_look.gone()
        }
    }

    override fun showReplyLayout(isShow: Boolean) {
        if (isShow){
            ll_reply.visible()
        }else{
            ll_reply.gone()
        }
    }

    // Unlike the boolean toggles, this and showSecondTitle only make their views visible.
    override fun showTopicLayout(topicName: String?, count: String?) {
        tv_topic_content.text = topicName
        tv_topic_count.text = count
        ll_topic.visible()
    }

    override fun showSecondTitle(title: String?) {
        tv_second_title.text = title
        tv_second_title.visible()
    }

    override fun showContentDialog(isOnlyCopy: Boolean) {
        // isOnlyCopy is passed to the builder. Copy, report and reply are handled in the listener
        // below.
        commentMenuDialog = CommentMenuDialog.Builder1(mActivity, false, "", "",false,false,isOnlyCopy).setOnItemClickListener(object : CommentMenuDialog.Builder1.OnItemClickListener {
            override fun deleteItemClick() {
            }

            override fun editItemClick() {
            }

            override fun copyItemClick() {
                // Copies the message text as currently displayed to the system clipboard, then
                // closes the menu.
                val clip: ClipboardManager = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clip.primaryClip= ClipData.newPlainText("lable", tv_message_content?.text)
                commentMenuDialog?.dismiss()
            }

            override fun reportItemClick() {
                // Report opens no dialog here. The presenter fetches report tags and answers
                // through showReportDialog, which then closes this menu.
                mPresenter.getReportTag()
            }

            override fun replyItemClick() {
                commentMenuDialog?.dismiss()
                // Same setup as the reply box tap in initView, with the menu closed first.
                mReplyCommentDialog = ReplyCommentDialog(mActivity, false)
                mReplyCommentDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                mReplyCommentDialog?.show()
                mReplyCommentDialog?.setOnReplyCommentListener(replyCommentListener)
                mReplyCommentDialog?.setCommentContent("@" + tv_nick_name.text + " ")
            }

            override fun writeNoteItemClick() {
            }
        }).create()
        commentMenuDialog?.show()
    }

    override fun showReportDialog(list: MutableList<OnLineReportData>, name: String?, content: String?) {
        //举报弹窗
        val reportDialog = CommentReportDialog(mActivity)
        reportDialog.show()
        reportDialog.setOnReportSubmitListener(object : CommentReportDialog.ReportSubmitListener {
            override fun submit(reportItemBean: OnLineReportData) {
                mPresenter.addCommentReport(reportItemBean)
                reportDialog.dismiss()
            }
        })
        reportDialog.setData(list)
        reportDialog.setReportCommentInfo("@$name:$content")
        commentMenuDialog?.dismiss()
    }

    // One listener is shared by every reply dialog instance. A reply with no image sends an empty
    // string instead of null.
    private var replyCommentListener: ReplyCommentSendListener = object : ReplyCommentSendListener {
        override fun replyComment(content: String, img_url: String?) {
            mPresenter.addCommentImg(content, img_url?:"")
        }

        override fun albumSelected() {
            ImageShowUtils.selectPhotos(mActivity, 1, false)
        }

        override fun takePhotoSelected() {
        }
    }


    // Only request code 1202 is handled. A result other than RESULT_OK is ignored silently. An OK
    // result with an empty path list shows a failure toast; otherwise only the first path from
    // Matisse is used.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1202 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val pathList = Matisse.obtainPathResult(data)
                    if (pathList.size > 0) {
                        selectImgResult(pathList[0])
                    }else{
                        ToastUtils.showShort("图片选择失败")
                    }
                }
            }
        }
    }

    private fun selectImgResult(filePath: String) {
        // Does nothing if no reply dialog has been created, since the call is null-safe.
        mReplyCommentDialog?.setImgResource(filePath)
    }


    override fun onResume() {
        super.onResume()
        // Brings the soft keyboard back when the fragment resumes while the reply dialog is still
        // showing, e.g. after returning from another activity.
        if (mReplyCommentDialog != null && mReplyCommentDialog?.isShowing == true) {
            KeyboardUtils.showSoftInput()
        }
    }
}
