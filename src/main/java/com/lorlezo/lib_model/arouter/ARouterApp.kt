/*
 * Holds ARouter route paths as compile-time string constants, so callers build navigations from
 * these names instead of repeating literals. Each value is a two-segment path whose first segment
 * ARouter treats by default as the route group. A constant only resolves if it equals the path
 * declared on its target's route annotation.
 */
package com.lorlezo.lib_model.arouter

object ARouterApp {

    /**
     * Paths in this object span several groups (module_model, module_tiku, app and module_fushi),
     * so the object name does not tell which group a route belongs to.
     */
    const val WebViewActivity = "/module_model/WebViewActivity"
    const val CustomerWebViewActivity = "/module_model/CustomerWebViewActivity"
    const val PhotoViewActivity = "/module_model/PhotoViewActivity"
    const val NewsDetailActivity = "/module_tiku/NewsDetailActivity"
    const val SplashActivity = "/app/SplashActivity"
    const val WelcomeActivity = "/app/WelcomeActivity"
    const val HomePageActivity = "/app/HomePageActivity"
    const val BeKnockedDownActivity = "/app/BeKnockedDownActivity"
    const val ChushiBaoKaoActivity = "/module_fushi/ChushiBaoKaoActivity"
    const val MocKaoRankActivity = "/module_fushi/MocKaoRankActivity"
    const val MocKaoMaterialActivity = "/module_fushi/MocKaoMaterialActivity"
    const val ChuShiRankActivity = "/module_fushi/ChuShiRankActivity"
    const val ChuShiSchoolActivity = "/module_fushi/ChuShiSchoolActivity"
    const val ChuShiMaterialActivity = "/module_fushi/ChuShiMaterialActivity"
    const val ChuShiCJActivity = "/module_fushi/ChuShiCJActivity"
    const val SchoolMajorDetailActivity = "/module_fushi/SchoolMajorDetailActivity"
    const val TiKuSheetMoreActivity = "/module_tiku/TiKuSheetMoreActivity"
    const val ChuShiRankingActivity = "/module_fushi/ChuShiRankingActivity"
    const val SchoolListActivity = "/module_fushi/SchoolListActivity"
    const val FuShiHomeActivity = "/module_fushi/FuShiHomeActivity"
    const val TiKuSheetDetailsActivity = "/module_tiku/TiKuSheetDetailsActivity"
    const val TiKuSheetCollectActivity = "/module_tiku/TiKuSheetCollectActivity"
    const val TiKuSheetWrongActivity = "/module_tiku/TiKuSheetWrongActivity"
    const val TiKuSheetAnswerCardActivity = "/module_tiku/TiKuSheetAnswerCardActivity"
    const val ErrorCorrectionActivity = "/module_tiku/ErrorCorrectionActivity"
    const val AgentShareActivity = "/module_model/AgentShareActivity"

    /**
     * These four share the lib_model group with the login path in ARouterLibModel. Const values
     * are inlined into callers, so renaming a path also needs those callers rebuilt.
     */
    const val ScanQrCodeActivity = "/lib_model/ScanQrCodeActivity"
    const val GraduateSchoolActivity = "/lib_model/GraduateSchoolActivity"
    const val LeaveMessageActivity = "/lib_model/LeaveMessageActivity"
    const val MessageInfoActivity = "/lib_model/MessageInfoActivity"

}
