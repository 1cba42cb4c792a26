/*
 * Shows cached audio items as rows of a download list, with the same edit mode, selection and
 * start/stop callbacks as CourseDownLoadingAdapter. Here the progress bar is driven by
 * current_progress against media_duration, and every row is labelled as audio. The play button
 * acts on touch release through an OnTouchListener. The row click changes selection only in edit
 * mode. setCheckAll, getCheckedList and the row click update each item's is_selected string before
 * redrawing all rows.
 */
package com.lorlezo.module_course.adapter

import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class CourseDownLoadingAudioAdapter : BaseQuickAdapter<VideoCacheBean, BaseViewHolder>(R.layout.item_course_down_loading) {

    /**
     * Gets "state_down" with the item when download_state is "0" or "2", and "state_stop" when it
     * is "1".
     */
    var mDownStateListener: ((String, VideoCacheBean) -> Unit)? = null

    fun setDownStateListener(lis: ((String, VideoCacheBean) -> Unit)?) {
        mDownStateListener = lis
    }

    var isEdit = false   //编辑状态
    var isSelectAll = false
    /**
     * Setting isSelectAll to true first makes setCheckAll flip it to false. This clears all
     * selections and reports 0 each time edit mode changes.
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
        helper.setText(R.id.tv_type, "音频")
        // Only states "0", "1" and "2" restyle the label and button. Any other value keeps what
        // the recycled row last showed.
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

        // Any is_selected value other than "1", including null, shows the unselected icon.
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


        (helper.getView(R.id.tv_play) as TextView).setOnTouchListener(object : View.OnTouchListener {
            // The action fires on ACTION_UP instead of on a click. The touch is consumed so the up
            // event reaches this view; a scroll cancels it instead.
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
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
                return true
            }
        })

        // The 300 ms throttle drops repeated taps. Outside edit mode this handler does nothing, so
        // the row itself starts no download.
        RxView.clicks(helper.getView(R.id.ll_item)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any>{override fun accept(p0: Any) {
            if (isEdit) {
                if (item.is_selected != "1") {
                    item.is_selected = "1"
                } else {
                    item.is_selected = "0"
                }
                mCheckChangeListener?.invoke(getCheckedList().size)
                notifyDataSetChanged()
            }
        }
        })
        val progress = helper.getView<ProgressBar>(R.id.progress)
        // The bar is reset first because rows are recycled and could still show another item's
        // progress.
        progress.progress = 0
        // The bar is filled only when neither string is exactly "0". Both must then parse as
        // integers. For example, current_progress "150" and media_duration "600" give a bar at 150
        // of 600 and a label of 25.00%.
        if (!(item.current_progress.equals("0") || item.media_duration.equals("0"))) {
            helper.getView<ProgressBar>(R.id.progress).max = item.media_duration.toInt()
            helper.getView<ProgressBar>(R.id.progress).progress = item.current_progress.toInt()
            helper.setVisible(R.id.tv_progress, true)
            // String.format uses the default locale, so the decimal separator can be a comma, as
            // in 25,00%.
            helper.setText(R.id.tv_progress, "${String.format("%.2f", item.current_progress.toDouble() * 100 / item.media_duration.toDouble())}%")
        } else {
            helper.setVisible(R.id.tv_progress, false)
            // With progress 1 against a max of 1073741823, the bar looks empty, and the percentage
            // label is hidden.
            helper.getView<ProgressBar>(R.id.progress).max = Integer.MAX_VALUE / 2
            helper.getView<ProgressBar>(R.id.progress).progress = 1
        }
    }

    /**
     * Each call inverts isSelectAll and sets every item to "1" or "0" to match. It then reports
     * the checked count and redraws.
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
     * Clears and refills the shared checkList field, so earlier returned lists change with each
     * call.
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
