/*
 * Home task that runs an XUpdate version check against the update URL, using a custom parser and a
 * themed prompt. It executes at most once per instance, because execute clears isNeedCheck. The
 * single instance keeps the context from its first getInstance call.
 */
package com.lorlezo.lorlezo.help

import android.content.Context

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lorlezo.R
import com.lorlezo.lib_model.WebConstants
import com.lorlezo.lib_model.update.CustomUpdateParser
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.listener.OnUpdateFailureListener

class HomeUpdateTask(private val context: Context?) : IHomeTask{

    companion object {
        @Volatile
        var instance: HomeUpdateTask? = null

        fun getInstance(context: Context?): HomeUpdateTask {
            // Later calls return the existing instance, even when they pass a different context.
            if (instance == null) {
                synchronized(HomeUpdateTask::class) {
                    if (instance == null) {
                        instance = HomeUpdateTask(context)
                    }
                }
            }
            return instance!!
        }
    }

    var isNeedCheck = true

    override fun isNeedExecute(): Boolean {
        return isNeedCheck
    }

    override fun execute(next:() -> Unit) {
        LogUtils.d("home_dev",this,"HomeUpdateTask.execute","更新开始执行")
        // The flag is cleared before the check starts, so the manager skips this task if it is
        // queued again.
        isNeedCheck = false
        context?.let {
            // move on to the next task when the update check fails
            XUpdate.get()
                    .setOnUpdateFailureListener(OnUpdateFailureListener { next.invoke() })
            // Background update is off. The failure listener that advances the queue is set on the
            // global XUpdate just before this build.
            XUpdate.newBuild(context)
                    .updateUrl(WebConstants.UPDATE_URL_PATH).updateParser(CustomUpdateParser()).supportBackgroundUpdate(false)
                    .promptThemeColor(ColorUtils.getColor(R.color.color_3982f7))
                    .promptTopResId(R.drawable.icon_progress_update)
                    .update();
        }
    }

    override fun interrupt() {

    }

}
