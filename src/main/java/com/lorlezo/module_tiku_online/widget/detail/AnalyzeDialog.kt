/*
 * Shows a centered dialog with answer-sheet statistics. The constructor inflates the layout,
 * caches its text views and builds the AlertDialog. init() fills in the counts, a one-decimal
 * correct rate and a message chosen by rate band, and show() displays the dialog. init() should
 * run before show() so that the views hold data and the close listener is set.
 */
package com.lorlezo.module_tiku_online.widget.detail

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.MyScreenUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_tiku_online.R
import java.text.DecimalFormat

class AnalyzeDialog(context: Context) {
    var view: View? = null
    var tv_content2: TextView? = null
    var tv_num: TextView? = null
    var tv_answer_num: TextView? = null
    var tv_right: TextView? = null
    var tv_wrong: TextView? = null
    var tv_right_count: TextView? = null
    var tv_des: TextView? = null
    var rl_close: RelativeLayout? = null
    var dialog: Dialog? = null

    /**
     * The properties declared below this block (mListener, scale_bottom, df) are initialized after
     * it runs, so this block must not read them; the click listener reads mListener only later, at
     * click time.
     */
    init {
        val builder = AlertDialog.Builder(context)
        val inflate = LayoutInflater.from(context)
        view = inflate.inflate(R.layout.dialog_sheet_data, null)
        view?.run {
            tv_content2 = this.findViewById(R.id.tv_content2)
            tv_num = this.findViewById(R.id.tv_num)
            tv_answer_num = this.findViewById(R.id.tv_answer_num)
            tv_right = this.findViewById(R.id.tv_right)
            tv_wrong = this.findViewById(R.id.tv_wrong)
            tv_right_count = this.findViewById(R.id.tv_right_count)
            tv_des = this.findViewById(R.id.tv_des)
            rl_close = this.findViewById(R.id.rl_close)
        }
        dialog = builder.create()
        // Tapping outside dismisses the dialog without calling onCloseClick; only the close area
        // notifies the listener.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.run {
            //给窗体设置样式，弹出框的位置在屏幕的中央
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
            this.setLayout(MyScreenUtils.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        rl_close?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog?.dismiss()
                mListener?.onCloseClick()
            }
        })
    }

    private var mListener: OnCloseClickListener? = null

    fun init(
        content1: String, content2: String, totalNum: Int, answerNum: Int, rightNum: Int, wrongNum: Int, mListener: OnCloseClickListener
    ) {
        // The zero check avoids dividing by zero when there are no questions; e.g. 7 right of 20
        // gives 35.0, formatted as "35.0" and mapped to message index 3.
        val rightRate = if (totalNum == 0) 0.0f else (rightNum * 100f / totalNum.toFloat())
        val s = df.format(rightRate)
        tv_content2?.setText(if (!TextUtils.isEmpty(content2)) content2 else content1)
        tv_num?.setText(totalNum.toString())           //答对答错题目总数
        tv_answer_num?.setText(rightNum.toString())    //答对的题目数
        tv_right?.setText(wrongNum.toString())        //答错的题目数
        tv_wrong?.setText((totalNum - answerNum).toString())               //未做的题目数
        tv_right_count?.setText(s)    //正确率
        tv_des?.setText(getMsg(rightRate.toDouble()))
        this.mListener = mListener
    }

    fun show() {
        dialog?.show()
        // The custom view is set after show() because the AlertDialog installs its own content
        // when first shown, which would replace a view set earlier.
        dialog?.window?.setContentView(view!!)
    }

    var scale_bottom = arrayOf("0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%")
    val df = DecimalFormat("0.0")

    /**
     * Looks up the band index first in a List stored under "sheet_share_txt", casting the element
     * to String, then in TiKuOnLineHelper.STATICS_DEFAULT_TEXT, and returns an empty string if
     * neither has that index.
     */
    private fun getMsg(scales: Double): String {
        var msg = ""
        val scaleText = SharedPreferencesUtil.getInstance().getObject("sheet_share_txt")
        if (scaleText != null && scaleText is List<*> && scaleText.size > getScalePosition(scales)) {
            msg = scaleText[getScalePosition(scales)] as String
        } else {
            msg = if (TiKuOnLineHelper.STATICS_DEFAULT_TEXT.size > getScalePosition(scales)) {
                TiKuOnLineHelper.STATICS_DEFAULT_TEXT[getScalePosition(scales)]
            } else ""
        }
        return msg
    }

    /**
     * Returns i - 1 for the first bound at or above the rate, so 0 to 10 maps to 0, 35.0 to 3 and
     * 100 to 9; a rate above 100 matches no bound and keeps 0.
     */
    private fun getScalePosition(scales: Double): Int {
        var index = 0
        for (i in 1 until scale_bottom.size) {
            val s = scale_bottom[i]
            if (scales <= s.replace("%", "").toDouble()) {
                index = i - 1
                break
            }
        }
        return index
    }

    interface OnCloseClickListener {
        fun onCloseClick()
    }
}
