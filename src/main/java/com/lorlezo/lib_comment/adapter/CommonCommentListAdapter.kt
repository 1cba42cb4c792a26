/*
 * Binds a list of pinned-header entries into two kinds of row: plain header rows, and full comment
 * rows showing author, content, counters, an optional ad banner, an expandable source-question
 * panel and a nested reply list. convert dispatches on the view type and, for a comment, fills the
 * views from CommentListItemBean before handing off to helpers that read the context strings
 * (tabKey, tabType, commentSource, sheet and app ids). Click handlers change flags and counts on
 * the bean itself and redraw only the affected views, while server actions and navigation go out
 * through itemClickListener, ARouter or ARouterUtils. Because the expanded, liked and full-text
 * flags live in the item, a recycled and re-bound row shows the same state again.
 */
package com.lorlezo.lib_comment.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.text.Html
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.listener.CommentItemClickListener
import com.lorlezo.lib_model.adapter.BaseHeaderAdapter
import com.lorlezo.lib_model.adapter.TiKuOptionsAdapter
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.PinnedHeaderEntity
import com.lorlezo.lib_model.bean.comment.Replay
import com.lorlezo.lib_model.bean.comment.TempCommentData
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.checkLessThan0Return0
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.catchLinear
import com.lorlezo.library.adapter.base.ext.itemAnimator
import com.lorlezo.library.adapter.base.ext.linear
import com.makeramen.roundedimageview.RoundedImageView
import com.wind.me.xskinloader.SkinManager
import java.util.concurrent.TimeUnit

/**
 * explosionField drives the like animation and is handed on to every nested reply adapter;
 * commentSource, together with tabKey, decides which buttons appear and where the reply and
 * question actions lead.
 */
class CommonCommentListAdapter(var explosionField: ExplosionField, private var commentSource: String) : BaseHeaderAdapter<PinnedHeaderEntity<CommentListItemBean>>(arrayListOf()) {
    /**
     * All six context strings start empty, and an empty value falls into the else branch of every
     * check below: with tabKey "" the label is "查看原题" and the dislike and favourite layouts are
     * both shown.
     */
    private var tabKey = ""
    private var tabType = ""
    private var sheetType = ""
    private var sheetID = ""
    private var appType = ""
    private var appID = ""

    /**
     * The setters only store values, and convert reads them at bind time, so they need to be
     * called before data arrives; a later change affects only rows bound afterwards, and reply
     * adapters that already exist keep the values they were given.
     */
    fun setTabKey(tabKey: String) {
        this.tabKey = tabKey
    }

    fun setTabType(tabType: String) {
        this.tabType = tabType
    }

    fun setSheetID(sheetID: String) {
        this.sheetID = sheetID
    }

    fun setSheetType(sheetType: String) {
        this.sheetType = sheetType
    }

    fun setAppType(appType: String) {
        this.appType = appType
    }

    fun setAppID(appID: String) {
        this.appID = appID
    }

    /**
     * The numbers 1 and 2 here must match the branches in convert: 1 is a header row and 2 is a
     * comment row.
     */
    override fun addItemTypes() {
        addItemType(1, R.layout.adapter_comment_header)
        addItemType(2, R.layout.adapter_comment)
    }

    override fun convert(helper: BaseViewHolder, pinnedHeaderEntity: PinnedHeaderEntity<CommentListItemBean>?) {
        when (helper.itemViewType) {
            1 -> helper.setText(R.id.tv_header, pinnedHeaderEntity?.pinnedHeaderName)
            2 -> {
                val item = pinnedHeaderEntity?.data
                // A comment_id of "-1000" turns the row into the empty-state placeholder: the data
                // block is hidden, tv_null_text is shown, and the method returns before any
                // loading or listener setup happens.
                if (item?.comment_id == "-1000"){
                    //无数据
                    helper.setGone(R.id.ll_data,false)
                    helper.setGone(R.id.tv_null_text,true)
                    return
                }else{
                    // Visibility is restored on every normal bind because the holder may be
                    // recycled from a placeholder row that hid ll_data.
                    helper.setGone(R.id.ll_data,true)
                    helper.setGone(R.id.tv_null_text,false)
                }

                if (item != null) {

                    // 广告
                    setAdLayout(item, helper)
                    // The helpers run in this order: the label text is set before
                    // setCommentContentStyle measures it, panel state is set before the question
                    // content is filled, and listeners are attached last, once the counters they
                    // rewrite are already on screen.
                    setTextSize(helper) //设置字体大小
                    Glide.with(mContext).load(item.avatar).apply(GlideHelp.userIconOptions()).into(helper.getView<ImageView>(R.id.adapter_user_icon))
                    helper.getView<View>(R.id.adapter_user_icon).applyNightMode()
                    helper.setText(R.id.adapter_user_nick, item.nickname)
                    helper.setText(R.id.adapter_location_and_time, "${item.location} ${item.publish_time}")
                    helper.setText(R.id.adapter_user_comment_content, item.content)
                    // With this holder's setGone, true shows the view and false removes it; the
                    // official icon appears only when is_official is exactly "1".
                    helper.setGone(R.id.official_icon, "1" == item.is_official)
                    helper.setGone(R.id.adapter_user_comment_img, !item.img_url.isNullOrEmpty())
                    if (checkNotEmpty(item.img_url)) {
                        helper.getView<View>(R.id.adapter_user_comment_img).applyNightMode()
                        Glide.with(mContext).load(item.img_url ?: "").apply(GlideHelp.defaultOptions()).into(helper.getView<ImageView>(R.id.adapter_user_comment_img))
                    }
                    // Each counter label picks its prefix from the matching "1"/other flag and
                    // wraps the count cleaned by checkLessThan0Return0, so is_digg "1" with
                    // digg_count "12" reads "已赞(12)".
                    helper.setText(R.id.tv_adapter_digg_count, (if ("1" == item.is_digg) "已赞(" else "赞(") + checkLessThan0Return0(item.digg_count) + ')')
                    helper.setText(R.id.tv_adapter_oppos_num, (if ("1" == item.is_oppos) "已踩(" else "踩(") + checkLessThan0Return0(item.oppos_num) + ')')
                    helper.setText(R.id.tv_adapter_coll_num, (if ("1" == item.is_coll) "已收藏(" else "收藏(") + checkLessThan0Return0(item.coll_num) + ')')
                    helper.setText(R.id.tv_adapter_reply_num, "回复(" + checkLessThan0Return0(item.reply_num) + ")")
                    // A reply_num that is non-empty and not "0" gets the gray rounded background
                    // and darker text, marking that the reply button opens a thread; otherwise the
                    // button gets a white background and lighter text. Both go through
                    // SkinManager.
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_adapter_reply_num), if (checkNotEmpty(item.reply_num) && "0" != item.reply_num) R.drawable.shape_radius_gray_ract_9 else R.color.white_ffffff)
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_adapter_reply_num), if (checkNotEmpty(item.reply_num) && "0" != item.reply_num) R.color.gray_333333 else R.color.gray_999999)
                    // setVisible hides the badge without removing its space; it shows only when
                    // coll_num parses above 300, so "301" shows it and "300" does not.
                    helper.setVisible(R.id.adapter_god_comment, !item.coll_num.isNullOrEmpty() && Integer.parseInt(item.coll_num) > 300)
                    helper.setGone(R.id.look_question_layout, showLookQuestionBtn())
                    setLookQuestionBtnText(helper, item)
                    showQuestionInfo(helper, item)
                    setCommentContentStyle(helper, item)
                    // A null comment_id reaches the reply adapter as "".
                    setReplyData(helper, item.replay, item.comment_id ?: "", item)
                    setGonOpposLayout(helper)
                    setGoneCollLayout(helper)
                    addListener(helper, item)
                }
            }
        }
    }

    /**
     * The banner container follows isHaveAdvertisement. The image is fetched as a bitmap at
     * Int.MIN_VALUE by Int.MIN_VALUE, the value Glide uses for the original size, so that the
     * listener can size the view from the real pixel dimensions before showing it.
     */
    private fun setAdLayout(item: CommentListItemBean, helper: BaseViewHolder) {
        val view = helper.getView<RoundedImageView>(R.id.riv_ad)
        helper.setGone(R.id.ll_advertisement, item.isHaveAdvertisement)
        if (item.isHaveAdvertisement) {
            view.applyNightMode()
            Glide.with(view).asBitmap().load(item.advertisementImgUrl).listener(object : RequestListener<Bitmap?> {
                override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    if (view != null) {
                        if (resource != null) {
                            val params = view.layoutParams as LinearLayout.LayoutParams
                            // The height keeps the bitmap's aspect ratio over the screen width
                            // minus 20dp. Multiplication comes before integer division: a 750x300
                            // bitmap on a 1080px screen with 60px margins gives 300*1020/750 =
                            // 408.
                            params.height = resource.height *
                                    (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f)) / resource.width
                            view.layoutParams = params
                            Glide.with(view).load(resource).into(view)
                            // A tap hands advertisementUrl and advertisementType, with null turned
                            // into "", to ADJumpUtils for the jump.
                            view.clickWithTrigger {
                                // 判断跳转
                                ADJumpUtils.jumpActivityNew(item.advertisementUrl ?: "", item.advertisementType
                                        ?: "", mContext)
                            }
                        } else {
                            // Without a bitmap the click action is rebound to do nothing, so a
                            // recycled view does not keep the jump from the item it showed before.
                            view.clickWithTrigger { }
                        }
                    }
                    // Returning true tells Glide the resource was handled here, so it is not
                    // delivered to the request target; the image reaches the view only through the
                    // second load above.
                    return true
                }

                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap?>, isFirstResource: Boolean): Boolean {
                    // Returning false leaves failure handling to Glide; the view's size and click
                    // action are not changed on this path.
                    return false
                }
            }).into(Int.MIN_VALUE, Int.MIN_VALUE)
        } else {
            // Items without an ad also get an empty click action, for the same recycling reason as
            // above.
            view.clickWithTrigger { }
        }
    }

    /**
     * Every call goes through ?., so the actions quietly do nothing while this is unset;
     * setReplyData hands the current value to each reply adapter it creates.
     */
    var itemClickListener: CommentItemClickListener? = null

    fun setOnItemClickListener(itemClickListener: CommentItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    private fun setTextSize(holder: BaseViewHolder) {
        // Each label is a base size in sp times the user font factor, so a factor of 1.2 makes the
        // comment body 14*1.2 = 16.8sp.
        holder.getView<TextView>(R.id.adapter_user_nick).textSize = 12 * TiKuOnLineHelper.getFontSize()
        holder.getView<TextView>(R.id.adapter_location_and_time).textSize = 10 * TiKuOnLineHelper.getFontSize()
        holder.getView<TextView>(R.id.adapter_user_comment_content).textSize = 14 * TiKuOnLineHelper.getFontSize()
        holder.getView<TextView>(R.id.adapter_user_comment_content_look).textSize = 10 * TiKuOnLineHelper.getFontSize()
        holder.getView<TextView>(R.id.adapter_user_comment_look_question).textSize = 13 * TiKuOnLineHelper.getFontSize()
        holder.getView<TextView>(R.id.adapter_exam_point_info_tv).textSize = 14 * TiKuOnLineHelper.getFontSize()
        holder.getView<TextView>(R.id.adapter_question_info_title).textSize = 14 * TiKuOnLineHelper.getFontSize()
        holder.getView<TextView>(R.id.tv_adapter_digg_count).textSize = 9 * TiKuOnLineHelper.getFontSize()
        holder.getView<TextView>(R.id.tv_adapter_oppos_num).textSize = 9 * TiKuOnLineHelper.getFontSize()
        holder.getView<TextView>(R.id.tv_adapter_coll_num).textSize = 9 * TiKuOnLineHelper.getFontSize()
        holder.getView<TextView>(R.id.tv_adapter_reply_num).textSize = 9 * TiKuOnLineHelper.getFontSize()
    }

    private fun addListener(holder: BaseViewHolder, item: CommentListItemBean) {
        // Only comments whose is_del is "0" get working handlers. RxView.clicks installs the
        // view's click listener when subscribed, so each new bind replaces the listener left by
        // the previous item on a recycled view. throttleFirst passes the first tap in each 300ms
        // window and drops the rest.
        if ("0" == item.is_del) {
            // 点赞
            val diggLayout = holder.getView<View>(R.id.adapter_digg_layout)
            RxView.clicks(diggLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The like toggle changes the bean first: is_digg "0" with digg_count "4"
                    // becomes "1" and "5" and the label reads "已赞(5)". Unliking never goes below
                    // 0, and the listener is told only the comment id after the view is updated.
                    item.is_digg = if ("1" == item.is_digg) "0" else "1"
                    var digg_count = 0
                    if (!item.digg_count.isNullOrEmpty()) {
                        digg_count = Integer.parseInt(item.digg_count)
                    }
                    if ("1" == item.is_digg) {
                        explosionField.explode(holder.getView(R.id.tv_adapter_digg_count))
                        // Right after the explosion, the label's scale and alpha are animated back
                        // to 1, bringing it back to full size and full opacity.
                        holder.getView<TextView>(R.id.tv_adapter_digg_count).animate().scaleX(1f).scaleY(1f).alpha(1f).start()
                        digg_count++
                    } else {
                        if (digg_count > 0) {
                            digg_count--
                        }
                    }
                    item.digg_count = digg_count.toString()
                    holder.setText(R.id.tv_adapter_digg_count, (if ("1" == item.is_digg) "已赞(" else "赞(") + checkLessThan0Return0(item.digg_count) + ')')
                    itemClickListener?.onDiggClick(item.comment_id ?: "")
                }
            // 踩
            val opposLayout = holder.getView<View>(R.id.adapter_oppos_layout)
            RxView.clicks(opposLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Dislike follows the same flip-and-count steps as like, without any
                    // animation.
                    item.is_oppos = if ("1" == item.is_oppos) "0" else "1"
                    var oppos_num = 0
                    if (!item.oppos_num.isNullOrEmpty()) {
                        oppos_num = Integer.parseInt(item.oppos_num)
                    }
                    if ("1" == item.is_oppos) {
                        oppos_num++
                    } else {
                        if (oppos_num > 0) {
                            oppos_num--
                        }
                    }
                    item.oppos_num = oppos_num.toString()
                    holder.setText(R.id.tv_adapter_oppos_num, (if ("1" == item.is_oppos) "已踩(" else "踩(") + checkLessThan0Return0(item.oppos_num) + ')')
                    itemClickListener?.onOpposClick(item.comment_id ?: "")
                }
            // 收藏
            val collLayout = holder.getView<View>(R.id.adapter_coll_layout)
            RxView.clicks(collLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Favourite follows the same pattern, and it also passes question_id to the
                    // listener.
                    item.is_coll = if ("1" == item.is_coll) "0" else "1"
                    var coll_num = 0
                    if (!item.coll_num.isNullOrEmpty()) {
                        coll_num = Integer.parseInt(item.coll_num)
                    }
                    if ("1" == item.is_coll) {
                        coll_num++
                    } else {
                        if (coll_num > 0) {
                            coll_num--
                        }
                    }
                    item.coll_num = coll_num.toString()
                    holder.setText(R.id.tv_adapter_coll_num, (if ("1" == item.is_coll) "已收藏(" else "收藏(") + checkLessThan0Return0(item.coll_num) + ')')
                    itemClickListener?.onCollClick(item.comment_id ?: "", item.question_id ?: "")
                }
            // 回复
            val replyLayout = holder.getView<View>(R.id.adapter_reply_layout)
            RxView.clicks(replyLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // A non-empty, non-"0" reply count opens the reply screen. The target id is
                    // circle_id when tabKey is "circle", media_id when commentSource is "course",
                    // and question_id otherwise; the tabKey check is made first.
                    if (!item.reply_num.isNullOrEmpty() && "0" != item.reply_num) {
                        ARouterUtils.goToCommentReplyActivity(item.comment_id ?: "", tabKey, tabType, commentSource, item.user_id ?: "", sheetID, sheetType, when {
                            tabKey == "circle" -> item.circle_id ?: ""
                            commentSource == "course" -> item.media_id ?: ""
                            else -> item.question_id ?: ""
                        }, appType, appID)
                    } else {
                        // With no replies, the tap opens the action menu instead. Three fields of
                        // TempCommentData stay "", and the last argument marks whether the current
                        // user wrote the comment.
                        itemClickListener?.showMenu(TempCommentData(item.question_id ?: "", item.comment_id ?: "", item.to_user_id
                                ?: "", item.content
                                ?: "", item.img_url
                                ?: "", "", "", "", item.user_id
                                ?: "", item.nickname ?: "", item.sheet_id ?: "", when (tabKey) {
                            "circle" -> {
                                // For circle and experience tabs, a non-empty is_author decides
                                // the owner flag ("1" means owner). Only when it is empty is
                                // user_id compared with the user id stored for appID.
                                if (item.is_author.isNullOrEmpty()) {
                                    item.user_id == UserUtils.getUserIDByAppId(appID)
                                } else {
                                    "1" == item.is_author
                                }
                            }
                            "experience" -> {
                                if (item.is_author.isNullOrEmpty()) {
                                    item.user_id == UserUtils.getUserIDByAppId(appID)
                                } else {
                                    "1" == item.is_author
                                }
                            }
                            "course" -> item.user_id == UserUtils.getUserIDByAppId(appID)
                            else -> item.user_id == UserUtils.getUserIDByAppId(detailAppId(""))
                        }))
                    }
                }
            // 图片
            val imgLayout = holder.getView<View>(R.id.adapter_user_comment_img)
            RxView.clicks(imgLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The image view and img_url are turned into a preview list that opens at
                    // index 0; this requires mContext to be an Activity.
                    ConvertImgUtils.toImgList(holder.getView<View>(R.id.adapter_user_comment_img), item.img_url
                            ?: "").apply {
                        GPreviewBuilderUtils.showDotImgView(mContext as Activity, this, 0)
                    }
                }
            // 内容
            val contentLayout = holder.getView<View>(R.id.adapter_user_comment_content)
            RxView.clicks(contentLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Tapping the comment text opens the same menu, with the same owner rules as
                    // the reply button when it has no replies.
                    itemClickListener?.showMenu(TempCommentData(item.question_id ?: "", item.comment_id ?: "", item.to_user_id
                            ?: "", item.content
                            ?: "", item.img_url
                            ?: "", "", "", "", item.user_id
                            ?: "", item.nickname ?: "", item.sheet_id ?: "", when (tabKey) {
                        "circle" -> {
                            if (item.is_author.isNullOrEmpty()) {
                                item.user_id == UserUtils.getUserIDByAppId(appID)
                            } else {
                                "1" == item.is_author
                            }
                        }
                        "experience" -> {
                            if (item.is_author.isNullOrEmpty()) {
                                item.user_id == UserUtils.getUserIDByAppId(appID)
                            } else {
                                "1" == item.is_author
                            }
                        }
                        "course" -> item.user_id == UserUtils.getUserIDByAppId(appID)
                        else -> item.user_id == UserUtils.getUserIDByAppId(detailAppId(""))
                    }))
                }
            // 查看原题
            val qustionLayout = holder.getView<View>(R.id.look_question_layout)
            RxView.clicks(qustionLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Circle opens the post detail using this adapter's appType and appID.
                    // Experience uses the current app id and type from TiKuOnLineHelper instead.
                    // Course does nothing. Every other tab flips questionIsShow on the bean and
                    // redraws the arrow, the label and the panel in place.
                    if (tabKey == "circle") {
                        ARouter.getInstance().build("/module_forum/CircleItemDetailsActivity")
                                .withString("app_type", appType)
                                .withString("app_id", appID)
                                .withString("circle_id", item.circle_id)
                                .navigation()
                    } else if (tabKey == "experience") {
                        ARouter.getInstance().build("/module_forum/ExperienceItemDetailsActivity")
                                .withString("experience_id", item.experience_id)
                                .withString("app_id", TiKuOnLineHelper.getCurrentAppId())
                                .withString("app_type", TiKuOnLineHelper.getCurrentAppType())
                                .navigation()
                    } else if (tabKey == "course") {
                    } else {
                        item.questionIsShow = !item.questionIsShow
                        setLookQuestionBtnText(holder, item)
                        showQuestionInfo(holder, item)
                    }

                }
            // 题目
            val questionLayout0 = holder.getView<View>(R.id.wb_content)
            RxView.clicks(questionLayout0)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The position is read at tap time, so it follows any moves made after the
                    // bind.
                    itemClickListener?.goToQuestionDetail(holder.adapterPosition)
                }
            // 题目
            val questionLayout1 = holder.getView<View>(R.id.adapter_question_info_title)
            RxView.clicks(questionLayout1)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    itemClickListener?.goToQuestionDetail(holder.adapterPosition)
                }
            // downTime lives in this bind's closure. A press counts only when more than 300ms pass
            // between down and up: down at 1000 and up at 1400 opens the detail, while a 200ms tap
            // does not. Returning false leaves every touch to the WebView.
            var downTime = 0L
            holder.getView<WebView>(R.id.lecture_info).setOnTouchListener { _, event ->
                var upTime: Long
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> downTime = System.currentTimeMillis()
                    MotionEvent.ACTION_UP -> {
                        upTime = System.currentTimeMillis()
                        if (upTime - downTime > 300) {
                            itemClickListener?.goToQuestionDetail(holder.adapterPosition)
                        }
                    }
                }
                false
            }
            // 查看全部
            val qustionLayout2 = holder.getView<View>(R.id.adapter_user_comment_content_look)
            RxView.clicks(qustionLayout2)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Flipping isShowAllCommentContent and restyling switches between the 5-line
                    // view and the full view of the text.
                    item.isShowAllCommentContent = !item.isShowAllCommentContent
                    setCommentContentStyle(holder, item)
                }
            // 如果删除了的话
        } else {
            // Deleted comments get empty subscriptions on these views, which removes any working
            // handlers left from a recycled row.
            RxView.clicks(holder.getView<View>(R.id.adapter_digg_layout))
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe { }
            RxView.clicks(holder.getView<View>(R.id.adapter_oppos_layout))
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe { }
            RxView.clicks(holder.getView<View>(R.id.adapter_coll_layout))
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe { }
            RxView.clicks(holder.getView<View>(R.id.adapter_reply_layout))
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe { }
            RxView.clicks(holder.getView<View>(R.id.adapter_user_comment_content))
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe { }
            RxView.clicks(holder.getView<View>(R.id.adapter_user_comment_content_look))
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe { }
        }
        // The author header stays tappable even for deleted comments. In circle and experience
        // tabs it opens PersonalHomePageActivity, passing question_id as circle_id and setting
        // program_key to "circle" only in the circle tab.
        RxView.clicks(holder.getView<View>(R.id.title_layout)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (tabKey == "circle" || tabKey == "experience") {
                ARouter.getInstance().build("/module_forum/PersonalHomePageActivity")
                        .withString("to_user_id", item.big_user_id)
                        .withString("circle_id", item.question_id)
                        .withString("program_key", if (tabKey == "circle") "circle" else "")
                        .withString("app_id", appID)
                        .withString("app_type", appType)
                        .withString("tab_key", tabKey)
                        .navigation()
            } else {
                // This branch runs only when tabKey is neither circle nor experience, so the final
                // argument is always "".
                ARouterUtils.goToUserHomeActivity(item.avatar, item.big_user_id, item.nickname, item.colleges_name, item.postgraduate_name, item.user_id, item.is_official, null, tabKey, appType, appID, if (tabKey == "circle") "circle" else "")
            }
        }
    }

    /***
     * 是否显示查看原题题布局
     */
    private fun showLookQuestionBtn(): Boolean {
        // In the sheet tabs, the look-question button appears only for the sources "my" and
        // "textbook_for_customs_my". Four forum and question sources hide it, and every other
        // source shows it. For example, tabKey "sheet" with source "question" matches the first
        // branch and returns false.
        return if (tabKey == "sheet" || tabKey == "sheet_test_center") {
            commentSource == "my" || commentSource == "textbook_for_customs_my"
        } else if (commentSource == "forum_all" || commentSource == "forum_owner" || commentSource == "question_my" || commentSource == "question") {
            false
        } else {
            true
        }
    }

    private fun setLookQuestionBtnText(holder: BaseViewHolder, item: CommentListItemBean) {
        // The tab sets the collapsed label, and the arrow shows only in the default question tab.
        val strAllLook = when (tabKey) {
            "circle" -> {
                holder.setGone(R.id.iv_arrow, false)
                "查看原帖"
            }
            "experience" -> {
                holder.setGone(R.id.iv_arrow, false)
                "查看经验"
            }
            "course" -> {
                holder.setGone(R.id.iv_arrow, false)
                "查看视频"
            }
            else -> {
                holder.setGone(R.id.iv_arrow, true)
                "查看原题"
            }
        }
        if (item.questionIsShow) {
            // The arrow turns 0 to 180 degrees over 50ms, and fillAfter keeps it at the end angle.
            // This runs on every bind, so a re-bound expanded row shows the arrow already turned.
            val animation = RotateAnimation(
                    0f, 180f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            animation.duration = 50
            animation.fillAfter = true
            holder.getView<ImageView>(R.id.iv_arrow).startAnimation(animation)
            holder.setText(R.id.adapter_user_comment_look_question, "收起")
            setVisibleQuestionLayout(holder, true)
        } else {
            val animation = RotateAnimation(
                    180f, 0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            animation.duration = 50
            animation.fillAfter = true
            holder.getView<ImageView>(R.id.iv_arrow).startAnimation(animation)
            // Collapsing hides the question info here and again in setVisibleQuestionLayout, then
            // puts back the tab's label.
            holder.setGone(R.id.adapter_question_info_layout, false)
            setVisibleQuestionLayout(holder, false)
            holder.setText(R.id.adapter_user_comment_look_question, strAllLook)
        }
    }

    private fun showQuestionInfo(holder: BaseViewHolder, item: CommentListItemBean) {
        // Content is filled only while the panel is expanded, so collapsed rows never trigger a
        // fetch.
        if (!item.questionIsShow) {
            return
        }
        // This set of three textbook sources must stay the same as the one in
        // setVisibleQuestionLayout, which shows the lecture layout that setLectureInfo fills.
        if (tabKey == "sheet" && (commentSource == "textbook_for_customs_clearance_my" ||
                        commentSource == "textbook_for_customs_clearance" ||
                        commentSource == "textbook_for_customs_my")) {
            if (item.lecture_info != null) {
                setLectureInfo(item.lecture_info!!, holder)
            } else {
                // If the data has not been loaded yet, the listener is asked for it with
                // question_id and the row position, and nothing is drawn here on this path.
                itemClickListener?.getQuestionInfo(item.question_id ?: "", holder.adapterPosition)
            }
        } else {
            if (item.questionInfo != null) {
                item.questionInfo?.let {
                    // tabType "2" always uses the fill-in-blank style, whatever the question type
                    // is.
                    if (tabType == "2") {
                        setTestQuestionInfo(it, holder)
                    } else {
                        setQuestionInfo(it, holder)
                    }
                }
            } else {
                itemClickListener?.getQuestionInfo(item.question_id ?: "", holder.adapterPosition)
            }
        }
    }

    private fun setLectureInfo(lectureBean: ItemTextBooksChildBean, holder: BaseViewHolder) {
        holder.getView<WebView>(R.id.lecture_info).loadUrl(lectureBean.url)
    }

    /**
     * 设置题目信息
     */
    private fun setQuestionInfo(bean: OnlineQuestionBean, holder: BaseViewHolder) {
        val type = bean.type
        // Types 4 and 20 use the fill-in rendering. Types 3, 5, 6 and 7 show only the title, with
        // the options list hidden. Every other type shows the options list below the title.
        if ("3" == type || "4" == type || "5" == type || "6" == type || "7" == type || "20" == type) {
            if ("4" == type || "20" == type) {
                setTestQuestionInfo(bean, holder)
            } else {
                holder.setGone(R.id.adapter_question_info_recycleview, false)
                var question_title = ""
                // Each "&&" in the title becomes a line break, and s_num is put in front: s_num
                // "3" with title "A&&B" shows as "3.A", then "B" on the next line.
                question_title = if (bean.title.contains("&&")) {
                    bean.title.replace("&&", "\n")
                } else {
                    bean.title
                }
                holder.setText(R.id.adapter_question_info_title, bean.s_num + "." + question_title)
            }
        } else {
            holder.setGone(R.id.adapter_question_info_recycleview, true)
            val rcy = holder.getView<RecyclerView>(R.id.adapter_question_info_recycleview)
            rcy.linear()
            // A new options adapter is built on every bind, with the question's answer and the
            // current font factor; tapping any option opens the question detail.
            val optionAdapter = TiKuOptionsAdapter(mContext,"", bean.answer,
                    TiKuOnLineHelper.getFontSize(), false, true).apply {
                setNewData(bean.option)
            }
            optionAdapter.setOnItemClickListener { _, _, _ ->
                itemClickListener?.goToQuestionDetail(holder.adapterPosition)
            }
            rcy.adapter(optionAdapter)

            var question_title = ""
            question_title = if (bean.title.contains("&&")) {
                bean.title.replace("&&", "\n")
            } else {
                bean.title
            }
            holder.setText(R.id.adapter_question_info_title, bean.s_num + "." + question_title)
        }
    }

    /**
     * 设置案例分析题题目信息
     */
    private fun setTestQuestionInfo(bean: OnlineQuestionBean, holder: BaseViewHolder) {
        holder.setGone(R.id.adapter_question_info_recycleview, false)
        // The title is cut at each "%s" placeholder, and each gap gets the matching answer from
        // blanks_answer split on "||", underlined. Kotlin's split keeps trailing empty parts, so
        // "A%sB%sC" with "x||y" becomes "s_num.A<u>x</u>B<u>y</u>C", and "A%s" still yields one
        // blank.
        val temp_title = bean.title.replace("&&", "<br/>")
        val tag_num_title = temp_title.split("%s".toRegex()).toTypedArray()
        val buffer = StringBuffer()
        val question_answers = if (bean.blanks_answer.isNullOrEmpty()) {
            arrayOf<String>()
        } else {
            bean.blanks_answer!!.split("\\|\\|".toRegex()).toTypedArray()
        }
        for (anlysisPoint in tag_num_title.indices) {
            val secondBuffer = StringBuffer()
            if (anlysisPoint < tag_num_title.size - 1) {
                secondBuffer.append("<u>")
                // If there are fewer answers than blanks, the extra blanks get an empty underline
                // instead of an index error.
                secondBuffer.append(if (question_answers.size > anlysisPoint) question_answers[anlysisPoint] else "")
                secondBuffer.append("</u>")
            }
            if (anlysisPoint == 0) {
                buffer.append(bean.s_num)
                buffer.append(".")
            }
            buffer.append(tag_num_title[anlysisPoint])
            buffer.append(secondBuffer.toString())
        }

        // "&&" was turned into <br/> because the whole string is parsed as HTML here, where a
        // plain newline would not break the line.
        holder.getView<TextView>(R.id.adapter_question_info_title).text = Html.fromHtml(buffer.toString())
    }

    private fun setReplyData(holder: BaseViewHolder, replies: List<Replay>?, commentID: String, item: CommentListItemBean) {
        // A null or empty reply list hides the nested RecyclerView and leaves its old adapter in
        // place.
        if (replies == null || replies.isEmpty()) {
            holder.setGone(R.id.adapter_reply_recycle, false)
        } else {
            // This touch listener returns false, so it never consumes events.
            holder.getView<RecyclerView>(R.id.adapter_reply_recycle).setOnTouchListener { _, _ -> false }
            holder.setGone(R.id.adapter_reply_recycle, true)
            val rcy = holder.getView<RecyclerView>(R.id.adapter_reply_recycle)
            // A new reply adapter is built on every bind, with item animations off. It gets a copy
            // of this adapter's context strings and listener as they are at this moment.
            rcy.catchLinear().itemAnimator(false)
            val replyAdapter = CommonCommentReplyAdapter(explosionField, commentID)
            replyAdapter.setList(replies)
            replyAdapter.setTabKey(tabKey)
            replyAdapter.setTabType(tabType)
            replyAdapter.setSheetID(sheetID)
            replyAdapter.setSheetType(sheetType)
            replyAdapter.setCommentSource(commentSource)
            replyAdapter.setAppType(appType)
            replyAdapter.setAppID(appID)
            replyAdapter.setOnItemClickListener(itemClickListener)
            rcy.adapter(replyAdapter)
        }
    }

    private fun setCommentContentStyle(holder: BaseViewHolder, item: CommentListItemBean) {
        try {
            val textView = holder.getView<TextView>(R.id.adapter_user_comment_content)
            // A line count of 0 means the TextView has no layout yet, so the count is estimated
            // instead of read.
            if (textView.getLineCount() == 0) {
                //一个汉字的宽度
                val wordWidth = textView.getPaint().measureText("测")
                //平均每行显示的汉字个数
                val lineCount: Double = Math.floor(((ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(55.5f)) / wordWidth).toDouble())
                val num = Math.ceil((item.content?.length ?: 0) / lineCount)
                changeContentCount(holder, textView, item, num.toInt())
            } else {
                changeContentCount(holder, textView, item, textView.getLineCount())
            }
        } catch (e: Exception) {
        }
    }

    private fun changeContentCount(holder: BaseViewHolder, textView: TextView, item: CommentListItemBean, lineCount: Int) {
        // Both drawables need setBounds, because setCompoundDrawables draws with the bounds
        // already set on each drawable.
        val upArrow = mContext.getDrawable(R.drawable.gray_down_icon)
        val downArrow = mContext.getDrawable(R.drawable.gray_up_icon)
        upArrow?.setBounds(0, 0, upArrow.minimumWidth, upArrow.minimumHeight)
        downArrow?.setBounds(0, 0, downArrow.minimumWidth, downArrow.minimumHeight)
        // Only text longer than 5 lines gets the toggle. When expanded, there is no line limit and
        // the label is "收起"; when collapsed, the text is capped at 5 lines and the label is
        // "查看全部". Text of 5 lines or fewer hides the toggle and removes the limit.
        if (5 < lineCount) {
            if (item.isShowAllCommentContent) {
                holder.setText(R.id.adapter_user_comment_content_look, "收起")
                holder.getView<TextView>(R.id.adapter_user_comment_content_look).setCompoundDrawables(null, null, downArrow, null)
                textView.setMaxLines(Integer.MAX_VALUE)
                textView.setEllipsize(null)
                holder.setGone(R.id.adapter_user_comment_content_look, true)
            } else {
                holder.setGone(R.id.adapter_user_comment_content_look, true)
                textView.setMaxLines(5)
                holder.getView<TextView>(R.id.adapter_user_comment_content_look).setCompoundDrawables(null, null, upArrow, null)
                holder.setText(R.id.adapter_user_comment_content_look, "查看全部")
            }
        } else {
            holder.setGone(R.id.adapter_user_comment_content_look, false)
            textView.setMaxLines(Integer.MAX_VALUE)
            textView.setEllipsize(null)
        }
    }

    /**
     * 是否隐藏踩
     */
    private fun setGonOpposLayout(holder: BaseViewHolder) {
        // Dislike is hidden only in the circle tab.
        if (tabKey == "circle") {
            holder.setGone(R.id.adapter_oppos_layout, false)
        } else {
            holder.setGone(R.id.adapter_oppos_layout, true)
        }
    }

    /**
     * 是否隐藏收藏
     */
    private fun setGoneCollLayout(holder: BaseViewHolder) {
        // Favourite is hidden in these five tabs and shown in every other tab, including the empty
        // default.
        if (tabKey == "circle" || tabKey == "experience" || tabKey == "sheet" || tabKey == "sheet_test_center" || tabKey == "course") {
            holder.setGone(R.id.adapter_coll_layout, false)
        } else {
            holder.setGone(R.id.adapter_coll_layout, true)
        }
    }

    /**
     * 展开原题
     */
    private fun setVisibleQuestionLayout(holder: BaseViewHolder, isVisible: Boolean) {
        if (isVisible) {
            // When expanded, textbook sheet sources show only the lecture web layout. All other
            // cases show the question info and hide wb_layout, whatever tabType is, and leave
            // lecture_info_layout as it was.
            if (tabKey == "sheet" && (commentSource == "textbook_for_customs_my" ||
                            commentSource == "textbook_for_customs_clearance" ||
                            commentSource == "textbook_for_customs_clearance_my")) {
                holder.setGone(R.id.adapter_question_info_layout, false)
                holder.setGone(R.id.wb_layout, false)
                holder.setGone(R.id.lecture_info_layout, true)
            } else {
                if (tabType == "2") {
                    holder.setGone(R.id.adapter_question_info_layout, true)
                    holder.setGone(R.id.wb_layout, false)
                } else {
                    holder.setGone(R.id.adapter_question_info_layout, true)
                    holder.setGone(R.id.wb_layout, false)
                }
            }
        } else {
            // Collapsing hides all three panels, so the next expand starts from a known state.
            holder.setGone(R.id.adapter_question_info_layout, false)
            holder.setGone(R.id.wb_layout, false)
            holder.setGone(R.id.lecture_info_layout, false)
        }
    }

}
