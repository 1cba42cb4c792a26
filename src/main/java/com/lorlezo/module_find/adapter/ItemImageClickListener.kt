/*
 * Opens the photo viewer route with a one-item image list holding the course's img_thumb,
 * navigating from the tapped view's context.
 */
package com.lorlezo.module_find.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.bean.find.AssembleclassData

/** A tapped course image opens full screen. */
class ItemImageClickListener(private val item: AssembleclassData) : View.OnClickListener {
    override fun onClick(v: View) {
        ARouter.getInstance().build("/module_model/PhotoViewActivity")
            .withStringArrayList("image_list", arrayListOf(item.img_thumb))
            .navigation(v.context)
    }
}
