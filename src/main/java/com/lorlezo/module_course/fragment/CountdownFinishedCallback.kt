/*
 * Singleton callback that ignores its String argument and shows a fixed short toast.
 */
package com.lorlezo.module_course.fragment

import com.blankj.utilcode.util.ToastUtils

/**
 * 倒计时结束回调
 */
object CountdownFinishedCallback: ((String)-> Unit) {
    override fun invoke(it: String) {
        ToastUtils.showShort("\u5012\u8ba1\u65f6\u7ed3\u675f")
    }
}
