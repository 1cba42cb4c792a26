/*
 * Builds the header row of an answer-explanation page, showing the question type and the progress
 * as "current /max". Every constructor chains to the three-argument one, which inflates the layout
 * and binds the three text views before any other call. So init and setFontSize are usable right
 * after construction, and they may be called in either order.
 */
package com.lorlezo.module_tiku_online.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorlezo.module_tiku_online.R

class ExplainTopLayout : RelativeLayout {

    var mContext: Context? = null

    lateinit var tv_question_type: TextView

    lateinit var tv_progress_current: TextView

    lateinit var tv_progress_max: TextView

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
        initView()
    }

    private fun initView() {
        // The layout is inflated with no parent, so its own root layout params are dropped. This
        // is why full-width, wrap-content params are set by hand before the view is added.
        val mView = inflate(mContext, R.layout.layout_tiku_online_detail_top_explain, null)
        mView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        tv_question_type = mView.findViewById(R.id.tv_question_type)
        tv_progress_current = mView.findViewById(R.id.tv_progress_current)
        tv_progress_max = mView.findViewById(R.id.tv_progress_max)
        addView(mView)
    }

    fun init(questionType : String, position: String, max: String) {
        tv_question_type.setText(questionType)
        tv_progress_current.setText(position)
        // Only max gets the " /" prefix, so passing "3" and "20" shows "3" next to " /20".
        tv_progress_max.setText(" /$max")
    }

    fun setFontSize(fontChange: Float) {
        // Each view keeps its own base size, scaled by the same factor, and setTextSize(float)
        // takes sp. For example, 1.2 gives 16.8, 19.2 and 13.2 sp.
        tv_question_type.setTextSize(14 * fontChange)
        tv_progress_current.setTextSize(16 * fontChange)
        tv_progress_max.setTextSize(11 * fontChange)
    }
}
