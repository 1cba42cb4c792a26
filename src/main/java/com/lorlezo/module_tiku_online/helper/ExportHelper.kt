/*
 * Handles exporting the list for one tab key ("wrong", "note" or "coll", chosen by pageType), from
 * fetching export info to downloading the generated zip. init or init1 must store an
 * ExportInfoBean in data first, because both showExport overloads do nothing while data is null.
 * showExport(key, tab) checks the limits, asks for storage permission, sets currentZipName and
 * asks for confirmation. It then calls requestExport, whose returned link goes to downLoadFile, or
 * it runs an unlock and starts over. The helper observes the activity lifecycle and disposes the
 * last stored request on destroy.
 */
package com.lorlezo.module_tiku_online.helper

import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.CustomDialog
import com.kongzue.dialog.v3.WaitDialog
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.WebConstants
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.bean.online.ExportDownInfo
import com.lorlezo.lib_model.bean.online.ExportInfo
import com.lorlezo.lib_model.bean.online.ExportInfoBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.sendFileByOtherApplication
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.UMEventUtils
import com.lorlezo.module_tiku_online.R
import com.xuexiang.xhttp2.XHttp
import com.xuexiang.xhttp2.XHttpSDK
import com.xuexiang.xhttp2.callback.DownloadProgressCallBack
import com.xuexiang.xhttp2.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import okhttp3.HttpUrl

class ExportHelper(val context: AppCompatActivity, private val pageType: Int) : LifecycleObserver {
    /**
     * Holds only the most recent request; each init, init1, requestExport and requestUnlock call
     * replaces it.
     */
    private var disposable: Disposable? = null

    /**
     * Shared with ExportBottomSheetConfirm, which creates it lazily the same way showExport does.
     */
    internal var unlockHelper: UnlockHelper? = null
    /**
     * Null until an export-info request succeeds; every export path reads its limits, unlock state
     * and URLs from here.
     */
    private var data: ExportInfoBean? = null
    var isShowExportBtn = false
    /**
     * Set by showExport(key, tab) before the confirm dialog and used as the file name in
     * downLoadFile, so it must be filled before a download starts.
     */
    private var currentZipName: String = ""

    companion object {
        const val PAGE_TYPE_WRONG = 0
        const val PAGE_TYPE_NOTE = 1
        const val PAGE_TYPE_COLLECT = 2
    }

    init {
        // Registering here makes onDestroy run when the activity is destroyed, so callers need no
        // lifecycle wiring of their own.
        context.lifecycle.addObserver(this)
        currentZipName = ""
    }

    fun init(listener: (Boolean) -> Unit) {
        disposable = AllModelSingleton.iiKuLineModel.getExportInfo(getTabKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Unlike init1, this passes the app id and type through detailAppId and
                    // detailAppType before storing them on the bean.
                    it.appId = TiKuOnLineHelper.currentAppId.detailAppId()
                    it.appType = TiKuOnLineHelper.currentAppType.detailAppType()
                    data = it
                    // The button shows only when tiku_is_export is exactly "1"; any other value,
                    // null included, gives false to both the field and the listener.
                    isShowExportBtn = "1" == it.tiku_is_export
                    listener("1" == it.tiku_is_export)
                }, InitErrorConsumer)
    }

    fun init1(listener: (Boolean, List<ExportInfo>) -> Unit) {
        disposable = AllModelSingleton.iiKuLineModel.getExportInfo(getTabKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null app id or type becomes an empty string here.
                    it.appId = TiKuOnLineHelper.currentAppId ?: ""
                    it.appType = TiKuOnLineHelper.currentAppType ?: ""
                    data = it
                    isShowExportBtn = "1" == it.tiku_is_export
                    listener(isShowExportBtn, it.export_info)
                }, Init1ErrorConsumer)
    }

    fun showExport(key: String?, currentTabName: String?) {
        var leftNum = 0
        try {
            // A missing surplus_num counts as 0, and a non-numeric one throws, is logged and also
            // leaves 0. For example, "3" lets the export go on, while "x" shows the daily-limit
            // toast.
            leftNum = data?.surplus_num?.toInt() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        data?.let { data ->
            when {
                // Checks run in order: an empty tab key first, then the remaining count, then the
                // server's refusal flag with its own message.
                key.checkEmpty() -> {
                    ToastUtils.showShort("获取当前tab失败")
                }
                leftNum <= 0 -> {
                    ToastUtils.showShort("您今日导出次数已达上限，请明日再来吧")
                }
                "1" == data.refused_export -> {
                    ToastUtils.showShort(data.wrong_rate_title)
                }
                else ->
                    PermissionManager.storage(context, {
                        // An unknown pageType gives an empty label, so the name keeps only its
                        // date and tab parts.
                        val storeName = when (pageType) {
                            PAGE_TYPE_NOTE -> {
                                "我的笔记"
                            }
                            PAGE_TYPE_COLLECT -> {
                                "我的收藏"
                            }
                            PAGE_TYPE_WRONG -> {
                                "我的错题"
                            }
                            else -> ""

                        }
                        // Date as yyyy-MM-dd, a space, the page label, an underscore, the tab name
                        // and .zip; a null tab name is written as the text null.
                        currentZipName = "${TimeUtils.date2String(Date(), "yyyy-MM-dd")} $storeName" +
                                "_${currentTabName}.zip"
                        DialogHelper.showExportDialog(context, "即将导出:$currentZipName", data.export_guide_url) {
                            if (it) {
                                if (data.is_unlock == "1") {
                                    requestExport(key ?: "")
                                } else {
                                    unlockHelper = unlockHelper ?: UnlockHelper(context)
                                    // Unlike the bottom-sheet path, this init also passes whether
                                    // is_pay is "1".
                                    unlockHelper?.init(data, data.is_pay == "1")
                                            ?.listener(object : UnlockHelper.Callback {
                                                override fun onShareSuccess() {
                                                    // After the unlock succeeds, this overload reloads
                                                    // data and runs showExport again with the same key
                                                    // and tab.
                                                    requestUnlock("1", key, currentTabName)
                                                }

                                                override fun onMarketSuccess() {
                                                    requestUnlock("40", key, currentTabName)
                                                }
                                            })
                                            ?.showUnlock()
                                }

                            }
                        }
                    }, {
                        // If storage permission is denied, only an explanation dialog appears; no
                        // export or unlock starts.
                        val content = context.resources.getString(com.lorlezo.lib_model.R.string.permission_4)
                        DialogHelper.showNeedPermissionDialog2(context, content)
                    })
            }
        }
    }


    /**
     * Bottom-sheet variant that checks only the refusal flag; the count and selection checks
     * happen in the sheet's confirm button.
     */
    fun showExport() {
        data?.let { data ->
            if ("1" == data.refused_export) {
                ToastUtils.showShort(data.wrong_rate_title)
            } else {
                showExportBottomSheet(data)
            }
        }
    }

    internal fun getTabKey(): String {
        // Any pageType other than the three constants falls back to the "wrong" key.
        return when (pageType) {
            PAGE_TYPE_NOTE -> "note"
            PAGE_TYPE_COLLECT -> "coll"
            PAGE_TYPE_WRONG -> "wrong"
            else -> "wrong"
        }
    }

    private fun showExportBottomSheet(data: ExportInfoBean) {
        DialogHelper.showBottomDialog(context, R.layout.dialog_bottom_export, ExportBottomSheetBinder(this, data))
    }

    private fun downLoadFile(downUrl: String) {
        val filePath = AppTypeUtil.getAppRootDir() + "/down_export/"
        FileUtils.createOrExistsDir("${AppTypeUtil.getAppRootDir()}/down_export")
        // A link that fails the URL check is dropped without any dialog or toast.
        if (RegexUtils.isURL(downUrl)) {
            val httpUrl = HttpUrl.get(downUrl)
            // The base URL is reset to the link's scheme, host and port, and only the path segments are
            // passed to downLoad. Query parameters on the link are therefore not sent; the common
            // HTTP params are added instead.
            XHttpSDK.setBaseUrl("${httpUrl.scheme()}://${httpUrl.host()}:${httpUrl.port()}")
            LogUtils.d("dev", this, "ExportHelper.downLoadFile", "下载链接", downUrl)
            val m = WaitDialog.show(context, "正在生成")
            XHttp.downLoad(httpUrl.pathSegments().joinToString("/", transform = {
                it
            }))
                    .params(WebConstants.getHttpParams(HashMap<String, String>()))
                    .savePath(filePath)
                    .saveName(currentZipName)
                    .execute(object : DownloadProgressCallBack<Any>() {

                        override fun update(downLoadSize: Long, totalSize: Long, done: Boolean) {
                            // Integer percentage; for example, 512 of 2048 bytes gives 25.
                            val process = downLoadSize * 100 / totalSize
                            m.setMessage("正在下载 $process%")
                            LogUtils.d("dev-export", this, "ExportHelper.update", "downLoadSize:$downLoadSize", "totalSize:$totalSize", "down:$done")
                        }

                        override fun onComplete(path: String?) {
                            m.doDismiss()
                            LogUtils.d("dev-export", this, "ExportHelper.onComplete", "path", path)
                            ToastUtils.showShort("文件保存在：$filePath$currentZipName")
                            // The saved file is offered to other apps only when the library
                            // reports a path.
                            path?.let { sendFileByOtherApplication(context, it) }
                        }

                        override fun onError(e: ApiException?) {
                            // An error only closes the progress dialog and logs the stack trace,
                            // so the user sees no message.
                            m.doDismiss()
                            e?.printStackTrace()
                        }

                        override fun onStart() {
                            m.setMessage("正在下载 0%")
                            LogUtils.d("dev-export", this, "ExportHelper.onStart")
                        }

                    })
        }
    }

    private fun showInputDialog(defaultEmail: String, listener: (email: String) -> Unit) {
        // Wrap-content, non-full-screen email dialog whose views ExportInputBinder binds with the
        // default address and the result listener.
        CustomDialog.show(context, R.layout.dialog_export_email_input, ExportInputBinder(this, defaultEmail, listener))
                .setAlign(BaseDialog.ALIGN.DEFAULT)
                .setFullScreen(false)
                .setCustomLayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
    }

    //请求导出
    internal fun requestExport(export_type: String) {
        (context as BaseFragmentActivity).showWaitDialog("加载中")
        // Needs context to be a BaseFragmentActivity because of the cast above. The server answers
        // with a download link for this tab key and export type.
        disposable = AllModelSingleton.iiKuLineModel.requestExport(getTabKey(), export_type
                , TiKuOnLineHelper.currentAppId.detailAppId()
                , TiKuOnLineHelper.currentAppType.detailAppType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    UMEventUtils.onEvent("user_export_pdf", HashMap())
                    context.hideDialog()
                    // An empty link only shows a toast; a non-empty one goes to downLoadFile,
                    // which still checks that it is a URL.
                    if (it.checkNotEmpty()) {
                        downLoadFile(it)
                    } else {
                        ToastUtils.showShort("下载地址为空")
                    }
                }, {
                    context.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    it.printStackTrace()
                })

    }

    private fun showShareDialog(bean: ExportDownInfo) {
        // Set as not cancelable, so back presses and outside taps do not close it.
        CustomDialog.show(context, R.layout.dialog_export_share_html, ExportShareDialogBinder(this, bean))
                .setAlign(BaseDialog.ALIGN.DEFAULT)
                .setCustomLayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
                .setCancelable(false)
    }

    private fun showSuccessDialog() {
        CustomDialog.show(context, R.layout.dialog_export_success_know, ExportSuccessBinder)
                .setAlign(BaseDialog.ALIGN.DEFAULT)
                .setCustomLayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
    }

    //解锁导出
    internal fun requestUnlock(share_type: String) {
        (context as BaseFragmentActivity).showWaitDialog("加载中")
        // Unlock used by the bottom sheet; UnlockSuccessConsumer handles success instead of
        // re-running showExport.
        disposable = AllModelSingleton.iiKuLineModel.unlockExport(getTabKey(), share_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UnlockSuccessConsumer( this), {
                    context.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    it.printStackTrace()
                })
    }

    internal fun requestUnlock(share_type: String, key: String?, currentTabName: String?) {
        (context as BaseFragmentActivity).showWaitDialog("加载中")
        disposable = AllModelSingleton.iiKuLineModel.unlockExport(getTabKey(), share_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    context.hideDialog()
                    // 解锁后重新拉取导出信息，再继续导出
                    init {
                        showExport(key, currentTabName)
                    }
                }, {
                    context.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    it.printStackTrace()
                })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        LogUtils.d("dev", "unlock", "组件生命周期ON_DESTROY")
        // Only the last stored request is disposed; the observer is then removed, so this helper
        // gets no further lifecycle calls.
        disposable?.dispose()
        context.lifecycle.removeObserver(this)
    }
}
