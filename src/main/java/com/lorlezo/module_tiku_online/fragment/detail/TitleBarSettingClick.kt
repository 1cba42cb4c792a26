/*
 * Shows the system settings popup under the title bar. Each click builds a fresh
 * SystemSettingPopupWindow2 and stores it on the fragment. The callback sends direction changes to
 * setChecked and both font-rate and text-size events to changeTextSize. The popup is then given
 * bottom gravity and an aligned background and shown against the rt_title view.
 */
package com.lorlezo.module_tiku_online.fragment.detail

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.widget.detail.SystemSettingPopupWindow2

class TitleBarSettingClick(
    private val fragment: TiKuDetailFragment,
):Function1<TextView?,Unit> {
    override fun invoke(it: TextView?) {
        // Each click replaces the stored popup with a new one built from the fragment's current
        // sheet_category, so the field always holds the latest popup.
        fragment.systemSettingPopupWindow = SystemSettingPopupWindow2(
            fragment.mActivity as Context,
            fragment.sheet_category
        )
        fragment.systemSettingPopupWindow?.let { popup ->
            popup.setCallback(callback = object :
                SystemSettingPopupWindow2.SystemSettingCallback {
                override fun onDayNightChanged(isDay: Boolean) {}

                // The popup's font change is applied as the text size callback would.
                override fun onGlobalFontChanged(rate: Float) {
                    // The Float rate is passed on as its string form, e.g. 1.5f becomes "1.5".
                    fragment.changeTextSize(rate.toString())
                }

                override fun onChanageDirection(position: Int) {
                    fragment.setChecked(position)
                }

                // Answer card, error upload, setting-item and day/night events are ignored here;
                // only direction and text size changes act.
                override fun onOpenAnswerCard(pos: Int): Unit {
                }

                override fun onUploadErrorCallback(): Unit {
                }

                override fun onSystemSettingListener(tv: View, position: Int) {
                }

                override fun onTextSizeChanage(str: String) {
                    fragment.changeTextSize(str)
                }

            })
            popup.setPopupGravity(Gravity.BOTTOM)
            popup.setAlignBackground(true)
            // The anchor is looked up in the fragment's mView each time the popup is shown.
            popup.showPopupWindow(fragment.mView.findViewById<RelativeLayout>(R.id.rt_title))
        }

    }
}
