/*
 * Downloads one audio file with okdownload into the app's audio folder, using media_id as the file
 * name, and reports progress to the listener lambda as (progress, totalCounts, speed). totalCounts
 * is filled from the breakpoint info in infoReady. Progress calls pass the bytes received so far,
 * completion passes 1 and a final failure passes -1. The task's tag holds the number of failed
 * attempts, and each error re-enqueues the same task with a fresh listener until retryCount is
 * reached.
 */
package com.lorlezo.lib_model.service

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.net.RequestheaderUtils
import com.lorlezo.lib_model.util.AppTypeUtil
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

import java.io.File

class AudioDownTask(val downUrl: String, val media_id: String, val listener: (progress: Long, totalCounts: Long, speed: String) -> Unit) {

    var audioTask: DownloadTask? = null
    /**
     * Stays 1 until infoReady stores the real length, so any report made before that uses 1 as the
     * total.
     */
    var totalCounts: Long = 1
    //下载失败最多重试次数
    val retryCount = 5

    fun startDownLoad() {
        // This is a global okdownload setting, so it changes the limit for every task, not just
        // this one.
        DownloadDispatcher.setMaxParallelRunningCount(20)
        // Progress callbacks come at most every 500 ms. With passIfAlreadyCompleted, an already
        // complete file ends the task as completed without downloading it again.
        val builder = DownloadTask.Builder(downUrl, File(AppTypeUtil.getAudioDownLoadPath() + "/"))
                .setFilename(media_id)
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(true)
                .setPriority(10)
        builder.addHeader("User-Agent", RequestheaderUtils.userAgent)
        audioTask = builder.build()
        // The tag is the failure counter read in taskEnd, so it must be set before enqueue.
        audioTask?.tag = 0
        audioTask?.enqueue(audioListener())
    }

    fun pauseDownload() {
        // A cancel ends the task with a cause that taskEnd does not handle, so the listener gets
        // no final call.
        audioTask?.cancel()
    }

    private fun audioListener(): DownloadListener4WithSpeed {

        return object : DownloadListener4WithSpeed() {
            override fun taskStart(task: DownloadTask) {
                LogUtils.d("debugtag", "m3u8Listener", "taskStart")
            }

            override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {
                LogUtils.d("debugtag", "m3u8Listener", "blockEnd")
            }

            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
                LogUtils.d("debugtag", "media_id", media_id)
                if (cause == EndCause.COMPLETED) {
                    listener.invoke(1, totalCounts, taskSpeed.instantSpeed())
                } else if (cause == EndCause.ERROR) {
                    realCause?.printStackTrace()
                    //下载失败时重试，每次重试次数加1
                    when {
                        // startDownLoad sets the Int tag to 0, so every error reaches this
                        // branch.
                        task.tag != null -> {
                            try {
                                // Worked example: the first four errors set the tag to 1, 2, 3 and
                                // 4, and each one re-enqueues the task. The fifth error makes the
                                // tag 5, which is not below 5, so -1 is reported after five
                                // attempts in all. A tag that is not an Int throws here, and the
                                // exception is only printed.
                                var tag = task.tag as Int + 1
                                if (tag < retryCount) {
                                    task.tag = tag
                                    task.enqueue(audioListener())
                                } else {
                                    listener.invoke(-1, totalCounts, taskSpeed.instantSpeed())
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

            override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
                LogUtils.d("debugtag", "m3u8Listener", "progress")
                listener.invoke(currentOffset, totalCounts, taskSpeed.instantSpeed())
            }

            override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
                LogUtils.d("debugtag", "m3u8Listener", "connectEnd")
            }

            override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
                LogUtils.d("debugtag", "m3u8Listener", "connectStart")
            }

            override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
                LogUtils.d("debugtag", "m3u8Listener", "infoReady")
                totalCounts = info.totalLength
            }

            override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {
                LogUtils.d("debugtag", "m3u8Listener", "progressBlock")
            }
        }
    }
}
