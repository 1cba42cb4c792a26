/*
 * Defines the View and Presenter for a profile completion form. The Presenter reads each field
 * back through the View's String getters. Schools, majors and work time each pair a display getter
 * with a matching ID getter. The Presenter also controls each field group's visibility and the
 * submit button's enabled state through the View's setters.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.LoginSuccessData

interface PerfectUserInfoContract {
    interface View :IBaseView{
        fun setUserData(data: LoginSuccessData)
        fun showEducationDialog()
        fun getEducation():String
        fun getHospital():String
        fun getEmployer():String
        fun getExamTime():String
        fun getTargetColleges():String
        fun getTargetMajor():String
        fun getUndergraduateColleges():String
        fun getUndergraduateMajor():String
        fun getTargetSchoolID():String
        fun getTargetMajorID():String
        fun getUndergraduateSchoolID():String
        fun getUndergraduateMajorID():String
        fun setBtnButton(isEnable:Boolean)
        fun setGoneEducation(isGone :Boolean)
        fun setGoneHospital(isGone :Boolean)
        fun setGoneWorkTime(isGone :Boolean)
        fun setGoneExamTime(isGone :Boolean)
        fun setGoneTargetSchool(isGone :Boolean)
        fun setGoneUndergraduateSchool(isGone :Boolean)
        fun setGoneTargetMajor(isGone :Boolean)
        fun setGoneUndergraduateMajor(isGone :Boolean)
        fun setGoneEmployer(isGone :Boolean)
        fun getWorkTime() : String
        fun getWorkTimeID() : String
        fun loadAvatar(path: String)
    }
    interface Presenter : IPresenter<View> {
        fun getSchoolData()
        fun getEducation()
        /**
         * Takes no arguments, so the enabled state must come from the View's getters or from state
         * the Presenter holds, and it is reported through setBtnButton.
         */
        fun getBtnstatus()
        fun goToStart()
        fun modifyUserIcon(filePath: String)
    }
}
