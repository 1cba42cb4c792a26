/*
 * Runs an error-correction form inside a fragment, with three text fields for a title, an
 * explanation and other details, plus a submit button. The presenter pulls the entered text
 * through the getContent methods and the host activity's intent through getIntent. The submit
 * click checks the network and the fields before it calls addErrorCorrection.
 */
package com.lorlezo.module_tiku.fragment

import android.content.Intent
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.TiKuErrorCorrectionContract
import com.lorlezo.module_tiku.presenter.TiKuErrorCorrectionPresenter

class ErrorCorrectionFragment : BasePresenterFragment<String, TiKuErrorCorrectionContract.View, TiKuErrorCorrectionContract.Presenter>(), TiKuErrorCorrectionContract.View {

    private val mPresenter = TiKuErrorCorrectionPresenter()

    override fun initLayoutId(): Int {
        return R.layout.activity_error_correction
    }

    override fun getPresenter(): TiKuErrorCorrectionPresenter {
        return mPresenter
    }
    /**
     * Each getter reads its field at call time through requireView, so the presenter must call
     * them only while the fragment's view exists.
     */
    override fun getContentTitle(): String {
        return requireView().findViewById<EditText>(R.id.et_title).text.toString()
    }

    override fun getContentExplain(): String {
        return requireView().findViewById<EditText>(R.id.et_explain).text.toString()
    }

    override fun getContentOther(): String {
        return requireView().findViewById<EditText>(R.id.et_other).text.toString()
    }

    /**
     * Returns the hosting activity's intent rather than the fragment's arguments.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.tv_submit).applyNightMode()
        requireView().findViewById<TextView>(R.id.tv_submit).clickWithTrigger {
            // Connectivity is checked first, so with no network a toast is shown and nothing is
            // validated or sent.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("当前无网络，请检查网络设置")
                return@clickWithTrigger
            }
            // Only one non-empty field is needed to submit: an empty title, other set to "x" and
            // an empty explanation still submits. Text is not trimmed, so a field holding only
            // spaces counts as content.
            if (requireView().findViewById<EditText>(R.id.et_title).text.toString().isNotEmpty() ||
                    requireView().findViewById<EditText>(R.id.et_other).text.toString().isNotEmpty() ||
                    requireView().findViewById<EditText>(R.id.et_explain).text.toString().isNotEmpty()) {
                mPresenter.addErrorCorrection()
            } else {
                // Reached only when all three fields are empty.
                ToastUtils.showShort("内容不能为空")
            }
        }
    }

}
