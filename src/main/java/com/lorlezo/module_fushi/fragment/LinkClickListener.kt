/*
 * Opens the WebViewActivity route, with the guide's name as the page title and the guide's url as
 * the address. The fragment's activity is used as the navigation context.
 */
package com.lorlezo.module_fushi.fragment

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.bean.fushi.AdmissionsGuide

/** A tapped admissions-guide link opens the guide's page. */
class LinkClickListener(private val textView: TextView, private val guide: AdmissionsGuide, private val fragment: SchoolMajorDetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/module_model/WebViewActivity")
            .withString("web_view_title", guide.name)
            .withString("web_view_url", guide.url)
            .navigation(fragment.requireActivity())
    }
}
