package com.lorlezo.module_tiku_online.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ToastUtils

/**
 * Question pager. In trial ("test see") mode only the first five questions can be opened: a swipe
 * past them goes back to the fifth.
 */
class ViewPagerCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var isTestSeeModel = false

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (isTestSeeModel && position >= 5) {
                    ToastUtils.showShort("后面的题目还未解锁哦~")
                    setCurrentItem(4, false)
                }
            }
        })
    }

    fun setTestSeeModel(testSeeModel: Boolean) {
        isTestSeeModel = testSeeModel
    }
}
