/*
 * Builds ARouter navigations to the app's screens. Each method names a fixed route path, attaches
 * its arguments as extras under snake_case keys, and then either launches the route with
 * navigation() or returns the Postcard so the caller can launch it. The methods that return a
 * Postcard are getDetailRoute, goToWriteNoteActivity, getMMTOneQuestionRoute and
 * getMMTTwoQuestionRoute. Some methods choose their route or extras from a value: a sheet type, a
 * tab type, the goods' agreement flag or the login state. The object holds no state of its own;
 * defaults come from UserUtils and TiKuOnLineHelper when a call is made. Every key string must
 * match what the destination reads, so renaming one here breaks the screen silently.
 */
package com.lorlezo.lib_model.util

import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.extensions.urlWithBigUserId
import com.lorlezo.lib_model.extensions.urlWithNight
import com.lorlezo.lib_model.help.TiKuOnLineHelper

import java.util.ArrayList

/**
 * Stateless singleton, so any thread or screen can call its methods without setup beyond ARouter's
 * own initialisation.
 */
object ARouterUtils {

    /**
     * Returns an unlaunched Postcard, so the caller must call navigation() itself. sheetType only
     * picks the route and is never put in the extras; sheet_type_id is the value sent under
     * "sheet_type". For example, sheetType "80" with sheet_type_id "12" builds
     * QuestionTestCenterActivity with sheet_type = "12". Any other sheetType, including the
     * default "", builds TiKuQuestionDetailsActivity.
     */
    fun getDetailRoute(title: String?, child_title: String? = "", app_id: String?, app_type: String?,
                       position: Int = 0, chapter_id: String?,
                       chapter_parent_id: String? = "", tab_type: String? = "4",
                       tab_key: String?, chapter_level: String? = "", wrong_type: String? = "default",
                       exam_type: String = "default", sheet_category: String? = "default",
                       sheet_type_id: String = "",  exam_score: Double = 0.0,
                       exam_tips: String? = "", total_time: Long = 0, limit_time: Long = 0,
                       limit_time_tips: String = "", is_allow_pause: Boolean = true,
                       is_child_question: Boolean = false, year_all_time: Long = 0,
                       showStatisticsBtn: Boolean = true, sheetType: String = "",
                       haveAnswerModel: Boolean = false, haveTestSeeModel: Boolean = false,
                       sheet_style: String = "1",is_from_book:Boolean=false,
                       book_id:String?=null
                       ): Postcard {
        // sheet type "80" opens the test center
        if(sheetType == "80"){
            // The test-center route gets the shared key set but not sheet_style, is_from_book or
            // book_id, so those arguments have no effect when sheetType is "80".
            return ARouter.getInstance()
                .build("/online/QuestionTestCenterActivity")
                .withString("title", title)
                .withString("child_title", child_title)
                .withString("app_id", app_id)
                .withString("app_type", app_type)
                .withInt("position", position)
                .withString("chapter_id", chapter_id)
                .withString("chapter_parent_id", chapter_parent_id)
                .withString("tab_type", tab_type)
                .withString("tab_key", tab_key)
                .withString("chapter_level", chapter_level)
                .withString("wrong_type", wrong_type)
                .withString("exam_type", exam_type)
                .withLong("total_time", total_time)
                .withString("sheet_category", sheet_category)
                .withString("sheet_type", sheet_type_id)
                .withDouble("exam_score", exam_score)
                .withString("exam_tips", exam_tips)
                .withLong("limit_time", limit_time)
                .withString("limit_time_tips", limit_time_tips)
                .withBoolean("is_allow_pause", is_allow_pause)
                .withBoolean("is_child_question", is_child_question)
                .withLong("year_all_time", year_all_time)
                .withBoolean("show_statistics_btn", showStatisticsBtn)
                .withBoolean("have_answer_model", haveAnswerModel)
                .withBoolean("have_test_see_model", haveTestSeeModel)
        }else{
            // Same keys as the test-center branch plus sheet_style, is_from_book and book_id,
            // which are sent only on this route.
            return ARouter.getInstance()
                .build("/online/TiKuQuestionDetailsActivity")
                .withString("title", title)
                .withString("child_title", child_title)
                .withString("app_id", app_id)
                .withString("app_type", app_type)
                .withInt("position", position)
                .withString("chapter_id", chapter_id)
                .withString("chapter_parent_id", chapter_parent_id)
                .withString("tab_type", tab_type)
                .withString("tab_key", tab_key)
                .withString("chapter_level", chapter_level)
                .withString("wrong_type", wrong_type)
                .withString("exam_type", exam_type)
                .withLong("total_time", total_time)
                .withString("sheet_category", sheet_category)
                .withString("sheet_type", sheet_type_id)
                .withDouble("exam_score", exam_score)
                .withString("exam_tips", exam_tips)
                .withLong("limit_time", limit_time)
                .withString("limit_time_tips", limit_time_tips)
                .withBoolean("is_allow_pause", is_allow_pause)
                .withBoolean("is_child_question", is_child_question)
                .withLong("year_all_time", year_all_time)
                .withBoolean("show_statistics_btn", showStatisticsBtn)
                .withBoolean("have_answer_model", haveAnswerModel)
                .withBoolean("have_test_see_model", haveTestSeeModel)
                .withString("sheet_style", sheet_style)
                .withBoolean("is_from_book", is_from_book)
                .withString("book_id", book_id)
        }

    }

    /**
     * Overload that also sends sheet_category. When a call fits both overloads, Kotlin picks the
     * one that leaves fewer defaulted parameters unspecified. A call that omits sheet_category
     * therefore goes to the overload below, and a call that names it comes here.
     */
    fun goToNoteListActivity(tabType: String, title: String, noteType: String, chapter_id: String = "", sheetType:String="", tab_key:String="",is_my:String="1", sheet_category:String="", app_id: String?, app_type: String?) {
        // Launches at once; nothing is returned to the caller.
        ARouter.getInstance().build("/online/NoteListActivity")
            .withString("tab_type", tabType)
            .withString("title", title)
            .withString("chapter_id", chapter_id)
            .withString("note_type", noteType)
            .withString("sheet_type", sheetType)
            .withString("tab_key", tab_key)
            .withString("is_my", is_my)
            .withString("sheet_category", sheet_category)
            .withString("app_id", app_id)
            .withString("app_type", app_type)
            .navigation()
    }

    /**
     * Same route and keys as the overload above minus sheet_category. is_my is nullable here, so a
     * null can reach NoteListActivity as the "is_my" extra.
     */
    fun goToNoteListActivity(tabType: String, title: String, noteType: String, chapter_id: String = "", sheetType:String="", tab_key:String="",is_my:String?="1", app_id: String?, app_type: String?) {
        ARouter.getInstance().build("/online/NoteListActivity")
            .withString("tab_type", tabType)
            .withString("title", title)
            .withString("chapter_id", chapter_id)
            .withString("note_type", noteType)
            .withString("sheet_type", sheetType)
            .withString("tab_key", tab_key)
            .withString("is_my", is_my)
            .withString("app_id", app_id)
            .withString("app_type", app_type)
            .navigation()
    }

    /**
     * Opens the same NoteListActivity as goToNoteListActivity, adding chapter_parent_id so the
     * list can be narrowed to a sub chapter.
     */
    fun goToSubNoteListActivity(tabType: String, title: String, noteType: String, chapter_id: String = "",chapter_parent_id: String = "", sheetType:String="", tab_key:String="",is_my:String="1", app_id: String?, app_type: String?) {
        ARouter.getInstance().build("/online/NoteListActivity")
            .withString("tab_type", tabType)
            .withString("title", title)
            .withString("chapter_id", chapter_id)
            .withString("chapter_parent_id", chapter_parent_id)
            .withString("note_type", noteType)
            .withString("sheet_type", sheetType)
            .withString("tab_key", tab_key)
            .withString("is_my", is_my)
            .withString("app_id", app_id)
            .withString("app_type", app_type)
            .navigation()
    }

    /** The note writer for one question, with the keys WriteNotePresenter reads. */
    fun goToWriteNoteActivity(questionID: String, noteType: String, noteMode: String, commentID: String, commentContent: String, noteContent: String = "", noteID: String = "",
                              sheetTypeId: String, sheetID: String, tabKey: String, appType: String, appID: String): Postcard =
        ARouter.getInstance().build("/online/WriteNoteActivity")
            .withString("question_id", questionID).withString("note_type", noteType).withString("note_mode", noteMode)
            .withString("comment_id", commentID).withString("comment_content", commentContent).withString("note_content", noteContent)
            .withString("note_id", noteID).withString("sheet_type", sheetTypeId).withString("sheet_id", sheetID)
            .withString("tab_key", tabKey).withString("app_type", appType).withString("app_id", appID)

    /**
     * The userID default is evaluated at each call from the appID argument, so it reflects whoever
     * is stored for that app at that moment. Passing userID explicitly, even "", skips the lookup.
     */
    fun goToCommentListActivity(appType: String, appID: String,
                                tabKey: String, tabType: String,
                                commentSource: String, questionID: String = "",
                                userID: String = UserUtils.getUserIDByAppId(appID), sheetID: String = "",
                                sheetType: String = "", adChapterId: String = "",isHaveMyComment:Boolean=false) {
        // Tab type "8" is remapped before sending. tabType "8" with tabKey "abc" sends tab_key =
        // "sheet" and tab_type = "100". Any other tabType sends both values unchanged.
        ARouter.getInstance().build("/online/CommentActivity")
            .withString("tab_key", if (tabType == "8") "sheet" else tabKey)
            .withString("tab_type", if (tabType == "8") "100" else tabType)
            .withString("sheet_id", sheetID)
            .withString("sheet_type", sheetType)
            .withString("comment_source", commentSource)
            .withString("question_id", questionID)
            .withString("user_id", userID)
            .withString("app_type", appType)
            .withString("app_id", appID)
            .withString("ad_chapter_id", adChapterId)
            .withBoolean("is_have_my_comment", isHaveMyComment)
            .navigation()
    }

    /**
     * Every parameter has a default, so callers name only what they need. Unlike
     * goToCommentListActivity, an empty userID is replaced inside the body, so an explicit "" also
     * triggers the lookup.
     */
    fun goToCommentReplyActivity(commentID: String = "", tabKey: String = "",
                                 tabType: String = "", commentSource: String = "",
                                 userID: String = "", sheetID: String = "", sheetType: String = "",
                                 questionID: String = "",
                                 app_type: String = "",
                                 app_id: String = "",
                                 showBottomLayout: Boolean = true) {
        // This route sits under /tiku, not /online like the comment list.
        ARouter.getInstance().build("/tiku/CommentReplyActivity")
            .withString("tab_key", tabKey)
            .withString("tab_type", tabType)
            .withString("comment_id", commentID)
            .withString("comment_source", commentSource)
            .withString("user_id", if (userID.isEmpty()) UserUtils.getUserIDByAppId(app_id) else userID)
            .withString("sheet_id", sheetID)
            .withString("sheet_type", sheetType)
            .withString("question_id", questionID)
            .withString("app_id", app_id)
            .withString("app_type", app_type)
            .withBoolean("show_bottom_layout", showBottomLayout)
            .navigation()
    }

    /**
     * The helper-based defaults turn a null app type or id into "", but only when the argument is
     * omitted. An explicit null for app_type or app_id is sent as null, while the other nullable
     * fields are mapped to "" in the body.
     */
    fun goToUserHomeActivity(userIcon: String? = "",
                             bigUserId: String? = "",
                             userNick: String? = "",
                             collegesName: String? = "",
                             postgraduateName: String? = "",
                             toUserID: String? = "",
                             isOfficial: String? = "",
                             circleId: String? = "",
                             tabKey: String? = "",
                             app_type: String? = TiKuOnLineHelper.getCurrentAppType() ?: "",
                             app_id: String? = TiKuOnLineHelper.getCurrentAppId() ?: "",
                             programKey: String = "") {
        // Several extras are renamed on the way: userIcon goes to "avatar" and userNick goes to
        // "nickname".
        ARouter.getInstance().build("/my/UserHomePageActivity")
            .withString("avatar", userIcon ?: "")
            .withString("big_user_id", bigUserId ?: "")
            .withString("nickname", userNick ?: "")
            .withString("colleges_name", collegesName ?: "")
            .withString("postgraduate_name", postgraduateName ?: "")
            .withString("to_user_id", toUserID ?: "")
            .withString("is_official", isOfficial ?: "")
            .withString("circle_id", circleId ?: "")
            .withString("tab_key", tabKey ?: "")
            .withString("app_id", app_id)
            .withString("app_type", app_type)
            .withString("program_key", programKey)
            .navigation()
    }



    /**
     * isShop arrives as an Int but is sent as a string, so 1 becomes "1". The service id is sent
     * under the short key "qtt_id".
     */
    fun goToShopDetailActivity(goodsID: String?, isShop: Int, appId: String?, appType: String?,quantitong_service_id:String?) {
        // Launches immediately with ARouter's default context.
        ARouter.getInstance().build("/find/ShopDetailActivity")
            .withString("goods_id", goodsID)
            .withString("is_shop", isShop.toString())
            .withString("app_id", appId)
            .withString("app_type", appType)
            .withString("qtt_id", quantitong_service_id)
            .navigation()
    }


    /**
     * goodsName is sent as "cate_name" and goodsID as "service_id", which is the naming
     * CourseBuyActivity uses. isShop is nullable and may be sent as null.
     */
    fun goToCourseShopDetailActivity(cateID: String, goodsName: String, goodsID: String, isSee: Boolean = false, isShop: String? = "0", appId: String, appType: String,qttId:String?) {
        // Logs the routing arguments except appId, appType and qttId, which are not included in
        // the message.
        LogUtils.d("goToCourseShopDetailActivity   param" +
                "  : cateID : "+cateID+"  ,goodsName : "+goodsName+" ,goodsID : "+goodsID+" ,isSee : "+isSee+",isShop : "+isShop+" ")
        // is_see is a Boolean extra while is_shop stays a string, so readers must use the matching
        // getter types.
        ARouter.getInstance().build("/course/CourseBuyActivity")
            .withString("cate_id", cateID)
            .withString("cate_name", goodsName)
            .withString("service_id", goodsID)
            .withBoolean("is_see", isSee)
            .withString("app_id", appId)
            .withString("app_type", appType)
            .withString("is_shop", isShop)
            .withString("qtt_id", qttId)
            .navigation()
    }

    /**
     * questionID and sheetID default to "", so a caller can report on a question or on a sheet.
     */
    fun goToErrorCorrectionActivity(questionID: String = "", sheetID: String = "",appId: String?,
                                     appType: String?,tabKey:String?) {
        // The route prefix here is /module_tiku, unlike the /tiku and /online prefixes used
        // elsewhere.
        ARouter.getInstance().build("/module_tiku/ErrorCorrectionActivity")
            .withString("question_id", questionID)
            .withString("sheet_id", sheetID)
            .withString("app_id", appId)
            .withString("app_type", appType)
            .withString("tab_key", tabKey)
            .navigation()
    }

    /**
     * With a null goodsInfo nothing opens. If goodsInfo.agreement is "1", the agreement page opens
     * first and carries the whole order along. Any other value, including null, goes straight to
     * order confirmation with the same arguments.
     */
    fun gotoConfirmOrderWithAgreement(currentNum: Int, goodsInfo: GoodsDetailData?, toString: String, maxBuyNum: Int, tempOneList: ArrayList<GoodsOneItemData>, isFromGroup: Boolean, groupActivityId: String?, appId: String?, appType: String?) {
        if(goodsInfo != null){
            //1.需要同意协议
            if("1" == goodsInfo.agreement){
                // Sends the same extras as goToConfirmOrderActivity plus the agreement address as
                // web_view_url, so the agreement page has everything it needs to open confirmation
                // afterwards.
                ARouter.getInstance().build("/find/ShopServiceAgreementActivity")
                    .withString("web_view_url",goodsInfo.agreement_addr)
                    .withInt("shop_buy_num", currentNum)
                    .withSerializable("shop_select_goods_info", goodsInfo)
                    .withString("shop_select_goods_str", toString)
                    .withInt("shop_max_buy_count", maxBuyNum)
                    .withSerializable("shop_select_one_list", tempOneList)
                    .withBoolean("is_from_group", isFromGroup)
                    .withString("group_activity_id", groupActivityId)
                    .withString("app_id", appId)
                    .withString("app_type", appType)
                    .navigation()
            }else{
                // groupActivityId is passed positionally into the groupActivity parameter and ends
                // up under the same "group_activity_id" key.
                goToConfirmOrderActivity(currentNum,
                    goodsInfo,
                    toString,
                    maxBuyNum,
                    tempOneList,
                    isFromGroup,
                    groupActivityId,
                    appId,
                    appType)
            }
        }

    }

    /**
     * withSerializable needs Serializable values, so GoodsDetailData must stay Serializable for
     * this to compile; the ArrayList already is. A null goodsInfo is sent as a null extra.
     */
    fun goToConfirmOrderActivity(currentNum: Int, goodsInfo: GoodsDetailData?, toString: String, maxBuyNum: Int, tempOneList: ArrayList<GoodsOneItemData>, isFromGroup: Boolean, groupActivity: String?, appId: String?, appType: String?) {
        // The ".navigation()" is chained onto the last extra, so the route launches once all nine
        // extras are set.
        ARouter.getInstance().build("/find/ConfirmOrderActivity")
            .withInt("shop_buy_num", currentNum)
            .withSerializable("shop_select_goods_info", goodsInfo)
            .withString("shop_select_goods_str", toString)
            .withInt("shop_max_buy_count", maxBuyNum)
            .withSerializable("shop_select_one_list", tempOneList)
            .withBoolean("is_from_group", isFromGroup)
            .withString("app_id", appId)
            .withString("app_type", appType)
            .withString("group_activity_id", groupActivity).navigation()
    }

    /**
     * qtt_service_ids goes out as "goods_id" and isServiceId as "is_shop", default "1", so the web
     * screen reads the same keys as the shop detail page.
     */
    fun gotoQuantitonH5(url: String, app_id: String, app_type: String, qtt_service_ids: String,isServiceId:String="1") {
        // The url is first passed through urlWithNight and then through urlWithBigUserId. The
        // result of the first call is what the second extends.
        ARouter.getInstance().build("/find/QuantitongWebActivity")
            .withString("url", url.urlWithNight().urlWithBigUserId())
            .withString("app_id", app_id)
            .withString("app_type", app_type)
            .withString("goods_id", qtt_service_ids)
            .withString("is_shop", isServiceId)
            .navigation()
    }

    /**
     * orderId is sent under the key "order_app_id", so PaySuccessActivity must read that key, not
     * "order_id".
     */
    fun goToPaySuccessActivity(goodId: String?, isShop: String?, orderId: String?) {
        // All three values are nullable strings and are sent as they come.
        ARouter.getInstance().build("/my/PaySuccessActivity")
            .withString("goods_id", goodId)
            .withString("is_shop", isShop)
            .withString("order_app_id", orderId)
            .navigation()
    }

    /**
     * Opens the group-buy details screen for one goods item and group activity.
     */
    fun goToDetailsOfTheGroup(goodsId: String?, groupActivityId: String?, appId: String?, appType: String?) {
        // Writing "group_activity_id" twice leaves a single entry holding groupActivityId, because
        // the later put replaces the earlier one in the Bundle.
        ARouter.getInstance().build("/find/DetailsOfTheGroupActivity")
            .withString("goods_id", goodsId)
            .withString("group_activity_id", groupActivityId)
            .withString("group_activity_id", groupActivityId)
            .withString("app_id", appId)
            .withString("app_type", appType)
            .navigation()
    }

    /** The use-coupon screen, opened from the my-coupons page's title icon. */
    fun gotoUseCouponActivity() {
        // No extras are sent, so the screen must work from its own state.
        ARouter.getInstance().build("/my/UseCouponActivity").navigation()
    }

    /**
     * Opens the order detail page for one order id; a null id is sent as a null extra.
     */
    fun goToOrderDetails(orderId: String?) {
        // The key here is "order_id", unlike "order_app_id" in goToPaySuccessActivity.
        ARouter.getInstance().build("/my/MyOrderDetailActivity")
                .withString("order_id", orderId)
                .navigation()
    }

    /** The goods' service agreement, opened from order confirmation: agreeing returns there. */
    fun goToAgreementActivity(goodsId: String?) {
        // Same route as the agreement branch of gotoConfirmOrderWithAgreement but with different
        // extras: only goods_id and the marker "from_type_" = "confirm_order". The key's trailing
        // underscore must match the reader exactly.
        ARouter.getInstance().build("/find/ShopServiceAgreementActivity")
                .withString("goods_id", goodsId)
                .withString("from_type_", "confirm_order")
                .navigation()
    }

    /**
     * price and downTime are passed as strings, unparsed, so any formatting or conversion happens
     * in WaitForPayActivity.
     */
    fun goToWaitPay(orderId: String?, price: String?, downTime: String?, payType: String?, label: String?, isGroup: Boolean, market_id: String?, appId: String?, appType: String?) {
        // isGroup is the only Boolean extra; every other value is a nullable string.
        ARouter.getInstance().build("/find/WaitForPayActivity")
                .withString("order_id", orderId)
                .withString("price", price)
                .withString("down_time", downTime)
                .withString("pay_type", payType)
                .withString("label", label)
                .withBoolean("is_group", isGroup)
                .withString("market_id", market_id)
                .withString("app_id", appId)
                .withString("app_type", appType)
                .navigation()
    }

    /**
     * Opens the type-one man-machine screen for a user and app.
     */
    fun goToMMTypeOneActivity(title: String, userId: String, appId: String, appType: String) {
        // When no user is logged in the call does nothing: no route opens and no login screen is
        // shown.
        if(UserUtils.isLogin()){
            // Launches with the default context once the login check passes.
            ARouter.getInstance().build("/online/MMTypeOneActivity")
                .withString("user_id", userId)
                .withString("app_id", appId)
                .withString("app_type", appType)
                .withString("title", title)
                .navigation()
        }
    }

    /**
     * Same login gate and extras as goToMMTypeOneActivity; only the route path differs.
     */
    fun goToMMTypeTwoActivity(title: String, userId: String, appId: String, appType: String) {
        // A logged-out user gets no navigation and no feedback from here.
        if(UserUtils.isLogin()){
            // Uses the same four keys as the type-one screen, so both screens can share parsing
            // code.
            ARouter.getInstance().build("/online/MMTypeTwoActivity")
                .withString("user_id", userId)
                .withString("app_id", appId)
                .withString("app_type", appType)
                .withString("title", title)
                .navigation()
        }
    }

    /**
     * Returns an unlaunched Postcard, so callers can add flags or a request code before
     * navigation(). tab_type defaults to "8" and tab_key to "man_machine". The four times are Long
     * extras; 0 means the caller gave none.
     */
    fun getMMTOneQuestionRoute(title:String?,
                               app_id:String?,app_type:String?,sheet_id:String?,
                               sheet_type_id:String?,position: Int = 0,
                               tab_type:String? = "8",tab_key:String? = "man_machine",
                               total_time:Long = 0,start_time:Long = 0,
                               end_time:Long = 0,current_time:Long = 0):Postcard{
        // sheet_type_id is sent under the key "sheet_type", as in getDetailRoute.
        return ARouter.getInstance()
            .build("/online/MMTOneQuestionActivity")
            .withString("title", title)
            .withString("app_id", app_id)
            .withString("app_type", app_type)
            .withString("tab_type", tab_type)
            .withString("tab_key", tab_key)
            .withString("sheet_id", sheet_id)
            .withString("sheet_type", sheet_type_id)
            .withInt("position", position)
            .withLong("total_time", total_time)
            .withLong("start_time", start_time)
            .withLong("end_time", end_time)
            .withLong("current_time", current_time)
    }
    /**
     * Plays a question's video (vid url, cover) full screen in /course/VideoPlayActivity, which
     * closes when the man-machine paper is handed in.
     */
    fun getOnlinePlayVideoActivity(title: String, url: String, coverUrl: String, videoId: String, view: View?,
                                   type: String, mode: String, questionId: String) {
        // The view's context is used when a view is given. With a null view, navigation receives
        // null and ARouter picks the context itself.
        ARouter.getInstance().build("/course/VideoPlayActivity")
            .withString("video_vid_sts_url", url)
            .withString("video_img_url", coverUrl)
            .navigation(view?.context)
    }
    /**
     * Same parameters, defaults and keys as getMMTOneQuestionRoute; only the destination path
     * differs.
     */
    fun getMMTTwoQuestionRoute(title:String?,
                               app_id:String?,app_type:String?,sheet_id:String?,
                               sheet_type_id:String?,position: Int = 0,
                               tab_type:String? = "8",tab_key:String? = "man_machine",
                               total_time:Long = 0,start_time:Long = 0,
                               end_time:Long = 0,current_time:Long = 0) : Postcard {
        // Not launched here; the caller must call navigation() on the returned Postcard.
        return ARouter.getInstance()
            .build("/online/MMTTwoQuestionActivity")
            .withString("title", title)
            .withString("app_id", app_id)
            .withString("app_type", app_type)
            .withString("tab_type", tab_type)
            .withString("tab_key", tab_key)
            .withString("sheet_id", sheet_id)
            .withString("sheet_type", sheet_type_id)
            .withInt("position", position)
            .withLong("total_time", total_time)
            .withLong("start_time", start_time)
            .withLong("end_time", end_time)
            .withLong("current_time", current_time)
    }

    /**
     * Routes a sheet by its type: "50", "60", "70" or anything else. sheetLevel is sent as "level"
     * only on the two TiKuSheetDetailsActivity branches.
     */
    fun goSheetDetail(sheetId: String?, sheetType: String?, appId: String?, appType: String?,sheetLevel:String? = "") {
        // The constant is on the left; Kotlin's == is null-safe either way, so a null sheetType
        // falls through to the last branch.
        if("50" == sheetType){
            // Type "50" opens the exam introduction screen, which gets no level.
            ARouter.getInstance().build("/tiku/FindExamIntroduceActivity")
                    .withString("sheet_id", sheetId)
                    .withString("sheet_type", sheetType)
                    .withString("app_id", appId)
                    .withString("app_type", appType)
                    .navigation()
        }else if("60" == sheetType){
            // Type "60" uses the ordinary sheet details screen but adds is_case = true. The
            // default branch sends no is_case, so the reader's default applies there.
            ARouter.getInstance().build("/module_tiku/TiKuSheetDetailsActivity")
                    .withString("sheet_id", sheetId)
                    .withString("level", sheetLevel)
                    .withString("sheet_type", sheetType)
                    .withBoolean("is_case", true)
                    .withString("app_id", appId)
                    .withString("app_type", appType)
                    .navigation()
        }else if("70" == sheetType) {
            // Type "70" opens the textbook screen with the same four keys as type "50".
            ARouter.getInstance().build("/tiku/CustomsClearanceTextbooksActivity")
                .withString("sheet_id", sheetId)
                .withString("sheet_type", sheetType)
                .withString("app_id", appId)
                .withString("app_type", appType)
                .navigation()
        }else {
            // Every other type, including null or "", lands here. It sends the same extras as the
            // "60" branch except is_case.
            ARouter.getInstance().build("/module_tiku/TiKuSheetDetailsActivity")
                    .withString("sheet_id", sheetId)
                    .withString("sheet_type", sheetType)
                    .withString("level", sheetLevel)
                    .withString("app_id", appId)
                    .withString("app_type", appType)
                    .navigation()
        }


    }
}
