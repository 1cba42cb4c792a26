/*
 * Supplies XBanner with a banner image URL, along with type and link fields.
 */
package com.lorlezo.lib_model.bean.tiku

import com.stx.xhb.xbanner.entity.BaseBannerInfo

class WrongBannerBean : BaseBannerInfo {
    var type: String? = ""
    var and_url: String? = ""
    var img_url: String? = ""

    /**
     * Falls back to an empty string, so XBanner never gets null from this method.
     */
    override fun getXBannerUrl(): Any = img_url ?: ""

    override fun getXBannerTitle(): String = ""
}
