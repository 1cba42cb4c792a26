/*
 * Renders the question list held by the activity-scoped TiKuQuestionDetailViewModel as one HTML
 * page in a WebView. In that page, each "%s" in a question title becomes a highlighted blank
 * filled from the item's blanks_answer. The view model's change LiveData adjusts the WebView text
 * zoom. Its night LiveData rebuilds the whole page, because load reads NightModeUtil while
 * building and bakes the body and blank colours into the markup. load runs once at the end of
 * initView and again on every night emission.
 */
package com.lorlezo.module_tiku_online.fragment.test_center

import android.graphics.Color
import android.text.TextUtils
import android.webkit.WebSettings
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.viewmodel.TiKuQuestionDetailViewModel
import kotlinx.android.synthetic.main.fragment_test_center_all_question.*

class TestCenterAllQuestionFragment : BaseFragment() {

    var viewModel: TiKuQuestionDetailViewModel? = null

    override fun initLayoutId(): Int {
        return R.layout.fragment_test_center_all_question
    }

    override fun initView() {
        // The view model is taken from the activity scope, so this fragment shares its list and
        // LiveData with any other fragment in the same activity.
        viewModel = ViewModelProvider(mActivity).get(TiKuQuestionDetailViewModel::class.java)
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(true)
        // Load-more is enabled but put straight into its no-more-data state, and nothing here
        // loads further pages.
        refresh_layout.finishLoadMoreWithNoMoreData()
        web_view.setBackgroundColor(Color.TRANSPARENT)
        web_view.background.alpha = 0
        // Swallow long clicks so the text selection menu does not appear
        web_view.setOnLongClickListener {
            true
        }
        viewModel?.change?.observe(this, Observer<Float> { value ->
            val webSettings: WebSettings = web_view.settings
            webSettings.builtInZoomControls = true
            // The value is a scale factor, so 1.2 gives a textZoom of 120. A null emission would
            // throw on the non-null assertion.
            webSettings.textZoom = (100 * value!!).toInt()
        })
        viewModel?.night?.observe(this, Observer<Boolean> {
            // The page must be rebuilt because the night and day colours are written into the
            // HTML, not applied by CSS switching.
            load()
        })
        load()
    }

    private fun load() {
        // If the view model has not been set, nothing is loaded and the WebView keeps its previous
        // content.
        val model = viewModel ?: return
        val stringBuffer = StringBuffer()
        if (NightModeUtil.isNightMode()) {
            stringBuffer.append(
                """ <!DOCTYPE html PUBLIC "-//W3C//DTD XHTML 1.0 Transitional//EN" "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd">
            <html xmlns="http://www.w3.org/1999/xhtml" class="no-js">
            <head>
                <meta charset="utf-8" />
                <meta http-equiv="X-UA-Compatible" content="IE=edge" />
                <meta name="description" content="" />
                <meta name="viewport" content="width=device-width, initial-scale=1" />
                <meta id="viewport" name="viewport" content="width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no" />
            </head>
            <body style="color:#999999;line-height:2;">
"""
            )
        } else {
            stringBuffer.append(
                """ <!DOCTYPE html PUBLIC "-//W3C//DTD XHTML 1.0 Transitional//EN" "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd">
            <html xmlns="http://www.w3.org/1999/xhtml" class="no-js">
            <head>
                <meta charset="utf-8" />
                <meta http-equiv="X-UA-Compatible" content="IE=edge" />
                <meta name="description" content="" />
                <meta name="viewport" content="width=device-width, initial-scale=1" />
                <meta id="viewport" name="viewport" content="width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no" />
            </head>
            <body style="line-height:2;">
"""
            )
        }
        model.list.forEach {
            // Items whose type is "120" are left out of the page entirely.
            if (it.type != "120") {
                stringBuffer.append("<div>")
                // Each "%s" in the title marks a blank that is filled with the matching answer
                val ss = it.title.replace("\n", "<br/>").split("%s".toRegex()).toTypedArray()
                val strings: Array<String> =
                    if (TextUtils.isEmpty(it.blanks_answer)) arrayOf() else it.blanks_answer.split("\\|\\|".toRegex()).toTypedArray()
                for (i in ss.indices) {
                    val blank = StringBuffer()
                    if (NightModeUtil.isNightMode()) {
                        blank.append("<span style=\"font-weight:bold;color: #3D67C7;margin:5px;border-bottom: 1px dashed #999999;\">")
                    } else {
                        blank.append("<span style=\"font-weight:bold;color:#4578E9;margin:5px;border-bottom: 1px dashed #000;\">")
                    }
                    // Every piece except the last is followed by the answer at the same index.
                    // With three pieces and answers ["x"], the first blank shows "x" and the
                    // second shows nothing.
                    if (i < ss.size - 1) {
                        blank.append(if (strings.size > i) strings[i] else "")
                        blank.append("</span>")
                    } else {
                        // The last piece still gets an empty styled span, so each piece appends a
                        // matching open and close tag.
                        blank.append("")
                        blank.append("</span>")
                    }
                    if (i == 0) {
                        // The question number and a dot go before the first piece only.
                        stringBuffer.append(it.s_num).append(".")
                    }
                    stringBuffer.append(ss[i]).append(blank.toString())
                }
                stringBuffer.append("</div>\n")
                if (!TextUtils.isEmpty(it.title_img)) {
                    // A title image is centred below the question at 90% of the page width.
                    stringBuffer.append(" <div style=\"text-align:center\"><img style=\"width:90%;height:auto\" src=\"" + it.title_img + "\"></div>\n")
                }
                stringBuffer.append("</br>\n")
            }
        }
        stringBuffer.append("</body></html>")
        // With a null base URL, a relative image src has no base to resolve against.
        web_view.loadDataWithBaseURL(
            null,
            stringBuffer.toString(),
            "text/html",
            "UTF-8",
            null
        )
    }
}
