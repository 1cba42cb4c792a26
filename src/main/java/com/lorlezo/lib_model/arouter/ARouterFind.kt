/*
 * Route path constants for the find group, covering goods appraisal, order and payment, shop,
 * address and group screens. Every value begins with /find/, so ARouter loads them as one group.
 */
package com.lorlezo.lib_model.arouter

object ARouterFind {

    const val GoodsAppraiseActivity = "/find/GoodsAppraiseActivity"
    const val WaitForPayActivity = "/find/WaitForPayActivity"
    /**
     * This entry names a fragment, so navigating to it returns the fragment object instead of
     * opening a screen.
     */
    const val GoodsAppraiseParentFragment = "/find/GoodsAppraiseParentFragment"
    const val ConfirmOrderActivity = "/find/ConfirmOrderActivity"
    const val QuantitongWebActivity = "/find/QuantitongWebActivity"
    const val RankActivity = "/find/RankActivity"
    const val NewRankActivity = "/find/NewRankActivity"
    const val ShopDetailActivity = "/find/ShopDetailActivity"
    const val ShopTypeListActivity = "/find/ShopTypeListActivity"
    const val AddressManagerActivity = "/find/AddressManagerActivity"
    const val ShopServiceAgreementActivity = "/find/ShopServiceAgreementActivity"
    const val AllGroupMemberActivity = "/find/AllGroupMemberActivity"
    const val DetailsOfTheGroupActivity = "/find/DetailsOfTheGroupActivity"

}
