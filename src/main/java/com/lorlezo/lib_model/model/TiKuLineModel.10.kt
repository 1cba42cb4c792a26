package com.lorlezo.lib_model.model

import com.blankj.utilcode.util.EncryptUtils
import com.lorlezo.lib_model.bean.BookChapterBean
import com.lorlezo.lib_model.bean.app.QrCanUseBean
import com.lorlezo.lib_model.bean.app.QrCodeBean
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.lib_model.bean.find.GoodsItemData
import com.lorlezo.lib_model.bean.fushi.ChuShiRankingBean
import com.lorlezo.lib_model.bean.fushi.ExamRankBean
import com.lorlezo.lib_model.bean.linetiku.BookDetailsBean
import com.lorlezo.lib_model.bean.linetiku.ItemBookBean
import com.lorlezo.lib_model.bean.linetiku.MachineReviewBean
import com.lorlezo.lib_model.bean.linetiku.ManMachineItemBean
import com.lorlezo.lib_model.bean.linetiku.MessageInfoBean
import com.lorlezo.lib_model.bean.linetiku.NewRandBean
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.linetiku.WrongCommentAdBean
import com.lorlezo.lib_model.bean.personal.ConvertItemBean
import com.lorlezo.lib_model.bean.personal.CustomInfoItemBean
import com.lorlezo.lib_model.bean.tiku.BookQuestionListBean
import com.lorlezo.lib_model.bean.tiku.OrderTabBean
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.service.TiKuLineService
import io.reactivex.Observable

// TiKuLineModel wraps the TiKuLineService calls for forum comments, rankings,
// exams, books, chapters, QR codes and accounts.
class TiKuLineModel constructor(private val mService: TiKuLineService) {

    fun addForumComment(circle_id: String?, comment_id: String, content: String, to_user_id: String, img_url: String, app_type: String, app_id: String): Observable<Any> {
        return mService.addForumComment(circle_id, comment_id, content, to_user_id, ConvertImgUtils.formatUploadImg(img_url), app_type, app_id).flatMap(addForumCommentMapper)
    }

    fun editForumComment(circle_id: String?, comment_id: String, content: String, img_url: String): Observable<Any> {
        return mService.editForumComment(circle_id, comment_id, content, ConvertImgUtils.formatUploadImg(img_url)).flatMap(editForumCommentMapper)
    }

    fun diggForumComment(circle_id: String, comment_id: String): Observable<Any> {
        return mService.diggForumComment(circle_id, comment_id).flatMap(diggForumCommentMapper)
    }

    fun deleteForumComment(circle_id: String, comment_id: String): Observable<Any> {
        return mService.deleteForumComment(circle_id, comment_id).flatMap(deleteForumCommentMapper)
    }

    fun getMessageInfo(message_id: String?, app_id: String, app_type: String): Observable<MessageInfoBean> {
        return mService.getMessageInfo(message_id, app_id, app_type).flatMap(getMessageInfoMapper)
    }

    fun getRankData(sheet_id: String?, app_id: String?, app_type: String?): Observable<NewRandBean> {
        return mService.getRankData(sheet_id, app_id, app_type).flatMap(getRankDataMapper)
    }

    fun getChuShiRankData(app_id: String?, app_type: String?): Observable<NewRandBean> {
        return mService.getChuShiRankData(app_id, app_type).flatMap(getChuShiRankDataMapper)
    }

    fun examAddSchool(school_id: String?, hospital_id: String?, profession_id: String?, app_id: String?, app_type: String?): Observable<Any> {
        return mService.examAddSchool(school_id, hospital_id, profession_id, app_id, app_type).flatMap(examAddSchoolMapper)
    }

    fun getExamRank(sheet_id: String?, type: String?, id: String?, app_id: String?, app_type: String?): Observable<ExamRankBean> {
        return mService.getExamRank(sheet_id, type, id, app_id, app_type).flatMap(getExamRankMapper)
    }

    fun getTiKuService(app_id: String, app_type: String): Observable<CustomInfoItemBean> {
        return mService.getTiKuService(app_id, app_type).flatMap(getTiKuServiceMapper)
    }

    fun getUserRanking(type: String?, school_id: String?, hospital_id: String?, major_id: String?, app_id: String?, app_type: String?): Observable<ChuShiRankingBean> {
        return mService.getUserRanking(type, school_id, hospital_id, major_id, app_id, app_type).flatMap(getUserRankingMapper)
    }

    fun unlockChuShi(sheet_id: String?, type: String?, app_id: String?, app_type: String?): Observable<Any> {
        return mService.unlockChuShi(sheet_id, type, app_id, app_type).flatMap(unlockChuShiMapper)
    }

    fun getConvertData(): Observable<List<ConvertItemBean>> {
        return mService.getConvertData(1, Int.MAX_VALUE).flatMap(getConvertDataMapper)
    }

    fun commitConvertCode(code: String?): Observable<String> {
        return mService.commitConvertCode(code).flatMap(commitConvertCodeMapper)
    }

    // The mobile number is sent AES-encrypted and Base64-encoded
    fun cancelAccount(mob: String, registration_id: String): Observable<Any> {
        return mService.cancelAccount(String(EncryptUtils.encryptAES2Base64(mob.toByteArray(Charsets.UTF_8), "YOUR_AES_KEY_16B".toByteArray(Charsets.UTF_8), "AES/CBC/PKCS5Padding", "YOUR_AES_KEY_16B".toByteArray(Charsets.UTF_8)), Charsets.UTF_8), registration_id).flatMap(cancelAccountMapper)
    }

    fun getWrongAd(): Observable<List<WrongCommentAdBean>> {
        return mService.getWrongAd("1").flatMap(getWrongAdMapper)
    }

    fun getCommentAd(tab_key: String?, chapter_id: String?, big_user_id: String?, app_id: String?, app_type: String?): Observable<List<WrongCommentAdBean>> {
        return mService.getCommentAd("2", tab_key, chapter_id, big_user_id, app_id, app_type).flatMap(getCommentAdMapper)
    }

    fun getVisitGoods(): Observable<List<GoodsItemData>> {
        return mService.getVisitGoods().flatMap(getVisitGoodsMapper)
    }

    fun getOrderTab(): Observable<List<OrderTabBean>> {
        return mService.getOrderTab().flatMap(getOrderTabMapper)
    }

    fun getManMachineList(user_id: String, app_id: String, app_type: String, tab_key: String): Observable<List<ManMachineItemBean>> {
        return mService.getManMachineList(user_id, app_id, app_type, tab_key).flatMap(getManMachineListMapper)
    }

    fun getManMachinePapersList(user_id: String, app_id: String, app_type: String): Observable<List<SheetInfoNewBean>> {
        return mService.getManMachinePapersList(user_id, app_id, app_type).flatMap(getManMachinePapersListMapper)
    }

    fun getManMachineQuestions(sheet_id: String, app_id: String, app_type: String): Observable<List<OnlineQuestionBean>> {
        return mService.getManMachineQuestions(sheet_id, app_id, app_type).flatMap(getManMachineQuestionsMapper)
    }

    fun getMachineReview(app_id: String, app_type: String): Observable<List<MachineReviewBean>> {
        return mService.getMachineReview(app_id, app_type).flatMap(getMachineReviewMapper)
    }

    fun getShareGoodsCoupon(goods_id: String, app_id: String, app_type: String): Observable<List<CouponItemBean>> {
        return mService.getShareGoodsCoupon(goods_id, app_id, app_type).flatMap(getShareGoodsCouponMapper)
    }

    fun getBookList(is_all: String, app_id: String, app_type: String): Observable<List<ItemBookBean>> {
        return mService.getBookList(is_all, app_id, app_type).flatMap(getBookListMapper)
    }

    fun getBookInfo(app_id: String, app_type: String, user_id: String, book_id: String): Observable<BookDetailsBean> {
        return mService.getBookInfo(app_id, app_type, user_id, book_id).flatMap(getBookInfoMapper)
    }

    fun getBookChapter(app_id: String, app_type: String, user_id: String, book_id: String, chapter_type: String, year: String = "", is_vod: String = "", is_case_vod: String = "", is_high: String = "", max_min_year: String? = null): Observable<List<BookChapterBean>> {
        return mService.getBookChapter(app_id, app_type, user_id, book_id, chapter_type, year, is_vod, is_case_vod, is_high, max_min_year).flatMap(getBookChapterMapper)
    }

    fun getScanQrCode(iden_code: String, app_id: String, app_type: String, user_id: String): Observable<QrCodeBean> {
        return mService.getScanQrCode(iden_code, app_id, app_type, user_id).flatMap(getScanQrCodeMapper)
    }

    fun getCanUseCode(iden_code: String): Observable<QrCanUseBean> {
        return mService.getCanUseCode(iden_code).flatMap(getCanUseCodeMapper)
    }

    fun getBookQuestionList(app_id: String, app_type: String, user_id: String, chapter_id: String, chapter_type: String): Observable<BookQuestionListBean> {
        return mService.getBookQuestionList(app_id, app_type, user_id, chapter_id, chapter_type).flatMap(getBookQuestionListMapper)
    }


}
