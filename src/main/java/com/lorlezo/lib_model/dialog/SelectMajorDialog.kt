/*
 * Shows a bottom-anchored picker dialog in which a wheel lists the names from a MajorData list.
 * The wheel reports each change to onChanged, which stores the newest index. The OK button passes
 * that stored index to the registered DateItemSelectResult and closes the dialog, while cancel
 * closes it without a callback. The caller maps the index back into its own list.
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
import com.lorlezo.lib_model.bean.login.MajorData
import com.lorlezo.lib_model.listener.OnWheelChangedListener
import com.lorlezo.lib_model.widget.WheelView

class SelectMajorDialog(var mContext: Context, private var dateList: ArrayList<MajorData>, private var title: String) : Dialog(mContext, R.style.reportDialog),OnWheelChangedListener {
    private var listener: DateItemSelectResult?= null
    private var contView: View ?=null
    /**
     * Starts at 0 to match the wheel's initial item, so pressing OK without scrolling reports the
     * first entry.
     */
    private var selectPosition: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contView = layoutInflater.inflate(R.layout.dialog_select_date, null)
        // The adapter reads dateList live on each call, so it shows whatever list the dialog holds
        // when the wheel asks for items.
        contView?.findViewById<WheelView>(R.id.dialog_select_date_wheelview)?.viewAdapter = DateAdapter()
        contView?.findViewById<WheelView>(R.id.dialog_select_date_wheelview)?.currentItem = 0
        contView?.findViewById<WheelView>(R.id.dialog_select_date_wheelview)?.visibleItems=7
        contView?.findViewById<WheelView>(R.id.dialog_select_date_wheelview)?.addChangingListener(this)
        contView?.findViewById<TextView>(R.id.dialog_select_date_title)?.text = title
        contView?.findViewById<TextView>(R.id.dilog_select_date_cancel)?.setOnClickListener {
            dismiss()
        }
        contView?.findViewById<TextView>(R.id.dialog_select_date_ok)?.setOnClickListener {
            // If no listener was registered, OK just dismisses.
            listener?.selectResult(selectPosition)
            dismiss()
        }
        // The requested minimum width is far wider than any screen, so the content stretches to
        // the full width the window allows.
        contView?.minimumWidth = 10000
        window?.setGravity(Gravity.BOTTOM)
        setContentView(contView!!)
    }

    /**
     * Only the new index is kept. The selection is whatever the wheel reported last, not a
     * confirmed choice.
     */
    override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
       selectPosition=newValue
    }

    inner class DateAdapter: AbstractWheelTextAdapter(mContext) {
        override fun getItemsCount() = dateList.size
        /**
         * Each wheel row shows only the entry's name. An index outside the list throws as a normal
         * list access.
         */
        override fun getItemText(index: Int):CharSequence = dateList[index].name
    }
    interface DateItemSelectResult{
        fun selectResult(position: Int)
    }
    fun setOnItemSelectResultListener(listener: DateItemSelectResult){
        this.listener = listener
    }
}
