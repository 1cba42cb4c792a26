/*
 * Lets the user pick a school, then a hospital under that school, then a specialty under that
 * hospital, and hands the choice to the presenter for a ranking screen or a one-time submission.
 * The school comes back as an activity result from another screen. Hospitals and specialties are
 * picked in list dialogs built from the presenter's lists. The presenter holds all selection state
 * (ids, names, lists), which the fragment reads and writes directly while only updating labels
 * itself. initView forwards the arguments to the presenter and must run before any click.
 */
package com.lorlezo.module_fushi.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.lib_model.dialog.perfect.SelectChuShiMaterialDialog
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.util.WxTeacherServiceUtil
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.contract.MocKaoMaterialContract
import com.lorlezo.module_fushi.presenter.MocKaoMaterialPresenter
import kotlinx.android.synthetic.main.fragment_mockao_material.*

class MocKaoMaterialFragment : BasePresenterFragment<String, MocKaoMaterialContract.View, MocKaoMaterialContract.Presenter>(), MocKaoMaterialContract.View, HintDialog.ConfrimButtonListener {

    // Returned by getPresenter; because the fragment also touches its fields directly, it is the
    // one store of the current selection.
    var mPresenter = MocKaoMaterialPresenter()
    override fun getPresenter(): IPresenter<MocKaoMaterialContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_mockao_material

    companion object {
        /**
         * Keys written here must match those read in initView exactly, including the trailing
         * underscore in "from_type_".
         */
        fun getInstance(rankType: Int, isOther: Boolean, sheetId: String?, appId: String?, appType: String?): MocKaoMaterialFragment {
            val fragment = MocKaoMaterialFragment()
            val bundle = Bundle()
            bundle.putInt("rank_type", rankType)
            bundle.putBoolean("from_type_", isOther)
            bundle.putString("sheet_id", sheetId)
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        // Moves the title bar below the status bar; the cast needs rl_title_bar's parent to be a
        // RelativeLayout.
        val layoutParams = rl_title_bar.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        // Missing arguments fall back to rank type 0 and false; the string values stay null.
        mPresenter.setAppIdType(arguments?.getInt("rank_type") ?: 0, arguments?.getBoolean("from_type_") ?: false, arguments?.getString("sheet_id"), arguments?.getString("app_id"), arguments?.getString("app_type"))
        initOnClickListener()
        // mDialog stays null until this line, so showCommitDialog's ?. calls do nothing if reached
        // earlier.
        mDialog = HintDialog(mActivity, this)

    }

    override fun showOtherStyle() {
        rb_left.visible()
        rb_right.text = "围观此专业"
        tv_des.text = "请选择您要围观的院校及专业"
    }

    private fun initOnClickListener(){
        ll_school.clickWithTrigger {
            // Request code 1000 is the one onActivityResult checks for.
            ARouter.getInstance().build("/module_fushi/ChuShiSchoolActivity")
                    .withString("app_id",mPresenter.appId)
                    .withString("app_type",mPresenter.appType)
                    .navigation(mActivity, 1000)
        }
        ll_hospital.clickWithTrigger {
            showHospitalPopWindow()
        }
        ll_zhuanye.clickWithTrigger {
            showZhuanyePopWindow()
        }
        // Both buttons make the same presenter call and differ only in the boolean passed.
        rb_left.clickWithTrigger {
            mPresenter.goToChuShiRanking(true)
        }
        rb_right.clickWithTrigger {
            mPresenter.goToChuShiRanking(false)
        }
        iv_back.clickWithTrigger {
            finishActivity()
        }
        tv_custom.clickWithTrigger {
            mPresenter.getTiKuService()
        }
    }

    override fun goTiKuService(num: String) {
        WxTeacherServiceUtil.goWxService(mActivity, num = num)
    }


    /**
     * 显示医院选择
     */
    private fun showHospitalPopWindow(){
        // The checks run in a fixed order: a school must be chosen, then hospitalList must be
        // non-empty; each failure shows a toast and opens no dialog.
        if(mPresenter.schoolId.isNullOrEmpty()){
            ToastUtils.showShort("请先选择学校")
            return
        }
        if(mPresenter.hospitalList.size<=0){
            ToastUtils.showShort("该院校下无报考医院")
            return
        }
        val hospitalList = mPresenter.hospitalList
        val dialog = SelectChuShiMaterialDialog(mActivity,hospitalList,"选择医院")
        dialog.setOnItemSelectResultListener(object : SelectChuShiMaterialDialog.DateItemSelectResult{
            override fun selectResult(position: Int) {
                // position indexes the same hospitalList the dialog shows. The specialty label
                // resets because getZhuanye reloads the specialties for the new hospital.
                tv_hospital.text = mPresenter.hospitalList[position].name
                tv_zhuanye.text = "请选择专业"
                mPresenter.getZhuanye(position)
                dialog.dismiss()
            }
        })
        dialog.show()
    }


    /**
     * 显示专业选择
     */
    private fun showZhuanyePopWindow(){
        // This check ties specialty selection to a prior hospital choice, mirroring the school
        // check above.
        if(mPresenter.hospitalId.isNullOrEmpty()){
            ToastUtils.showShort("请先选择医院")
            return
        }
        if(mPresenter.zhuanyeList.size<=0){
            ToastUtils.showShort("该医院下无报考专业")
            return
        }
        val zhuanyeList = mPresenter.zhuanyeList
        val dialog = SelectChuShiMaterialDialog(mActivity,zhuanyeList,"选择专业")
        dialog.setOnItemSelectResultListener(object : SelectChuShiMaterialDialog.DateItemSelectResult{
            override fun selectResult(position: Int) {
                tv_zhuanye.text = mPresenter.zhuanyeList[position].name
                // The chosen specialty's id and name are written straight into the presenter for
                // its later calls.
                mPresenter.zhuanyeId = mPresenter.zhuanyeList[position].id
                mPresenter.zhuanyeName = mPresenter.zhuanyeList[position].name
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the school screen's reply is handled; any other code, such as a cancel, leaves the
        // selection unchanged.
        if(requestCode==1000&&resultCode==1001){
            val majorName = data?.getStringExtra("major_name")
            val majorId = data?.getStringExtra("major_id")
            // If either extra is missing or empty, both go to getHospital as null and the
            // placeholder returns. Either way the hospital and specialty labels reset, since they
            // belonged to the previous school.
            if(majorName.isNullOrEmpty()||majorId.isNullOrEmpty()){
                tv_school.text = "请选择院校"
                mPresenter.getHospital(null,null)
            }else{
                tv_school.text = majorName
                mPresenter.getHospital(majorName,majorId)
            }
            tv_hospital.text = "请选择医院"
            tv_zhuanye.text = "请选择专业"
        }
    }

    override fun showHospitalName(name: String?) {
        tv_hospital.text = name
    }

    override fun showZhuanyeName(name: String?) {
        tv_zhuanye.text = name
    }

    var mDialog: HintDialog? = null
    // The dialog is shown first, then its text and the right button colour are filled in.
    override fun showCommitDialog() {
        mDialog?.show()
        mDialog?.setContent("每个用户只能提交一次哦，请确保各项内容都填写正确")
        mDialog?.setCancelText("返回检查")
        mDialog?.setConfirmText("确定提交")
        mDialog?.setRightBtnColor(R.color.red_f16e69)
    }

    // Called when the dialog's confirm button is pressed and starts the submission through the
    // presenter.
    override fun onButtonClick() {
        mPresenter.pullFillIn()
    }

}
