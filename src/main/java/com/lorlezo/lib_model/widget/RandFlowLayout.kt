/*
 * Wraps a TagFlowLayout from the zhy flowlayout library in a LinearLayout and fills it with
 * RandFlowTag items. setData builds an adapter that inflates one tag view per item, with a lock
 * icon and mask for locked items and a shortened name, then registers a click listener built from
 * this view, the list and the callback. Selection state lives in the inner TagFlowLayout, and the
 * helpers here read or change it by index. Until setData runs, selectAll does nothing, getItemBean
 * returns null and unSelectAll only clears the flag.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.tiku.RandFlowTag
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.util.HashSet

class RandFlowLayout : LinearLayout {

    private var flowLayout: TagFlowLayout? = null

    /**
     * 是否是多选
     */
    private var isMultiChoose = true

    /**
     * 全选
     */
    private var isSelectAll = false

    internal lateinit var mContext: Context

    private var mInflater: LayoutInflater? = null

    internal var isChapter: Boolean = false

    var mList: List<RandFlowTag>? = null

    internal var mAdapter: TagAdapter<RandFlowTag>? = null

    private var mListener: ((List<RandFlowTag>) -> Unit)? = null

    /**
     * Passing true only updates the flag; the inner layout's max count changes only when false is
     * passed.
     */
    fun setMulti(value: Boolean) {
        isMultiChoose = value
        if (!value) {
            flowLayout?.setMaxSelectCount(1)
        }
    }

    fun isSelectAll(): Boolean {
        return isSelectAll
    }

    fun setSelectAll(isSelectAll: Boolean) {
        this.isSelectAll = isSelectAll
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(mContext: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(mContext, attrs, defStyleAttr) {
        this.mContext = mContext
        initView()
    }

    private fun initView() {
        mInflater = LayoutInflater.from(mContext)
        val v = mInflater?.inflate(R.layout.layout_tiku_common_rand_flow_layout, null)
        flowLayout = v?.findViewById(R.id.flowLayout)
        // isMultiChoose still holds its initial true here, so a single-choice cap comes only from
        // a later setMulti(false).
        if (!isMultiChoose) {//默认多选
            flowLayout?.setMaxSelectCount(1)
        }
        addView(v)
    }

    /**
     * No code in this class reads this field or isChapter; the setLockToast overloads are the only
     * code here that writes them.
     */
    internal var lockToast = "请解锁"

    fun setData(list: List<RandFlowTag>, listener: (List<RandFlowTag>) -> Unit) {
        mList = list
        mListener = listener
        // The adapter holds the list passed in, so assigning mList on its own does not change what
        // is shown; setData has to run again.
        mAdapter = object : TagAdapter<RandFlowTag>(list) {
            override fun getView(parent: FlowLayout, position: Int, bean: RandFlowTag): View {
                // mInflater is set in initView during construction, so the non-null assertion
                // holds once the view exists.
                val tagView: View = mInflater!!.inflate(R.layout.item_tiku_rand_tag, parent, false)
                val tagTextView = tagView.findViewById<TextView>(R.id.tv_tag)
                val ivLock = tagView.findViewById<ImageView>(R.id.iv_lock)
                val viewMask = tagView.findViewById<View>(R.id.view_mask)
                // The icon and the mask both follow isLock, and both are set in either case.
                if (bean.isLock) {
                    ivLock.visibility = View.VISIBLE
                    viewMask.visibility = View.VISIBLE
                } else {
                    ivLock.visibility = View.GONE
                    viewMask.visibility = View.GONE
                }
                // Only the text after the last space is shown: " Unit 3 Fractions " is trimmed and
                // split on " ", which gives "Fractions". A name with no space is shown whole.
                val name = bean.name.trim()
                val name2 = if (name.contains(" ")) {
                    name.split(" ").toTypedArray().last()
                } else if (name.contains(" ")) {
                    name.split(Regex("\\s+")).toTypedArray().last()
                } else {
                    name
                }
                tagTextView.text = name2
                return tagView
            }
        }
        // The click listener is given this view, the same list and the callback; what a tap does
        // is decided there.
        flowLayout?.setOnTagClickListener(SetDataTagClickListener(this, list, listener))
        flowLayout?.setAdapter(mAdapter)
    }

    /**
     * 全不选
     */
    fun unSelectAll() {
        // An empty set passed to the adapter clears every selection.
        isSelectAll = false
        if (mList != null) {
            val set = HashSet<Int>()
            mAdapter?.setSelectedList(set)
        }
    }

    /**
     * Only the first item marked isAll gets checked, by its index; if no item has isAll, nothing
     * changes and the flag stays as it was.
     */
    fun selectAll() {
        val list = mList
        if (list != null) {
            for (i in list.indices) {
                val bean = list[i]
                if (bean.isAll) {

                    if (flowLayout != null) {
                        flowLayout?.setChecked(i)
                        isSelectAll = true
                    }
                    break
                }
            }
        }
    }

    fun setCheckIndex(index: Int) {
        flowLayout?.setChecked(index)
    }

    fun getSelectedList(): Set<Int>? {
        return if (flowLayout != null) {
            flowLayout!!.getSelectedList()
        } else {
            null
        }
    }

    fun getItemBean(position: Int): RandFlowTag? {
        // Returns null when no data is set or the position is at or past the end, e.g. position 3
        // in a list of 3 items.
        return if (mList != null && mList!!.size > position) {
            mList!![position]
        } else {
            null
        }
    }

    fun getFlow(): TagFlowLayout? {
        return if (flowLayout != null) {
            flowLayout!!
        } else {
            null
        }
    }

    fun getAdapter(): TagAdapter<RandFlowTag>? {
        return mAdapter
    }

    /**
     * Each call clears the selection first, whether enabling or disabling. It then sets the state
     * of every tag view now in the layout; views that the adapter creates later are not changed
     * here.
     */
    fun setEnable(enable: Boolean) {
        val flowlayout = flowLayout
        if (flowlayout != null) {
            unSelectAll()
            val size = flowlayout.childCount
            for (index in 0 until size) {
                val child = flowlayout.getChildAt(index)
                child.isEnabled = enable
            }
        }
    }

    /**
     * 设置自定义锁定调用弹窗
     */
    fun setLockToast(toast: String) {
        lockToast = toast
    }

    /**
     * 设置自定义锁定调用弹窗
     */
    fun setLockToast(toast: String, isChapter: Boolean) {
        // Same as the single-argument overload, but it also sets isChapter.
        lockToast = toast
        this.isChapter = isChapter
    }
}
