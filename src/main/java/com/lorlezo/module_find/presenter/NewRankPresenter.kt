/*
 * Loads the user's rank data for a paper, or for the ChuShi ranking when rankType is 1, and fills
 * the view's header, three ranking rows and bottom layout. getRankData must run first: it stores
 * the ids, the response, its list and the service and category ids. goRanking, goShop, goOtherRank
 * and unlockOther later read those fields to open detail, shop or material screens. Each request
 * runs on the io scheduler, delivers its result on the main thread, and is registered with
 * addDispose. Errors are shown as a toast.
 */
package com.lorlezo.module_find.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.NewRandBean
import com.lorlezo.lib_model.bean.linetiku.NewRandItemBean
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.module_find.contract.NewRankContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NewRankPresenter : BasePresenter<NewRankContract.View>(), NewRankContract.Presenter {

    /**
     * Every network call of this presenter goes through this model.
     */
    private var mLineModel: TiKuLineModel = AllModelSingleton.iiKuLineModel

    private var schoolName: String = ""
    /**
     * hospitalId and hospitalName come from list entry 1 and majorId and majorName from entry 2 of
     * the last response. goRanking forwards them, and the bottom layout needs both ids.
     */
    private var hospitalId: String? = null
    private var majorId: String? = null
    private var appId: String = ""
    private var appType: String = ""
    private var sheetId: String = ""
    private var fsServiceId: String? = null
    private var fsCateId: String? = null
    private var lockServiceId: String? = null
    private var hospitalName: String? = null
    private var majorName: String? = null
    private var newRankBean: NewRandBean? = null
    /**
     * A value of 1 selects the ChuShi variant everywhere: the request, the header data, the
     * ranking screen and the unlock flow in goOtherRank.
     */
    private var rankType: Int = 0
    /**
     * goRanking reads score, ranking and total from this list by a 1-based type.
     */
    var scoreList: List<NewRandItemBean>? = null

    override fun refresh() {
    }

    /**
     * The normalised appId and appType are stored for later navigation. The model call itself
     * receives the raw sheetId, appId and appType parameters.
     */
    override fun getRankData(sheetId: String?, rankType: Int, appId: String?, appType: String?) {
        this.appId = detailAppId(appId)
        this.appType = detailAppType(appType)
        this.sheetId = sheetId.orEmpty()
        this.rankType = rankType
        val disposable: Disposable = (if (rankType != 1)
            mLineModel.getRankData(sheetId, appId, appType)
        else
            mLineModel.getChuShiRankData(appId, appType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Kept so that goOtherRank can read is_unlock and unlockOther can set it after
                    // a successful unlock.
                    newRankBean = it
                    if (rankType == 1) {
                        mView.showChiShiTopHeaderData(it.political_score, it.english_score, it.major_score, it.my_score)
                    } else {
                        mView.showTopHeaderData(it.total, it.high_score, it.my_score)
                    }
                    schoolName = it.school_name ?: ""
                    scoreList = it.list
                    // Entries fill the view by position: 0 is the overall row, 1 the hospital row
                    // and 2 the major row. A null list gives -1, so every row gets blanks. For
                    // example, a list of two entries fills the overall and hospital rows and
                    // leaves the major row empty.
                    if ((it.list?.size ?: -1) > 0) {
                        it.list?.let { studyTimeInfo ->
                            mView.showAllData(studyTimeInfo[0].title ?: "", studyTimeInfo[0].name
                                    ?: "", studyTimeInfo[0].ranking, studyTimeInfo[0].total)
                        }
                    } else {
                        mView.showAllData("", "", "", "")
                    }
                    if ((it.list?.size ?: -1) > 1) {
                        it.list?.let { studyTimeInfo ->
                            mView.showHospitalData(studyTimeInfo[1].title ?: "", studyTimeInfo[1].name
                                    ?: "", studyTimeInfo[1].ranking, studyTimeInfo[1].total, studyTimeInfo[1].id)
                            hospitalId = studyTimeInfo[1].id
                            hospitalName = studyTimeInfo[1].name
                        }
                    } else {
                        mView.showHospitalData("", "", "", "", "")
                    }
                    if ((it.list?.size ?: -1) > 2) {
                        it.list?.let { studyTimeInfo ->
                            mView.showMajorData(studyTimeInfo[2].title ?: "", studyTimeInfo[2].name
                                    ?: "", studyTimeInfo[2].ranking, studyTimeInfo[2].total, studyTimeInfo[2].id)
                            majorId = studyTimeInfo[2].id
                            majorName = studyTimeInfo[2].name
                        }
                    } else {
                        mView.showMajorData("", "", "", "", "")
                    }
                    lockServiceId = it.service_id
                    fsServiceId = it.fs_service_id
                    fsCateId = it.fs_cate_id
                    // First flag: both hospitalId and majorId are present (checkNullOrEmptyReturn0
                    // does not give "0"), or rankType is 1. Second flag: fsServiceId is present
                    // and rankType is not 1. For example, rankType 1 always gives true, false.
                    mView.showBottomLayout((checkNullOrEmptyReturn0(hospitalId) != "0" && checkNullOrEmptyReturn0(majorId) != "0") || rankType == 1, !(checkNullOrEmptyReturn0(fsServiceId) == "0" || rankType == 1))
                }, {
                    // On failure only a toast appears; the fields keep their previous values.
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        this.addDispose(disposable)
    }

    override fun goRanking(type: String) {
        // type is 1-based, so "2" gives index 1. score, ranking and total stay "0" when scoreList
        // is null or shorter than index + 1.
        val index = type.toInt() - 1
        var score = "0"
        var total = "0"
        var ranking = "0"
        if (scoreList != null && scoreList!!.size > index) {
            score = scoreList!![index].score ?: "0"
            ranking = scoreList!![index].ranking ?: "0"
            total = scoreList!![index].total ?: "0"
        }
        // Outside the ChuShi variant, the screen receives every stored id and name plus this row's
        // numbers and the raw type.
        if (rankType != 1) {
            ARouter.getInstance().build("/module_fushi/MocKaoRankActivity")
                    .withString("app_id", appId)
                    .withString("app_type", appType)
                    .withString("sheet_id", sheetId)
                    .withString("hospital_id", hospitalId)
                    .withString("hospital_name", hospitalName)
                    .withString("major_name", majorName)
                    .withString("major_id", majorId)
                    .withString("school_name", schoolName)
                    .withString("exam_score", score)
                    .withString("ranking", ranking)
                    .withString("total_num", total)
                    .withString("from_type_", type)
                    .withBoolean("show_my", true)
                    .navigation()
        } else {
            ARouter.getInstance().build("/module_fushi/ChuShiRankActivity")
                    .withInt("rank_type", index + 1)
                    .withString("rank_des", when (index) {
                        0 -> ""
                        1 -> hospitalName
                        else -> majorName
                    } ?: "")
                    .withString("app_id", appId)
                    .withString("app_type", appType)
                    .navigation()
        }
    }

    override fun goShop() {
        // When fsCateId is present, the course shop screen opens with that category and
        // fsServiceId. Otherwise the shop detail screen opens by fsServiceId alone.
        if (checkNullOrEmptyReturn0(fsCateId) != "0") {
            //跳转分组界面
            ARouterUtils.goToCourseShopDetailActivity(fsCateId
                    ?: "", "", fsServiceId
                    ?: "", false, null, appId, appType, "")
        } else {
            ARouterUtils.goToShopDetailActivity(fsServiceId ?: "", 1, appId, appType, "")
        }
    }

    override fun goOtherRank() {
        if (rankType != 1) {
            ARouter.getInstance().build("/module_fushi/MocKaoMaterialActivity")
                    .withBoolean("from_type_", true)
                    .withString("sheet_id", sheetId)
                    .withString("app_id", appId)
                    .withString("app_type", appType)
                    .navigation()
        } else {
            // Nothing happens in the ChuShi variant until getRankData has stored a response.
            newRankBean?.let {
                // Only is_unlock "1" opens the material screen. Any other value hands the bean to
                // the view, which can start unlockOther.
                if (it.is_unlock == "1") {
                    ARouter.getInstance().build("/module_fushi/MocKaoMaterialActivity")
                            .withInt("rank_type", 1)
                            .withString("app_id", appId)
                            .withString("app_type", it.appType)
                            .navigation()
                } else {
                    mView.unlockOther(it)
                }
            }
        }
    }

    override fun unlockOther(type: String) {
        // The "ranking" kind and the given type are sent to the model. On success is_unlock is set
        // locally, so the next goOtherRank navigates without a new getRankData call.
        val disposable: Disposable = mLineModel.unlockChuShi("ranking", type, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils.showShort("解锁成功")
                    newRankBean?.is_unlock = "1"
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        this.addDispose(disposable)
    }

}
