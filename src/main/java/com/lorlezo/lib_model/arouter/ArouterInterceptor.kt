/*
 * Logs route navigations and lets each one proceed unchanged.
 */
package com.lorlezo.lib_model.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.blankj.utilcode.util.LogUtils

class ArouterInterceptor : IInterceptor {
    override fun init(context: Context?) {
        LogUtils.d("devtag","arouter",this,"ArouterInterceptor.init")
    }

    /**
     * A null postcard skips the log but is still passed on. Calling onContinue is required,
     * because an interceptor that never continues or interrupts leaves the navigation waiting
     * until ARouter's timeout.
     */
    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        postcard?.let {
            LogUtils.d("devtag","arouter",this,"ArouterInterceptor.process","路由跳转",it.path)

        }
        callback?.onContinue(postcard)
    }
}
