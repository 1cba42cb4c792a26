/*
 * A settings popup that slides down from the top and lets the user switch between day and night
 * mode, step a global font scale, and toggle a per-user answer-removal switch. Each change is
 * passed to the SystemSettingCallback set by the host. Day and night changes are also posted on
 * EventBus as "night_mode_change". The font scale lives in SharedPreferences under "fontSize" and
 * moves between 1.0 and 1.4 in steps of 0.1. The switch starts from a per-user MMKV flag. Showing
 * goes through showPopupWindow, which first sets the width to the screen width and shows or hides
 * the switch row based on sheetCategory.
 */
package com.lorlezo.module_tiku_online.widget.detail

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.extensions.dp2px
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.R
import com.suke.widget.SwitchButton
import com.tencent.mmkv.MMKV

import org.greenrobot.eventbus.EventBus

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.Direction
import razerdp.util.animation.TranslationConfig

class SystemSettingPopupWindow2(context: Context?, var sheetCategory: String?) : BasePopupWindow(context) {

    var callback: SystemSettingCallback? = null

    private var context: Context? = context

    /**
     * Re-reads the same per-user flag used at creation, with a default of false. This lets the
     * host bring the switch back in line with the stored value after it has changed elsewhere.
     */
    fun changeRemoveState() {
        contentView.findViewById<SwitchButton>(R.id.switch_btn).isChecked = MMKV.defaultMMKV()
                .decodeBool("right_answer_remove-" + UserUtils.getBigUserID(), false)
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.activity_mode_night_2)
        // Mode is switched, and the event and callback sent, only when the mode actually changes.
        // Tapping the current mode just dismisses. The callback argument is true when the result
        // is day mode.
        view.findViewById<View>(R.id.lt_mode_day).setOnClickListener {
            if (NightModeUtil.isNightMode()) {
                NightModeUtil.setDayMode()
                EventBus.getDefault().post("night_mode_change")
                callback?.onDayNightChanged(true)
            }
            dismiss()
        }
        view.findViewById<View>(R.id.lt_mode_night).setOnClickListener {
            if (!NightModeUtil.isNightMode()) {
                NightModeUtil.setNightMode()
                EventBus.getDefault().post("night_mode_change")
                callback?.onDayNightChanged(false)
            }
            dismiss()
        }
        view.findViewById<View>(R.id.lt_size_big).setOnClickListener {
            // The float is compared exactly against the same literals these handlers store, so a
            // stored 1.2 becomes 1.3. A stored 1.4, or any value off this ladder, shows a toast
            // and returns without writing or calling back.
            val currentFontSize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
            val fontSize = if (currentFontSize == 1.0f) {
                1.1f
            } else if (currentFontSize == 1.1f) {
                1.2f
            } else if (currentFontSize == 1.2f) {
                1.3f
            } else if (currentFontSize == 1.3f) {
                1.4f
            } else {
                ToastUtils.showShort("已经最大了~")
                return@setOnClickListener
            }
            SharedPreferencesUtil.getInstance().putValue("fontSize", fontSize)
            callback?.onGlobalFontChanged(fontSize)
        }
        view.findViewById<View>(R.id.lt_size_small).setOnClickListener {
            val currentFontSize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
            // This mirrors the enlarge handler: a stored 1.1 becomes 1.0. A stored 1.0, or any
            // off-ladder value, shows a toast and changes nothing.
            val fontSize = if (currentFontSize == 1.1f) {
                1.0f
            } else if (currentFontSize == 1.2f) {
                1.1f
            } else if (currentFontSize == 1.3f) {
                1.2f
            } else if (currentFontSize == 1.4f) {
                1.3f
            } else {
                ToastUtils.showShort("已经最小了~")
                return@setOnClickListener
            }
            SharedPreferencesUtil.getInstance().putValue("fontSize", fontSize)
            callback?.onGlobalFontChanged(fontSize)
        }

        // The flag key is suffixed with the user ID, so each user has a separate setting.
        val needAddRight = MMKV.defaultMMKV()
                .decodeBool("right_answer_remove-" + UserUtils.getBigUserID(), false)
        view.findViewById<SwitchButton>(R.id.switch_btn).isChecked = needAddRight
        // The toggle only forwards isChecked to the callback and does not write the MMKV flag
        // here. Persisting it is left to the callback.
        view.findViewById<SwitchButton>(R.id.switch_btn).setOnCheckedChangeListener { _, isChecked ->
            callback?.onClearWrong(isChecked)
        }
        return view
    }

    /**
     * Implementers must supply the first two methods; every other method defaults to doing
     * nothing.
     */
    interface SystemSettingCallback {
        fun onDayNightChanged(isDay: Boolean)
        fun onGlobalFontChanged(rate : Float)
        fun onClearWrong(clear: Boolean) {}

        /**
         * Events of an older settings popup that this one does not send (direction, answer card,
         * error upload, a settings item, text size as text); TitleBarSettingClick still handles them.
         */
        fun onChanageDirection(position: Int) {}
        fun onOpenAnswerCard(pos: Int) {}
        fun onUploadErrorCallback() {}
        fun onSystemSettingListener(tv: View, position: Int) {}
        fun onTextSizeChanage(str: String) {}
    }

    /** Sets callback, in the form TitleBarSettingClick calls. */
    @JvmName("setSettingCallback")
    fun setCallback(callback: SystemSettingCallback) {
        // The JvmName avoids a JVM signature clash with the setter generated for the callback
        // property. Kotlin callers still write setCallback.
        this.callback = callback
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig()
                        .from(Direction.TOP))
                .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig()
                        .to(Direction.TOP))
                .toDismiss()
    }

    /**
     * resize runs before super so that the width and the switch row's visibility are already set
     * when the popup appears.
     */
    override fun showPopupWindow(anchorView: View?) {
        resize()
        super.showPopupWindow(anchorView)
    }

    private fun resize() {
        context?.let {
            // The current screen width in dp is converted to pixels with dp2px. If context is
            // null, the width is left unchanged.
            val widthDp = it.resources.configuration.screenWidthDp
            val screenWidth = widthDp.dp2px()
            width = screenWidth
        }
        // The switch row is hidden only for these two categories. Any other value, including null,
        // shows it.
        if (sheetCategory == "exam_gufen" || sheetCategory == "right_answer_not_remove") {
            contentView.findViewById<View>(R.id.rl_answer_switch).gone()
        } else {
            contentView.findViewById<View>(R.id.rl_answer_switch).visible()
        }
    }

}
