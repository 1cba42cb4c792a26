/*
 * onCreate chooses one of two bokecc players from the type extra and records the choice in
 * isLocal. onDestroy reads isLocal to stop and destroy the same player. The local path looks up a
 * greenDAO row and builds the replay folder path from it. The room path needs a RoomInfo left by
 * an earlier login. Either path finishes the screen when its source is missing.
 */
package com.lorlezo.module_course.activity

import android.os.Bundle
import android.view.SurfaceView
import android.widget.TextView

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplayListener
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.lib_model.extensions.showToast
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.net.NetConstant
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R

import java.io.File

/**
 * A live's replay. With type NetConstant.TYPE_CACHE: the user's downloaded replay of chapter_id (a
 * done download row of course_type NetConstant.RESULT_COLL_TYPE, its files in the video download
 * folder under its media id), played by bokecc's DWLiveLocalReplay. Otherwise the room that the
 * live login opened (DWLive's RoomInfo).
 */
class CourseLivePlayBackActivity : BaseActivity() {

    /**
     * Records which SDK was started, so that onDestroy releases that one and not the other.
     */
    private var isLocal = false

    override fun initLayout(): Int = R.layout.activity_live_play

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val surface = findViewById<SurfaceView>(R.id.sv_live).holder.surface
        // A missing type extra reads as 0 and takes the room path unless TYPE_CACHE is 0.
        if (intent.getIntExtra("type", 0) == NetConstant.TYPE_CACHE) {
            val replay = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                    .where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.bigUserID),
                            VideoCacheBeanDao.Properties.Chapter_id.eq(intent.getStringExtra("chapter_id")),
                            VideoCacheBeanDao.Properties.Course_type.eq(NetConstant.RESULT_COLL_TYPE),
                            VideoCacheBeanDao.Properties.Is_done.eq("1"))
                    .limit(1).list().firstOrNull()
            if (replay == null) {
                showToast("回放不存在")
                finish()
                return
            }
            isLocal = true
            findViewById<TextView>(R.id.tv_title).text = replay.media_name
            DWLiveLocalReplay.getInstance().setReplayParams(object : DWLiveLocalReplayListener {
                override fun onInitFinished() {}

                override fun onException(e: DWLiveException) {
                    showToast(e.message ?: "")
                    finish()
                }
            }, File(AppTypeUtil.getVideoDownLoadPath(), replay.media_id.toString()).path)
            // The listener and folder are set before start. An SDK exception shows its message and
            // closes the screen.
            DWLiveLocalReplay.getInstance().start(surface)
        } else {
            val room = DWLive.getInstance().roomInfo
            // Without room info there is nothing to play, so the screen closes.
            if (room == null) {
                finish()
                return
            }
            findViewById<TextView>(R.id.tv_title).text = room.name
            DWLive.getInstance().start(surface)
        }
    }

    override fun onDestroy() {
        if (isLocal) {
            DWLiveLocalReplay.getInstance().stop()
            DWLiveLocalReplay.getInstance().onDestroy()
        } else {
            DWLive.getInstance().stop()
            DWLive.getInstance().onDestroy()
        }
        // Both players are released before the base class is destroyed.
        super.onDestroy()
    }
}
