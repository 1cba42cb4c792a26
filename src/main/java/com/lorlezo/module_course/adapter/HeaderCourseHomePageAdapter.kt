/*
 * Binds the row of live sessions shown in the course home header: time, teacher, avatar, connector
 * lines and a state button. The look of each row and what its clicks do depend on is_on_air: "0"
 * is upcoming and can be booked as a device calendar reminder, "1" is live, and any other value is
 * treated as ended. The reminder is keyed by the session name joined to the current user id, both
 * when checking for an existing event and when adding one. Joining a live session, or tapping an
 * upcoming session whose is_unlock is not "1", is passed to the listener given to
 * setLoginLiveListener.
 */
package com.lorlezo.module_course.adapter

import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.ItemLiveBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.CalendarReminderUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager
import java.util.concurrent.TimeUnit

class HeaderCourseHomePageAdapter : BaseQuickAdapter<ItemLiveBean, BaseViewHolder>(R.layout.item_course_home_live) {

    private var loginLiveListener: ((ItemLiveBean?) -> Unit)? = null

    fun setLoginLiveListener(lis: ((ItemLiveBean?) -> Unit)) {
        this.loginLiveListener = lis
    }

    override fun convert(helper: BaseViewHolder, item: ItemLiveBean?) {
        helper.setText(R.id.tv_time, item?.star_time)
        helper.setText(R.id.tv_teacher, item?.name)
        Glide.with(mContext).load(item?.thumb).apply(GlideHelp.defaultOptions())
            .into(helper.getView(R.id.civ_icon))
        // The connector lines link neighbouring items. With a single item both lines are hidden.
        // With 3 items, position 0 shows only the right line, position 1 shows both, and position
        // 2 shows only the left line.
        if (itemCount == 1) {
            helper.setVisible(R.id.tv_line_left, false)
            helper.setVisible(R.id.tv_line_right, false)
        } else {
            when (helper.layoutPosition) {
                0 -> {
                    helper.setVisible(R.id.tv_line_left, false)
                    helper.setVisible(R.id.tv_line_right, true)
                }
                itemCount - 1 -> {
                    helper.setVisible(R.id.tv_line_left, true)
                    helper.setVisible(R.id.tv_line_right, false)
                }
                else -> {
                    helper.setVisible(R.id.tv_line_left, true)
                    helper.setVisible(R.id.tv_line_right, true)
                }
            }
        }
        // A null item gives a null is_on_air, which falls to the ended branch.
        when (item?.is_on_air) {
            "0" -> {
                // The button text reflects whether the calendar already has an event under the
                // name plus user id key; the click handler later reads this text back instead of
                // checking the calendar again.
                if (CalendarReminderUtils.checkCalendarEvent(
                        mContext,
                        item.name + UserUtils.userID
                    )
                ) {
                    helper.setText(R.id.tv_live_state, "已预约")
                    SkinManager.get().setViewBackground(
                        helper.getView(R.id.tv_live_state),
                        R.drawable.shape_gray_coner_12
                    )
                } else {
                    helper.setText(R.id.tv_live_state, "预约")
                    SkinManager.get().setViewBackground(
                        helper.getView(R.id.tv_live_state),
                        R.drawable.shape_radius_blue_ract_12
                    )

                }

            }
            "1" -> {
                SkinManager.get().setViewBackground(
                    helper.getView(R.id.tv_live_state),
                    R.drawable.shape_radius_red_ract_12
                )
                helper.setText(R.id.tv_live_state, "正在直播")
            }
            else -> {
                SkinManager.get().setViewBackground(
                    helper.getView(R.id.tv_live_state),
                    R.drawable.shape_gray_coner_12
                )
                helper.setText(R.id.tv_live_state, "已结束")
            }
        }
        val clicks = RxView.clicks(helper.getView(R.id.tv_live_state))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // The state is read from the item captured at bind time, when the tap happens.
                when (item?.is_on_air) {
                    "0" -> {
                        // Only sessions with is_unlock "1" can be booked directly; others go to
                        // the host through the listener.
                        if (item.is_unlock == "1") {
                            if ((helper.getView(R.id.tv_live_state) as TextView).text == "已预约") {
                                ToastUtils.showShort("已预约")
                            } else {
                                // started must hold a number: a null value throws
                                // NullPointerException, and non-numeric text throws
                                // NumberFormatException.
                                CalendarReminderUtils.addCalendarEvent(
                                    mContext,
                                    item.name + UserUtils.userID,
                                    item.title,
                                    item.started!!.toLong(),
                                    0
                                )
                                // The text and background are updated straight away, so a second
                                // tap takes the already-booked branch without waiting for a
                                // rebind.
                                helper.setText(R.id.tv_live_state, "已预约")
                                SkinManager.get().setViewBackground(
                                    helper.getView(R.id.tv_live_state),
                                    R.drawable.shape_gray_coner_12
                                )
                                ToastUtils.showShort("预约成功")
                            }
                        } else {
                            loginLiveListener?.invoke(item)
                        }

                    }
                    "1" -> {
                        loginLiveListener?.invoke(item)
                    }
                    else -> {
                        ToastUtils.showShort("直播已结束")
                    }
                }


            }
        // Unlike the state button, tapping the card never books an upcoming session; it only shows
        // a toast.
        val clicks2 = RxView.clicks(helper.getView(R.id.card_view))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                when (item?.is_on_air) {
                    "0" -> {
                        ToastUtils.showShort("直播暂未开始")
                    }
                    "1" -> {
                        loginLiveListener?.invoke(item)
                    }
                    else -> {
                        ToastUtils.showShort("直播已结束")
                    }
                }

            }
    }

}
