/*
 * Collects a candidate's first-round exam details, namely a school, a hospital, a specialty and
 * three scores, and stores each choice on the presenter. The school comes back from a separate
 * screen, and the hospital and specialty are picked from presenter-held lists in that order, since
 * each list depends on the previous pick. Three ScoreTextWatcher instances check every score edit,
 * roll back bad edits and keep a running total on the presenter. The check button copies the
 * scores to the presenter. When the presenter calls showCommitDialog, the hint dialog's confirm
 * button calls commit.
 */
package com.lorlezo.module_fushi.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.lib_model.dialog.perfect.SelectChuShiMaterialDialog
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.util.Arith
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.contract.ChuShiMaterialContract
import com.lorlezo.module_fushi.presenter.ChuShiMaterialPresenter

/**
 * @Description 初试资料提交Fragment
 */
class ChuShiMaterialFragment : BasePresenterFragment<String, ChuShiMaterialContract.View, ChuShiMaterialContract.Presenter>(),
    ChuShiMaterialContract.View, HintDialog.ConfrimButtonListener{

    /**
     * Built in initView and null before it, so showCommitDialog does nothing until the view is set
     * up.
     */
    var mDialog: HintDialog?=null
    /**
     * Holds every value the fragment reads and writes, including ids, names, the hospital and
     * specialty lists, the three scores and the total.
     */
    var mPresenter = ChuShiMaterialPresenter()
    override fun getPresenter(): IPresenter<ChuShiMaterialContract.View> {
        return mPresenter
    }

    companion object {
        /**
         * Stores both values under "app_id" and "app_type", including null values; initView reads
         * them back from arguments.
         */
        fun getInstance(appId: String?, appType: String?): ChuShiMaterialFragment {
            val fragment = ChuShiMaterialFragment()
            val bundle = Bundle()
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun initLayoutId(): Int {
        return R.layout.fragment_chushi_material
    }

    override fun initView() {
        // Must run before the school row can be clicked, because the navigation reads appId and
        // appType back from the presenter.
        mPresenter.setAppIdType(arguments?.getString("app_id"), arguments?.getString("app_type"))
        requireView().findViewById<LinearLayout>(R.id.ll_school).clickWithTrigger {
            // Request code 1000 matches the check in onActivityResult, which also requires result
            // code 1001 before it acts.
            ARouter.getInstance().build("/module_fushi/ChuShiSchoolActivity")
                .withString("app_id", mPresenter.appId)
                .withString("app_type",  mPresenter.appType)
                .navigation(mActivity, 1000)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_hospital).clickWithTrigger {
            showHospitalPopWindow()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_zhuanye).clickWithTrigger {
            showZhuanyePopWindow()
        }
        requireView().findViewById<TextView>(R.id.tv_check_cj).clickWithTrigger {
            // The scores are copied to the presenter before the format check, so the presenter
            // holds them even when the toast rejects them.
            mPresenter.scoreZhengzhi = requireView().findViewById<AppCompatEditText>(R.id.et_zhengzhi).text.toString()
            mPresenter.scoreEnglish = requireView().findViewById<AppCompatEditText>(R.id.et_english).text.toString()
            mPresenter.scoreZhuanye = requireView().findViewById<AppCompatEditText>(R.id.et_zhuanye).text.toString()

            // Rejects values such as ".5" or "85." in any field, which the watcher only logs and
            // leaves in place; empty fields pass this check.
            if(requireView().findViewById<AppCompatEditText>(R.id.et_zhengzhi).text.toString().startsWith(".") ||
                    requireView().findViewById<AppCompatEditText>(R.id.et_english).text.toString().startsWith(".") ||
                    requireView().findViewById<AppCompatEditText>(R.id.et_zhuanye).text.toString().startsWith(".") ||
                    requireView().findViewById<AppCompatEditText>(R.id.et_zhengzhi).text.toString().endsWith(".") ||
                    requireView().findViewById<AppCompatEditText>(R.id.et_english).text.toString().endsWith(".") ||
                    requireView().findViewById<AppCompatEditText>(R.id.et_zhuanye).text.toString().endsWith(".")
                ){
                ToastUtils.showShort("分数不能以.开头或结尾")
            }else{

                mPresenter.goToChuShiRanking()
            }

        }
        // Totals are only recomputed through these watchers, so setTotalScore runs only after a
        // user edit passes validation.
        requireView().findViewById<AppCompatEditText>(R.id.et_zhengzhi).addTextChangedListener(zhengzhiTextWatch)
        requireView().findViewById<AppCompatEditText>(R.id.et_english).addTextChangedListener(englishTextWatch)
        requireView().findViewById<AppCompatEditText>(R.id.et_zhuanye).addTextChangedListener(zhuanyeTextWatch)
        // Passing this as the listener routes the confirm button to onButtonClick.
        mDialog = HintDialog(mActivity,this)

    }

    private fun showHospitalPopWindow() {
        // The hospital list depends on the school, so a school must be chosen first; the list is
        // filled after getHospital is called.
        if (TextUtils.isEmpty(mPresenter.schoolId)) {
            ToastUtils.showShort("请先选择学校")
            return
        }
        if(mPresenter.hospitalList.size<=0){
            ToastUtils.showShort("该院校下无报考医院")
            return
        }
        val dialog = SelectChuShiMaterialDialog(
            mActivity,
            mPresenter.hospitalList,
            "选择医院"
        )
        dialog.setOnItemSelectResultListener(object : SelectChuShiMaterialDialog.DateItemSelectResult {
            override fun selectResult(position: Int) {
                requireView().findViewById<TextView>(R.id.tv_hospital).text = mPresenter.hospitalList[position].name
                // A new hospital makes any earlier specialty choice stale, so the label goes back
                // to its prompt before the presenter loads specialties for this index.
                requireView().findViewById<TextView>(R.id.tv_zhuanye).text = "请选择专业"
                mPresenter.getZhuanye(position)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun showZhuanyePopWindow() {
        // Same ordering rule one level down: a specialty can only be picked once a hospital id is
        // set.
        if (TextUtils.isEmpty(mPresenter.hospitalId)) {
            ToastUtils.showShort("请先选择医院")
            return
        }
        if(mPresenter.zhuanyeList.size<=0){
            ToastUtils.showShort("该医院下无报考专业")
            return
        }
        val dialog = SelectChuShiMaterialDialog(
            mActivity,
            mPresenter.zhuanyeList,
            "选择专业"
        )
        dialog.setOnItemSelectResultListener(object : SelectChuShiMaterialDialog.DateItemSelectResult {
            override fun selectResult(position: Int) {
                requireView().findViewById<TextView>(R.id.tv_zhuanye).text =  mPresenter.zhuanyeList[position].name
                // The chosen id and name are kept on the presenter; the label only shows the name.
                mPresenter.zhuanyeId = mPresenter.zhuanyeList[position].id
                mPresenter.zhuanyeName = mPresenter.zhuanyeList[position].name
                dialog.dismiss()
            }
        })
        dialog.show()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the school picker's result; the extras are read as "major_name" and
        // "major_id" but hold the school's name and id.
        if(requestCode == 1000 && resultCode == 1001) {
            val school = data?.getStringExtra("major_name")
            val schoolId = data?.getStringExtra("major_id")
            // Both extras must be non-empty; otherwise the label resets and the presenter gets
            // nulls, which clears the school choice.
            if(!TextUtils.isEmpty(school) && !TextUtils.isEmpty(schoolId)) {
                requireView().findViewById<TextView>(R.id.tv_school).text = school
                mPresenter.getHospital(school, schoolId)
            }else{
                requireView().findViewById<TextView>(R.id.tv_school).text = "请选择院校"
                mPresenter.getHospital(null, null)
            }
            // After any school result the hospital and specialty labels reset, because those picks
            // belonged to the previous school.
            requireView().findViewById<TextView>(R.id.tv_hospital).text = "请选择医院"
            requireView().findViewById<TextView>(R.id.tv_zhuanye).text = "请选择专业"
        }
    }

    override fun showHospitalName(name: String?) {
        requireView().findViewById<TextView>(R.id.tv_hospital).text = name
    }

    override fun showZhuanyeName(name: String?) {
        requireView().findViewById<TextView>(R.id.tv_zhuanye).text = name
    }

    /**
     * Called by the presenter; the dialog is shown first and its text and button colour are set
     * afterwards.
     */
    override fun showCommitDialog() {
        mDialog?.show()
        mDialog?.setContent("每个用户只能提交一次哦，请确保各项内容都填写正确")
        mDialog?.setCancelText("返回检查")
        mDialog?.setConfirmText("确定提交")
        mDialog?.setRightBtnColor(R.color.red_f16e69)
    }

    override fun onButtonClick() {
        mPresenter.commit()
    }

    /**
     * The number passed in selects the field, with 1 for et_zhengzhi, 2 for et_english and 3 for
     * et_zhuanye. The same codes pick the score limit in onTextChanged and the field in setEtText.
     */
    val zhengzhiTextWatch = ScoreTextWatcher(1, this)
    val englishTextWatch = ScoreTextWatcher(2, this)
    val zhuanyeTextWatch = ScoreTextWatcher(3, this)
    class ScoreTextWatcher(var type:Int, var mFragment:ChuShiMaterialFragment) : TextWatcher {
        var beforeText:String? =""
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // This snapshot of the text before the edit is what a rejected edit is rolled back to.
            beforeText = s?.toString()
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // 去掉首尾空白字符
            val x = s.toString().indexOfFirst { it > ' ' }
            val y = s.toString().indexOfLast { it > ' ' }
            val trimStr = s.toString().substring(if (x == -1) 0 else x  , y + 1)
            // Non-empty text that matches neither pattern is only logged. The field keeps it and
            // the total is not recomputed.
            if (!TextUtils.isEmpty(trimStr) && !RegexUtils.isMatch("[0-9]+.[0-9]+", trimStr)&& !RegexUtils.isMatch("[0-9]+", trimStr)){
                LogUtils.d("zhangsan", this,
                    "ScoreTextWatcher.onTextChanged", "未通过正则校验")
            }else{
                LogUtils.d("zhangsan", this,
                    "ScoreTextWatcher.onTextChanged", "通过正则校验")
                // For example, "85.5" splits into ["85", "5"] and is accepted, while "85.55" has a
                // two-digit fraction and is rejected.
                var scoreStrings = trimStr.split(".")
                if(!TextUtils.isEmpty(trimStr)) {
                    if(trimStr.contains(".")&&scoreStrings.size>1){
                        if(!TextUtils.isEmpty(scoreStrings[1])&&scoreStrings[1].length>1){
                            ToastUtils.showShort("分数只支持一位小数")
                            // setEtText calls setText, which fires this watcher again with the old
                            // text. That nested pass revalidates the old value and recomputes the
                            // total before this call returns.
                            mFragment.setEtText(type, beforeText)
                            return
                        }
                    }
                    if (!TextUtils.isEmpty(trimStr)){
                        // The limits are 100 for types 1 and 2 and 300 for type 3, and each is
                        // inclusive. For example, 100 is kept in the English field, while 100.5 is
                        // rolled back.
                        val score = trimStr.toDouble()
                        when(type){
                            1->{
                                if(score>100){
                                    ToastUtils.showShort("请输入有效分数")
                                    mFragment.setEtText(type, beforeText)
                                    return
                                }
                            }
                            2->{
                                if(score>100){
                                    mFragment.setEtText(type, beforeText)
                                    ToastUtils.showShort("请输入有效分数");
                                    return
                                }
                            }
                            3->{
                                if(score>300){
                                    mFragment.setEtText(type, beforeText)
                                    ToastUtils.showShort("请输入有效分数");
                                    return
                                }
                            }
                        }
                    }


                }
                // This also runs when the trimmed text is empty, so clearing a field lowers the
                // total.
                mFragment.setTotalScore()
            }


        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * Moving the selection to the end keeps the cursor after the restored text. When str is null,
     * setText clears the field and no selection is set.
     */
    fun setEtText(type:Int, str:String?) {
        when(type){
            1->{
                requireView().findViewById<AppCompatEditText>(R.id.et_zhengzhi).setText(str?.toString())
                str?.toString()?.let { requireView().findViewById<AppCompatEditText>(R.id.et_zhengzhi).setSelection(it.length) }
            }
            2->{
                requireView().findViewById<AppCompatEditText>(R.id.et_english).setText(str?.toString())
                str?.toString()?.let { requireView().findViewById<AppCompatEditText>(R.id.et_english).setSelection(it.length) }
            }
            3->{
                requireView().findViewById<AppCompatEditText>(R.id.et_zhuanye).setText(str?.toString())
                str?.toString()?.let { requireView().findViewById<AppCompatEditText>(R.id.et_zhuanye).setSelection(it.length) }
            }
        }

    }

    fun setTotalScore() {
        val zhengzhi = requireView().findViewById<AppCompatEditText>(R.id.et_zhengzhi).text.toString()
        val english = requireView().findViewById<AppCompatEditText>(R.id.et_english).text.toString()
        val zhuanye = requireView().findViewById<AppCompatEditText>(R.id.et_zhuanye).text.toString()
        var total = 0.0
        if(!TextUtils.isEmpty(zhengzhi)){
            total = Arith.add(total, zhengzhi.toDoubleOrNull() ?: 0.0)
        }
        if(!TextUtils.isEmpty(english)){
            total = Arith.add(total, english.toDoubleOrNull() ?: 0.0)
        }
        if(!TextUtils.isEmpty(zhuanye)){
            total = Arith.add(total, zhuanye.toDoubleOrNull() ?: 0.0)
        }
        requireView().findViewById<TextView>(R.id.tv_total_score).text = total.toString()
        mPresenter.totalScore = total.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the three watchers that initView attached to the score fields.
        requireView().findViewById<AppCompatEditText>(R.id.et_zhengzhi).removeTextChangedListener(zhengzhiTextWatch)
        requireView().findViewById<AppCompatEditText>(R.id.et_english).removeTextChangedListener(englishTextWatch)
        requireView().findViewById<AppCompatEditText>(R.id.et_zhuanye).removeTextChangedListener(zhuanyeTextWatch)
    }

}
