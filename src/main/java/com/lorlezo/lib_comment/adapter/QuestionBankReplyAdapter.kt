/*
 * RecyclerView adapter that binds comment rows: it loads the avatar and optional picture, shows
 * name, location and time, an official badge and the content, and builds like, dislike, collect
 * and reply counters. For comments not marked deleted, each tap flips the item's own flag, changes
 * its count in place and redraws the label before telling itemClickListener, so the screen changes
 * without waiting for any reply. The reply and content taps either open a menu described by a
 * TempCommentData or navigate to the reply screen. The values passed in through the setters,
 * mostly tabKey, commentSource and appID, decide which buttons show, who counts as the comment's
 * author, and which ids and routes navigation uses.
 */
package com.lorlezo.lib_comment.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.listener.CommentItemClickListener
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.TempCommentData
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.wind.me.xskinloader.SkinManager

/**
 * explosionField plays the burst effect on the like label when a like is added.
 */
class QuestionBankReplyAdapter( var explosionField: ExplosionField) : BaseQuickAdapter<CommentListItemBean, BaseViewHolder>(
    R.layout.adapter_question_bank_reply,
    null
) {
    private var mFromType = 0
    /**
     * Compared against "circle", "experience", "course", "sheet" and "sheet_test_center" to pick
     * visibility, ownership and navigation; read again each time a click runs.
     */
    private var tabKey = ""
    /**
     * Chooses which item id goes to the reply screen: media_id for "course", lecture_id for the
     * three textbook sources, question_id otherwise.
     */
    private var commentSource = ""
    /**
     * sheetID and sheetType are only passed on to the reply screen unchanged.
     */
    private var sheetID = ""
    private var sheetType = ""
    var itemClickListener: CommentItemClickListener? = null
    var isFromCase = false
    /**
     * appType and appID are passed on by every navigation call; appID also selects which logged-in
     * user id is compared with item.user_id.
     */
    private var appType = ""
    private var appID = ""
    private var tabType = ""

    /**
     * The setters only store values and refresh nothing; click handlers read the fields when
     * tapped, but button visibility changes only when a row is bound again.
     */
    fun setTabKey(tabKey: String) {
        this.tabKey = tabKey
    }

    fun setTabType(tabType: String) {
        this.tabType = tabType
    }

    fun setAppType(appType: String) {
        this.appType = appType
    }

    fun setAppID(appID: String) {
        this.appID = appID
    }

    fun setCommentSource(commentSource: String) {
        this.commentSource = commentSource
    }

    fun setSheetID(sheetID: String) {
        this.sheetID = sheetID
    }

    fun setSheetType(sheetType: String) {
        this.sheetType = sheetType
    }

    fun setFromType(type: Int) {
        mFromType = type
    }

    fun setIsFromCase(isFromCase: Boolean) {
        this.isFromCase = isFromCase
    }

    fun setOnItemClickListener(itemClickListener: CommentItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Called for each visible row; because views are recycled, every branch sets both visible and
     * gone states and all listeners are set again for the current item.
     */
    override fun convert(holder: BaseViewHolder, item: CommentListItemBean) {
        Glide.with(context).load(item.avatar)
            .apply(GlideHelp.userIconOptions())
            .into((holder.getView<View>(R.id.userIcon) as ImageView))
        holder.setText(R.id.userName, item.nickname)


        // Location and publish time are joined with a single space.
        holder.setText(R.id.current_location_and_time,item.location+" " +item.publish_time)

        // The badge shows only when is_official is exactly "1"; null or any other value hides it.
        holder.setGone(R.id.official_icon,  item.is_official!="1")
        holder.setText(R.id.current_user_content, item.content)
        // A null or empty img_url hides the image view; otherwise it is shown again in case a
        // recycled row had hidden it.
        if (item.img_url.isNullOrEmpty()) {
            holder.setGone(R.id.commentImg, true)
        } else {
            holder.setGone(R.id.commentImg, false)

            Glide.with(context).load(item.img_url)
                .apply(GlideHelp.defaultOptions())
                .into((holder.getView<View>(R.id.commentImg) as ImageView))

        }

        // Label shows the state and the count, e.g. is_digg "1" with digg_count "12" gives
        // "已赞(12)", and is_digg "0" gives "赞(12)".
        holder.setText(R.id.diggText, (if (item.is_digg == "1") "已赞(" else "赞(") + item.digg_count + ")")
        holder.setText(R.id.opposText, (if (item.is_oppos == "1") "已踩(" else "踩(") + item.oppos_num + ")")
        holder.setText(R.id.collText, (if (item.is_coll == "1") "已收藏(" else "收藏(") + item.coll_num + ")")

        holder.setText(R.id.replyText, "回复(" + item.reply_num + ")")
        // Rows with replies get the gray rounded background and darker text, rows with none or "0"
        // get a transparent background and lighter text; SkinManager sets them so a skin change
        // also applies.
        SkinManager.get().setViewBackground(holder.getView<View>(R.id.replyText),
            if (item.reply_num.checkNotEmpty() && item.reply_num != "0") {
                R.drawable.shape_radius_gray_ract_9
            } else {
                R.color.transparent
            })
        SkinManager.get().setTextViewColor(holder.getView<View>(R.id.replyText),
            if (item.reply_num.checkNotEmpty() && item.reply_num != "0") {
                R.color.gray_333333
            } else {
                R.color.gray_999999
            })
        // Runs after the content text is set, because the collapse decision reads the TextView's
        // current line count.
        setCommentContentStyle(holder, item)
        setGonOpposLayout(holder)
        setGoneCollLayout(holder)
        addListener(holder, item)


    }

    /**
     * Sets all tap handlers for one row; each closure captures this item, so taps change and
     * report the comment the row shows now.
     */
    private fun addListener(holder: BaseViewHolder, item: CommentListItemBean) {
        // Only is_del "0" gets working handlers; for any other value the else branch sets empty
        // handlers so a recycled row doesn't keep actions from an earlier comment.
        if (item.is_del == "0") {
            holder.getView<View>(R.id.diggLayout).clickWithTrigger {
                //点赞or取消点赞
                item.is_digg = if (item.is_digg == "1") "0" else "1"

                // A null or empty count starts at 0; a count that isn't numeric makes toInt throw
                // NumberFormatException.
                var diggCount = if (item.digg_count.isNullOrEmpty()) {
                    0
                } else {
                    item.digg_count!!.toInt()
                }
                // E.g. digg_count "4" and not liked: the tap sets is_digg "1", plays the burst and
                // the count becomes 5; tapping again gives 4. The animate call resets the label's
                // scale and alpha to 1 so it shows at full size after the effect.
                if (item.is_digg == "1") {
                    explosionField.explode(holder.getView<View>(R.id.diggText))
                    holder.getView<TextView>(R.id.diggText).animate().scaleX(1f).scaleY(1f).alpha(1f)
                        .start()
                    diggCount++
                } else {
                    // Never goes below zero, so unliking when the count is "0" leaves "0".
                    if (diggCount > 0) {
                        diggCount--
                    }
                }
                // The new count is written back to the item so a later bind shows the same value;
                // the listener is called only after this local change.
                item.digg_count = diggCount.toString()

                holder.setText(
                    R.id.diggText,
                    (if (item.is_digg == "1") "已赞(" else "赞(") + item.digg_count + ")"
                )


                // A null comment_id is sent as an empty string.
                itemClickListener?.onDiggClick(item.comment_id ?: "")
            }
            // Same toggle as the like button but with no effect; the count also stops at zero.
            holder.getView<View>(R.id.opposLayout).clickWithTrigger {
                item.is_oppos = if (item.is_oppos == "1") "0" else "1"

                var opposNum = if (item.oppos_num.isNullOrEmpty()) {
                    0
                } else {
                    item.oppos_num!!.toInt()
                }
                if (item.is_oppos == "1") {
                    opposNum++
                } else {
                    if (opposNum > 0) {
                        opposNum--
                    }
                }
                item.oppos_num = opposNum.toString()
                holder.setText(
                    R.id.opposText,
                    (if (item.is_oppos == "1") "已踩(" else "踩(") + item.oppos_num + ")"
                )
                itemClickListener?.onOpposClick(item.comment_id ?: "")


            }
            // Same toggle for collecting; the listener gets the question_id as well as the
            // comment_id.
            holder.getView<View>(R.id.collLayout).clickWithTrigger {
                item.is_coll = if (item.is_coll == "1") "0" else "1"

                var collNum = if (item.coll_num.isNullOrEmpty()) {
                    0
                } else {
                    item.coll_num!!.toInt()
                }
                if (item.is_coll == "1") {
                    collNum++
                } else {
                    if (collNum > 0) {
                        collNum--
                    }
                }
                item.coll_num = collNum.toString()
                holder.setText(
                    R.id.collText,
                    (if (item.is_coll == "1") "已收藏(" else "收藏(") + item.coll_num + ")"
                )
                itemClickListener?.onCollClick(item.comment_id ?: "", item.question_id ?: "")


            }
            holder.getView<View>(R.id.replyLayout).clickWithTrigger {
                // With no replies the tap opens the menu for this comment; otherwise it opens the
                // reply screen.
                if (item.reply_num.isNullOrEmpty() || item.reply_num == "0") {
                    // no reply
                    itemClickListener?.showMenu(
                        TempCommentData(
                            item.question_id ?: "",
                            item.comment_id ?: "",
                            item.to_user_id ?: "",
                            item.content ?: "",
                            item.img_url ?: "",
                            nickname = item.nickname ?: "",
                            user_id = item.user_id?:"",
                            isMyComment = if (tabKey == "circle"||tabKey=="experience") {
                                if(item.is_author.isNullOrEmpty()){
                                    item.user_id == UserUtils.getUserIDByAppId(appID)
                                }else{
                                    item.is_author == "1"
                                }
                            } else {
                                if(tabKey=="course"){
                                    item.user_id == UserUtils.getUserIDByAppId(appID)
                                }else{
                                    item.user_id == UserUtils.getUserIDByAppId(appID)
                                }
                            },
                            sheet_id = item.sheet_id ?: ""
                        )
                    )
                } else {


                    // Arguments are in positional order: comment id, tab key and type, source,
                    // author id, sheet values, the target id chosen below, then app type and id.
                    ARouterUtils.goToCommentReplyActivity(
                        item.comment_id ?: "",
                        tabKey,
                        tabType,
                        commentSource,
                        item.user_id ?: "",
                        sheetID,
                        sheetType,
                       when {
                           // Order matters: tabKey "circle" picks circle_id even when
                           // commentSource is "course"; a null id is sent as "".
                           tabKey == "circle" -> {
                               item.circle_id
                           }
                           commentSource == "course" ->{
                               item.media_id
                           }
                           else-> {
                               if(commentSource=="textbook_for_customs_clearance"||commentSource=="textbook_for_customs_clearance_my"
                                   ||commentSource=="textbook_for_customs_my"){
                                   item.lecture_id
                               }else{
                                   item.question_id
                               }
                           }
                        }?:"",
                        appType,
                        appID,
                    )
                }
            }
            // Tapping the text opens the same menu as tapping reply on a comment with no replies,
            // with the same ownership rule.
            holder.getView<View>(R.id.current_user_content).clickWithTrigger {
                itemClickListener?.showMenu(
                    TempCommentData(
                        item.question_id ?: "",
                        item.comment_id ?: "",
                        item.to_user_id ?: "",
                        item.content ?: "",
                        item.img_url ?: "",
                        nickname = item.nickname ?: "",
                        user_id = item.user_id?:"",
                        isMyComment = if (tabKey == "circle"||tabKey=="experience") {
                            if(item.is_author.isNullOrEmpty()){
                                item.user_id == UserUtils.getUserIDByAppId(appID)
                            }else{
                                item.is_author  == "1"
                            }
                        } else {
                            if(tabKey=="course"){
                                item.user_id == UserUtils.getUserIDByAppId(appID)
                            }else{
                                item.user_id == UserUtils.getUserIDByAppId(appID)
                            }
                        },
                        sheet_id = item.sheet_id ?: ""
                    )
                )
            }
            // Flips the expanded flag and restyles the row at once, with no rebind.
            holder.getView<View>(R.id.adapter_user_comment_content_look).clickWithTrigger {
                if (item.isShowAllCommentContent) {
                    item.isShowAllCommentContent= false
                } else {
                    item.isShowAllCommentContent= true
                }
                setCommentContentStyle(holder, item)
            }
            // Opens the picture preview at index 0, using the adapter context only when it is an
            // AppCompatActivity or a Fragment.
            holder.getView<View>(R.id.commentImg).clickWithTrigger {
                if (context is AppCompatActivity) {
                    GPreviewBuilderUtils.showDotImgView(
                        context as AppCompatActivity,
                        ConvertImgUtils.toImgList(it as View, item.img_url ?: ""), 0
                    )
                } else if (context is Fragment) {
                    GPreviewBuilderUtils.showDotImgView(
                        context as Fragment,
                        ConvertImgUtils.toImgList(it as View, item.img_url ?: ""), 0
                    )
                }

            }

        }else{
            holder.getView<View>(R.id.diggLayout).clickWithTrigger {

            }
            holder.getView<View>(R.id.opposLayout).clickWithTrigger {

            }
            holder.getView<View>(R.id.collLayout).clickWithTrigger {

            }
            holder.getView<View>(R.id.replyLayout).clickWithTrigger {

            }
            holder.getView<View>(R.id.current_user_content).clickWithTrigger {

            }
        }
        // Set whatever is_del holds, so the author header works on deleted comments too.
        holder.getView<View>(R.id.title_layout).clickWithTrigger {
            // Circle and experience open the forum personal page with big_user_id as the user and
            // question_id as circle_id; program_key is "circle" only for circle.
            if(tabKey=="circle"||tabKey=="experience") {
                ARouter.getInstance().build("/module_forum/PersonalHomePageActivity")
                    .withString(
                        "to_user_id",
                       item.big_user_id
                    )
                    .withString(
                        "circle_id",
                       item.question_id
                    )
                    .withString(
                        "program_key",
                        if(tabKey=="circle") "circle" else ""
                    )
                    .withString(
                        "app_id",
                        appID
                    )
                    .withString(
                        "app_type",
                        appType
                    ).withString("tab_key",tabType).navigation()
            }else {
                // Every other tab opens the general user home page with the author's profile
                // fields.
                ARouterUtils.goToUserHomeActivity(
                    item.avatar,
                    item.big_user_id,
                    item.nickname,
                    item.colleges_name,
                    item.postgraduate_name,
                    item.user_id,
                    item.is_official,
                    if(tabKey=="circle") item.circle_id else "",
                    tabKey,
                    appType,
                    appID,
                    if(tabKey=="circle") "circle" else "",
                )
            }


        }

    }


    /**
     * Collapses long content to five lines behind a show-all or collapse toggle.
     */
    private fun setCommentContentStyle(holder: BaseViewHolder, item: CommentListItemBean) {
        val currentUserContent = holder.getView<TextView>(R.id.current_user_content)
        val downIcon = context.getDrawable(R.drawable.gray_down_icon)
        val upIcon = context.getDrawable(R.drawable.gray_up_icon)
        // setCompoundDrawables draws nothing unless bounds are set, so each icon gets its own
        // minimum size.
        downIcon?.setBounds(0, 0, downIcon.minimumWidth, downIcon.minimumHeight)
        upIcon?.setBounds(0, 0, upIcon.minimumWidth, upIcon.minimumHeight)
        val maxLines = 5

        //判断字是否大于5行，相应的显示查看全部、收起展开等文字效果
        if (maxLines < currentUserContent.lineCount) {
            // E.g. content of 8 lines: collapsed shows 5 lines with "查看全部" and the down icon;
            // expanded removes the limit and shows "收起" with the up icon. At five lines or fewer
            // the toggle is hidden and the text is unlimited.
            if (item.isShowAllCommentContent ) {
                holder.setText(R.id.adapter_user_comment_content_look, "收起")
                    holder.getView<TextView>(R.id.adapter_user_comment_content_look)
                    .setCompoundDrawables(null, null, upIcon, null)
                currentUserContent.maxLines = Int.MAX_VALUE
                currentUserContent.ellipsize = null
                holder.setGone(R.id.adapter_user_comment_content_look, false)

            } else {

                holder.setGone(R.id.adapter_user_comment_content_look, false)
                currentUserContent.maxLines = maxLines
                holder.getView<TextView>(R.id.adapter_user_comment_content_look)
                    .setCompoundDrawables(null, null, downIcon, null)
                holder.setText(R.id.adapter_user_comment_content_look, "查看全部")
            }
        } else {
            holder.setGone(R.id.adapter_user_comment_content_look, true)
            currentUserContent.maxLines = Int.MAX_VALUE
            currentUserContent.ellipsize = null
        }
    }

    /**
     * 处理踩按钮的显与影
     */
    private fun setGonOpposLayout(holder: BaseViewHolder) {
        // Only the "circle" tab hides the dislike button.
        if (tabKey == "circle"){
            holder.setGone(R.id.opposLayout, true)
        }else{
            holder.setGone(R.id.opposLayout, false)

        }
    }

    /**
     * 处理收藏按钮的显与影
     */
    private fun setGoneCollLayout(holder: BaseViewHolder) {
        // The collect button is hidden on these four tabs and shown on all others.
        if(tabKey=="circle"||tabKey=="experience"||tabKey=="sheet"||tabKey=="sheet_test_center"){
            holder.setGone(R.id.collLayout, true)
        }else{
            holder.setGone(R.id.collLayout, false)
        }
    }


}
