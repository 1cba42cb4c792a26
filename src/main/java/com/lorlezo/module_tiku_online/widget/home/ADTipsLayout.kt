package com.lorlezo.module_tiku_online.widget.home

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.widget.VerticalScrollView2
import com.lorlezo.module_tiku_online.R
import com.wind.me.xskinloader.SkinManager

class ADTipsLayout : RelativeLayout {


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
    }

    constructor(context: Context?) : this(context, null, 0)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    lateinit var scroll_tips: VerticalScrollView2
    var mContext: Context? = null
    private var mAdClickListener: (() -> Unit)? = null

    fun setAdClickListener(adClickListener: (() -> Unit)?) {
        mAdClickListener = adClickListener
    }

    private var messageCountTextView: TextView? = null

    /**
     * Inflated with a null parent, so root layout params from the XML are dropped; the view is
     * then added with default wrap-content params.
     */
    private fun initView() {
        val view = View.inflate(mContext, R.layout.layout_tiku_ad_tips, null)
        scroll_tips = view.findViewById(R.id.scroll_tips)
        messageCountTextView = view.findViewById(R.id.btn_msg_num)
        addView(view)
    }

    private var mList: ArrayList<HomeMessageItemBean> = ArrayList()
    private var messageCount = "0"

    private fun setAdapter() {
        scroll_tips.setAdapter(object : BaseAdapter() {
            override fun getCount(): Int {
                return mList.size
            }

            override fun getItem(position: Int) = mList[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                // A fresh TextView is built for each row and convertView is never reused.
                val view = TextView(mContext)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                view.gravity = Gravity.CENTER_VERTICAL
                view.text = mList[position].title
                view.ellipsize = TextUtils.TruncateAt.END
                view.maxLines = 1
                SkinManager.get().setTextViewColor(view, R.color.gray_999999)
                // Text size is set only when a context was passed to the constructor.
                mContext?.let {
                    view.textSize = 12f
                }
                // Every row fires the same listener with no position, so the listener cannot tell
                // which item was tapped.
                view.setOnClickListener {
                    mAdClickListener?.invoke()
                }
                return view
            }
        })

    }

    @SuppressLint("SetTextI18n")
    fun setData(messageCount: String, mList: ArrayList<HomeMessageItemBean>) {
        // The bar shows only when the count is non-empty, not the string "0", and the list has
        // items; anything else hides it and keeps the previous list and count.
        if (messageCount.checkNotEmpty()&&messageCount!="0"&&!mList.isEmpty()) {
            visibility = View.VISIBLE
            // The adapter reads this field on every call, so it holds the caller's list itself;
            // later changes to that list show up in the scroller.
            this.mList = mList
            this.messageCount = messageCount
            messageCountTextView?.let {
                it.text = messageCount
            }
            // A new adapter is set on every call rather than notifying the old one.
            setAdapter()
            scroll_tips.resumePlay()
        } else {
            visibility = View.GONE
        }

    }

}
