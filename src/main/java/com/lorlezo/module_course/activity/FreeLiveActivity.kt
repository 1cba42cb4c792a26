package com.lorlezo.module_course.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.lorlezo.module_course.R

/**
 * The free live room opened after the live login succeeds. The live stream itself needs the
 * live SDK's player, which this build does not have, so the room only shows its name.
 */
class FreeLiveActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            setText(R.string.course_live_room)
        })
    }
}
