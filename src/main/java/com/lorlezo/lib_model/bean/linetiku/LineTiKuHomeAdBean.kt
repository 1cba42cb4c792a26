/*
 * Groups seven BannerAdBean slots, one per placement, each null until assigned, so readers must
 * null-check every slot.
 */
package com.lorlezo.lib_model.bean.linetiku

class LineTiKuHomeAdBean {
    var pop_ad: BannerAdBean? = null
    var right_ad:BannerAdBean? = null
    var banner_ad:BannerAdBean? = null
    var icon_ad:BannerAdBean? = null
    var start_ad:BannerAdBean? = null
    var daily_ad:BannerAdBean? = null
    var testcenter_ad:BannerAdBean? = null
}
