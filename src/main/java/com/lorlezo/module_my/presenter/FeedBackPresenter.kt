/*
 * Sends user feedback text through the shared line model and can attach a zip of the app's
 * request, video-playback and application logs. send reads the view; when the upload box is ticked
 * and today's quota allows, getZipFile zips the logs on an IO coroutine, then on the main thread
 * bumps the MMKV counter and posts the feedback with the zip path. Otherwise the feedback is
 * posted with an empty path. The quota state is a last-upload timestamp and a per-day count kept
 * under two MMKV keys, and the zip job is held so dropView can cancel it.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ZipUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.set
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.AppUtils
import com.lorlezo.module_my.contract.FeedBackContract
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Date

class FeedBackPresenter : BasePresenter<FeedBackContract.View>(), FeedBackContract.Presenter {

    private var mModel: TiKuLineModel = AllModelSingleton.iiKuLineModel
    private var job: Job? = null
    /**
     * Every packed upload writes to this same path, which is also the value passed to addFeedBack
     * as the attachment.
     */
    val cacheZipPath = PathUtils.getInternalAppCachePath() + "/zip/feedback.zip"

    override fun refresh() {

    }

    override fun send() {
        val content = mView.getFeedBackContent()
        if (content.isEmpty()) {
            ToastUtils.showShort("反馈内容不能为空")
            return
        }
        // If the box is ticked but the daily quota is used up, control falls to the else branch
        // and the feedback still goes out, only without an attachment.
        if (mView.getIsUploadCheck() && checkAllowUpload()) {
            getZipFile {
                if (it) {
                    // The counter is bumped only after zipping succeeds, so a failed zip does not
                    // use up quota.
                    addUploadCount()
                    addFeedBack(content, cacheZipPath)
                } else {
                    ToastUtils.showShort("压缩文件失败")
                }
            }
        } else {
            addFeedBack(content, "")
        }
    }

    /**
     * Returns whether another log upload is allowed today. A missing or unparsable stored date
     * makes toLong throw, which is caught and allows the upload. A date from an earlier day resets
     * the count to 0 and allows it. Otherwise the count must be at most 2: counts 0, 1 and 2 pass,
     * so three uploads fit in one day and the fourth is refused.
     */
    private fun checkAllowUpload():Boolean{
        try {
            val d = MMKV.defaultMMKV().getString("FEED_BACK_UPLOAD_LIMIT_DATE", "")!!.toLong()
            if (!TimeUtils.isToday(Date(d))){
                MMKV.defaultMMKV().set("FEED_BACK_UPLOAD_LIMIT_COUNT", "0")
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }

        try {
            val c = MMKV.defaultMMKV().getString("FEED_BACK_UPLOAD_LIMIT_COUNT","0")?.toInt()?:0

            return c<=2
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when the stored count cannot be parsed, and that case is treated as
        // allowed.
        return true
    }

    /**
     * Stamps the upload time first, so the next checkAllowUpload sees today's date and keeps the
     * count; an unreadable count restarts from 0, so the stored value becomes 1.
     */
    fun addUploadCount(){
        MMKV.defaultMMKV().set("FEED_BACK_UPLOAD_LIMIT_DATE", System.currentTimeMillis().toString())
        var c = 0
        try {
            c = MMKV.defaultMMKV().getString("FEED_BACK_UPLOAD_LIMIT_COUNT","0")!!.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        MMKV.defaultMMKV().set("FEED_BACK_UPLOAD_LIMIT_COUNT", (c+1).toString())
    }

    private fun getZipFile(listener: (Boolean) -> Unit) {
        job = GlobalScope.launch {
            withContext(Dispatchers.Main) {
                mView.showWaitDialog("")
            }
            // Runs the file work off the main thread; the block's value, the zip result or false
            // on any exception, becomes isSuccess.
            val isSuccess = withContext(GlobalScope.coroutineContext+Dispatchers.IO){
                val fileList = ArrayList<File>()
                fileList.add(File(AppUtils.getAppInfo().requestExceptionLogsDirPath))
                fileList.add(File(AppUtils.getAppInfo().playVideoExceptionLogsDirPath))
                fileList.add(File(AppUtils.getAppInfo().applicationLog))
                // The log paths and the target zip are created before zipping, so every entry in
                // fileList exists even on a fresh install.
                FileUtils.createOrExistsDir(AppUtils.getAppInfo().requestExceptionLogsDirPath)
                FileUtils.createOrExistsDir(AppUtils.getAppInfo().playVideoExceptionLogsDirPath)
                FileUtils.createOrExistsFile(AppUtils.getAppInfo().applicationLog)
                FileUtils.createOrExistsFile(cacheZipPath)
                try {
                    excuteZip(fileList,File(cacheZipPath))
                } catch (e: Exception) {
                    false
                }
            }
            // The dialog is hidden and the callback runs back on the main thread, because the
            // callback touches MMKV, toasts and the view.
            withContext(Dispatchers.Main) {
                mView.hideDialog()
                listener(isSuccess)
            }
        }
        LogUtils.d("devtag",this,"FeedBackPresenter.getZipFile","launch after")
    }

    fun excuteZip(fileList: List<File>, file: File):Boolean{
        LogUtils.d("devtag",this,"FeedBackPresenter.excuteZip","")
        return ZipUtils.zipFiles(fileList,file)
    }

    /**
     * url is either cacheZipPath or an empty string when no logs are attached; the request runs on
     * an IO thread, success is reported on the main thread, and the subscription is handed to
     * addDispose.
     */
    fun addFeedBack(content: String, url: String) {
        mModel.addFeedBack(content, url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.sendSuccess("提交成功")
            }, {
            })
            .let {
                addDispose(it)
            }
    }

    /**
     * Cancels any pending zip job before the base class drops the view, so the coroutine does not
     * resume into a detached view.
     */
    override fun dropView() {
        job?.cancel()
        super.dropView()
    }


}
