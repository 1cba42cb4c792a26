/*
 * Loads a school's admission details in one of two screen modes and pushes the result into the
 * view. refresh opens a wait dialog and branches on mView.from: "major_detail" fetches one major's
 * retest detail, and any other value fetches all majors of the school. Both requests add app_id
 * and app_type from the intent bundle. On success the data is stored in mSchoolMajorDetailData,
 * rendered by showContent and the dialog is hidden; on failure the dialog is hidden and a toast
 * shows the message built by WebManager. goShopDetail reads the stored data, so it takes no action
 * until a load has succeeded.
 */
package com.lorlezo.module_fushi.presenter

import android.annotation.SuppressLint

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.fushi.SchoolMajorDetailData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.module_fushi.contract.SchoolMajorDetailContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchoolMajorDetailPresenter : BasePresenter<SchoolMajorDetailContract.View>(), SchoolMajorDetailContract.Presenter {

    /**
     * Written only by a successful load and read by goShopDetail to choose where to navigate.
     */
    var mSchoolMajorDetailData: SchoolMajorDetailData? = null
    var userModel: UserModel = AllModelSingleton.getUserModel()

    override fun refresh() {
        mView.showWaitDialog("加载中")
        // Only an exact "major_detail" selects the single-major request; every other value falls
        // through to the all-majors request.
        when (mView.from) {
            "major_detail" -> {
                getSchoolMajorDetailData()
            }
            else -> {
                getSchoolAllMajorData()
            }
        }
    }


    @SuppressLint("CheckResult")
    private fun getSchoolMajorDetailData() {
        // Sends school id and major id; the request runs on the IO scheduler and its result is
        // delivered on the main thread, where the view may be touched.
        addDispose(userModel.getReTestSchoolDetail(mView.schoolId, mView.majorId, mView.getIntentData()?.getString("app_id"), mView.getIntentData()?.getString("app_type"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ schoolMajorDetailData ->
                mSchoolMajorDetailData = schoolMajorDetailData
                // Content is rendered before the dialog closes, so the screen is filled when it
                // becomes visible.
                showContent(schoolMajorDetailData)
                mView.hideDialog()
            }, {
                mView.hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(it))
            }))
    }

    @SuppressLint("CheckResult")
    private fun getSchoolAllMajorData() {
        // Same flow as the single-major request, but without a major id.
        addDispose(userModel.getSchoolAllMajorInfo(mView.schoolId, mView.getIntentData()?.getString("app_id"), mView.getIntentData()?.getString("app_type"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ schoolMajorDetailData ->
                mSchoolMajorDetailData = schoolMajorDetailData
                showContent(schoolMajorDetailData)
                mView.hideDialog()
            }, {
                mView.hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(it))
            }))
    }

    /**
     * Branches on the same from value as refresh, so each mode reads the fields of the response it
     * requested. Detail mode titles the screen as school, profession and update time joined by
     * full-width commas; the other mode uses name and update time.
     */
    private fun showContent(schoolMajorDetailData: SchoolMajorDetailData) {
        when (mView.from) {
            "major_detail" -> {
                mView.showTitle("${schoolMajorDetailData.school_name}，${schoolMajorDetailData.profession_name}，${schoolMajorDetailData.update_time_str}")
                mView.showSchoolInfo(schoolMajorDetailData.years)
                mView.showChartData(schoolMajorDetailData.max_score_num, schoolMajorDetailData.score_interval,schoolMajorDetailData.chart_title)
                mView.showRankImg(schoolMajorDetailData.imgs)
                mView.showLinkList(schoolMajorDetailData.admissions_guide)
                mView.showAllMajors(schoolMajorDetailData.profession_names)
                // A null or empty count shows the no-announcement placeholder; otherwise the
                // people suffix is appended, e.g. "30" becomes "30人".
                if (schoolMajorDetailData.enrollment_num.isNullOrEmpty()) {
                    mView.showEnrollment("暂无公示")
                } else {
                    mView.showEnrollment(schoolMajorDetailData.enrollment_num + "人")
                }
                mView.showEnrollmentTitle(schoolMajorDetailData.school_introduction,schoolMajorDetailData.max_year)
                mView.showUpdateTime("更新时间：${schoolMajorDetailData.update_time_str}")
                mView.showBottomAd(schoolMajorDetailData.ad)
            }
            else -> {
                mView.showTitle("${schoolMajorDetailData.name}，${schoolMajorDetailData.update_time_str}")
                mView.showSchoolInfo(schoolMajorDetailData.profession_list)
            }
        }
        // These two calls run in both modes.
        mView.showAdmissionsGuideList(schoolMajorDetailData.admissions_guide)
        // isNullOrEmpty never returns null, so let always runs: null or empty remarks display "无"
        // after the label, and any other value displays the remarks text.
        mView.showAdmissionGuideRemark("蓝基因备注：${schoolMajorDetailData.remarks.isNullOrEmpty()?.let { if (it) "无" else schoolMajorDetailData.remarks }}")
    }

    override fun goShopDetail() {
        when {
            // A missing or "0" service id means there is nothing to open, so this branch does
            // nothing; this also covers the case where no data has loaded yet.
            mSchoolMajorDetailData?.service_id.isNullOrEmpty() || "0" == mSchoolMajorDetailData?.service_id -> {
            }
            "1" == mSchoolMajorDetailData?.is_im -> {
                var im_id = mSchoolMajorDetailData?.im_id?:""
                var service_id = mSchoolMajorDetailData?.service_id?:""
                ARouterUtils.goToCourseShopDetailActivity(im_id, "", service_id, appId = mView.getIntentData()?.getString("app_id") ?: "", appType = mView.getIntentData()?.getString("app_type") ?: "", qttId = null)
            }
            else -> {
                // In every other case the generic shop detail route opens with service_id as
                // goods_id and is_shop set to "1".
                ARouter.getInstance()
                    .build("/find/ShopDetailActivity")
                    .withString("goods_id", mSchoolMajorDetailData?.service_id)
                    .withString("is_shop", "1")
                    .navigation()
            }
        }

    }
}
