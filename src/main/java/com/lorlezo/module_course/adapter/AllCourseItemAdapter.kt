/*
 * Binds course rows of two layouts: item type 0 uses the free course layout and type 1 the public
 * live class layout, chosen in convert. Each bind sets text, colors and visibility from the item's
 * string flags, then subscribes throttled clicks that pass the item to one of three caller-set
 * listeners. The listener fields are read when a click fires, not at bind time, so a listener set
 * after binding still takes effect.
 */
package com.lorlezo.module_course.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.CourseTeacherBean
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import com.makeramen.roundedimageview.RoundedImageView
import com.wind.me.xskinloader.SkinManager
import java.util.concurrent.TimeUnit

class AllCourseItemAdapter : BaseMultiItemQuickAdapter<ItemFreeOrBoutiqueCourse, BaseViewHolder>(arrayListOf()) {


    /**
     * A new instance is created on every free-row bind, so this field only refers to the adapter
     * of the row bound last.
     */
    private var teacherAdapter: CourseTeacherListAdapter? = null

    private var isFree: String = ""
    private var mTopClickListener: ((item: ItemFreeOrBoutiqueCourse) -> Unit)? = null
    private var mFreeSeeClickListener: ((item: ItemFreeOrBoutiqueCourse) -> Unit)? = null
    /**
     * Public and also settable through setLiveClickListener; it is invoked only by the bottom area
     * of a public row that is unlocked and on air.
     */
    var mLiveClickListener: ((item: ItemFreeOrBoutiqueCourse) -> Unit)? = null

    /**
     * These type ids must match the values ItemFreeOrBoutiqueCourse.itemType returns, since
     * convert dispatches on 0 and 1.
     */
    init {
        addItemType(0, R.layout.item_course_free)
        addItemType(1, R.layout.item_course_public)
    }

    fun setTopClickListener(lis: ((item: ItemFreeOrBoutiqueCourse) -> Unit)?) {
        mTopClickListener = lis
    }

    fun setFreeSeeClickListener(lis: ((item: ItemFreeOrBoutiqueCourse) -> Unit)?) {
        mFreeSeeClickListener = lis
    }

    fun setLiveClickListener(lis: ((item: ItemFreeOrBoutiqueCourse) -> Unit)?) {
        mLiveClickListener = lis
    }

    /**
     * A null item, or an itemType other than 0 or 1, binds nothing, so the recycled view keeps
     * whatever it showed before.
     */
    override fun convert(helper: BaseViewHolder, item: ItemFreeOrBoutiqueCourse?) {
        item?.let {
            when (item.itemType) {
                0 -> {
                    initFreeItem(helper, it)
                }
                1 -> {
                    initPubItem(helper, it)
                }
            }
        }
    }

    /**
     * 效果班课程班课
     */
    private fun initPubItem(helper: BaseViewHolder, item: ItemFreeOrBoutiqueCourse) {
        helper.setText(R.id.tv_name, item.cate_title)
        // setGone(id, true) makes the view visible, so tv_qkt shows only when is_qtt is "1" and
        // qtt_service_ids passes checkNotEmpty.
        if (item.is_qtt == "1" && checkNotEmpty(item.qtt_service_ids)) {
            helper.setGone(R.id.tv_qkt,true)
        } else {
            helper.setGone(R.id.tv_qkt,false)
        }
        // Only the first teacher name is shown; a null or empty list clears the text so a recycled
        // row does not keep an old name.
        if (item.teacher != null && item.teacher?.size != null && item.teacher?.size!! > 0) {
            helper.setText(R.id.tv_teacher, item.teacher?.get(0))
        } else {
            helper.setText(R.id.tv_teacher, "")
        }
        // live_is_make "1" gives the gray booked style, and any other value gives the blue
        // bookable style.
        if (item.live_is_make == "1") {
            helper.setBackgroundRes(R.id.tv_make, R.drawable.shape_radius_ract_gray_4_1)
            helper.setTextColor(R.id.tv_make, mContext.resources.getColor(R.color.gray_cccccc))
            helper.setText(R.id.tv_make, "已预约")
        } else {
            helper.setBackgroundRes(R.id.tv_make, R.drawable.shape_radius_blue_ract_4_1)
            helper.setTextColor(R.id.tv_make, mContext.resources.getColor(R.color.blue_3982f7))
            helper.setText(R.id.tv_make, "预约")
        }
        // Status codes: "0" shows the booking button and the time range, "1" hides booking and
        // shows the play icon with yellow text, and "2" or any other value shows the replay text.
        // For example, is_on_air "1" leaves tv_make gone and iv_live_play visible.
        when (item.is_on_air) {
            //未开播
            "0" -> {
                helper.setGone(R.id.tv_make, true)
                helper.setGone(R.id.tv_time, true)
                helper.setGone(R.id.iv_live_play,false)
                // For example, live_star_time "19:00" and live_end_time "20:00" give
                // "19:00-20:00".
                helper.setText(R.id.tv_time, item.live_star_time + "-" + item.live_end_time)
                helper.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.black_666666))
            }
            //直播中
            "1" -> {
                helper.setGone(R.id.tv_make, false)
                helper.setGone(R.id.tv_time, true)
                helper.setGone(R.id.iv_live_play,true)
                helper.setText(R.id.tv_time, "正在直播,立即进入>>")
                helper.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.yellow_ff8932))
            }
            //已结束
            "2" -> {
                helper.setGone(R.id.tv_make, false)
                helper.setGone(R.id.tv_time, true)
                helper.setGone(R.id.iv_live_play,false)
                helper.setText(R.id.tv_time, "查看精彩回放")
                helper.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.black_666666))
            }
            else -> {
                helper.setGone(R.id.tv_make, false)
                helper.setGone(R.id.tv_time, true)
                helper.setGone(R.id.iv_live_play,false)
                helper.setText(R.id.tv_time, "查看精彩回放")
                helper.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.black_666666))
            }
        }

        // Uses the first teacher image, or "" when teacher_img is null or empty; the result is
        // still handed to Glide.
        val icon = item.teacher_img?.let {
            if (it.size > 0){
                item.teacher_img?.get(0)
            }else{
                ""
            }
        } ?: ""
        // Both branches set alpha because rows are recycled, so a dimmed icon must be reset in day
        // mode.
        if (NightModeUtil.isNightMode()) {
            helper.getView<RoundedImageView>(R.id.riv_icon)?.alpha = 0.5f
        } else {
            helper.getView<RoundedImageView>(R.id.riv_icon)?.alpha = 1.0f
        }
        Glide.with(mContext).load(icon).apply(GlideHelp.defaultAuidoPlayOptions()).into(helper.getView<ImageView>(R.id.riv_icon))
        // RxView.clicks installs a click listener on the view, so the subscription from the latest
        // bind receives the taps; throttleFirst drops any tap within 300 ms after one that passed.
        RxView.clicks(helper.getView<View>(R.id.rl_top)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mTopClickListener?.invoke(item)
        }
        RxView.clicks(helper.getView<View>(R.id.tv_make)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
        }
        // Taps are ignored when the user is not logged in. An unlocked row that is on air goes to
        // the live listener and every other case goes to the top listener; for example, is_unlock
        // "1" with is_on_air "2" calls mTopClickListener.
        RxView.clicks(helper.getView<View>(R.id.ll_bottom)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (UserUtils.isLogin().not()) {
                return@subscribe
            }
            if (item.is_unlock == "1") {
                when (item.is_on_air) {
                    "1" -> {
                        mLiveClickListener?.invoke(item)
                    }
                    else -> {
                        mTopClickListener?.invoke(item)
                    }
                }
            } else {
                mTopClickListener?.invoke(item)
            }
        }
    }

    /**
     * 免费进入课程班课
     */
    private fun initFreeItem(helper: BaseViewHolder, item: ItemFreeOrBoutiqueCourse) {
        helper.setText(R.id.tv_name, item.cate_title)
        // The background is set through SkinManager so the label follows the active skin.
        SkinManager.get()
                .setViewBackground(helper.getView<View>(R.id.tv_total_course), R.drawable.shape_radius_blue_3)
        // Priority chain for the label: both class_hour and tags_str give "tags / hour + count",
        // e.g. tags_str "Basic", class_hour "12", hour_num_count "h" gives "Basic / 12h";
        // otherwise tags_str alone, class_hour alone, hour_num_count alone, else the label is
        // hidden.
        if (TextUtils.isEmpty(item.class_hour).not() && TextUtils.isEmpty(item.tags_str).not()) {
            helper.setText(R.id.tv_total_course, "${item.tags_str} / ${item.class_hour}${item.hour_num_count}")
            helper.setGone(R.id.tv_total_course, true)
        } else if (TextUtils.isEmpty(item.tags_str).not()) {
            helper.setText(R.id.tv_total_course, "${item.tags_str}")
            helper.setGone(R.id.tv_total_course, true)
        } else if (TextUtils.isEmpty(item.class_hour).not()) {
            helper.setText(R.id.tv_total_course, "${item.class_hour}")
            helper.setGone(R.id.tv_total_course, true)
        } else if (TextUtils.isEmpty(item.hour_num_count).not()) {
            helper.setText(R.id.tv_total_course, "${item.hour_num_count}")
            helper.setGone(R.id.tv_total_course, true)
        } else {
            helper.setGone(R.id.tv_total_course, false)
        }
        if (item.is_qtt == "1" && checkNotEmpty(item.qtt_service_ids)) {
            helper.setGone(R.id.tv_qkt,true)
        } else {
            helper.setGone(R.id.tv_qkt,false)
        }
        // The group label is hidden first and shown only in the groupon branch, so recycled rows
        // do not keep it.
        helper.setGone(R.id.rb_group_label, false)
        // Price source: paid rows use price_discount_range, unpaid groupon rows use groupon_price,
        // and other rows use price_discount_range then price_range; "¥0" is the fallback before
        // formatPrice.
        if (item.is_pay == "1") {
            helper.setText(R.id.tv_price, FormatUtils.formatPrice(item.price_discount_range ?: "¥0"))
        } else {
            if (item.is_groupon == "1") {
                helper.setText(R.id.tv_price, FormatUtils.formatPrice(item.groupon_price ?: "¥0"))
                helper.setGone(R.id.rb_group_label, true)
            } else {
                helper.setText(R.id.tv_price, FormatUtils.formatPrice(item.price_discount_range
                        ?: item.price_range ?: "¥0"))
            }
        }
        // setVisible switches to INVISIBLE rather than GONE, so the free-preview label keeps its
        // space when hidden.
        if (item.is_see == "1") {
            helper.setVisible(R.id.tv_have_free_see, true)
        } else {
            helper.setVisible(R.id.tv_have_free_see, false)
        }
        // TextUtils.isEmpty covers both null and empty, so either case shows a count of 0.
        if (item.free_num?.isEmpty() == true || TextUtils.isEmpty(item.free_num)) {
            helper.setText(R.id.tv_num, "0人次已学习")
        } else {
            helper.setText(R.id.tv_num, "${item.free_num}人次已学习")
        }
        //点击事件

        RxView.clicks(helper.getView<View>(R.id.rl_top)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mTopClickListener?.invoke(item)
        }
        RxView.clicks(helper.getView<View>(R.id.tv_have_free_see)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mFreeSeeClickListener?.invoke(item)
        }

        // Every bind attaches a fresh six-column grid manager and a new teacher adapter to this
        // row's list.
        helper.getView<RecyclerView>(R.id.rv_teacher).layoutManager = GridLayoutManager(mContext, 6)
        teacherAdapter = CourseTeacherListAdapter()
        helper.getView<RecyclerView>(R.id.rv_teacher).adapter = teacherAdapter
        val teacherList = arrayListOf<CourseTeacherBean>()
        if (item.teacher == null || item.teacher.isNullOrEmpty()) {
        } else {
            // Names and images are paired by index; a name past the end of teacher_img gets an
            // empty icon. For example, 3 names with 2 images leave the third icon "".
            for (i in 0 until item.teacher!!.size) {
                val bean = CourseTeacherBean()
                bean.name = item.teacher!![i]
                if (item.teacher_img == null || item.teacher_img.isNullOrEmpty()) {
                    bean.icon = ""
                } else {
                    if (item.teacher_img!!.size > i) {
                        bean.icon = item.teacher_img!![i]
                    } else {
                        bean.icon = ""
                    }
                }
                teacherList.add(bean)
            }
        }
        // When there are no teachers the list is empty, which clears the teachers a recycled row
        // showed before.
        teacherAdapter?.setNewData(teacherList)
    }
}
