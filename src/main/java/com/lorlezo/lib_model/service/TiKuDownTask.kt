/*
 * Downloads either one file or a main file plus a case file into the same directory, and reports
 * progress and outcome through the single callback passed in. startDownLoad picks the path: an
 * empty caseDownUrl builds one DownloadTask watched by listener(), and anything else builds two
 * tasks in a DownloadContext watched by multiListener(). In both paths infoReady records each
 * file's total length and server-given name into the fields, and later progress and taskEnd
 * callbacks pass those values on. In pair mode each task's tag, 0 or 1, picks which size and
 * offset slot it writes, so the callback always sees the two files summed. Negative offsets are
 * status codes rather than byte counts.
 */
package com.lorlezo.lib_model.service

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.net.RequestheaderUtils
import com.lorlezo.lib_model.util.AppTypeUtil
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

import java.io.File

/**
 * Downloads a question bank file, optionally together with its case file.
 * The listener receives -1 on error, -2 when a single download completes,
 * -3 when both downloads complete and -4 when stopped; otherwise the current offset.
 */
class TiKuDownTask(
        val downUrl: String,
        val caseDownUrl: String,
        val app_type: String,
        val listener: (task: TiKuDownTask, offset: Long, totalLength: Long, fileName: String, caseFileName: String) -> Unit) {

    /**
     * Set to taskList.size, which is 2 in pair mode, just before the context starts; taskEnd
     * compares finishNumber against it to know when both files are done.
     */
    var totalNumber = 0
    var finishNumber = 0

    /**
     * Total lengths of the tag 0 and tag 1 files, filled in by infoReady; pair callbacks pass
     * their sum, e.g. 1000 + 200 gives 1200, as totalLength.
     */
    var size1: Long = 0
    var size2: Long = 0
    /**
     * Latest offset of each pair task; progress reports their sum, e.g. 400 + 50 gives 450 of
     * 1200, so either task's update moves the combined value.
     */
    var offset1 = 0L
    var offset2 = 0L
    /**
     * Used only by the single-file path, where infoReady sets it from the one task.
     */
    var totalSize = 0L
    /**
     * Empty until infoReady fills it from the response, because the tasks take their file names
     * from the server.
     */
    var fileName = ""
    var caseFileName = ""
    /**
     * Ends in a slash so getFileDownloadPath can append a file name directly.
     */
    var savePathDir = "${AppTypeUtil.getTiKuDownLoadPath()}/"
    /**
     * Cleared at each pair start so repeated starts do not bind tasks from an earlier run.
     */
    val taskList = mutableListOf<DownloadTask>()

    /**
     * A call to startDownLoad sets only the one of these that matches its path; pauseDownload
     * stops both, and a null one is skipped.
     */
    var singleTask: DownloadTask? = null
    var multiDownloadContext: DownloadContext? = null

    fun startDownLoad() {
        // With no case URL there is only one file, so the pair bookkeeping (tags, finishNumber) is
        // not used.
        if (StringUtils.isEmpty(caseDownUrl)) {
            // Progress callbacks come at most every 500 ms; setPassIfAlreadyCompleted lets a file
            // already complete on disk end as completed without being fetched again.
            val builder = DownloadTask.Builder(downUrl, File(savePathDir))
                    .setFilenameFromResponse(true)
                    .setMinIntervalMillisCallbackProcess(500)
                    .setPassIfAlreadyCompleted(true)
                    .setPriority(10)
            builder.addHeader("User-Agent", RequestheaderUtils.getUserAgent())
            singleTask = builder.build()
            singleTask?.enqueue(listener())
        } else {
            taskList.clear()
            val builder1 = DownloadTask.Builder(downUrl, File(savePathDir))
                    .setFilenameFromResponse(true)
                    .setMinIntervalMillisCallbackProcess(300)
                    .setPassIfAlreadyCompleted(true)
                    .setConnectionCount(1)
                    .setPriority(10)
            builder1.addHeader("User-Agent", RequestheaderUtils.getUserAgent())
            val task1 = builder1.build()
            // The tag is the only thing the pair listener uses to tell the main file (0) from the
            // case file (1).
            task1.tag = 0
            taskList.add(task1)

            val builder2 = DownloadTask.Builder(caseDownUrl, File(savePathDir))
                    .setFilenameFromResponse(true)
                    .setMinIntervalMillisCallbackProcess(300)
                    .setPassIfAlreadyCompleted(true)
                    .setConnectionCount(1)
                    .setPriority(10)
            builder2.addHeader("User-Agent", RequestheaderUtils.getUserAgent())
            val task2 = builder2.build()
            task2.tag = 1
            taskList.add(task2)
            // The QueueSet gives the bound tasks a shared parent directory.
            val builder = DownloadContext.QueueSet()
                    .setParentPathFile(File(savePathDir))
                    .setMinIntervalMillisCallbackProcess(500)
                    .commit()
            taskList.forEach {
                builder.bindSetTask(it)
            }
            totalNumber = taskList.size
            finishNumber = 0
            multiDownloadContext = builder.build()
            // Passing false starts the two tasks in parallel rather than one after the other.
            multiDownloadContext?.start(multiListener(), false)
        }
    }

    /**
     * 停止下载
     */
    fun pauseDownload() {
        // The -4 is sent before the cancel and with empty file names, so the caller hears of the
        // stop at once. Both singleTask and the pair context are stopped here.
        listener(this,-4, 0, "","")
        singleTask?.cancel()
        multiDownloadContext?.stop()
    }
    private fun multiListener(): DownloadListener4WithSpeed {
        return object : DownloadListener4WithSpeed() {
            override fun taskStart(task: DownloadTask) {
                LogUtils.d("huanghai", "multiListener", "taskStart")
            }

            override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {
                LogUtils.d("huanghai", "multiListener", "blockEnd")
            }

            /**
             * Runs once per task, so a pair can produce two end reports.
             */
            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
                LogUtils.d("huanghai", "multiListener", "taskEnd", app_type, caseDownUrl, cause)
                // finishNumber is reset at each pair start, so it counts completions of this run only.
                if (cause == EndCause.COMPLETED) {
                    finishNumber++
                    if (finishNumber == totalNumber) {
                        listener(this@TiKuDownTask,-3, size1 + size2, fileName, caseFileName)
                    }
                } else if (cause == EndCause.ERROR) {
                    realCause?.printStackTrace()
                    listener(this@TiKuDownTask,-1, size1 + size2, fileName, caseFileName)
                } else if (cause == EndCause.CANCELED) {
                    LogUtils.d("huanghai", "TiKuDownTask.taskEnd", realCause?.message.toString())
                    listener(this@TiKuDownTask,-4, 0, fileName, caseFileName)
                }
            }

            override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
                // Any tag other than 0 is stored as the case file's offset.
                if (task.tag == 0) {
                    offset1 = currentOffset
                } else {
                    offset2 = currentOffset
                }
                LogUtils.d("huanghai", "multiListener", "progress")
                listener(this@TiKuDownTask,offset1 + offset2, size1 + size2, fileName, caseFileName)
            }

            override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
                LogUtils.d("huanghai", "multiListener", "connectEnd")
            }

            override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
                LogUtils.d("huanghai", "multiListener", "connectStart")
            }

            override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
                LogUtils.d("huanghai", "multiListener", "infoReady", info.filename)
                // Each total reaches the summed length only after its own task's infoReady, so
                // early progress may count just one file's size.
                if (task.tag == 0) {
                    size1 = info.totalLength
                    fileName = info.filename ?: ""
                } else if (task.tag == 1) {
                    size2 = info.totalLength

                    caseFileName = info.filename ?: ""
                }
            }

            override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {
                LogUtils.d("huanghai", "multiListener", "progressBlock")
            }
        }
    }

    /**
     * Listener for the single-file path, which reports the raw offset and totalSize without any
     * summing.
     */
    private fun listener(): DownloadListener4WithSpeed {
        return object : DownloadListener4WithSpeed() {
            override fun taskStart(task: DownloadTask) {
                LogUtils.d("huanghai", "listener", "taskStart")
            }

            override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {
                LogUtils.d("huanghai", "listener", "blockEnd")
            }

            /**
             * There is no CANCELED branch, so a stop reaches the caller only through the -4 sent
             * in pauseDownload.
             */
            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
                if (cause == EndCause.COMPLETED) {
                    LogUtils.d("huanghai", "COMPLETED", fileName)
                    // -2 marks the end of a single download, as opposed to -3 for a finished pair.
                    listener(this@TiKuDownTask,-2, totalSize, fileName, caseFileName)
                } else if (cause == EndCause.ERROR) {
                    LogUtils.d("huanghai", "ERROR", fileName)
                    realCause?.printStackTrace()
                    listener(this@TiKuDownTask,-1, totalSize, fileName, caseFileName)
                }
            }

            override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
                LogUtils.d("huanghai", "listener", "progress")
                listener(this@TiKuDownTask,currentOffset, totalSize, fileName, caseFileName)
            }

            override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
                LogUtils.d("huanghai", "listener", "connectEnd")
            }

            override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
                LogUtils.d("huanghai", "listener", "connectStart")
            }

            override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
                LogUtils.d("huanghai", "listener", "infoReady")
                LogUtils.d("huanghai", "info.filename", info.filename)
                totalSize = info.totalLength
                fileName = info.filename ?: ""
            }

            override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {
                LogUtils.d("huanghai", "listener", "progressBlock")
            }
        }
    }

    /**
     * Meaningful only after infoReady has set the name; before that both return the bare
     * directory.
     */
    fun getFileDownloadPath() = savePathDir + fileName
    fun getCaseFileDownloadPath() = savePathDir + caseFileName
}
