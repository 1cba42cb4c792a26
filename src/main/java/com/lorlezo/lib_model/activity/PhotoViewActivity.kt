package com.lorlezo.lib_model.activity

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.lorlezo.lib_model.adapter.MyImageAdapter

/**
 * Full-screen pictures (image_list extra) that can be swiped, starting at the position extra; a
 * tap closes the page.
 */
class PhotoViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pager = ViewPager(this)
        pager.setBackgroundColor(Color.BLACK)
        setContentView(pager)
        pager.adapter = MyImageAdapter(intent.getStringArrayListExtra("image_list") ?: arrayListOf(), this)
        pager.currentItem = intent.getIntExtra("position", 0)
    }
}
