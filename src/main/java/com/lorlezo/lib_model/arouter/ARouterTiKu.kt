/*
 * Route path constants for question bank extras. The first seven use the tiku group and the last
 * two use module_tiku, so ARouter loads them from two different groups.
 */
package com.lorlezo.lib_model.arouter

object ARouterTiKu {

    const val CustomsClearanceTextbooksActivity = "/tiku/CustomsClearanceTextbooksActivity"
    const val PerfectUserInfoActivity = "/tiku/PerfectUserInfoActivity"
    const val MokaoEndPageActivity = "/tiku/MokaoEndPageActivity"
    const val DaKaRiLiActivity = "/tiku/DaKaRiLiActivity"
    const val DaKaShareActivity = "/tiku/DaKaShareActivity"
    const val CommentReplyActivity = "/tiku/CommentReplyActivity"
    const val FindExamIntroduceActivity = "/tiku/FindExamIntroduceActivity"
    const val DispensingNewsActivity = "/module_tiku/DispensingNewsActivity"
    const val TiKuWebQuestionDetailsActivity = "/module_tiku/TiKuWebQuestionDetailsActivity"
}
