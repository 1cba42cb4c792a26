/*
 * Screen where the user enters a code in a text field, submits it through the presenter and sees a
 * list of records. The button handler in initView validates the trimmed input and the network
 * before passing the text to checkConvertCode. The presenter then calls back into
 * showConvertRecord, which empties the field and replaces the adapter's list, or into
 * convertSuccess, which opens a custom dialog. getPresenter hands the same mPresenter instance to
 * the base class, so its callbacks reach this view.
 */
package com.lorlezo.module_my.fragment

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.ConvertItemBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.ConvertCenterAdapter
import com.lorlezo.module_my.contract.ConvertCenterContract
import com.lorlezo.module_my.presenter.ConvertCenterPresenter
import kotlinx.android.synthetic.main.fragment_convert_center.*

class ConvertCenterFragment : BasePresenterFragment<String, ConvertCenterContract.View, ConvertCenterContract.Presenter>(),ConvertCenterContract.View {

    private var mPresenter = ConvertCenterPresenter()
    private var mAdapter = ConvertCenterAdapter()
    internal var formType = -1

    override fun initLayoutId(): Int {
        return R.layout.fragment_convert_center
    }

    override fun getPresenter(): IPresenter<ConvertCenterContract.View> {
        return mPresenter
    }

    override fun initView() {
        // This is -1 only when no arguments bundle is attached; a bundle without "form_type" gives
        // Bundle.getInt's default of 0.
        formType = arguments?.getInt("form_type")?:-1
        rv_convert.linear().adapter(mAdapter)
        mAdapter.setEmptyView(showLogoNullDataView("暂无激活记录"))
        rb_convert.clickWithTrigger{
            // The text is trimmed here and again at submission, so the value that is checked and
            // the value that is sent are the same.
            if (et_convert.text.toString().trim().checkEmpty()){
                ToastUtils.showShort("请填写激活码")
                return@clickWithTrigger
            }
            // No presenter request is made while offline; only a toast is shown.
            if (!NetworkUtils.isConnected()){
                ToastUtils.showShort("网络异常，请检查网络设置")
                return@clickWithTrigger
            }
            mPresenter.checkConvertCode(et_convert.text.toString().trim())
        }
        mAdapter.setGoToOrderClick { }
    }

    override fun showConvertRecord(list: MutableList<ConvertItemBean>) {
        // The field is emptied each time records arrive, including on the first load.
        et_convert.text.clear()
        mAdapter.setNewInstance(list)
    }

    override fun convertSuccess(orderId: String) {
        CustomDialog.show(mActivity as AppCompatActivity,R.layout.dialog_convert_center) { dialog, v ->
        }
        DialogSettings.cancelable = true
    }



}
