/*
 * Drives a screen where the user picks a school, then a hospital under that school, then a major
 * under that hospital, and then either opens a ranking screen or submits the choice. getHospital
 * and getZhuanye each clear the levels below them and load their option list through the user
 * model; when a list has exactly one entry, it is selected automatically. goToChuShiRanking checks
 * the selection, then navigates with ARouter or asks the view for a commit dialog. The route and
 * every request depend on rankType, isOther, appId and appType, so setAppIdType has to run before
 * the other methods. Results are observed on the main thread, and each subscription is handed to
 * addDispose.
 */
package com.lorlezo.module_fushi.presenter

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.fushi.ChuShiMaterialItemBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.module_fushi.contract.MocKaoMaterialContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MocKaoMaterialPresenter : BasePresenter<MocKaoMaterialContract.View>(), MocKaoMaterialContract.Presenter {
    val mUserModel: UserModel = AllModelSingleton.getUserModel()
    val mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * Each selected name and id starts as null, meaning nothing is chosen yet. Choosing a higher
     * level sets the lower levels back to null.
     */
    var schoolName: String? = null
    var schoolId: String? = null
    var hospitalName: String? = null
    var hospitalId: String? = null
    var zhuanyeName: String? = null
    var zhuanyeId: String? = null
    /**
     * These lists are replaced by each response, not filled in place. getZhuanye reads
     * hospitalList by position, so that list must match what the view shows.
     */
    var hospitalList: ArrayList<ChuShiMaterialItemBean> = arrayListOf()
    var zhuanyeList: ArrayList<ChuShiMaterialItemBean> = arrayListOf()
    var appId = ""
    var appType = ""
    var sheetId: String = ""
    var rankType = 0
    var isOther = false
    override fun setAppIdType(rankType: Int, isOther: Boolean, sheetId: String?, appId: String?, appType: String?) {
        this.rankType = rankType
        this.isOther = isOther
        this.sheetId = sheetId ?: ""
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
        // A rankType of 1 or an isOther screen switches the view to its other layout as soon as
        // the values are stored.
        if (isOther || rankType == 1) {
            mView.showOtherStyle()
        }
    }

    override fun refresh() {
    }

    override fun goToChuShiRanking(isLeft: Boolean) {
        // School and hospital are required on both sides, but a major is required only on the
        // right side (isLeft false). For example, isLeft true with school and hospital set and no
        // major still passes. A failed check shows a toast and navigates nowhere.
        if (TextUtils.isEmpty(schoolName) || TextUtils.isEmpty(schoolId)) {
            ToastUtils.showShort("请补全信息")
            return
        }
        if (TextUtils.isEmpty(hospitalName) || TextUtils.isEmpty(hospitalId)) {
            ToastUtils.showShort("请补全信息")
            return
        } else if (!isLeft) {
            if (TextUtils.isEmpty(zhuanyeName) || TextUtils.isEmpty(zhuanyeId)) {
                ToastUtils.showShort("请补全信息")
                return
            }
        }
        if (rankType == 1) {//初试
            if (isLeft) {
                // The left ranking is scoped by school and hospital. Its title is
                // "school·hospital", so picking school A and hospital B gives "A·B".
                ARouter.getInstance()
                        .build("/module_fushi/ChuShiRankActivity")
                        .withString("rank_des", schoolName + "·" + hospitalName)
                        .withString("hospital_id", hospitalId)
                        .withString("school_id", schoolId)
                        .withString("app_id", appId)
                        .withString("app_type", appType)
                        .navigation()
            } else {
                // The right ranking adds major_id, and its title joins hospital and major instead.
                ARouter.getInstance()
                        .build("/module_fushi/ChuShiRankActivity")
                        .withString("major_id", zhuanyeId)
                        .withString("hospital_id", hospitalId)
                        .withString("school_id", schoolId)
                        .withString("rank_des", hospitalName + "·" + zhuanyeName)
                        .withString("app_id", appId)
                        .withString("app_type", appType)
                        .navigation()
            }
        } else {
            // For any other rankType, a screen that is not isOther shows the commit dialog and
            // does not navigate.
            if (!isOther) {
                mView.showCommitDialog()
            } else {
                if (isLeft) {
                    ARouter.getInstance()
                            .build("/module_fushi/MocKaoRankActivity")
                            .withString("app_id", appId)
                            .withString("app_type", appType)
                            .withString("sheet_id", sheetId)
                            .withString("hospital_id", hospitalId)
                            .withString("hospital_name", schoolName + "·" + hospitalName)
                            .withString("school_name", schoolName)
                            .withString("from_type_", "2")
                            .navigation()
                } else {
                    ARouter.getInstance()
                            .build("/module_fushi/MocKaoRankActivity")
                            .withString("app_id", appId)
                            .withString("app_type", appType)
                            .withString("sheet_id", sheetId)
                            .withString("major_id", zhuanyeId)
                            .withString("major_name", hospitalName + "·" + zhuanyeName)
                            .withString("hospital_name", hospitalName)
                            .withString("from_type_", "3")
                            .navigation()
                }

            }
        }

    }

    /**
     * The new school replaces the old one, so the old hospital and major choices no longer apply
     * and are cleared before the load.
     */
    override fun getHospital(schoolName: String?, schoolId: String?) {
        this.schoolName = schoolName
        this.schoolId = schoolId
        hospitalName = null
        hospitalId = null
        zhuanyeName = null
        zhuanyeId = null
        hospitalList.clear()
        zhuanyeList.clear()
        // An empty schoolId leaves everything cleared and sends no request.
        if (!TextUtils.isEmpty(schoolId)) {
            mView.showWaitDialog("")
            // Passing only schoolId asks for hospitals; getZhuanye passes hospitalId as well to
            // ask for majors.
            val disposable = mUserModel.getPreliminaryFromList(null, null, schoolId, appId, appType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        hospitalList = it
                        // A single hospital is picked without user input and immediately triggers
                        // the major load for it, so one school choice can lead to two requests.
                        if (hospitalList.size == 1) {
                            hospitalName = hospitalList[0].name
                            hospitalId = hospitalList[0].id
                            mView.showHospitalName(hospitalName)
                            getZhuanye(0)
                        }
                        mView.hideDialog()
                    }, {
                        // On failure, only the dialog is hidden. The lists stay empty and the user
                        // sees no message.
                        mView.hideDialog()
                    })
            addDispose(disposable)
        }
    }


    /**
     * position must be a valid index into the current hospitalList; an out-of-range value throws
     * before any state changes.
     */
    override fun getZhuanye(position: Int) {
        hospitalName = hospitalList[position].name
        hospitalId = hospitalList[position].id
        zhuanyeId = null
        zhuanyeName = null
        zhuanyeList.clear()
        // If the chosen entry has an empty id, the major list stays cleared and nothing is
        // requested.
        if (!TextUtils.isEmpty(hospitalId)) {
            mView.showWaitDialog("")
            val disposable = mUserModel.getPreliminaryFromList(null, hospitalId, schoolId, appId, appType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        zhuanyeList = it
                        // A single major is selected automatically, the same way getHospital does
                        // for hospitals.
                        if (zhuanyeList.size == 1) {
                            zhuanyeName = zhuanyeList[0].name
                            zhuanyeId = zhuanyeList[0].id
                            mView.showZhuanyeName(zhuanyeName)
                        }
                        mView.hideDialog()
                    }, {
                        mView.hideDialog()
                    })
            addDispose(disposable)
        }
    }

    override fun pullFillIn() {
        // The current selection ids are sent as they are, including any null ids.
        val disposable = mLineModel.examAddSchool(schoolId, hospitalId, zhuanyeId, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The "refresh_new_rank" event is posted before the screen closes, so EventBus
                    // subscribers can reload. On failure the screen stays open and shows the error
                    // text.
                    EventBus.getDefault().post("refresh_new_rank")
                    mView.finishActivity()
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }


    override fun commit() {
        mView.showWaitDialog("")
        // The five empty strings fill addRankingInfo's remaining parameters, which this screen
        // does not collect.
        val disposable = mUserModel.addRankingInfo(schoolId, hospitalId, zhuanyeId, "", "", "", "", "", appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // After a successful submit, this screen closes and NewRankActivity opens with
                    // rank_type 1 and the same app id and type.
                    mView.finishActivity()
                    ARouter.getInstance().build("/find/NewRankActivity")
                            .withInt("rank_type", 1)
                            .withString("app_id", appId)
                            .withString("app_type", appType)
                            .navigation()
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun getTiKuService() {
        mView.showWaitDialog("")
        val disposable = mLineModel.getTiKuService(appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // An empty weixin_service value and a failed request both fall back to the
                    // customer center screen.
                    if (it.weixin_service.checkEmpty()) {
                        goServicesCenter()
                    } else {
                        // weixin_service is nullable and checkEmpty does not narrow its type, so
                        // the elvis operator is still needed to pass a non-null String.
                        mView.goTiKuService(it.weixin_service ?: "")
                    }
                }, {
                    mView.hideDialog()
                    goServicesCenter()
                })
        addDispose(disposable)
    }

    private fun goServicesCenter() {
        ARouter.getInstance().build("/my/CustomCenterActivity").withString("app_id", appId).withString("app_type", appType).navigation()
    }
}
