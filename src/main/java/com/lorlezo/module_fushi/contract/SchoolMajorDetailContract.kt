/*
 * Declares the presenter–view contract for a school major detail screen. The view supplies the
 * school id, major id and source flag as read-only properties. It also exposes separate show
 * methods for the title, school info, majors, update time, enrollment, score chart, rank images,
 * links, admissions guides with their remark, and a bottom ad.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.AdmissionsGuide
import com.lorlezo.lib_model.bean.fushi.ReTestAdData
import com.lorlezo.lib_model.bean.fushi.SchoolDetailItemBean
import com.lorlezo.lib_model.bean.fushi.ScoreInterval

interface SchoolMajorDetailContract {
    interface Presenter : IPresenter<View> {
        /**
         * The presenter adds only this navigation method beyond what IPresenter declares.
         */
        fun goShopDetail()

    }

    interface View : IBaseView {
        val schoolId: String
        val majorId: String
        val from: String //解锁页面的标识

        fun showTitle(title: String)

        fun showSchoolInfo(schoolList: List<SchoolDetailItemBean>)

        fun showAllMajors(majorList: List<String>)

        fun showUpdateTime(updateTime: String)

        fun showEnrollmentTitle(enrollmentTitle: String, maxYear: String)

        /**
         * maxValue is a String and is passed together with the ScoreInterval list and the bar
         * title.
         */
        fun showChartData(maxValue: String, list: List<ScoreInterval>, barTitle: String)

        fun showEnrollment(enrollment: String)

        fun showRankImg(rankImg: List<String>)

        fun showLinkList(linkList: List<AdmissionsGuide>)

        fun showAdmissionsGuideList(admissionsGuideList: List<AdmissionsGuide>)

        fun showAdmissionGuideRemark(reMarkInfo: String)

        fun showBottomAd(reTestAdData: ReTestAdData)
    }
}
