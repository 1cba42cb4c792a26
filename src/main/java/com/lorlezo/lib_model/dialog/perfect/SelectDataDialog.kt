/*
 * A bottom wheel picker over a list of PerfectUserInfoBean titles. The dialog listens to its own
 * wheel through OnWheelChangedListener and records each new row in selectPosition, which OK
 * reports to the listener before closing. setData and setTitle work before or after onCreate. Each
 * stores its value and updates the view when it exists, and onCreate builds a DataAdapter that
 * reads the current list.
 */
package com.lorlezo.lib_model.dialog.perfect

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.linetiku.PerfectUserInfoBean
import com.lorlezo.lib_model.adapter.AbstractWheelTextAdapter
import com.lorlezo.lib_model.listener.OnWheelChangedListener
import com.lorlezo.lib_model.widget.WheelView

/**
 * Bottom wheel for one choice of a profile list (education, working years), the same picker as
 * SelectWorkTimeDialog: the list and title may be set after show(); OK reports the position.
 */
class SelectDataDialog(private val mContext: Context) : Dialog(mContext, R.style.reportDialog), OnWheelChangedListener {

    interface DateItemSelectResult {
        fun selectResult(position: Int)
    }

    private var listener: DateItemSelectResult? = null
    private var list: List<PerfectUserInfoBean> = ArrayList()
    private var title: CharSequence? = ""
    private var wheelView: WheelView? = null
    /**
     * Updated by onChanged whenever the wheel settles on a row; it starts at 0, so OK without
     * scrolling reports the first item.
     */
    private var selectPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_date)
        wheelView = findViewById(R.id.dialog_select_date_wheelview)
        // DataAdapter is an inner class that reads list when asked, so it always reflects the
        // latest setData.
        wheelView?.viewAdapter = DataAdapter()
        // Seven rows are visible at once.
        wheelView?.visibleItems = 7
        wheelView?.addChangingListener(this)
        findViewById<TextView>(R.id.dialog_select_date_title)?.text = title
        findViewById<TextView>(R.id.dilog_select_date_cancel)?.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.dialog_select_date_ok)?.setOnClickListener {
            // With an empty list, no position is reported, but the dialog still closes.
            if (list.isNotEmpty()) listener?.selectResult(selectPosition)
            dismiss()
        }
        window?.setGravity(Gravity.BOTTOM)
        // A width of -1 is MATCH_PARENT, so the sheet spans the screen.
        window?.attributes = window?.attributes?.also { it.width = -1 }
    }

    fun setData(list: List<PerfectUserInfoBean>) {
        this.list = list
        // The position is reset with the new list, so a previous index such as 5 cannot be
        // reported against a shorter list.
        selectPosition = 0
        wheelView?.viewAdapter = DataAdapter()
        wheelView?.currentItem = 0
    }

    /**
     * Overrides Dialog.setTitle to show the text in the layout's own title view, caching it for
     * onCreate.
     */
    override fun setTitle(title: CharSequence?) {
        this.title = title
        findViewById<TextView>(R.id.dialog_select_date_title)?.text = title
    }

    fun setOnItemSelectResultListener(listener: DateItemSelectResult) {
        this.listener = listener
    }

    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        selectPosition = newValue
    }

    inner class DataAdapter : AbstractWheelTextAdapter(mContext) {
        override fun getItemsCount(): Int = list.size
        /**
         * The wheel asks only for indices below getItemsCount, which keeps list[index] in range.
         */
        override fun getItemText(index: Int): CharSequence? = list[index].title
    }
}
