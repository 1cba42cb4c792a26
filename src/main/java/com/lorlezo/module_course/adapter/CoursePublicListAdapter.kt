/*
 * Binds public live-course items into rows showing the name, the first teacher, the first teacher
 * image, a booking button and a time line whose content depends on the broadcast state. The host
 * sets callbacks through the three setters. Three click areas (top, bottom and the booking button)
 * are wrapped in 300 ms throttled click streams and forward the row's item to those callbacks.
 * Clicks are dropped while the user is not logged in, so no callback fires for guests.
 */
package com.lorlezo.module_course.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import java.util.concurrent.TimeUnit

class CoursePublicListAdapter : BaseQuickAdapter<ItemFreeOrBoutiqueCourse, BaseViewHolder>(R.layout.item_course_public) {

    private var mTopClickListener: ((ItemFreeOrBoutiqueCourse?) -> Unit)? = null
    private var mBottomClickListener: ((ItemFreeOrBoutiqueCourse?) -> Unit)? = null
    private var mOrderClickListener: ((ItemFreeOrBoutiqueCourse?) -> Unit)? = null
    fun setTopClickListener(lis: ((ItemFreeOrBoutiqueCourse?) -> Unit)?) {
        mTopClickListener = lis
    }
    fun setBottomClickListener(lis: ((ItemFreeOrBoutiqueCourse?) -> Unit)?) {
        mBottomClickListener = lis
    }
    fun setOrderClickListener(lis: ((ItemFreeOrBoutiqueCourse?) -> Unit)?) {
        mOrderClickListener = lis
    }
    override fun convert(helper: BaseViewHolder, item: ItemFreeOrBoutiqueCourse?) {
        helper.setText(R.id.tv_name,item?.goods_name)
        // Shows the first name in teacher, or an empty string when the list is null or empty, so a
        // recycled row never keeps an older teacher's name.
        if (!item?.teacher.isNullOrEmpty()){
            if (item?.teacher!=null && item.teacher!!.size>0){
                helper.setText(R.id.tv_teacher,item.teacher!![0])
            }else{
                helper.setText(R.id.tv_teacher,"")
            }
        }else{
            helper.setText(R.id.tv_teacher,"")
        }

        // A live_is_make of "1" gives the gray booked style; any other value, null included, gives
        // the blue bookable style.
        if (item?.live_is_make == "1"){
            helper.setBackgroundRes(R.id.tv_make,R.drawable.shape_radius_ract_gray_4_1)
            helper.setTextColor(R.id.tv_make,mContext.resources.getColor(R.color.gray_cccccc))
            helper.setText(R.id.tv_make,"已预约")
        }else{
            helper.setBackgroundRes(R.id.tv_make,R.drawable.shape_radius_blue_ract_4_1)
            helper.setTextColor(R.id.tv_make,mContext.resources.getColor(R.color.blue_3982f7))
            helper.setText(R.id.tv_make,"预约")
        }

        // Only "0" shows the booking button, with the time line built as
        // live_star_time-live_end_time. "1" shows the play icon and the live prompt. "2" and every
        // other value, null included, show the replay text.
        when(item?.is_on_air){
            "0"->{//未开始
                helper.setGone(R.id.tv_make,true)
                helper.setGone(R.id.tv_time,true)
                helper.setGone(R.id.iv_live_play,false)
                helper.setText(R.id.tv_time,"${item!!.live_star_time}-${item.live_end_time}")
                helper.setTextColor(R.id.tv_time,mContext.resources.getColor(R.color.black_666666))
            }
            "1"->{//正在直播
                helper.setGone(R.id.tv_make,false)
                helper.setGone(R.id.tv_time,true)
                helper.setGone(R.id.iv_live_play,true)
                helper.setText(R.id.tv_time,"正在直播,立即进入>>")
                helper.setTextColor(R.id.tv_time,mContext.resources.getColor(R.color.yellow_ff8932))
            }
            "2"->{//已结束
                helper.setGone(R.id.tv_make,false)
                helper.setGone(R.id.tv_time,true)
                helper.setGone(R.id.iv_live_play,false)
                helper.setText(R.id.tv_time,"查看精彩回放")
                helper.setTextColor(R.id.tv_time,mContext.resources.getColor(R.color.black_666666))
            }
            else->{
                helper.setGone(R.id.tv_make,false)
                helper.setGone(R.id.tv_time,true)
                helper.setGone(R.id.iv_live_play,false)
                helper.setText(R.id.tv_time,"查看精彩回放")
                helper.setTextColor(R.id.tv_time,mContext.resources.getColor(R.color.black_666666))
            }
        }

        // Loads the first entry of teacher_img; a null or empty list passes an empty string to
        // Glide.
        Glide.with(mContext).load(item?.teacher_img?.let {
            if(it.size>0){
                it[0]
            }else{
                ""
            }
        }?:"")
            .apply(GlideHelp.defaultAuidoPlayOptions())
            .into(helper.getView<ImageView>(R.id.riv_icon))
        //用于Rxbinding动态添加点击事件,防止快速点击
        RxView.clicks(helper.getView(R.id.rl_top))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // Login is checked at click time rather than at bind time, so logging in after the
                // row is bound takes effect without a rebind; the callback still receives a
                // nullable item.
                if (!UserUtils.isLogin)return@subscribe
                mTopClickListener?.invoke(item)
            }
        RxView.clicks(helper.getView(R.id.ll_bottom))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                if (!UserUtils.isLogin)return@subscribe
                mBottomClickListener?.invoke(item)
            }
        RxView.clicks(helper.getView(R.id.tv_make))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                if (!UserUtils.isLogin)return@subscribe
                mOrderClickListener?.invoke(item)
            }
    }

}
