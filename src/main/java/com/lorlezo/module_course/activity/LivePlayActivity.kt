package com.lorlezo.module_course.activity

import android.os.Bundle
import android.view.SurfaceView
import android.widget.TextView

import com.bokecc.sdk.mobile.live.DWLive
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.module_course.R

/**
 * The live room that the bokecc login (DWLive.startLogin) opened: its name over the stream, which
 * DWLive plays onto the surface. Leaving the screen leaves the room.
 */
open class LivePlayActivity : BaseActivity() {

    override fun initLayout(): Int = R.layout.activity_live_play

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val room = DWLive.getInstance().roomInfo
        if (room == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_title).text = room.name
        DWLive.getInstance().start(findViewById<SurfaceView>(R.id.sv_live).holder.surface)
    }

    override fun onDestroy() {
        DWLive.getInstance().stop()
        DWLive.getInstance().onDestroy()
        super.onDestroy()
    }
}
