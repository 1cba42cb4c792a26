/*
 * Shows a bottom-anchored dialog with a wheel listing the hours_name of each WorkHour in workList,
 * and reports the chosen index. The wheel's change callback stores the current index in
 * selectPosition. The OK button hands that index to the registered DateItemSelectResult and
 * dismisses, while cancel only dismisses. The view tree is built in onCreate, and show widens the
 * window after the base show so the layout fills the screen width.
 */
package com.lorlezo.lib_model.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.adapter.AbstractWheelTextAdapter
import com.lorlezo.lib_model.bean.personal.WorkHour
import com.lorlezo.lib_model.listener.OnWheelChangedListener
import com.lorlezo.lib_model.widget.WheelView

import java.util.ArrayList

/**
 * 描述	  设置工作/实习 日期的选择器的dialog
 */
class SelectWorkTimeDialog(
        var mContext: Context,
        private var workList: ArrayList<WorkHour>,
        private val title: String
) : Dialog(mContext, R.style.reportDialog), OnWheelChangedListener {
    private var contView: View? = null
    private var listener: DateItemSelectResult? = null
    private var wheelView: WheelView? = null
    /**
     * Index last reported by the wheel; it starts at 0 to match the default currentItem, so
     * confirming without scrolling returns the first entry.
     */
    private var selectPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contView = layoutInflater.inflate(R.layout.dialog_select_date, null)
        wheelView = contView?.findViewById(R.id.dialog_select_date_wheelview)
        wheelView?.apply {
            viewAdapter = DateAdapter()
        }
        //设置默认选项
        wheelView?.currentItem = 0
        //设置数据的显示长度，可以超出其最大位数，但是会出现空白
        val visibleNumber = 7
        wheelView?.visibleItems = visibleNumber
        // 添加change事件
        wheelView?.addChangingListener(this)
        contView?.apply {
            val textView: TextView? = findViewById(R.id.dialog_select_date_title)
            textView?.apply {
                text = title
            }
        }
        contView?.apply {
            val textView: TextView? = findViewById(R.id.dilog_select_date_cancel)
            textView?.apply {
                setOnClickListener {
                    dismiss()
                }
            }
        }
        contView?.apply {
            val textView: TextView? = findViewById(R.id.dialog_select_date_ok)
            textView?.apply {
                setOnClickListener {
                    // With no listener registered, the OK button just dismisses.
                    listener?.selectResult(selectPosition)
                    dismiss()
                }
            }
        }
        // A minimum width far beyond any screen, so the content stretches to the window's full
        // width.
        contView?.minimumWidth = 10000
        window?.setGravity(Gravity.BOTTOM) //可以设置显示的位置
        setContentView(contView!!)
    }

    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        selectPosition = newValue
    }

    inner class DateAdapter : AbstractWheelTextAdapter(mContext) {
        override fun getItemsCount(): Int {
            return workList.size
        }

        override fun getItemText(index: Int): CharSequence? {
            return workList[index].hours_name
        }
    }

    interface DateItemSelectResult {
        fun selectResult(position: Int)
    }

    fun setOnItemSelectResultListener(listener: DateItemSelectResult) {
        this.listener = listener
    }

    /**
     * Window attributes are changed once the dialog is showing, after super.show.
     */
    override fun show() {
        super.show()
        setWidth()
    }

    private fun setWidth() {
        val window = window
        val lp = window?.attributes
        // -1 is MATCH_PARENT, making the window span the screen width; y 0 keeps it flush with the
        // bottom gravity.
        lp?.width = -1
        lp?.y = 0
        window?.attributes = lp
    }

}
