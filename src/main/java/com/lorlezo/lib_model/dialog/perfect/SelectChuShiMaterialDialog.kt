/*
 * A bottom-anchored dialog that shows the `name` of each entry of the given list on a `WheelView`
 * and reports the chosen index. The dialog registers itself as the wheel's change listener, so
 * every scroll overwrites `selectPosition`. The OK button hands that index to the optional
 * `DateItemSelectResult` and dismisses. Cancel dismisses without calling back.
 * `setOnItemSelectResultListener` can be called before or after `show()`, because the callback is
 * only read when OK is pressed.
 */
package com.lorlezo.lib_model.dialog.perfect

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.adapter.AbstractWheelTextAdapter
import com.lorlezo.lib_model.bean.fushi.ChuShiMaterialItemBean
import com.lorlezo.lib_model.listener.OnWheelChangedListener
import com.lorlezo.lib_model.widget.WheelView

/**
 * 滚轮选择
 */
class SelectChuShiMaterialDialog(mContext: Context, dateList: MutableList<ChuShiMaterialItemBean>, title: String) : Dialog(mContext, R.style.reportDialog), OnWheelChangedListener{
    private var contView: View? = null
    var mContext: Context = mContext
    private var dateList: List<ChuShiMaterialItemBean> = dateList
    private var title:String = title
    private var listener:DateItemSelectResult? = null
    /**
     * Starts at 0 to match `currentItem = 0`, so pressing OK without scrolling reports index 0,
     * even when the list is empty.
     */
    private var selectPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contView = layoutInflater.inflate(R.layout.dialog_select_chushi_material, null)
        contView?.findViewById<WheelView>(R.id.dialog_select_date_wheelview)?.viewAdapter = DateAdapter()
        contView?.findViewById<WheelView>(R.id.dialog_select_date_wheelview)?.currentItem = 0
        contView?.findViewById<WheelView>(R.id.dialog_select_date_wheelview)?.visibleItems = 7
        // Registering the dialog here is what routes wheel movement into `onChanged`; without it,
        // OK would always report 0.
        contView?.findViewById<WheelView>(R.id.dialog_select_date_wheelview)?.addChangingListener(this)
        contView?.findViewById<TextView>(R.id.dialog_select_date_title)?.text = title
        contView?.findViewById<TextView>(R.id.dilog_select_date_cancel)?.setOnClickListener { dismiss() }
        contView?.findViewById<TextView>(R.id.dialog_select_date_ok)?.setOnClickListener {
            // With no listener set, the safe call skips the callback and OK only dismisses.
            listener?.selectResult(selectPosition)
            dismiss()
        }
        contView?.minimumWidth = 10000//设置dialog的宽度为当前手机屏幕的宽度
        window?.setGravity(Gravity.BOTTOM) //此处可以设置dialog显示的位置
        setContentView(contView!!)
    }

    /**
     * Inner class so the adapter reads the dialog's `dateList` directly; the wheel asks it for the
     * count and for each row's text by index.
     */
    inner class DateAdapter : AbstractWheelTextAdapter(mContext) {
        override fun getItemsCount(): Int {
            return dateList.size
        }

        override fun getItemText(index: Int): CharSequence? {
            // The string template turns a null `name` into the text "null" instead of throwing.
            return "${dateList[index].name}"
        }

    }

    interface DateItemSelectResult{
        fun selectResult(position: Int)
    }

    /**
     * Only `newValue` is kept; the last index the wheel reports is what OK passes on.
     */
    override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
        selectPosition = newValue
    }

    fun setOnItemSelectResultListener(listener: DateItemSelectResult){
        this.listener = listener
    }

}
