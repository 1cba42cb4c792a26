/*
 * Collects a user's profile fields: undergraduate and target school and major, education,
 * hospital, employer, work time, exam date and, optionally, an avatar. It acts as the View side of
 * PerfectUserInfoContract. Values come back from routed picker activities through
 * onActivityResult, from in-place selection dialogs, and from a date picker. Each result is
 * written both into the presenter's perfectUserCacheInfo and into this fragment's TextViews and ID
 * fields. Every text setter marks isChange and asks the presenter to recompute the start button,
 * which later reads the values back through the getters. When the fragment stops after any change,
 * the cached info is saved through TiKuOnLineHelper.
 */
package com.lorlezo.module_tiku.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.login.LoginSuccessData
import com.lorlezo.lib_model.dialog.perfect.SelectDataDialog
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.Util
import com.lorlezo.lib_model.widget.CircleImageView
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.PerfectUserInfoContract
import com.lorlezo.module_tiku.presenter.PerfectUserInfoPresenter
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.utils.PathUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * getPresenter returns the same mPresenter instance that this class calls directly, so one
 * presenter object holds the lists, the cache and the avatar for the whole screen.
 */
class PerfectUserInfoFragment : BasePresenterFragment<String, PerfectUserInfoContract.View, PerfectUserInfoContract.Presenter>(), PerfectUserInfoContract.View {

      var mPresenter = PerfectUserInfoPresenter()
      override fun getPresenter(): PerfectUserInfoPresenter {
            return mPresenter

      }

      companion object {
            /**
             * Stores the avatar flag under is_need_avatar. initView reads it back, defaulting to
             * false when the arguments are missing, and copies it into the presenter.
             */
            fun getInstance(isNeedAvatar: Boolean): PerfectUserInfoFragment {
                  return PerfectUserInfoFragment().apply {
                        arguments = Bundle().apply {
                              putBoolean("is_need_avatar", isNeedAvatar)
                        }
                  }
            }
      }

      override fun initLayoutId(): Int {
            return R.layout.fragment_perfect_info
      }

      /**
       * 当前编辑的院校类型
       * 0 本科/
       * 1 考研
       */
      private var currentSchoolTtype = 0

      /**
       * Returns the trimmed text that is currently displayed. When the value is empty the setter
       * shows the placeholder "选择院校" instead, so this getter then returns that placeholder rather
       * than an empty string; the other TextView-backed getters behave the same way.
       */
      override fun getUndergraduateColleges(): String {
            val commonColleges = view!!.findViewById<TextView>(R.id.undergraduate_colleges)
            return commonColleges.text.toString().trim()
      }

      /**
       * Written only by setUndergraduateCollegesText, from login data or from a school pick, and
       * it stays empty until one of those runs.
       */
      private var undergraduateSchoolID = ""
      override fun getUndergraduateSchoolID(): String {
            return undergraduateSchoolID
      }

      override fun getUndergraduateMajor(): String {
            val major = view!!.findViewById<TextView>(R.id.undergraduate_major)
            return major.text.toString().trim()
      }

      /**
       * Written only by setUndergranduateMajorTexr, from login data or from a resultCode 202
       * result.
       */
      private var undergraduateMajorID = ""
      override fun getUndergraduateMajorID(): String {
            return undergraduateMajorID
      }

      override fun getTargetColleges(): String {
            val colleges = view!!.findViewById<TextView>(R.id.target_colleges)
            return colleges.text.toString().trim()
      }

      /**
       * Written only by setTargetCollegesText, from login data or from a school pick made while
       * currentSchoolTtype is 1.
       */
      private var targetSchoolID = ""
      override fun getTargetSchoolID(): String {
            return targetSchoolID
      }

      override fun getTargetMajor(): String {
            val major = view!!.findViewById<TextView>(R.id.target_major)
            return major.text.toString().trim()
      }

      /**
       * Written only by setTargetMajorText, from login data or from a resultCode 203 result.
       */
      private var targetMajorID = ""
      override fun getTargetMajorID(): String {
            return targetMajorID
      }

      override fun getEducation(): String {
            val education = view!!.findViewById<TextView>(R.id.education)
            return education.text.toString().trim()
      }

      override fun getHospital(): String {
            val education = view!!.findViewById<TextView>(R.id.hospital)
            return education.text.toString().trim()
      }

      override fun getEmployer(): String {
            val employer = view!!.findViewById<TextView>(R.id.employer)
            return employer.text.toString().trim()
      }

      /**
       * Returns the stored seconds string, not the formatted yyyy-MM-dd label, so the presenter
       * gets the same unit that the picker and the login data use.
       */
      override fun getExamTime(): String {
            return examTime
      }

      override fun getWorkTime(): String {
            val workTime = view!!.findViewById<TextView>(R.id.workTime)
            return workTime.text.toString().trim()
      }

      /**
       * Updated by setWorkTimeText, from login data or from the work-time dialog selection.
       */
      private var workTimeID = ""
      override fun getWorkTimeID(): String {
            return workTimeID
      }


      /**
       * Each setGone method toggles the whole row layout, so the label and its click target are
       * hidden or shown together.
       */
      override fun setGoneUndergraduateSchool(isGone: Boolean) {
            setGone(view!!.findViewById<LinearLayout>(R.id.undergraduate_colleges_layout), isGone)
      }

      override fun setGoneUndergraduateMajor(isGone: Boolean) {
            setGone(view!!.findViewById<LinearLayout>(R.id.undergraduate_major_layout), isGone)
      }

      override fun setGoneTargetSchool(isGone: Boolean) {
            setGone(view!!.findViewById<LinearLayout>(R.id.target_colleges_layout), false)
      }

      override fun setGoneTargetMajor(isGone: Boolean) {
            setGone(view!!.findViewById<LinearLayout>(R.id.target_major_layout), isGone)
      }

      override fun setGoneEducation(isGone: Boolean) {
            setGone(view!!.findViewById<LinearLayout>(R.id.education_layout), isGone)
      }

      override fun setGoneHospital(isGone: Boolean) {
            setGone(view!!.findViewById<LinearLayout>(R.id.hospital_layout), isGone)
      }

      override fun setGoneWorkTime(isGone: Boolean) {
            setGone(view!!.findViewById<LinearLayout>(R.id.workTime_layout), isGone)
      }

      override fun setGoneEmployer(isGone: Boolean) {
            setGone(view!!.findViewById<LinearLayout>(R.id.employer_layout), isGone)
      }

      override fun setGoneExamTime(isGone: Boolean) {
            setGone(view!!.findViewById<LinearLayout>(R.id.exam_time_layout), isGone)
      }

      /**
       * Prefills every row from login data, turning null strings into empty ones so the setters
       * show their placeholder in grey. Because each setter also sets isChange, receiving user
       * data alone makes onStop save the cache.
       */
      override fun setUserData(data: LoginSuccessData) {
            setUndergraduateCollegesText(data.colleges_name ?: "", data.colleges_id ?: "")
            setUndergranduateMajorTexr(data.major_name ?: "", data.major_id ?: "")
            setTargetCollegesText(data.postgraduate_name ?: "", data.postgraduate_id ?: "")
            setTargetMajorText(data.postgraduate_major_name ?: "", data.postgraduate_major_id
            ?: "")
            setHospitalText(data.hospital ?: "")
            setEmployerText(data.work_unit ?: "")


            // The date is read as Unix seconds. It is skipped when it is empty or "0"; otherwise
            // it is multiplied by 1000 for Date (1700000000 becomes 1700000000000 ms) and
            // formatted in the device time zone. A non-numeric value makes toLong throw
            // NumberFormatException.
            if (!data.postgraduate_date.isNullOrEmpty() && "0" != data.postgraduate_date) {
                  val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                  val dateString = dateFormat.format(
                          Date((if (data.postgraduate_date.isNullOrEmpty()) 0 else data.postgraduate_date!!.toLong() * 1000))
                  )
                  setExamTime(dateString)
                  // Keeps the raw seconds string, not the formatted label, so getExamTime returns
                  // the same unit as the picker callback writes.
                  examTime = data.postgraduate_date!!
            }


            setWorkTimeText(
                    data.work_time ?: "", data.work_time_id
                    ?: ""
            )
            setEducationText(data.education ?: "")
      }

      /**
       * Switches the enabled state and the background drawable together, so the button's look
       * matches whether a tap can reach goToStart.
       */
      override fun setBtnButton(isEnable: Boolean) {
            if (isEnable) {
                  view!!.findViewById<TextView>(R.id.start_btn).isEnabled = true
                  view!!.findViewById<TextView>(R.id.start_btn).setBackgroundResource(R.drawable.blue_btn_clickable_radius_21_bg)
            } else {
                  view!!.findViewById<TextView>(R.id.start_btn).isEnabled = false
                  view!!.findViewById<TextView>(R.id.start_btn).setBackgroundResource(R.drawable.blue_btn_unclicked_radius_21_bg)
            }
      }

      /**
       * Moves the title bar down by the status bar height; the cast requires the title's parent to
       * be a LinearLayout. The avatar flag reaches the presenter before the listeners are wired,
       * so the presenter has it before any tap is handled.
       */
      override fun initView() {
            val title_layout = mView.findViewById<View>(R.id.title_layout)
            val layoutParams: LinearLayout.LayoutParams = title_layout.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = BarUtils.getStatusBarHeight()
            mPresenter.isNeedAvatar = arguments?.getBoolean("is_need_avatar", false) ?: false
            if (mPresenter.isNeedAvatar) {
                  view!!.findViewById<RelativeLayout>(R.id.avatar_layout).visible()
            } else {
                  view!!.findViewById<RelativeLayout>(R.id.avatar_layout).gone()
            }
            addListener()
      }

      override fun initData() {
      }

      /**
       * Both known event strings close the hosting activity, and any other string is ignored.
       */
      override fun receiveEvent(selectTagEvent: String) {
            when (selectTagEvent) {
                  "modify_user_info_success" -> {
                        mActivity.finish()
                  }
                  "login_success" -> {
                        mActivity.finish()
                  }
            }
      }


      /**
       * Each row opens its own picker. Several routed pickers share request code 200, so
       * onActivityResult tells their results apart by resultCode instead.
       */
      private fun addListener() {
            //本科学校
            view!!.findViewById<LinearLayout>(R.id.undergraduate_colleges_layout).clickWithTrigger {
                  // Both school rows open the same picker with the same codes. currentSchoolTtype
                  // is the only record of which row asked, and the resultCode 200 branch uses it
                  // to decide where the picked school goes.
                  currentSchoolTtype = 0
                  fromSchoolType = "user_school"
                  selectSchool()
            }
            //本科专业
            view!!.findViewById<LinearLayout>(R.id.undergraduate_major_layout).clickWithTrigger {
                  // The value 202 passed as from_type_ is the same resultCode that
                  // onActivityResult handles for the undergraduate major; the target major below
                  // uses 203 in the same way.
                  ARouter.getInstance()
                          .build("/online/SelectMajorActivity")
                          .withInt("from_type_", 202)
                          .navigation(mActivity, 200)
            }
            //目标院校
            view!!.findViewById<LinearLayout>(R.id.target_colleges_layout).clickWithTrigger {
                  currentSchoolTtype = 1
                  fromSchoolType = "target_school"
                  selectSchool()
            }
            //目标专业
            view!!.findViewById<LinearLayout>(R.id.target_major_layout).clickWithTrigger {
                  ARouter.getInstance()
                          .build("/online/SelectMajorActivity")
                          .withInt("from_type_", 203)
                          .navigation(mActivity, 200)
            }

            //学历
            view!!.findViewById<LinearLayout>(R.id.education_layout).clickWithTrigger {
                  // Education options load lazily. On the first tap with an empty list, the
                  // presenter is only asked to fetch them. showEducationDialog is exposed on the
                  // contract, so the presenter can open it when the list arrives; once the list is
                  // filled, a tap opens the dialog at once.
                  if (mPresenter.educationList.isEmpty()) {
                        mPresenter.getEducation()
                  } else {
                        showEducationDialog()
                  }
            }

            //医院
            view!!.findViewById<LinearLayout>(R.id.hospital_layout).clickWithTrigger {
                  // The hospital picker's answer is handled by the resultCode 201 branch of
                  // onActivityResult.
                  ARouter.getInstance()
                          .build("/my/SelectWorkPlaceProvinceActivity")
                          .navigation(mActivity, 200)
            }

            //工作时间
            view!!.findViewById<LinearLayout>(R.id.workTime_layout).clickWithTrigger {
                  // A new dialog is built on every tap. Its callback clears every item's
                  // isSelected before marking the chosen position, so a single item stays
                  // selected. It then copies the title and id into the cache and into the visible
                  // row.
                  var date_dialog: SelectDataDialog = SelectDataDialog(mActivity)
                  date_dialog.setOnItemSelectResultListener(object : SelectDataDialog.DateItemSelectResult {
                        override fun selectResult(position: Int) {
                              for (item in mPresenter.workTimeList) {
                                    item.isSelected = false
                              }
                              mPresenter.workTimeList[position].isSelected = true
                              mPresenter.perfectUserCacheInfo?.work_time = mPresenter.workTimeList[position].title
                                      ?: ""
                              mPresenter.perfectUserCacheInfo?.work_time_id = mPresenter.workTimeList[position].id
                                      ?: ""
                              setWorkTimeText(
                                      mPresenter.workTimeList[position].title ?: "",
                                      mPresenter.workTimeList[position].id ?: ""
                              )

                              date_dialog.dismiss()
                        }

                  })
                  date_dialog.show()
                  // The list and the title are passed to the dialog after show(), and the dialog
                  // displays presenter.workTimeList as it is, with no fetch step like the one
                  // education has.
                  date_dialog.setData(mPresenter.workTimeList)
                  date_dialog.setTitle("工作时间")
            }

            //工作单位employer
            view!!.findViewById<LinearLayout>(R.id.employer_layout).clickWithTrigger {
                  // The employer picker starts with an empty name, and its answer is handled by
                  // the resultCode 204 branch of onActivityResult.
                  ARouter.getInstance()
                          .build("/online/EmployerActivity")
                          .withString("employer_name", "")
                          .navigation(mActivity, 204)
            }

            //预计考试时间
            view!!.findViewById<LinearLayout>(R.id.exam_time_layout).clickWithTrigger {
                  showExamTimeDialog()
            }

            //开始练习
            view!!.findViewById<TextView>(R.id.start_btn).clickWithTrigger {
                  // The presenter decides what to do with the collected values; the button can
                  // only be tapped while setBtnButton has enabled it.
                  mPresenter.goToStart()
            }


            //选择头像
            view!!.findViewById<RelativeLayout>(R.id.avatar_layout).clickWithTrigger {
                  // Asks ImageShowUtils for a single image. onActivityResult handles a Matisse
                  // path result under request 1201 and sends it to UCrop before the upload.
                  ImageShowUtils.selectPhotos(mActivity, 1,true)
            }

            //预览头像
            view!!.findViewById<CircleImageView>(R.id.avatar_iv).clickWithTrigger {
                  // Previews the image the presenter holds in avatarImg, with the tapped view
                  // passed as the anchor.
                  ImageShowUtils.showPreviewImg(mActivity, it, mPresenter.avatarImg, false)
            }


      }

      /**
       * Works like the work-time dialog: it clears every item's flag, marks the tapped one, then
       * writes the title into the cache and into the education row before dismissing.
       */
      override fun showEducationDialog() {
            var date_dialog: SelectDataDialog = SelectDataDialog(mActivity)
            date_dialog.setOnItemSelectResultListener(object : SelectDataDialog.DateItemSelectResult {
                  override fun selectResult(position: Int) {
                        for (item in mPresenter.educationList) {
                              item.isSelected = false
                        }
                        mPresenter.educationList[position].isSelected = true
                        mPresenter.perfectUserCacheInfo?.education = mPresenter.educationList[position].title ?: ""
                        setEducationText(mPresenter.educationList[position].title ?: "")


                        date_dialog.dismiss()
                  }

            })
            date_dialog.show()
            date_dialog.setData(mPresenter.educationList)
            date_dialog.setTitle("学历")
      }


      /**
       * Only GONE and VISIBLE are used, so a hidden row gives up its space instead of leaving a
       * blank gap.
       */
      private fun setGone(view: View, isGone: Boolean) {
            view.visibility = if (isGone) {
                  View.GONE
            } else {
                  View.VISIBLE
            }
      }

      /**
       * Hands the cropped file path to the presenter; the new avatar is displayed later through
       * loadAvatar.
       */
      fun setUserIcon(imgPath: String){
            mPresenter.modifyUserIcon(imgPath)
      }

      /**
       * Swaps the text placeholder for the image view, loads the path with Glide using
       * GlideHelp.defaultNoCacheOptions, then re-evaluates the button as every field setter does.
       */
      override fun loadAvatar(path: String) {
            view!!.findViewById<TextView>(R.id.avatar_tv).gone()
            view!!.findViewById<CircleImageView>(R.id.avatar_iv).visible()
            Glide.with(mActivity)
                    .load(path)
                    .apply(GlideHelp.defaultNoCacheOptions())
                    .into(view!!.findViewById<CircleImageView>(R.id.avatar_iv))
            mPresenter.getBtnstatus()
      }

      /**
       * This pattern is shared by all the text setters: empty input shows a placeholder in grey,
       * and a real value shows in the darker color from getTextColor. Each one sets isChange and
       * calls getBtnstatus, so the button reflects every edit.
       */
      private fun setEducationText(educationStr: String) {
            isChange = true
            view!!.findViewById<TextView>(R.id.education).text = educationStr.ifEmpty { "选择学历" }
            view!!.findViewById<TextView>(R.id.education).setTextColor(getTextColor(educationStr))
            mPresenter.getBtnstatus()

      }

      /**
       * It is public, unlike the other setters. It stores the id before updating the label, so
       * getWorkTimeID already matches when getBtnstatus runs.
       */
      fun setWorkTimeText(workTimeStr: String, workTimeID: String) {
            isChange = true
            this.workTimeID = workTimeID
            view!!.findViewById<TextView>(R.id.workTime).text = workTimeStr.ifEmpty { "工作时间" }
            view!!.findViewById<TextView>(R.id.workTime).setTextColor(getTextColor(workTimeStr))
            mPresenter.getBtnstatus()
      }

      /**
       * The school id is stored before getBtnstatus runs, so the presenter sees a name and id pair
       * that belong together.
       */
      private fun setUndergraduateCollegesText(undergraduateStr: String, schoolID: String) {
            isChange = true
            this.undergraduateSchoolID = schoolID
            view!!.findViewById<TextView>(R.id.undergraduate_colleges).text = undergraduateStr.ifEmpty { "选择院校" }
            view!!.findViewById<TextView>(R.id.undergraduate_colleges).setTextColor(getTextColor(undergraduateStr))
            mPresenter.getBtnstatus()
      }

      /**
       * Used both by setUserData and by school picks made while currentSchoolTtype is 1.
       */
      private fun setTargetCollegesText(targetColleges: String, schoolID: String) {
            isChange = true
            this.targetSchoolID = schoolID
            view!!.findViewById<TextView>(R.id.target_colleges).text = targetColleges.ifEmpty { "选择院校" }
            view!!.findViewById<TextView>(R.id.target_colleges).setTextColor(getTextColor(targetColleges))
            mPresenter.getBtnstatus()
      }

      private fun setHospitalText(hospitalStr: String) {
            isChange = true
            view!!.findViewById<TextView>(R.id.hospital).text = hospitalStr.ifEmpty { "选择医院" }
            view!!.findViewById<TextView>(R.id.hospital).setTextColor(getTextColor(hospitalStr))
            mPresenter.getBtnstatus()
      }

      private fun setEmployerText(employerStr: String) {
            isChange = true
            view!!.findViewById<TextView>(R.id.employer).text = employerStr.ifEmpty { "选择工作单位" }
            view!!.findViewById<TextView>(R.id.employer).setTextColor(getTextColor(employerStr))
            mPresenter.getBtnstatus()
      }

      /**
       * The major id is stored before the button check, which keeps getUndergraduateMajorID in
       * step with the label.
       */
      private fun setUndergranduateMajorTexr(majorStr: String, majorIDStr: String) {
            isChange = true
            this.undergraduateMajorID = majorIDStr
            view!!.findViewById<TextView>(R.id.undergraduate_major).text = majorStr.ifEmpty { "选择专业" }
            view!!.findViewById<TextView>(R.id.undergraduate_major).setTextColor(getTextColor(majorStr))
            mPresenter.getBtnstatus()
      }

      private fun setTargetMajorText(majorStr: String, majorIDStr: String) {
            isChange = true
            this.targetMajorID = majorIDStr
            view!!.findViewById<TextView>(R.id.target_major).text = majorStr.ifEmpty { "选择专业" }
            view!!.findViewById<TextView>(R.id.target_major).setTextColor(getTextColor(majorStr))
            mPresenter.getBtnstatus()
      }

      //预计考试时间

      private fun setExamTime(examTimeStr: String) {
            // Only the label changes here. Callers store the seconds value in examTime themselves,
            // as setUserData and the picker callback both do.
            isChange = true
            view!!.findViewById<TextView>(R.id.exam_time).text = examTimeStr.ifEmpty { "选择考试时间" }
            view!!.findViewById<TextView>(R.id.exam_time).setTextColor(getTextColor(examTimeStr))
            mPresenter.getBtnstatus()
      }

      /**
       * The color depends on whether the real value is empty, not on the placeholder that is
       * finally displayed; for example "" gives gray_cccccc even though the row shows placeholder
       * text.
       */
      private fun getTextColor(str: String): Int {
            if (str.isEmpty()) {
                  return mActivity.getResources().getColor(R.color.gray_cccccc)
            } else {
                  return mActivity.getResources().getColor(R.color.color_666666)
            }
      }

      /**
       * Sent to the school picker as from_school_type; it is set to user_school or target_school
       * just before each launch.
       */
      private var fromSchoolType = ""
      /**
       * Both school rows launch the same route with request code 200 and empty tab_key and
       * school_search_recorder; only from_school_type differs between them.
       */
      private fun selectSchool() {
            ARouter.getInstance()
                    .build("/online/SelectSchoolActivity")
                    .withString("tab_key", "")
                    .withString("from_school_type", fromSchoolType)
                    .withString("school_search_recorder", "")
                    .navigation(mActivity, 200)
      }


      /**
       * Saves the cache only after some setter has run. super.onStop is called after the save, and
       * the flag is never reset here, so every later stop saves again.
       */
      override fun onStop() {
            if (isChange) {
                  TiKuOnLineHelper.setUserPerfectCacheInfo(mPresenter.perfectUserCacheInfo)
            }
            super.onStop()
      }

      /**
       * Does nothing when data is null. The avatar branches match both the request code and
       * RESULT_OK first; any other result falls through and is matched on resultCode alone.
       */
      override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (data != null) {
                  if (requestCode == 1201 && resultCode == Activity.RESULT_OK) {
                        //选择头像
                        var selectedList = Matisse.obtainPathResult(data)
                        // Only the first picked path is cropped, at a 1:1 ratio, into
                        // CropImage.jpg in the cache directory, so each crop overwrites the one
                        // before. UCrop starts from the activity, and its result comes back as
                        // UCrop.REQUEST_CROP.
                        if (selectedList.size > 0) {
                              UCrop.of(Uri.fromFile(File(selectedList[0])), Uri.fromFile(File(mActivity.cacheDir, "CropImage.jpg")))
                                      .withAspectRatio(1f, 1f)
                                      .withOptions(Util.uCropOptions)
                                      .start(mActivity)
                        } else {
                              ToastUtils.showShort("图片选择失败")

                        }
                  } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                        //剪切头像
                        val resultUri = UCrop.getOutput(data)
                        // The UCrop output Uri is turned into a file path; when PathUtils cannot
                        // resolve it, only a toast is shown and no upload is started.
                        if (PathUtils.getPath(mActivity, resultUri) != null) {
                              val path = PathUtils.getPath(mActivity, resultUri)
                              setUserIcon(path)
                        } else {
                              ToastUtils.showShort("图片裁剪失败")
                        }
                  } else {
                        // Routing is done by resultCode: 200 is a school, 201 a hospital, 202 the
                        // undergraduate major, 203 the target major and 204 the employer. Any
                        // other code is ignored.
                        when (resultCode) {
                              200 -> {
                                    // A code of 0 sends the school to the undergraduate fields.
                                    // Any other value, which can only be 1 here, sends it to the
                                    // target fields.
                                    if (currentSchoolTtype == 0) {
                                          mPresenter.perfectUserCacheInfo?.colleges_name = data.getStringExtra("school_name")
                                          mPresenter.perfectUserCacheInfo?.colleges_id = data.getStringExtra("school_id")
                                          setUndergraduateCollegesText(
                                                  data.getStringExtra("school_name"),
                                                  data.getStringExtra("school_id")
                                          )
                                    } else {
                                          mPresenter.perfectUserCacheInfo?.postgraduate_name = data.getStringExtra("school_name")
                                          mPresenter.perfectUserCacheInfo?.postgraduate_id = data.getStringExtra("school_id")
                                          setTargetCollegesText(
                                                  data.getStringExtra("school_name"),
                                                  data.getStringExtra("school_id")
                                          )
                                    }
                              }
                              201 -> {
                                    // The cache is written before the view, so both hold the same
                                    // hospital name when getBtnstatus runs inside the setter.
                                    mPresenter.perfectUserCacheInfo?.hospital = data.getStringExtra("hospital_name")

                                    setHospitalText(data.getStringExtra("hospital_name"))
                              }
                              202 -> {
                                    // The cache receives the id and the name as separate fields,
                                    // matching the pair that the setter stores.
                                    mPresenter.perfectUserCacheInfo?.major_id = data.getStringExtra("major_id")
                                    mPresenter.perfectUserCacheInfo?.major_name = data.getStringExtra("major_name")
                                    setUndergranduateMajorTexr(data.getStringExtra("major_name"), data.getStringExtra("major_id"))
                              }
                              203 -> {
                                    mPresenter.perfectUserCacheInfo?.postgraduate_major_id = data.getStringExtra("major_id")
                                    mPresenter.perfectUserCacheInfo?.postgraduate_major_name = data.getStringExtra("major_name")
                                    setTargetMajorText(data.getStringExtra("major_name"), data.getStringExtra("major_id"))
                              }
                              204 -> {
                                    mPresenter.perfectUserCacheInfo?.work_unit = data.getStringExtra("employer_name")
                                    setEmployerText(data.getStringExtra("employer_name"))
                              }
                        }
                  }
            }
      }

      /**
       * Set by every text setter and never cleared in this class; onStop checks it before saving.
       */
      private var isChange = false

      /**
       * Unix seconds as a string. "0" stands for no date, the same value that setUserData skips.
       */
      private var examTime = "0"

      //考试时间

      private fun showExamTimeDialog() {
            // Limits the range to the period from today until December 31 four years after the
            // current year. For example, if it is opened in year Y, the last date that can be
            // picked is December 31 of Y+4.
            var startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()
            //设置时间范围
            startDate.set(startDate[Calendar.YEAR], startDate[Calendar.MONTH], startDate[Calendar.DAY_OF_MONTH])
            endDate.set(startDate[Calendar.YEAR] + 4, Calendar.DECEMBER, 31)
            // pvTime is declared before the builder so that the custom layout's button listeners
            // can refer to it. They run only after a tap, by which time it has been assigned.
            var pvTime: TimePickerView? = null
            // On confirm, the date in milliseconds is divided by 1000, which drops the fraction,
            // and stored as seconds in examTime and in the cache; the label shows yyyy-MM-dd.
            pvTime = TimePickerBuilder(mActivity) { date, v ->
                  if (date != null) {
                        examTime = (date.time / 1000).toString()
                        mPresenter.perfectUserCacheInfo?.postgraduate_date = examTime
                        val selectTime = SimpleDateFormat("yyyy-MM-dd").format(date)
                        setExamTime(selectTime)
                        LogUtils.d("选中的日期------>${date.time} ")
                  }

            }
                    .setLayoutRes(R.layout.custom_pickview_layout) {
                          //自定义layout
                          val btnCancel = it.findViewById<Button>(R.id.btnCancel)
                          // The custom layout replaces the picker's own buttons, so cancel and
                          // submit are wired by hand.
                          btnCancel.setOnClickListener {
                                pvTime?.dismiss()
                          }
                          val tvSubmit = it.findViewById<TextView>(R.id.tvSubmit)
                          tvSubmit.setOnClickListener {
                                // returnData passes the value on the wheels to the selection
                                // callback above, which stores it.
                                pvTime?.returnData()
                          }
                          // The button colors and backgrounds switch between two sets depending on
                          // NightModeUtil.isNightMode.
                          btnCancel.setTextColor(if (NightModeUtil.isNightMode()) Color.parseColor("#4975CA") else mActivity.getResources().getColor(R.color.blue_3982f7))
                          it.findViewById<Button>(R.id.btnCancel).setBackgroundResource(if (NightModeUtil.isNightMode()) R.drawable.pick_select_tv_blue_dark else R.drawable.pick_select_tv_blue)
                          it.findViewById<TextView>(R.id.tvSubmit).setTextColor(if (NightModeUtil.isNightMode()) Color.parseColor("#006FFF") else mActivity.getResources().getColor(R.color.blue_3982f7))
                          it.findViewById<TextView>(R.id.tvSubmit).setBackgroundResource(if (NightModeUtil.isNightMode()) R.drawable.pick_select_tv_blue_dark else R.drawable.pick_select_tv_blue)
                          it.findViewById<ConstraintLayout>(R.id.pickContainerLay).setBackgroundResource(if (NightModeUtil.isNightMode()) R.drawable.rounded_white_bg_dark else R.drawable.rounded_white_bg)
                    }.setRangDate(startDate, endDate)
                    .isCyclic(false)
                    .setTextColorCenter(if (NightModeUtil.isNightMode()) Color.parseColor("#4975CA") else mActivity.getResources().getColor(R.color.blue_3982f7)) //设置选中项文字颜色
                    .setTextColorOut(if (NightModeUtil.isNightMode()) Color.parseColor("#666666") else mActivity.getResources().getColor(R.color.gray_cccccc)) //设置未选中项文字颜色
                    .setBgColor(Color.parseColor(if (NightModeUtil.isNightMode()) "#1A1A1A" else "#FFFFFF"))
                    .setTitleBgColor(Color.parseColor(if (NightModeUtil.isNightMode()) "#000000" else "#F8F8F8"))
                    .setOutSideCancelable(false)

                    .build()

            // Tapping outside does not close the picker, so it is closed only by its cancel or
            // submit button.
            pvTime.show()

      }


}
