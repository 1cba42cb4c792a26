/*
 * Defines the contract for editing user profile fields. The presenter offers one modify call per
 * field, most taking an id and a display name. It also handles an icon change from a file path, a
 * password change and a two-step code flow. The view toggles each field row, reports success, and
 * shows the work-time choices and a verification dialog.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.bean.personal.WorkHour

interface EditUserInfoContract {
    interface View : IView {
        fun setGoneTargetSchool(isGone:Boolean)
        fun setGoneWorkTime(isGone:Boolean)
        fun setGoneExamTime(isGone:Boolean)
        fun setGoneTargetMajor(isGone:Boolean)
        fun setGoneHospital(isGone:Boolean)
        fun setGoneEmployer(isGone:Boolean)
        fun setGoneUndergraduateSchool(isGone:Boolean)
        fun setGoneUndergraduateMajor(isGone:Boolean)
        fun setGoneEducation(isGone:Boolean)
        fun modifySuccess()
        fun modifyUserIconSuccess()
        fun showWorkTime(workHours: ArrayList<WorkHour>)
        fun showVerifyDialog(verifyData: VerifyCodeData)
        fun hideLoadDialog()
    }

    interface Presenter : IPresenter<View> {
        fun getXYZYWorkTime()
        fun modifyUserColleges(id:String,name:String)
        fun modifyUserMajor(id:String,name:String)
        fun modifyUserHospital(id:String,name:String)
        fun modifyUserXueli(id:String,name:String)
        fun modifyUserWorkUnit(id:String,name:String)
        fun modifyUserWorkSection(id:String,name:String)
        fun modifyUserWorkTime(id:String,name:String)
        fun modifyUserPostgraduate(id:String,name:String)
        /**
         * Unlike its neighbours, takes only a time string and no id.
         */
        fun modifyUserPostgraduateTime(time:String)

        fun modifyUserPostgraduateMajor(id:String,name:String)
        fun modifyUserIcon(userIconPath:String)
        /**
         * Takes the code, the new password and the phone number together in one call.
         */
        fun modifyUserPsd(code:String,psd:String,phone:String)
        fun getVerifyCode()
        /**
         * Needs a verifyCode String, while getVerifyCode takes none.
         */
        fun getMsgCode(verifyCode: String)
    }
}
