/*
 * Shows cached course media items as rows of a download list, with each item's state, progress and
 * type, and turns taps into download-control callbacks. The host registers mDownStateListener for
 * start or stop requests and the check-change listener for the selected count. setEditState
 * switches rows between a play button and a selection box. Selection lives in each item's
 * is_selected string, so setCheckAll, getCheckedList and the row click all read and write the
 * adapter data, then redraw every row.
 */
package com.lorlezo.module_course.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class CourseDownLoadingAdapter : BaseQuickAdapter<VideoCacheBean, BaseViewHolder>(R.layout.item_course_down_loading) {

    /**
     * Gets an action key and the item: "state_down" when download_state is "0" or "2",
     * "state_stop" when it is "1". Other states send nothing.
     */
    var mDownStateListener: ((String, VideoCacheBean) -> Unit)? = null

    fun setDownStateListener(lis: ((String, VideoCacheBean) -> Unit)?) {
        mDownStateListener = lis
    }

    var isEdit = false   //编辑状态
    var isSelectAll = false
    /**
     * isSelectAll is forced to true so that setCheckAll flips it to false. This clears every
     * item's selection and reports a count of 0 each time edit mode is entered or left.
     */
    fun setEditState(isEdit: Boolean) {
        this.isEdit = isEdit
        this.isSelectAll = true
        setCheckAll()
        notifyDataSetChanged()
    }

    private var mCheckChangeListener: ((Int) -> Unit)? = null

    fun setCheckChangeLis(mListener: (Int) -> Unit) {
        this.mCheckChangeListener = mListener
    }

    override fun convert(helper: BaseViewHolder, item: VideoCacheBean?) {
        helper.setGone(R.id.cb_select, isEdit)
        helper.setGone(R.id.tv_play, !isEdit)
        helper.setText(R.id.tv_title, item?.media_name)
        item?.run {
            // Links the row and the item to each other. The weak reference does not keep the
            // holder from being collected.
            helper.itemView.tag = this.media_id
            this.helper = WeakReference(helper)
            // current_progress is used as a percentage and must parse as an integer. For "45" the
            // bar is set to 45 and the label reads 45%.
            helper.setProgress(R.id.video_progress, this.current_progress.toInt())
            helper.setVisible(R.id.tv_progress, true)
            helper.setText(R.id.tv_progress, "${this.current_progress}%")
        }
            // Only states "0", "1" and "2" restyle the label and button. Any other value leaves
            // what the recycled row last showed.
            when (item!!.download_state) {
                "0" -> {
                    helper.setText(R.id.tv_state, "已暂停")
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_state), R.color.gray_999999)
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_play), R.drawable.icon_video_state_pause)
                }
                "1" -> {
                    helper.setText(R.id.tv_state, "正在下载")
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_state), R.color.blue_3982f7)
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_play), R.drawable.icon_video_state_down)
                }
                "2" -> {
                    helper.setText(R.id.tv_state, "等待下载")
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_state), R.color.gray_999999)
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_play), R.drawable.icon_video_state_pause)
                }
            }

        // Only course_type "2" is labelled as audio. Every other value falls to the video label.
        when (item.course_type) {
            "2" -> {
                helper.setText(R.id.tv_type, "音频")
            }
            else -> {
                helper.setText(R.id.tv_type, "视频")
            }
        }
        // throttleFirst lets the first click through and drops further clicks for 300 ms, so a
        // double tap sends one request.
        RxView.clicks(helper.getView(R.id.tv_play)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                when (item.download_state) {
                    "0" -> {
                        mDownStateListener?.invoke("state_down", item)
                    }
                    "1" -> {
                        mDownStateListener?.invoke("state_stop", item)
                    }
                    "2" -> {
                        mDownStateListener?.invoke("state_down", item)
                    }
                }

        }
        when (item.is_selected) {
            "0" -> {
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_select), R.drawable.icon_select_no)
            }
            "1" -> {
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_select), R.drawable.icon_select_yes)
            }
            else ->
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_select), R.drawable.icon_select_no)
        }

        // In edit mode a tap toggles this item's selection and reports the new count. Otherwise it
        // sends the same action as tv_play.
        RxView.clicks(helper.getView(R.id.ll_item)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                if (isEdit) {
                    if (item.is_selected != "1") {
                        item.is_selected = "1"
                    } else {
                        item.is_selected = "0"
                    }
                    mCheckChangeListener?.invoke(getCheckedList().size)
                    notifyDataSetChanged()
                } else {
                    when (item.download_state) {
                        "0" -> {
                            mDownStateListener?.invoke("state_down", item)
                        }
                        "1" -> {
                            mDownStateListener?.invoke("state_stop", item)
                        }
                        "2" -> {
                            mDownStateListener?.invoke("state_down", item)
                        }
                    }
                }
        }
    }

    /**
     * Toggles rather than sets. Each call inverts isSelectAll, marks every item "1" when it
     * becomes true and "0" when it becomes false, then reports the count.
     */
    fun setCheckAll() {
        isSelectAll = !isSelectAll
        data.forEach {
            if (isSelectAll) {
                it.is_selected = "1"
            } else {
                it.is_selected = "0"
            }
        }
        mCheckChangeListener?.invoke(getCheckedList().size)
        notifyDataSetChanged()
    }

    val checkList = ArrayList<VideoCacheBean>()

    /**
     * Refills and returns the shared checkList field, so a list kept from an earlier call changes
     * on the next call.
     */
    fun getCheckedList(): ArrayList<VideoCacheBean> {
        checkList.clear()
        data.forEach {
            if (it.is_selected == "1") {
                checkList.add(it)
            }
        }
        return checkList
    }
}
