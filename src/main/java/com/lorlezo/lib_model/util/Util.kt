/*
 * Reads per-build settings from the application's manifest meta-data, keyed by the APPKEYTYPE
 * constants, and returns them as strings, giving an empty string or "false" on failure. Several
 * accessors reach the application through BaseApplication.instance, which must be set before they
 * run. The object also holds process-wide state: the last click time for fast-tap filtering and
 * one cached UCrop options object. Flags for privacy agreement and push permission are kept in
 * SPUtils. View helpers animate a view's height open or shut over 200 ms.
 */
package com.lorlezo.lib_model.util

import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.lorlezo.lib_model.WebConstants
import com.lorlezo.lib_model.base.BaseApplication
import com.yalantis.ucrop.UCrop
import java.util.regex.Pattern

object Util {

    /**
     * getAppKey turns each constant into the manifest meta-data key of the same name.
     */
    enum class APPKEYTYPE {
        TINKER_DEBUG, BUGLY, UM_KEY, WX_KEY, WX_SECRET, QQ_KEY, QQ_SECRET, QQ_KEY_STR
        , IS_MERGER, APP_LOGO, APP, APP_NAME, APP_ID,LAST_APP_ID,BUNDLE_ID,UPDATE_BASE_URL,
        UPDATE_TEST_BASE_URL,JPUSH_PREFIX,MEDIA_DIR,IDN_NAME ,DEFAULT_SHARE_LOGO
        ,DEFAULT_SHARE_URL,DEFAULT_SHARE_TITLE,DEFAULT_SHARE_CONTENT,DEFAULT_APP_TYPE
        ,DEFAULT_TIKU
    }
    /**
     * Every isFastClick caller shares this value, so a tap on one screen can make a tap on another
     * count as fast.
     */
    private var lastClickTime: Long = 0
    private var MIN_CLICK_DELAY_TIME = 1000

    fun isFastClick(): Boolean {
        var flag = true
        val currentClickTime = System.currentTimeMillis()
        // lastClickTime is updated even on fast taps, so a steady stream of taps keeps counting as
        // fast: taps at t, t+900 and t+1800 ms return false, true, true, because each 900 ms gap
        // is under 1000.
        if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = false
        }
        lastClickTime = currentClickTime
        return flag
    }

    val isLorlezo: Boolean get() = getIsLorlezo()

    fun getIsLorlezo(): Boolean {
        // The !! throws if BaseApplication.instance has not been set yet.
        return getAppKey(BaseApplication.instance!!.application, APPKEYTYPE.BUNDLE_ID) == "lorlezo"
    }

    fun getIsMerger(): Boolean {
        return getAppKey(BaseApplication.instance!!.application, APPKEYTYPE.IS_MERGER) == "1"
    }

    fun getLastAppForLogin(): String {
        return getAppKey(BaseApplication.instance!!.application, APPKEYTYPE.LAST_APP_ID)
    }

    fun getBundleId(): String {
        return getAppKey(BaseApplication.instance!!.application, APPKEYTYPE.BUNDLE_ID)
    }

    fun getUpdateUrl(): String {
        return getAppKey(
                BaseApplication.instance!!.application,
                APPKEYTYPE.UPDATE_BASE_URL
            ).ifEmpty {
                // Used when the UPDATE_BASE_URL entry is missing, empty or unreadable, because
                // getAppKey then returns an empty string.
                WebConstants.BASE_URL
            }
    }

    /**
     * 获取Application的Meta数据
     */
    private fun getManifestMetaData(context: Context, key: String): String {
        try {
            val ai = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // A missing key gives null here and falls to the else branch; if the app declares no
            // meta-data at all, the null Bundle throws and the catch returns an empty string.
            val obj = ai.metaData.get(key)
            // Only String, Int, Long and Boolean values become text, so an integer 5 becomes "5"
            // and true becomes "true"; floats and any other types give an empty string.
            return when (obj) {
                is String -> {
                    return obj
                }
                is Int -> {
                    return obj.toString()
                }
                is Long -> {
                    return obj.toString()
                }
                is Boolean -> {
                    return obj.toString()
                }
                else -> ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun getAppKey(context: Context, type: APPKEYTYPE): String {
        return when (type) {
            // This is the only key read as a boolean, so it yields "false" rather than an empty
            // string when the key is absent.
            APPKEYTYPE.TINKER_DEBUG ->
                getManifestMetaDataBoolean(context, "TINKER_DEBUG")
            APPKEYTYPE.BUGLY ->
                getManifestMetaData(context, "BUGLY")
            APPKEYTYPE.UM_KEY ->
                getManifestMetaData(context, "UM_KEY")
            APPKEYTYPE.WX_KEY ->
                getManifestMetaData(context, "WX_KEY")
            APPKEYTYPE.WX_SECRET ->
                getManifestMetaData(context, "WX_SECRET")
            APPKEYTYPE.QQ_KEY ->
                getManifestMetaData(context, "QQ_KEY")
            APPKEYTYPE.QQ_SECRET ->
                getManifestMetaData(context, "QQ_SECRET")
            APPKEYTYPE.QQ_KEY_STR ->
                getManifestMetaData(context, "QQ_KEY_STR")
            APPKEYTYPE.IS_MERGER ->
                getManifestMetaData(context, "IS_MERGER")
            APPKEYTYPE.APP_LOGO ->
                getManifestMetaData(context, "APP_LOGO")
            APPKEYTYPE.APP ->
                getManifestMetaData(context, "APP")
            APPKEYTYPE.APP_NAME ->
                getManifestMetaData(context, "APP_NAME")
            APPKEYTYPE.APP_ID ->
                getManifestMetaData(context, "APP_ID")
            APPKEYTYPE.JPUSH_PREFIX ->
                getManifestMetaData(context, "JPUSH_PREFIX")
            APPKEYTYPE.LAST_APP_ID -> getManifestMetaData(context, "LAST_APP_ID")
            APPKEYTYPE.BUNDLE_ID -> getManifestMetaData(context, "BUNDLE_ID")
            APPKEYTYPE.UPDATE_BASE_URL -> getManifestMetaData(context, "UPDATE_BASE_URL")
            APPKEYTYPE.UPDATE_TEST_BASE_URL -> getManifestMetaData(context, "UPDATE_TEST_BASE_URL")
            APPKEYTYPE.MEDIA_DIR -> getManifestMetaData(context, "MEDIA_DIR")
            APPKEYTYPE.IDN_NAME -> getManifestMetaData(context, "IDN_NAME")
            APPKEYTYPE.DEFAULT_SHARE_LOGO -> getManifestMetaData(context, "DEFAULT_SHARE_LOGO")
            APPKEYTYPE.DEFAULT_SHARE_URL -> getManifestMetaData(context, "DEFAULT_SHARE_URL")
            APPKEYTYPE.DEFAULT_SHARE_TITLE -> getManifestMetaData(context, "DEFAULT_SHARE_TITLE")
            APPKEYTYPE.DEFAULT_SHARE_CONTENT -> getManifestMetaData(context, "DEFAULT_SHARE_CONTENT")
            APPKEYTYPE.DEFAULT_APP_TYPE -> getManifestMetaData(context, "DEFAULT_APP_TYPE")
            APPKEYTYPE.DEFAULT_TIKU -> getManifestMetaData(context, "DEFAULT_TIKU")
        }
    }

    fun getManifestMetaDataInt(context: Context, key: String): String {
        try {
            val ai = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // Bundle.getInt gives 0 for a missing or non-integer key, so absent, zero and negative
            // values all return an empty string.
            val data = ai.metaData.getInt(key)
            return if (data > 0) data.toString() else ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun getManifestMetaDataBoolean(context: Context, key: String): String {
        try {
            val ai = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // An absent key reads as false, so a missing entry and an explicit false give the same
            // "false".
            val data = ai.metaData.getBoolean(key)
            return if (data) "true" else "false"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "false"
    }

    /**
     * 判断是否是测试版
     *
     * @return true 测试版  false 正式版
     */
    fun isDebug(context: Context): Boolean {
        val appPackageName = context.packageName
        return if (appPackageName.isNullOrEmpty()) {
            false
        } else {
            try {
                var ai: ApplicationInfo? = null
                ai = context.packageManager.getApplicationInfo(context.packageName, 0)
                // The infix and binds tighter than !=, so this tests the debuggable bit in the
                // installed package's flags.
                ai != null && ai.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                false
            }
        }

    }

    fun showView(view: View) {
        view.visibility = View.VISIBLE
        // Measuring with unspecified specs yields the content's unconstrained height, which
        // becomes the animation target.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val animator = ValueAnimator.ofInt(0, view.measuredHeight)
        animator.duration = 200
        animator.addUpdateListener { animation ->
            // 按动画进度逐步展开高度
            val value = animation.animatedValue as Int
            // Each frame writes a fixed pixel height, so after the animation ends the view keeps
            // the measured height rather than its earlier layout height.
            view.layoutParams.height = value
            view.requestLayout()
        }
        animator.start()
    }

    fun hideView(view: View) {
        val width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Starts from the last measured height; a view that has never been measured animates from
        // 0 and is set GONE on its first frame.
        val animator = ValueAnimator.ofInt(view.measuredHeight, 0)
        animator.duration = 200
        animator.addUpdateListener { animation ->
            // 按动画进度逐步收起高度，收起后隐藏
            val value = animation.animatedValue as Int
            view.layoutParams.height = value
            view.requestLayout()
            // Visibility changes only on the final 0 frame, so the view stays laid out at a
            // shrinking height until then.
            if (value == 0) {
                view.visibility = View.GONE
            }
        }
        animator.start()
    }

    /**
     * 获取用户是否同意隐私政策
     */
    fun getUserAgreePrivacyPolicy(): Boolean {
        // Defaults to false, so until setUserAgreePrivacyPolicy(true) runs,
        // UUID10Utils.getIpAddress returns its fallback without reading network interfaces.
        return SPUtils.getInstance().getBoolean("AGREE_PRIVACY_POLICY", false)
    }

    fun setUserAgreePrivacyPolicy(isAgree: Boolean) {
        SPUtils.getInstance().put("AGREE_PRIVACY_POLICY", isAgree)
    }

    fun getIsAllowPush(): Boolean {
        // Unlike the privacy flag, push counts as allowed until changeIsAllowPush(false) is
        // stored.
        return SPUtils.getInstance().getBoolean("is_allow_push", true)
    }

    fun changeIsAllowPush(isAllow: Boolean) {
        SPUtils.getInstance().put("is_allow_push", isAllow)
    }

    /**
     * 搜索关键字高亮
     *
     * @param target  需要高亮的关键字
     * @param color   需要高亮的关键字的颜色
     * @param start   高亮开始位置
     * @param end     高亮结束位置
     */
    fun highlight(text: CharSequence, target: String, color: Int, start: Int, end: Int): SpannableString {
        val spannable = SpannableString(text)
        // target is compiled as a regular expression, so characters such as . or * act as pattern
        // syntax rather than matching themselves.
        val p = Pattern.compile(target)
        val m = p.matcher(text)
        while (m.find()) {
            // Each match is widened by start characters before it and end characters after it: in
            // "abcde" with target "c", start 1 and end 1, the span covers 1..4, which is "bcd".
            // These bounds must stay inside the text, or setSpan throws.
            spannable.setSpan(
                ForegroundColorSpan(color),
                m.start() - start,
                m.end() + end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /** A short warning tip telling the user the account has been logged out. */
    fun showWarmingDialog(activity: androidx.appcompat.app.AppCompatActivity) {
        // A new TextView is built on each call with the activity as its context, with 40 pixels of
        // padding on every side.
        com.kongzue.dialog.v3.TipDialog.build(activity).setCustomView(android.widget.TextView(activity).apply {
            text = "已退出登录"; setPadding(40, 40, 40, 40); setBackgroundColor(android.graphics.Color.WHITE)
        }).show()
    }

    private var cropOption: UCrop.Options? = null
    val uCropOptions: UCrop.Options
        get() {
            // Built once on first read and then shared by every caller, so a caller that changes
            // the returned options changes them for all later crops as well.
            if (cropOption == null) {
                cropOption = UCrop.Options();
                cropOption?.setHideBottomControls(true)
                cropOption?.setFreeStyleCropEnabled(false)
                // Together with free-style cropping off and no grid or frame, this gives a
                // circular dimmed overlay over a fixed crop area, and the output is compressed as
                // JPEG.
                cropOption?.setCircleDimmedLayer(true)
                cropOption?.setShowCropGrid(false)
                cropOption?.setShowCropFrame(false)
                cropOption?.setCompressionFormat(Bitmap.CompressFormat.JPEG)
                cropOption?.setAllowedGestures(1, 2, 3)
            }
            return cropOption!!
        }
}
