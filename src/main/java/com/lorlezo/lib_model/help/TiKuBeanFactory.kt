package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.TiKuBean

/**
 * The banks OkhttpDefault signs for, with the per-app key it appends to its MD5 sign: one entry
 * for each bank the app has stored. No real key is in the code: the key is the app's setting
 * "lorlezo.sign.key" (a system property, "" when unset), which the backend stand-in reads too.
 */
object TiKuBeanFactory {
    const val SIGN_KEY_PROPERTY = "lorlezo.sign.key"

    fun getTiKuArray(): List<TiKuBean> = SqLiteHelper.getTiKuOnlineDao().loadAll().map { info ->
        TiKuBean().apply {
            appId = info.app_id ?: ""
            appType = info.app_type ?: ""
            sign = System.getProperty(SIGN_KEY_PROPERTY, "")
        }
    }
}
