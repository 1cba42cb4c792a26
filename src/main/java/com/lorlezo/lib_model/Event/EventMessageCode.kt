/*
 * Holds Int codes; FORUM_TAB shares 10002 with EventCode.VIDEO_COMMENT_NUM_CHANGME.
 */
package com.lorlezo.lib_model.Event

object EventMessageCode {
    const val SHOP_TAB : Int = 10001
    const val FORUM_TAB : Int = 10002
    const val ORDER_DETAILS_ID_CHANGE : Int = 10010
}
