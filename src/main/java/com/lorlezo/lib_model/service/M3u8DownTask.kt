/*
 * Downloads an HLS playlist and its segments for one media item into a folder named after
 * media_id, then rewrites the playlist so it points at the local copies. startDownLoad queues the
 * playlist. When that finishes, the playlist listener parses the text into tsList, builds one
 * segment task per entry from startIndex on into taskList, starts them together as
 * tsDownloadContext and overwrites the playlist with local names. Each segment completion or final
 * failure is reported through listener as (progress, totalCounts, speed), where -1 in the first
 * slot means failure.
 */
package com.lorlezo.lib_model.service

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.bean.course.TsFileBean
import com.lorlezo.lib_model.net.RequestheaderUtils
import com.lorlezo.lib_model.util.AppTypeUtil
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import java.io.File
import java.net.URL

/**
 * startIndex is the first segment position to fetch, so a resumed download skips earlier segments
 * but still counts them in totalCounts.
 */
class M3u8DownTask(val startIndex:Int=0, val m3u8Url: String, val media_id: String, val listener: (Int, Int,String) -> Unit) {

    /**
     * Kept so pauseDownload can cancel it and so taskEnd can queue the same task again when the
     * file is missing.
     */
    var m3u8Task:DownloadTask?=null
    //下载m3u8文件（初始化下载器及设置参数）
    fun startDownLoad(){
        // The limit is set on the library's shared dispatcher, so it applies to every okdownload
        // task in the process, not only this one.
        DownloadDispatcher.setMaxParallelRunningCount(20)
        // setPassIfAlreadyCompleted(false) fetches the playlist again even after an earlier
        // completion; taskEnd later overwrites this same file with local segment names.
        val builder = DownloadTask.Builder(m3u8Url, File(AppTypeUtil.getVideoDownLoadPath()+"/"+media_id+"/"))
            .setFilename("$media_id.m3u8")
            .setMinIntervalMillisCallbackProcess(300)
            .setPassIfAlreadyCompleted(false)
            .setPriority(10)
        //加UA请求头
        builder.addHeader("User-Agent", RequestheaderUtils.getUserAgent())
        m3u8Task = builder.build()
        m3u8Task?.enqueue(m3u8Listener())
    }
    //停止下载所有任务（停止m3u8文件下载和停止ts文件下载）
    fun pauseDownload(){
        m3u8Task?.cancel()
        // Either field may still be null, depending on how far the download got; ?. skips any
        // stage not yet created.
        tsDownloadContext?.stop()
    }
    //m3u8文件下载监听器
    private fun m3u8Listener():DownloadListener4WithSpeed{
        // Only infoReady and taskEnd act; the other callbacks only log or do nothing.
        return object : DownloadListener4WithSpeed() {
        override fun taskStart(task: DownloadTask) {
            LogUtils.d("downloader", "m3u8Listener", "taskStart")
        }

        override fun infoReady(
            task: DownloadTask,
            info: BreakpointInfo,
            fromBreakpoint: Boolean,
            model: Listener4SpeedAssistExtend.Listener4SpeedModel
        ) {
            LogUtils.d("downloader", "m3u8Listener","infoReady")
            // Removes whatever file is at the target path, including a playlist rewritten by an
            // earlier run, before this run writes to it.
            FileUtils.delete(AppTypeUtil.getVideoDownLoadPath()+"/"+media_id+"/"+"$media_id.m3u8")//防止没有下载完，就删除重新下载
        }

        override fun connectStart(
            task: DownloadTask,
            blockIndex: Int,
            requestFields: MutableMap<String, MutableList<String>>
        ) {
            LogUtils.d("downloader", "m3u8Listener","connectStart")
        }

        override fun connectEnd(
            task: DownloadTask,
            blockIndex: Int,
            responseCode: Int,
            responseFields: MutableMap<String, MutableList<String>>
        ) {
            LogUtils.d("downloader", "m3u8Listener","connectEnd")
        }

        override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo, blockSpeed: SpeedCalculator) {
            LogUtils.d("downloader", "m3u8Listener","blockEnd")
        }

        override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            realCause: Exception?,
            taskSpeed: SpeedCalculator
        ) {
            LogUtils.d("downloader", "media_id",media_id)
            // Both conditions are needed: a COMPLETED end with no file on disk falls through to
            // the last branch, which queues the task again.
            if (cause == EndCause.COMPLETED && FileUtils.isFileExists(AppTypeUtil.getVideoDownLoadPath()+"/"+media_id+"/"+"$media_id.m3u8")){

                LogUtils.d("downloader", "media_id2",media_id)
                // Clearing first keeps a repeated completion from appending a second copy of every
                // segment.
                taskList.clear()
                tsList.clear()

                //解析m3u8文件中的信息，获取tsTime和tsUrl
                val m3u8Str = FileIOUtils.readFile2String(AppTypeUtil.getVideoDownLoadPath()+"/"+media_id+"/"+"$media_id.m3u8")//获取文件内容
                // Everything after #EXT-X-ENDLIST is dropped and the rest is cut at each ".ts", so
                // each chunk holds the lines before one segment name; for "\n#EXTINF:9.5,\nseg1"
                // the text before the comma becomes tsTime and "seg1" becomes the URL stem.
                val tsStr = m3u8Str.split("#EXT-X-ENDLIST")[0].split(".ts")//根据“.ts"分割字符串
                if (tsStr.isNotEmpty()){
                    for (str in tsStr){
                        // The piece after the last ".ts" is usually just a newline of length 1, so
                        // this check skips it.
                        if (str.length>=2){
                            val tsFileBean = TsFileBean()
                            // A chunk with no comma deletes the playlist and returns before any
                            // segment task is built; with several commas, only the text between
                            // the first and second is used as the name.
                            if (str.split(",").size>1){
                                // java.net.URL resolves the name against m3u8Url, so a relative
                                // name lands beside the playlist and an absolute one replaces it.
                                tsFileBean.tsUrl = URL(URL(m3u8Url), "${str.split(",")[1].trim()}.ts").toString()
                                // tsTime keeps the leading newline and the #EXTINF tag without its
                                // comma; the rewrite loop adds the comma back.
                                tsFileBean.tsTime = "${str.split(",")[0]}"
                                tsList.add(tsFileBean)
                            }else{
                                FileUtils.delete(AppTypeUtil.getVideoDownLoadPath()+"/"+media_id+"/"+"$media_id.m3u8")//防止没有下载完，就删除重新下载
                                return
                            }

                        }
                    }
                }

                //ts文件下载任务
                var tsSize = startIndex
                // tsIndex restarts at startIndex so reported progress continues from the skipped
                // segments.
                tsIndex = startIndex
                // tsSize advances once per position from startIndex on, so with startIndex 3 the
                // fourth entry is saved as 3.lorlezo, the name the rewritten playlist gives
                // position 3.
                for ((index,bean) in tsList.withIndex()){
                    //从起始点开始下载
                    if (index >=startIndex){
                        if (bean.tsUrl!=null){
                            // setPassIfAlreadyCompleted(true) lets a segment already fully
                            // downloaded into this folder end as completed without being fetched
                            // again.
                            val lanMedeBackupApk = DownloadTask.Builder(
                                bean.tsUrl!!,
                                File("${AppTypeUtil.getVideoDownLoadPath()}/$media_id/")
                            )
                                .setFilename("$tsSize.lorlezo")
                                .setMinIntervalMillisCallbackProcess(300)
                                .setPassIfAlreadyCompleted(true)
                                .setPriority(10)
                            //加UA请求头
                            lanMedeBackupApk.addHeader("User-Agent", RequestheaderUtils.getUserAgent())
                            val builderTask = lanMedeBackupApk.build()
                            // The tag is the failure counter that tsListener reads and increments.
                            builderTask.tag = 0
                            taskList.add(builderTask)
                        }
                        // Incremented even when tsUrl is null, so later file names stay aligned
                        // with their positions.
                        tsSize+=1
                    }

                }

                // Adds the full list size, including entries before startIndex: with 10 entries
                // and startIndex 3, seven tasks run and tsIndex goes from 3 to 10, equal to
                // totalCounts. The count is added to, not reset.
                totalCounts += tsList.size

                //创建队列，ts文件下载
                val queueSet = DownloadContext.QueueSet()
                val builder = queueSet.setParentPathFile(File("${AppTypeUtil.getVideoDownLoadPath()}/$media_id/"))
                    .setMinIntervalMillisCallbackProcess(300)
                    .commit()
                for (task in taskList){
                    builder.bindSetTask(task)
                }
                tsDownloadContext = builder.build()
                // false starts the bound tasks in parallel rather than one after another, within
                // the dispatcher limit set in startDownLoad.
                tsDownloadContext?.start(tsListener(),false)

                LogUtils.d("downloader", "media_id3",media_id)
                //改写m3u8内容，ts地址指向本地文件
                val m3u8ConentStr = StringBuilder()
                // Each tsTime is copied as it stands, so the header lines in the first chunk and
                // every #EXTINF tag carry over. Only the URL lines are replaced by
                // "<position>.lorlezo".
                for (position in tsList.indices){
                    // No newline follows the file name because the next tsTime already starts with
                    // the newline that followed ".ts" in the source text.
                    m3u8ConentStr.append(tsList[position].tsTime)
                    m3u8ConentStr.append(",")
                    m3u8ConentStr.append("\n")
                    m3u8ConentStr.append("$position.lorlezo")
                }
                m3u8ConentStr.append("\n")
                m3u8ConentStr.append("#EXT-X-ENDLIST")

                //写到本地文件
                if (FileUtils.createFileByDeleteOldFile(AppTypeUtil.getVideoDownLoadPath()+"/"+media_id+"/"+"$media_id.m3u8")){
                    FileIOUtils.writeFileFromString(
                        AppTypeUtil.getVideoDownLoadPath()+"/"+media_id+"/"+"$media_id.m3u8",m3u8ConentStr.toString()
                    )
                }
            }else if (cause == EndCause.ERROR){
                // The playlist failure reports -1, the same signal a segment sends when its
                // retries run out.
                listener.invoke(-1,totalCounts,taskSpeed.instantSpeed())
            }else if (cause == EndCause.COMPLETED){
                // Completed but no playlist on disk, so the same task is queued again.
                m3u8Task?.enqueue(m3u8Listener())
            }

        }

        override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {

        }

        override fun progressBlock(
            task: DownloadTask,
            blockIndex: Int,
            currentBlockOffset: Long,
            blockSpeed: SpeedCalculator
        ) {
        }

        }
    }

    //ts文件下载监听器
    private fun tsListener():DownloadListener4WithSpeed{
        // One listener serves the whole batch, and each retry gets a new one; only taskEnd acts.
        return object:DownloadListener4WithSpeed(){
            override fun taskStart(task: DownloadTask) {
                LogUtils.d("downloader", "tsListener","taskStart")
            }

            override fun infoReady(
                task: DownloadTask,
                info: BreakpointInfo,
                fromBreakpoint: Boolean,
                model: Listener4SpeedAssistExtend.Listener4SpeedModel
            ) {
                LogUtils.d("downloader", "tsListener","infoReady")
            }

            override fun connectStart(
                task: DownloadTask,
                blockIndex: Int,
                requestFields: MutableMap<String, MutableList<String>>
            ) {
                LogUtils.d("downloader", "tsListener","connectStart")
            }

            override fun connectEnd(
                task: DownloadTask,
                blockIndex: Int,
                responseCode: Int,
                responseFields: MutableMap<String, MutableList<String>>
            ) {
                LogUtils.d("downloader", "tsListener","connectEnd")
            }

            override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo, blockSpeed: SpeedCalculator) {
                LogUtils.d("downloader", "tsListener","blockEnd")
            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?,
                taskSpeed: SpeedCalculator
            ) {
                LogUtils.d("downloader", "tsListener","taskEnd",media_id,tsIndex,cause)

                if (cause == EndCause.COMPLETED) {//下载成功走完整流程
                    // tsIndex counts finished segments from startIndex rather than naming the
                    // segment that just ended, since parallel tasks finish in any order. The value
                    // before the increment is reported, so the first completion reports
                    // startIndex.
                    listener.invoke(tsIndex++,totalCounts,taskSpeed.instantSpeed())

                } else if (cause == EndCause.ERROR){//下载失败
                    realCause?.printStackTrace()
                    // Only tasks built in the playlist listener carry a tag, and the retry keeps
                    // it.
                    if (task.tag!=null){
                        try {
                            var tagCount = task.tag as Int
                            tagCount+=1
                            // With retryCount 5 and a tag starting at 0, failures one to four
                            // queue the task again and the fifth reports -1, so a segment gets
                            // five attempts in all.
                            if (tagCount<retryCount){//重新下载
                                task.tag = tagCount
                                // The retry is queued on its own with a new listener, not through
                                // tsDownloadContext.
                                task.enqueue(tsListener())
                            }else{//返回失败提示
                                listener.invoke(-1,totalCounts,taskSpeed.instantSpeed())
                            }
                        }catch (e:Exception){
                            // A tag that is not an Int ends here, and the failure is not reported
                            // through listener.
                            e.printStackTrace()
                        }

                    }
                }
            }

            override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
            }

            override fun progressBlock(
                task: DownloadTask,
                blockIndex: Int,
                currentBlockOffset: Long,
                blockSpeed: SpeedCalculator
            ) {

            }

        }
    }

    /**
     * Holds the segment batch so pauseDownload can stop it; stays null until the playlist has been
     * parsed.
     */
    var tsDownloadContext: DownloadContext? = null
    //需要下载的所有TS切片
    val tsList = ArrayList<TsFileBean>()
    //所有任务列表
    val taskList = mutableListOf<DownloadTask>()
    //记录当前下载成功的TS切片序号
    var tsIndex = 0
    //总需要下载的TS切片数量
    var totalCounts = 0
    //失败重试次数
    val retryCount= 5

}
