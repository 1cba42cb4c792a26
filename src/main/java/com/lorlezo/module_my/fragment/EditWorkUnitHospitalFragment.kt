package com.lorlezo.module_my.fragment

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.module_my.R

/**
 * 设置工作单位/医院: a typed name, handed back to the profile as employer_name with result code
 * 204, as the profile screens read the employer (EmployerActivity hosts it).
 */
class EditWorkUnitHospitalFragment : BaseFragment() {
    override fun initLayoutId(): Int = R.layout.fragment_edit_work_unit_hospital

    override fun initView() {
        val input = requireView().findViewById<EditText>(R.id.et_work_unit)
        input.setText(arguments?.getString("employer_name") ?: "")
        requireView().findViewById<TextView>(R.id.tv_save).clickWithTrigger {
            val name = input.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.showShort("请输入名称")
            } else {
                mActivity.setResult(204, Intent().putExtra("employer_name", name))
                mActivity.finish()
            }
        }
    }
}
