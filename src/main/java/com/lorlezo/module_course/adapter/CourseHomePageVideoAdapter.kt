/*
 * Binds each ItemGratisClassBean into a course card row of a BaseQuickAdapter list and hands user
 * actions back to the host through four optional callbacks. convert rebuilds the whole row on
 * every bind. It sets the title, adding an icon when the item matches the last-played course
 * stored as JSON in SharedPreferences, and toggles labels. For types "1" and "2" it also fills a
 * bottom live bar whose state depends on is_on_air and live_is_make. Click handlers are
 * re-attached per bind, so each closure sees the current item, and they do nothing unless
 * UserUtils reports a logged-in user.
 */
package com.lorlezo.module_course.adapter

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.SkinManagerUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

/**
 * Rows use R.layout.item_course_home_page, and convert expects all the view ids it touches to
 * exist in that layout.
 */
class CourseHomePageVideoAdapter : BaseQuickAdapter<ItemGratisClassBean, BaseViewHolder>(R.layout.item_course_home_page) {
    /**
     * A null callback means the matching click is ignored, apart from the login check that runs
     * first.
     */
    var mMakeClickListener: ((item: ItemGratisClassBean?) -> Unit)? = null
    var mLiveClickListener: ((item: ItemGratisClassBean) -> Unit)? = null
    var mItemClickListener: ((item: ItemGratisClassBean?) -> Unit)? = null
    var hideAndTopListener: ((item: ItemGratisClassBean,view:View) -> Unit)? = null

    /**
     * Same effect as assigning hideAndTopListener directly; the other setters below mirror their
     * properties the same way.
     */
    fun setHideTopListener(lis: ((item: ItemGratisClassBean, view:View) -> Unit)?) {
        this.hideAndTopListener = lis
    }

    fun setMakeClickListener(lis: ((item: ItemGratisClassBean?) -> Unit)?) {
        this.mMakeClickListener = lis
    }

    fun setLiveClickListener(lis: ((item: ItemGratisClassBean) -> Unit)?) {
        this.mLiveClickListener = lis
    }

    fun setItemClickListener(lis: ((item: ItemGratisClassBean?) -> Unit)?) {
        this.mItemClickListener = lis
    }

    override fun convert(helper: BaseViewHolder, item: ItemGratisClassBean?) {
        helper.setText(R.id.tv_title, item?.title)

        // Mark the course that was played last with a history icon after its title
        if (SharedPreferencesUtil.getInstance().getValue("videoPlayHistory", "") != "" &&
                Gson().fromJson(SharedPreferencesUtil.getInstance().getValue("videoPlayHistory", "").toString(),
                        CoursePlayHistoryBean::class.java).cate_id == item?.id) {
            // The !! throws if the skin lookup returns no drawable; the night variant is chosen to
            // match the current mode.
            val pic: Drawable = SkinManagerUtils.getDrawable(mContext,if (NightModeUtil.isNightMode()) R.drawable.icon_video_history_night else R.drawable.icon_video_history)!!
            // Bounds must be set before the drawable goes into an ImageSpan, otherwise it has no
            // size to draw.
            pic.setBounds(0, 0, pic.intrinsicWidth, pic.intrinsicHeight)
            val span = CenterImageSpan(pic, 1)
            val spannableString = SpanUtils()
                    .append("${item!!.title ?: ""} ")
                    .create()
            // The span covers only the trailing space, so the icon replaces it: for title "Math"
            // the text is "Math " (length 5) and the span is [4, 5).
            spannableString.setSpan(span, "${item.title ?: ""} ".length - 1, "${item.title ?: ""} ".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val vip = helper.getView<TextView>(R.id.tv_title)
            vip.text = spannableString
        }
        // The label is hidden when is_red_dot is "1" (setGone with false means GONE) and shown
        // otherwise, including when the field is null.
        if ("1".equals(item?.is_red_dot, false)) {
            helper.setGone(R.id.tv_live_label, false)
        } else {
            helper.setGone(R.id.tv_live_label, true)
        }
        // A null item fails both comparisons, so item is non-null inside this branch and the !!
        // below does not throw.
        if ("1" == item?.type || "2" == item?.type) {
            helper.setVisible(R.id.ll_bottom, true)
            helper.setVisible(R.id.tv_line, true)
            when (item!!.is_on_air) {
                "0" -> {
                    helper.setGone(R.id.iv_live_play, false)
                    helper.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.gray_999999))
                    helper.setText(R.id.tv_time, "${item.live_star_time}-${item.live_end_time} 有直播")
                    // tv_make is only shown for the not-yet-on-air state; the other two states
                    // hide it again so a recycled row does not keep it.
                    helper.setGone(R.id.tv_make, true)
                    // Any value other than "1", null included, shows the bookable blue style.
                    when (item.live_is_make) {
                        "1" -> {
                            helper.setBackgroundRes(R.id.tv_make, R.drawable.shape_radius_ract_gray_4_1)
                            helper.setTextColor(R.id.tv_make, mContext.resources.getColor(R.color.gray_cccccc))
                            helper.setText(R.id.tv_make, "已预约")
                        }
                        else -> {
                            helper.setBackgroundRes(R.id.tv_make, R.drawable.shape_radius_blue_ract_4_1)
                            helper.setTextColor(R.id.tv_make, mContext.resources.getColor(R.color.blue_3982f7))
                            helper.setText(R.id.tv_make, "预约")
                        }
                    }
                }
                "1" -> {
                    helper.setGone(R.id.iv_live_play, true)
                    helper.setText(R.id.tv_time, "正在直播 立即进入 >>")
                    helper.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.yellow_ff8932))
                    helper.setGone(R.id.tv_make, false)
                }
                else -> {
                    helper.setGone(R.id.iv_live_play, false)
                    helper.setText(R.id.tv_time, "查看精彩回放 ")
                    helper.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.gray_999999))
                    helper.setGone(R.id.tv_make, false)
                }
            }
        } else {
            helper.setGone(R.id.ll_bottom, false)
            helper.setGone(R.id.tv_line, false)
        }
        helper.setText(R.id.tv_study_class_hours, "已学习 ${item?.class_hour_make}/${item?.class_hour}节课")
        // Applying the title colour through SkinManager lets it follow later skin changes, and it
        // resets the colour for recycled rows.
        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)
        helper.itemView.clickWithTrigger {
            if (!UserUtils.isLogin()) return@clickWithTrigger
            mItemClickListener?.invoke(item)
        }
        helper.getView<RelativeLayout>(R.id.rl_hide_top).clickWithTrigger {
            if (!UserUtils.isLogin()) return@clickWithTrigger
            // The !! throws if a null item was bound and this area is tapped.
            hideAndTopListener?.invoke(item!!,helper.getView<RelativeLayout>(R.id.rl_hide_top))
        }
        helper.getView<TextView>(R.id.tv_make).clickWithTrigger {
            if (!UserUtils.isLogin()) return@clickWithTrigger
            mMakeClickListener?.invoke(item)
        }
        helper.getView<LinearLayout>(R.id.ll_bottom).clickWithTrigger {
            if (!UserUtils.isLogin()) return@clickWithTrigger
            // A live course goes to the host callback; every other state opens the video list
            // screen directly, tagged with from "homePage".
            if (item?.is_on_air == "1") {
                mLiveClickListener?.invoke(item)
            } else {
                ARouter.getInstance().build("/course/CourseVideoListActivity")
                        .withString("cate_name", item?.title)
                        .withString("id", item?.id)
                        .withString("is_chapter", item?.is_chapter)
                        .withString("service_id", item?.service_id)
                        .withString("app_id", item?.app_id.detailAppId())
                        .withString("app_type", item?.app_type.detailAppType())
                        .withString("from", "homePage")
                        .navigation()
            }
        }

        // Both branches set alpha explicitly so a recycled view never keeps the dimmed value from
        // another mode.
        if (NightModeUtil.isNightMode()) {
            helper.getView<TextView>(R.id.tv_start_study).alpha = 0.5f
        } else {
            helper.getView<TextView>(R.id.tv_start_study).alpha = 1f
        }
    }
}
