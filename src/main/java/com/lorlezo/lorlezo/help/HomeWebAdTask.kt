/*
 * Home task that shows the ad from an ItemAdBean in a HomeADDialog and resumes the task queue when
 * the dialog is dismissed. The single instance keeps the context and bean from its first
 * getInstance call, and isNeedShow limits it to one showing.
 */
package com.lorlezo.lorlezo.help

import android.content.Context
import android.content.DialogInterface

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.bean.linetiku.ItemAdBean
import com.lorlezo.lib_model.dialog.HomeADDialog

class HomeWebAdTask(private val context: Context?,private val bean: ItemAdBean) : IHomeTask{

    companion object {
        @Volatile
        var instance: HomeWebAdTask? = null

        fun getInstance(context: Context?,bean: ItemAdBean): HomeWebAdTask {
            // A later call with another bean still returns the instance built with the first bean.
            if (instance == null) {
                synchronized(HomeWebAdTask::class) {
                    if (instance == null) {
                        instance = HomeWebAdTask(context,bean)
                    }
                }
            }
            return instance!!
        }
    }

    var isNeedShow = true
    var adDialog: HomeADDialog? = null

    override fun isNeedExecute(): Boolean {
        return isNeedShow
    }

    override fun execute(next:() -> Unit) {
        LogUtils.d("home_dev",this,"HomeWebAdTask.execute","")
        // The flag is cleared before the dialog is built, so a failed showing is not retried by
        // the queue.
        isNeedShow = false
        if(context!=null){
            adDialog = HomeADDialog(context, bean.and_img_url, bean.and_url, bean.type)
            try {
                // If show throws, the exception is only printed, the dismiss listener is never set
                // and next is not called.
                adDialog?.show()
                adDialog?.resetDialog()
                adDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
                    override fun onDismiss(dialog: DialogInterface?) {
                        LogUtils.d("home_dev",this@HomeWebAdTask,"HomeWebAdTask.onResourceReady","setOnDismissListener")
                        next.invoke()
                    }

                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun interrupt() {

    }

}
