/*
 * Handles a tap on a customer-service list item: the item's type string picks one action, such as
 * opening a QQ URI, placing a phone call or logging in through HXHelper. Types "2" to "4" all use
 * kefu.wx_number. Every branch reads customerData.list at the tapped position, so adapter
 * positions must match that list.
 */
package com.lorlezo.lib_model.dialog

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.bean.personal.CustomerData
import com.lorlezo.lib_model.help.HXHelper
import com.lorlezo.lib_model.util.WxTeacherServiceUtil

/**
 * Opens the customer service channel matching the clicked item's type, then closes the dialog.
 */
internal class CustomerItemClickListener(private val dialog: CustomerDialog, private val customerData: CustomerData) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Types are compared as strings, and a value outside "1" to "5" matches no branch but
        // still reaches the dismiss below.
        when (customerData.list[position].type) {
            "1" -> WxTeacherServiceUtil.showWxService(dialog.mContext, customerData.list[position].kefu)
            "2" -> {
                try {
                    // A null or empty number shows a toast instead of launching, and the catch
                    // handles startActivity throwing when no app resolves the mqq URI.
                    if (TextUtils.isEmpty(customerData.list[position].kefu.wx_number)) {
                        Toast.makeText(dialog.mContext, "QQ异常!", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        //判断是否安装了QQ
                        val url = "mqq://im/chat?chat_type=wpa&uin=" +
                                customerData.list[position].kefu.wx_number
                        dialog.mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                } catch (e: Exception) {
                    Toast.makeText(dialog.mContext, "请安装手机QQ", Toast.LENGTH_SHORT)
                        .show()
                }

            }
            "3" -> {
                // The call happens only inside the lambda passed to PermissionManager.phone, so
                // when it runs depends on that callback.
                PermissionManager.phone(dialog.mContext) {
                    PhoneUtils.call(customerData.list[position].kefu.wx_number)
                }

            }
            "4" -> {
                try {
                    if (TextUtils.isEmpty(customerData.list[position].kefu.wx_number)) {
                        ToastUtils.showShort("QQ异常")
                    } else {
                        // The intent has data but no explicit action, so it resolves through the
                        // URI scheme alone.
                        val intent = Intent()
                        intent.data =
                            Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + customerData.list[position].kefu.wx_number)
                        dialog.mContext.startActivity(intent)
                    }
                } catch (e: Exception) {
                    ToastUtils.showShort("请安装手机QQ")
                }

            }
            "5" -> {
                try {
                    // Any exception from loginHX becomes a short toast instead of propagating.
                    HXHelper.loginHX(dialog.mContext, true)
                } catch (e: Exception) {
                    ToastUtils.showShort("暂无客服在线")
                }
            }
        }
        // This runs after every branch, including caught failures, so the dialog closes even when
        // nothing launched.
        dialog.dismiss()
    }
}
