/*
 * Route path constants for the my group: orders, coupons, comments, messages, settings, user info,
 * work place editing, the custom center and the payment result. Because every value is a const,
 * the compiler copies it into each caller, so a changed path only takes effect in code rebuilt
 * against it.
 */
package com.lorlezo.lib_model.arouter

object ARouterPersonal {

    const val MyOrderDetailActivity = "/my/MyOrderDetailActivity"
    const val UserHomePageActivity = "/my/UserHomePageActivity"

    /**
     * The three work place routes are separate screens, each opened by its own path.
     */
    const val SelectWorkPlaceProvinceActivity = "/my/SelectWorkPlaceProvinceActivity"
    const val SelectWorkDepartmentActivity = "/my/SelectWorkDepartmentActivity"
    const val EditWorkUnitHospitalActivity = "/my/EditWorkUnitHospitalActivity"

    const val MyOrderFlowActivity = "/my/MyOrderFlowActivity"
    const val MyCouponActivity = "/my/MyCouponActivity"
    const val MyCommentActivity = "/my/MyCommentActivity"
    const val MessageActivity = "/my/MessageActivity"
    const val AppraiseActivity = "/my/AppraiseActivity"
    const val EditOrderAddressActivity = "/my/EditOrderAddressActivity"
    const val MyExportActivity = "/my/MyExportActivity"
    const val SettingActivity = "/my/SettingActivity"
    const val DelevopActivity = "/my/DelevopActivity"
    const val AboutActivity = "/my/AboutActivity"
    /**
     * This fragment route is in the my group, distinct from the course group in ARouterCourse. It
     * is fetched as an object through ARouter, not launched.
     */
    const val CourseCollFragment = "/my/CourseCollFragment"

    const val FeedBackActivity = "/my/FeedBackActivity"
    const val MyOrderNewActivity = "/my/MyOrderNewActivity"
    const val EditUserInfoActivity = "/my/EditUserInfoActivity"
    const val CustomCenterActivity = "/my/CustomCenterActivity"
    const val CustomExamCategoryActivity = "/my/CustomExamCategoryActivity"
    const val MyFollowActivity = "/my/MyFollowActivity"
    const val ConvertCenterActivity = "/my/ConvertCenterActivity"
    const val MechanismCodeActivity = "/my/MechanismCodeActivity"
    const val AccountCancellationActivity = "/my/AccountCancellationActivity"
    const val EditUserInfoSingleActivity = "/my/EditUserInfoSingleActivity"
    const val CustomIssueListActivity = "/my/CustomIssueListActivity"
    const val PaySuccessActivity = "/my/PaySuccessActivity"
    const val FunctionIntroductionActivity = "/my/FunctionIntroductionActivity"


}
