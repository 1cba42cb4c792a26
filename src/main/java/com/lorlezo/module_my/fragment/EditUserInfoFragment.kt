/*
 * Shows and edits the signed-in user's profile. It fills each row from the values held in
 * UserUtils, opens picker screens through ARouter when a row is tapped, and writes the picked
 * values back through UserUtils.modifyUserInfo. Picker screens report back in onActivityResult,
 * which routes on the request code for the photo and crop steps and on the result code for school,
 * hospital, major and employer picks. The avatar path runs from a Matisse pick to a square UCrop
 * crop to EditUserInfoPresenter.modifyUserIcon. The presenter toggles row visibility through the
 * setGone methods, and string events in receiveEvent re-run initData.
 */
package com.lorlezo.module_my.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.bean.personal.WorkHour
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.lib_model.widget.CircleImageView
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.EditUserInfoActivity
import com.lorlezo.module_my.contract.EditUserInfoContract
import com.lorlezo.module_my.presenter.EditUserInfoPresenter
import com.wind.me.xskinloader.SkinManager
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.utils.PathUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_edit_user_info.*
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the View side of EditUserInfoContract inside EditUserInfoActivity, whose skipToFragment
 * swaps in the password and nickname screens from this one.
 */
class EditUserInfoFragment : BasePresenterFragment<String, EditUserInfoContract.View, EditUserInfoContract.Presenter>(),
        EditUserInfoContract.View {


    /**
     * Records which school row started the current school pick: 0 for the undergraduate row, 1 for
     * the target row. Both rows open the same screen and return the same code 200, so
     * onActivityResult reads this to decide which field gets the returned school.
     */
    private var currentSchoolTtype = 0
    /**
     * Sent to the school screen as from_school_type. It is set in step with currentSchoolTtype
     * before each selectSchool call.
     */
    private var fromSchoolType = ""
    /**
     * Replaced wholesale by showWorkTime with whatever list the presenter hands in.
     */
    var xyzyWorkList: ArrayList<WorkHour> = ArrayList()
    /**
     * Created with the fragment. getPresenter returns this same instance, and setUserIcon calls it
     * directly.
     */
    var mPresenter: EditUserInfoPresenter = EditUserInfoPresenter()
    override fun getPresenter(): EditUserInfoPresenter {
        return mPresenter
    }


    override fun initLayoutId(): Int {
        return R.layout.fragment_edit_user_info
    }

    override fun initView() {
        super.initView()
        addListener()
    }

    /**
     * The pickers are launched with navigation(mActivity, code), so the host activity starts them
     * and receives their results in its own onActivityResult.
     */
    private fun addListener() {
        edit_user_info_xueli.clickWithTrigger {
        }
        edit_user_info_time.clickWithTrigger {
        }
        edit_user_info_colleges_layout.clickWithTrigger {
            // The type flag must be set before selectSchool, because the result handler reads it
            // later to pick which row and which UserUtils fields to update.
            currentSchoolTtype = 0
            fromSchoolType = "user_school"
            selectSchool()
        }
        edit_user_info_school_layout.clickWithTrigger {
            currentSchoolTtype = 1
            fromSchoolType = "target_school"
            selectSchool()
        }
        edit_user_info_colleges_major_layout.clickWithTrigger {
            // Both major rows open the same screen and differ only in from_type_, 202 here and 203
            // below. onActivityResult fills the undergraduate major on result code 202 and the
            // target major on 203.
            ARouter.getInstance().build("/online/SelectMajorActivity")
                    .withInt("from_type_", 202).navigation(mActivity, 200)
        }
        edit_user_info_yiyuan.clickWithTrigger {
            ARouter.getInstance().build("/my/SelectWorkPlaceProvinceActivity").navigation(mActivity, 200)
        }
        edit_user_info_gongzuodanwei.clickWithTrigger {
            // Passes the currently shown employer text as employer_name. The pick comes back under
            // result code 204.
            ARouter.getInstance().build("/online/EmployerActivity").withString("employer_name", user_gongzuodanwein_name.text.toString()).navigation(mActivity, 204)
        }
        edit_user_info_postgraduate_major_layout.clickWithTrigger {
            ARouter.getInstance().build("/online/SelectMajorActivity")
                    .withInt("from_type_", 203).navigation(mActivity, 200)
        }
        edit_user_info_postgraduate_time_layout.clickWithTrigger {
            showExamTimeDialog()
        }
        edit_user_info_user_icon.clickWithTrigger {
            // The preview opens only when a stored icon URL exists. With an empty one, the tap
            // does nothing.
            if (!TextUtils.isEmpty(UserUtils.userIcon)) {
                GPreviewBuilderUtils.showDotImgView(mActivity, ConvertImgUtils.toImgList(edit_user_info_user_icon, UserUtils.userIcon), 0)
            }
        }
        edit_user_head_img_layout.clickWithTrigger {
            // Starts the avatar flow. The chosen photo is then cropped and uploaded from
            // onActivityResult.
            ImageShowUtils.selectPhotos(mActivity, 1, true)
        }
        edit_user_pwd_layout.clickWithTrigger {
            (mActivity as EditUserInfoActivity).skipToFragment(this, ModifyUserPwdFragment())
        }
        edit_user_info_nick_layout.clickWithTrigger {
            (mActivity as EditUserInfoActivity).skipToFragment(this, ModifyUserNickFragment())
        }
    }

    override fun hideLoadDialog() {
        hideDialog()
    }

    /**
     * The presenter calls these setGone methods to hide rows. GONE also frees the row's space in
     * the layout, unlike INVISIBLE.
     */
    override fun setGoneUndergraduateSchool(isGone: Boolean) {
        edit_user_info_colleges_layout.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    override fun setGoneUndergraduateMajor(isGone: Boolean) {
        edit_user_info_colleges_major_layout.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    override fun setGoneTargetSchool(isGone: Boolean) {
        edit_user_info_school_layout.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    override fun setGoneTargetMajor(isGone: Boolean) {
        edit_user_info_postgraduate_major_layout.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    override fun setGoneEducation(isGone: Boolean) {
        edit_user_info_xueli.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    override fun setGoneHospital(isGone: Boolean) {
        edit_user_info_yiyuan.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    override fun setGoneWorkTime(isGone: Boolean) {
        edit_user_info_time.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    override fun setGoneEmployer(isGone: Boolean) {
        edit_user_info_gongzuodanwei.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    override fun setGoneExamTime(isGone: Boolean) {
        edit_user_info_postgraduate_time_layout.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    /**
     * Rebuilds every row from UserUtils, so it can run again after any change. Most rows share one
     * rule: an empty value, or the matching prompt string, counts as unset. An unset row shows the
     * prompt text, reveals its empty marker and grays the text through SkinManager. A set value
     * hides the marker and uses the darker gray.
     */
    override fun initData() {

        Glide.with(mActivity).load(UserUtils.userIcon).apply(GlideHelp.defaultNoCacheOptions()).into(edit_user_info_user_icon)
        // Masks the middle of the phone number, keeping the first three and last four characters.
        // For 13812345678 this gives 138****5678.
        if (UserUtils.userPhone.isNotEmpty()) {
            val simpleCode = UserUtils.userPhone.substring(0, 3)
            val complexCode = UserUtils.userPhone.substring(UserUtils.userPhone.length - 4, UserUtils.userPhone.length)
            user_phone.text = "$simpleCode****$complexCode"
        }
        user_nick_name.text = UserUtils.userName
        user_colleges_name.text = UserUtils.userCollegesName
        // The stored value may itself be the prompt string, so it is checked as well as emptiness.
        if (TextUtils.isEmpty(UserUtils.userCollegesName) || "选择院校" == UserUtils.userCollegesName) {
            user_colleges_name.text = "请选择院校"
            tv_empty_colleges_name.visibility = View.VISIBLE
            SkinManager.get().setTextViewColor(user_colleges_name, R.color.color_AAAAAA)
        } else {
            tv_empty_colleges_name.visibility = View.GONE
            SkinManager.get().setTextViewColor(user_colleges_name, R.color.gray_666666)
        }
        user_school_name.text = UserUtils.userPostgraduateName
        if (TextUtils.isEmpty(UserUtils.userPostgraduateName) || "选择院校" == UserUtils.userPostgraduateName) {
            user_school_name.text = "请选择院校"
            tv_empty_school_name.visibility = View.VISIBLE
            SkinManager.get().setTextViewColor(user_school_name, R.color.color_AAAAAA)
        } else {
            tv_empty_school_name.visibility = View.GONE
            SkinManager.get().setTextViewColor(user_school_name, R.color.gray_666666)
        }
        user_colleges_major.text = UserUtils.userCollegesMajorName
        if (TextUtils.isEmpty(UserUtils.userCollegesMajorName) || "选择专业" == UserUtils.userCollegesMajorName) {
            user_colleges_major.text = "请选择专业"
            tv_empty_colleges_major.visibility = View.VISIBLE
            SkinManager.get().setTextViewColor(user_colleges_major, R.color.color_AAAAAA)
        } else {
            tv_empty_colleges_major.visibility = View.GONE
            SkinManager.get().setTextViewColor(user_colleges_major, R.color.gray_666666)
        }
        user_postgraduate_major.text = UserUtils.userPostgraduateMajorName
        if (TextUtils.isEmpty(UserUtils.userPostgraduateMajorName) || "选择专业" == UserUtils.userPostgraduateMajorName) {
            user_postgraduate_major.text = "请选择专业"
            tv_empty_postgraduate_major.visibility = View.VISIBLE
            SkinManager.get().setTextViewColor(user_postgraduate_major, R.color.color_AAAAAA)
        } else {
            tv_empty_postgraduate_major.visibility = View.GONE
            SkinManager.get().setTextViewColor(user_postgraduate_major, R.color.gray_666666)
        }
        // The exam time is stored as epoch seconds in a string, and both "0" and empty mean unset,
        // giving blank text. Otherwise the seconds are multiplied by 1000 because SimpleDateFormat
        // works in milliseconds; for example, "2" becomes 2000 ms before being formatted as
        // yyyy-MM-dd in the device time zone.
        user_postgraduate_time.text = if (UserUtils.userPostgraduateTime == "0" || UserUtils.userPostgraduateTime.isNullOrEmpty()) {
            ""
        } else {
            val time = UserUtils.userPostgraduateTime.toLong() * 1000
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            dateFormat.format(time)
        }
        // This row has no prompt text. A blank value only shows the empty marker, and the text
        // color is left untouched.
        if (TextUtils.isEmpty(user_postgraduate_time.text)) {
            tv_empty_postgraduate_time.visibility = View.VISIBLE
        } else {
            tv_empty_postgraduate_time.visibility = View.GONE
        }
        user_xueli_time.text = UserUtils.userXueLiName
        if (TextUtils.isEmpty(user_xueli_time.text) || "选择学历" == UserUtils.userXueLiName) {
            user_xueli_time.text = "请选择学历"
            tv_empty_xueli.visibility = View.VISIBLE
            SkinManager.get().setTextViewColor(user_xueli_time, R.color.color_AAAAAA)
        } else {
            tv_empty_xueli.visibility = View.GONE
            SkinManager.get().setTextViewColor(user_xueli_time, R.color.gray_666666)
        }
        // A work time of "0" is treated like empty and is then replaced by the prompt below. The
        // check also catches a value that already equals the prompt.
        user_time_time.text = if (UserUtils.userWorkTime.isNullOrEmpty() || "0" == UserUtils.userWorkTime) {
            ""
        } else {
            UserUtils.userWorkTime
        }
        if (!TextUtils.isEmpty(user_time_time.text) && user_time_time.text != "请选择工作年限") {
            tv_empty_time_time.visibility = View.GONE
            SkinManager.get().setTextViewColor(user_time_time, R.color.gray_666666)
        } else {
            user_time_time.text = "请选择工作年限"
            tv_empty_time_time.visibility = View.VISIBLE
            SkinManager.get().setTextViewColor(user_time_time, R.color.color_AAAAAA)
        }
        // Unlike the other rows, the work unit keeps its stored text even when unset; only the
        // marker and color change, so an empty value leaves the row blank.
        user_gongzuodanwein_name.text = UserUtils.userWorkUnit
        if (!TextUtils.isEmpty(UserUtils.userWorkUnit) && "选择工作单位" != UserUtils.userWorkUnit) {
            tv_empty_gongzuodanwein_name.visibility = View.GONE
            SkinManager.get().setTextViewColor(user_gongzuodanwein_name, R.color.gray_666666)
        } else {
            tv_empty_gongzuodanwein_name.visibility = View.VISIBLE
            SkinManager.get().setTextViewColor(user_gongzuodanwein_name, R.color.color_AAAAAA)
        }
        user_yiyuan_name.text = UserUtils.userHospital
        if (TextUtils.isEmpty(user_yiyuan_name.text) || "选择医院" == UserUtils.userHospital) {
            user_yiyuan_name.text = "请选择医院"
            tv_empty_yiyuan.visibility = View.VISIBLE
            SkinManager.get().setTextViewColor(user_yiyuan_name, R.color.color_AAAAAA)
        } else {
            tv_empty_yiyuan.visibility = View.GONE
            SkinManager.get().setTextViewColor(user_yiyuan_name, R.color.gray_666666)
        }
    }

    /**
     * Reloads the avatar from UserUtils.userIcon after the presenter reports a change.
     */
    override fun modifySuccess() {
        Glide.with(mActivity).load(UserUtils.userIcon).apply(GlideHelp.defaultNoCacheOptions()).into(edit_user_info_user_icon)
    }

    /**
     * Called with the cropped file path. The upload result comes back through
     * modifyUserIconSuccess.
     */
    fun setUserIcon(imgPath: String) {
        mPresenter.modifyUserIcon(imgPath)
    }

    override fun modifyUserIconSuccess() {
        Glide.with(mActivity).load(UserUtils.userIcon).apply(GlideHelp.defaultNoCacheOptions()).into(edit_user_info_user_icon)
        // Posts a plain string event so other EventBus subscribers can refresh their copy of the
        // avatar.
        EventBus.getDefault().post("modify_user_icon_success")
    }

    override fun showWorkTime(workHours: ArrayList<WorkHour>) {
        this.xyzyWorkList = workHours
    }

    /**
     * A nickname change refreshes only that one row. modify_user_info first calls
     * UserUtils.modifyUserInfo with no arguments and then rebuilds every row, while
     * modify_user_info_success only rebuilds. Any other string is ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "modify_user_nick_name" -> {
                user_nick_name.text = UserUtils.userName
            }
            "modify_user_info" -> {
                UserUtils.modifyUserInfo()
                initData()
            }
            "modify_user_info_success" -> {
                initData()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent skips every branch, so a picker that returns no data changes nothing.
        if (data != null) {
            if (requestCode == 1201 && resultCode == Activity.RESULT_OK) {
                // This is the first avatar step. The picked file is cropped to a square by UCrop
                // into CropImage.jpg in the cache directory, a fixed name that each crop
                // overwrites. UCrop then reports back under UCrop.REQUEST_CROP.
                var mPhotos = Matisse.obtainPathResult(data)
                if (mPhotos.size > 0) {
                    val srcUri = Uri.fromFile(File(mPhotos[0]))
                    val descUri = Uri.fromFile(File(mActivity.cacheDir, "CropImage.jpg"))
                    UCrop.of(srcUri, descUri)
                            .withAspectRatio(1f, 1f)
                            .withOptions(Util.uCropOptions)
                            .start(mActivity)
                } else {
                    ToastUtils.showShort("图片选择失败")
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                // This is the second avatar step. The crop output Uri is turned into a file path,
                // and a null path shows a toast instead of uploading.
                val resultUri = UCrop.getOutput(data)
                if (PathUtils.getPath(mActivity, resultUri) != null) {
                    val path = PathUtils.getPath(mActivity, resultUri)
                    setUserIcon(path)
                } else {
                    ToastUtils.showShort("图片裁剪失败")
                }
            } else {
                // Every other result is routed by resultCode, not requestCode, because the school,
                // hospital and major screens are all launched with request code 200. The code each
                // screen returns decides which row updates. Each case sets the visible text and
                // the values cached in UserUtils together.
                when (resultCode) {
                    200 -> {
                        // Both school rows return 200, so currentSchoolTtype from the last tap
                        // selects the undergraduate fields (0) or the target fields (any other
                        // value).
                        if (currentSchoolTtype == 0) {
                            user_colleges_name.text = data.getStringExtra("school_name")
                            UserUtils.modifyUserInfo(collegesName = data.getStringExtra("school_name"), collegesId = data.getStringExtra("school_id"))
                        } else {
                            user_school_name.text = data.getStringExtra("school_name")
                            UserUtils.modifyUserInfo(postgraduateName = data.getStringExtra("school_name"), postgraduateId = data.getStringExtra("school_id"))
                        }
                    }
                    201 -> {
                        user_yiyuan_name.text = data.getStringExtra("hospital_name")
                        UserUtils.modifyUserInfo(hospital = data.getStringExtra("hospital_name"))
                    }
                    202 -> {
                        user_colleges_major.text = data.getStringExtra("major_name")
                        UserUtils.modifyUserInfo(collegesMajorID = data.getStringExtra("major_id"), collegesMajorName = data.getStringExtra("major_name"))
                    }
                    203 -> {
                        user_postgraduate_major.text = data.getStringExtra("major_name")
                        UserUtils.modifyUserInfo(postgraduateMajorID = data.getStringExtra("major_id"), postgraduateMajorName = data.getStringExtra("major_name"))
                    }
                    204 -> {
                        user_gongzuodanwein_name.text = data.getStringExtra("employer_name")
                        // The employer name is written to both workUnit and work_hospital.
                        UserUtils.modifyUserInfo(workUnit = data.getStringExtra("employer_name"), work_hospital = data.getStringExtra("employer_name"))
                    }
                }
            }
        }
    }

    /**
     * Opens the shared school screen, passing empty tab_key and school_search_recorder strings.
     * The caller must set fromSchoolType first.
     */
    private fun selectSchool() {
        ARouter.getInstance().build("/online/SelectSchoolActivity")
                .withString("tab_key", "")
                .withString("from_school_type", fromSchoolType)
                .withString("school_search_recorder", "")
                .navigation(mActivity, 200)
    }


    /**
     * Holds the last exam time chosen in the picker, as epoch seconds in a string.
     */
    private var examTime = "0"

    /**
     * Builds a date picker limited to today through December 31 four years after the current year;
     * for a current year Y, the last choice is Y+4-12-31. A confirmed date is saved in seconds
     * through UserUtils.modifyUserInfo(test_time) and shown as yyyy-MM-dd.
     */
    private fun showExamTimeDialog() {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Re-sets the start to today's own year, month and day. Calendar.MONTH is zero-based and
        // is passed straight back, so no offset is needed.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH))
        endDate.set(startDate.get(Calendar.YEAR) + 4, Calendar.DECEMBER, 31)
        var pvTime: TimePickerView? = null
        // pvTime is declared before building so the button handlers in the custom layout can
        // capture it. Those handlers run only on taps after build returns, when pvTime has been
        // assigned.
        pvTime = TimePickerBuilder(mActivity, OnTimeSelectListener { date, _ ->
            if (date == null) {
                return@OnTimeSelectListener
            } else {
                // Date.time is in milliseconds, so dividing by 1000 gives the seconds format that
                // initData multiplies back.
                val time = (date.time / 1000).toString()
                examTime = time
                UserUtils.modifyUserInfo(test_time = examTime)
                user_postgraduate_time.text = SimpleDateFormat("yyyy-MM-dd").format(date)
            }
        }).setLayoutRes(R.layout.custom_pickview_layout) {
            it.findViewById<TextView>(R.id.tv_dialog_select_time_complete).setOnClickListener {
                // returnData passes the picked date to the OnTimeSelectListener above before the
                // dialog is dismissed.
                pvTime!!.returnData()
                pvTime!!.dismiss()
            }
            it.findViewById<TextView>(R.id.tv_dialog_select_time_cancel).setOnClickListener {
                pvTime!!.dismiss()
            }
        }
                .setRangDate(startDate, endDate)
                .isCyclic(false)
                .setTextColorCenter(if (NightModeUtil.isNightMode()) Color.parseColor("#4975CA") else mActivity.resources.getColor(R.color.blue_3982f7))
                .setTextColorOut(if (NightModeUtil.isNightMode()) Color.parseColor("#666666") else mActivity.resources.getColor(R.color.gray_cccccc))
                .setBgColor(Color.parseColor(if (NightModeUtil.isNightMode()) "#1A1A1A" else "#FFFFFF"))
                .setTitleBgColor(Color.parseColor(if (NightModeUtil.isNightMode()) "#000000" else "#F8F8F8"))
                .setOutSideCancelable(false)
                .build()
        // With setOutSideCancelable(false), tapping outside does not close the dialog. The custom
        // complete and cancel buttons do.
        pvTime.show()

    }
    override fun showVerifyDialog(verifyData: VerifyCodeData) {
    }
}
