/*
 * Shows a four-column grid of ItemAdBean entries inside a RelativeLayout. A tap on an entry opens
 * its target through ADJumpUtils only when a user is logged in. Callers supply data with setData
 * and can force a full redraw with notifity.
 */
package com.lorlezo.module_tiku_online.widget.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.bean.linetiku.ItemAdBean
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.ext.grid
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.TiKuHomeMenuAdapter

class TiKuHomeMenuLayout : RelativeLayout {

    var mContext: Context? = null
    var mAdapter: TiKuHomeMenuAdapter = TiKuHomeMenuAdapter()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
    }

    private fun initView() {
        val view = View.inflate(mContext, R.layout.layout_tiku_home_menu, null)
        val rv_tiku_home_list = view.findViewById<RecyclerView>(R.id.rv_list)
        rv_tiku_home_list.grid(4)
        // This replaces the adapter made by the field initializer. The instance set here is the
        // one attached to the list, and setData and notifity also act on it.
        mAdapter = TiKuHomeMenuAdapter()
        rv_tiku_home_list.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as ItemAdBean
            mContext?.let {
                // When no user is logged in, the tap does nothing.
                if (UserUtils.isLogin()) {
                    it.let {
                        LogUtils.d("devtag", this@TiKuHomeMenuLayout, "TiKuHomeMenuLayout.initView", "and_url", bean.and_url)
                        // The destination is chosen from the item's and_url and type, with this
                        // view's context as the start point.
                        ADJumpUtils.jumpActivityNew(
                            bean.and_url,
                            bean.type, it
                        )
                    }
                }
            }
        }
        addView(view)
    }

    fun setData(list: List<ItemAdBean>) {
        // Hands the whole list to the adapter, replacing what the grid shows.
        mAdapter.setList(list)
    }

    fun notifity(){
        // Rebinds every cell, for changes made to items without calling setData.
        mAdapter.notifyDataSetChanged()
    }
}
