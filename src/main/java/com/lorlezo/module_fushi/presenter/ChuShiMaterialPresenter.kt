/*
 * Collects a school, hospital, major and three scores for a ranking submission, and loads the
 * choice lists one level at a time. Choosing a school clears the hospital and major state, then
 * fetches hospitals through getPreliminaryFromList. If exactly one hospital comes back, it is
 * selected and getZhuanye(0) loads majors the same way; a lone major is also selected.
 * goToChuShiRanking checks the fields before the view shows its confirm dialog, and commit sends
 * them with addRankingInfo and then routes to the rank screen. All three requests send appId and
 * appType, so requests made before setAppIdType send empty strings.
 */
package com.lorlezo.module_fushi.presenter

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.fushi.ChuShiMaterialItemBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.module_fushi.contract.ChuShiMaterialContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChuShiMaterialPresenter : BasePresenter<ChuShiMaterialContract.View>(), ChuShiMaterialContract.Presenter {

    val mUserModel: UserModel = AllModelSingleton.getUserModel()
    override fun refresh() {

    }

    /**
     * Selection state. The two getters fill the hospital and major fields. The scores and
     * totalScore are not assigned in this class; they are public vars that goToChuShiRanking and
     * commit read.
     */
    var schoolName: String? = null
    var schoolId: String? = null
    var hospitalName: String? = null
    var hospitalId: String? = null
    var zhuanyeName: String? = null
    var zhuanyeId: String? = null
    var scoreZhengzhi: String? = null
    var scoreEnglish: String? = null
    var scoreZhuanye: String? = null
    /**
     * commit sends totalScore, but goToChuShiRanking does not check it, so it may still be null
     * when sent.
     */
    var totalScore: String? = null
    //医院列表
    var hospitalList: ArrayList<ChuShiMaterialItemBean> = arrayListOf()
    //专业列表
    var zhuanyeList: ArrayList<ChuShiMaterialItemBean> = arrayListOf()

    var appId = ""
    var appType = ""

    override fun setAppIdType(appId: String?, appType: String?) {
        // Stores the values after the detailAppId and detailAppType extensions have processed
        // them, not the raw arguments.
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
    }

    //校验信息是否填写完整，完整则弹出提交确认框
    override fun goToChuShiRanking() {
        // The checks run in order: school, hospital, major, then the three scores. The first gap
        // shows the same toast and stops. A name needs its id too, so a schoolName with an empty
        // schoolId fails here.
        if (TextUtils.isEmpty(schoolName) || TextUtils.isEmpty(schoolId)) {
            ToastUtils.showShort("请补全信息")
            return
        }
        if (TextUtils.isEmpty(hospitalName) || TextUtils.isEmpty(hospitalId)) {
            ToastUtils.showShort("请补全信息")
            return
        }
        if (TextUtils.isEmpty(zhuanyeName) || TextUtils.isEmpty(zhuanyeId)) {
            ToastUtils.showShort("请补全信息")
            return
        }
        if (TextUtils.isEmpty(scoreZhengzhi)) {
            ToastUtils.showShort("请补全信息")
            return
        }
        if (TextUtils.isEmpty(scoreEnglish)) {
            ToastUtils.showShort("请补全信息")
            return
        }
        if (TextUtils.isEmpty(scoreZhuanye)) {
            ToastUtils.showShort("请补全信息")
            return
        }
        mView?.showCommitDialog()
    }

    /**
     * 以下为数据请求方法
     */

    //点击学校，重置医院、专业列表。获取医院列表
    override fun getHospital(
        schoolName: String?,
        schoolId: String?
    ) {
        // Clearing the hospital and major first keeps a choice made under the previous school from
        // being submitted with the new one.
        this.schoolName = schoolName
        this.schoolId = schoolId
        hospitalName = null
        hospitalId = null
        zhuanyeName = null
        zhuanyeId = null
        // getZhuanye indexes hospitalList by position, so a stale list would map a position to a
        // hospital from another school.
        hospitalList.clear()
        zhuanyeList.clear()
        // With an empty schoolId no request is made and both lists stay empty.
        if (!TextUtils.isEmpty(schoolId)) {
            mView?.showWaitDialog("")
            val disposable = mUserModel.getPreliminaryFromList(null, null, schoolId, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hospitalList = it
                    // Only a single result is auto-selected. With 1 hospital, its name is shown
                    // and majors load at once; with 3 hospitals, nothing is selected and the user
                    // must pick one.
                    if (hospitalList.isNotEmpty() && hospitalList.size == 1) {
                        hospitalName = hospitalList[0].name
                        hospitalId = hospitalList[0].id
                        mView?.showHospitalName(hospitalName)
                        getZhuanye(0)
                    }
                    mView?.hideDialog()
                }, {
                    // On error the dialog closes with no message, and the lists stay empty from
                    // the reset above.
                    mView?.hideDialog()
                })
            addDispose(disposable)
        }
    }

    //点击医院，重置专业列表。获取专业列表
    override fun getZhuanye(position: Int) {
        // The position must be a valid index into the current hospitalList, or this throws
        // IndexOutOfBoundsException.
        hospitalName = hospitalList[position].name
        hospitalId = hospitalList[position].id
        zhuanyeName = null
        zhuanyeId = null
        zhuanyeList.clear()
        if (!TextUtils.isEmpty(hospitalId)) {
            mView?.showWaitDialog("")
            val disposable =
                mUserModel.getPreliminaryFromList(null, hospitalId, schoolId, appId, appType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        zhuanyeList = it
                        // A lone major is selected and shown, so the user needs no further tap.
                        if (zhuanyeList.isNotEmpty() && zhuanyeList.size == 1) {
                            zhuanyeName = zhuanyeList[0].name
                            zhuanyeId = zhuanyeList[0].id
                            mView?.showZhuanyeName(zhuanyeName)
                        }
                        mView?.hideDialog()
                    }, {
                        mView?.hideDialog()
                    })
            addDispose(disposable)
        }
    }

    /**
     * 提交信息，跳转出时排名
     */
    override fun commit() {
        // commit does not check the fields itself; the checks run in goToChuShiRanking, which
        // gates the confirm dialog.
        mView?.showWaitDialog("")
        val disposable = mUserModel.addRankingInfo(
            schoolId,
            hospitalId,
            zhuanyeId,
            "",
            scoreZhengzhi,
            scoreEnglish,
            scoreZhuanye,
            totalScore,
            appId, appType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView?.hideDialog()
                // On success, this screen closes, then the router opens /find/NewRankActivity with
                // rank_type 1 and the same app id and type.
                mView?.finishActivity()
                ARouter.getInstance()
                    .build("/find/NewRankActivity")
                    .withInt("rank_type", 1).withString("app_id", appId).withString("app_type", appType).navigation()
            }, {
                mView?.hideDialog()
                // The text comes from WebManager.setThrowable, so the user sees a message for the
                // failure.
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }
}
