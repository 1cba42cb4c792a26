package com.lorlezo.lib_model.help

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.tiku.SheetExportBean
import com.lorlezo.lib_model.util.AppTypeUtil
import com.xuexiang.xhttp2.XHttp
import com.xuexiang.xhttp2.callback.DownloadProgressCallBack
import com.xuexiang.xhttp2.exception.ApiException

/** What the export button of a sheet acts on: the sheet, its bank and the helper that downloads. */
class ShowExportScope(val helper: SheetExportHelper, val bean: SheetExportBean, val appId: String, val appType: String)

/**
 * Exports a sheet or textbook: a dialog offers the file; an unlocked file is downloaded into the
 * app's down_export folder, a locked one leads to the goods that unlock it (ShowExportClickListener).
 */
class SheetExportHelper(val context: AppCompatActivity) {

    fun showExport(bean: SheetExportBean, appId: String, appType: String) {
        CustomDialog.show(context, R.layout.dialog_export, object : CustomDialog.OnBindView {
            override fun onBind(dialog: CustomDialog, v: View) {
                v.findViewById<TextView>(R.id.dialog_title).text = "导出试卷"
                v.findViewById<TextView>(R.id.dialog_content).text = bean.export_file_name ?: ""
                v.findViewById<View>(R.id.dialog_delete_address_confrim)
                    .setOnClickListener(ShowExportClickListener(ShowExportScope(this@SheetExportHelper, bean, appId, appType), dialog))
                v.findViewById<View>(R.id.dialog_delete_address_cancel).setOnClickListener { dialog.doDismiss() }
            }
        })
    }

    fun downLoadFile(url: String?, name: String?) {
        val dir = AppTypeUtil.getAppRootDir() + "/down_export/"
        FileUtils.createOrExistsDir(dir)
        XHttp.downLoad(url ?: "").savePath(dir).saveName(name ?: "export").execute(object : DownloadProgressCallBack<Any>() {
            override fun update(downLoadSize: Long, totalSize: Long, done: Boolean) {}

            override fun onComplete(path: String?) {
                ToastUtils.showShort("文件保存在：$dir${name ?: "export"}")
            }

            override fun onError(e: ApiException?) {
                ToastUtils.showShort("下载失败")
            }

            override fun onStart() {}
        })
    }
}
