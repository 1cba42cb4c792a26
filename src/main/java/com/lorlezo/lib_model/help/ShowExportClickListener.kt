/*
 * Handles a tap on the export option of a dialog: it always dismisses the dialog first, then acts
 * on scope.bean. An unlocked export with a file URL is downloaded after a storage permission
 * check, with each "/" in the file name replaced by "_". A locked export instead opens either a
 * course shop page or a shop detail page, passing along scope's appId and appType.
 */
package com.lorlezo.lib_model.help

import android.app.Activity
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.util.ARouterUtils

class ShowExportClickListener(private val scope: ShowExportScope,
                              private val dialog: CustomDialog) :
    View.OnClickListener {
    override fun onClick(view: View) {
        dialog.doDismiss()
        // Only the exact string "1" counts as unlocked; null or any other value takes the purchase
        // branch.
        if (scope.bean.export_is_unlock == "1") {
            if (checkNotEmpty(scope.bean.export_file_url)) {
                // The helper's context is cast to Activity here; the nd callback shows the
                // permission_4 dialog.
                PermissionManager.storage(scope.helper.context as Activity,
                    has = {
                        var s = scope.bean.export_file_name?.replace("/", "_")
                        scope.helper.downLoadFile(scope.bean.export_file_url, s)
                    },
                    nd = {
                        DialogHelper.showNeedPermissionDialog2(scope.helper.context,
                            scope.helper.context.resources.getString(R.string.permission_4))
                    })
            } else {
                ToastUtils.showShort("下载地址为空")
            }
        } else {
            // A class id that checkNullOrEmptyReturn0 does not map to "0" opens the course shop
            // page; otherwise the plain shop detail page is opened for export_service_id.
            if (checkNullOrEmptyReturn0(scope.bean.im_class_id) != "0") {
                ARouterUtils.goToCourseShopDetailActivity(scope.bean.im_class_id ?: "",
                    "",
                    scope.bean.export_service_id ?: "",
                    false,
                    "1",
                    scope.appId,
                    scope.appType,
                    "")
            } else {
                ARouterUtils.goToShopDetailActivity(scope.bean.export_service_id ?: "",
                    1,
                    scope.appId,
                    scope.appType,
                    "")
            }
        }
    }

}
