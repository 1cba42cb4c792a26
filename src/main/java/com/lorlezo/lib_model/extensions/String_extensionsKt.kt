/*
 * Provides string helpers for trimming URLs and text, for null or empty fallbacks, and for adding
 * night-mode and user query parameters to URLs. It also builds quiz titles with bold answers
 * filled in and opens web links in the system browser. Most checks go through StringUtils.isEmpty,
 * so null and "" are treated the same. The plain functions at the end call the extension forms,
 * under separate JVM names.
 */
package com.lorlezo.lib_model.extensions

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Patterns
import android.webkit.URLUtil

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils

import okhttp3.HttpUrl

/**
 * 分隔String类型的url
 */
fun String.splitUrl(): String {
    val urlList = this.split("com.cn")
    return if (urlList.isNotEmpty()) {
        urlList[urlList.size - 1]
    } else {
        this
    }
}

/**
 * 截取最大长度+...
 */
fun String.maxLengthWithDot(len: Int): String {
    if (len < 1) {
        return this
    }
    return if (this.length > len) {
        // Keeps the first len characters, so "abcdef" with len 3 gives "abc...".
        this.slice(0..(len - 1)) + "..."
    } else {
        this
    }
}

fun String.getTestTitleWithAnswer(answer: String?): SpannableStringBuilder {
    if (StringUtils.isEmpty(this)) {
        return SpanUtils().append("").create()
    }

    if (!this.contains("%s")) {
        return SpanUtils().append(this).create()
    }

    if (StringUtils.isEmpty(answer)) {
        return SpanUtils().append(this).create()
    }

    // The title is split on "%s" and the answer on "||", and the answers fill the gaps in order.
    // For "A%sB%s" with "x||y", the title parts are "A", "B" and "", giving A, bold x, B, bold y.
    var titleArr = this.split("%s")
    var answerArr = answer!!.split("||")
    val span = SpanUtils()

    LogUtils.d("tiku_span","titleArr",titleArr)
    LogUtils.d("tiku_span","answerArr",answerArr)

    titleArr.forEachIndexed { index, s ->
        span.append(s)
        // A title with more gaps than answers leaves the extra gaps empty, and extra answers are
        // dropped.
        if (answerArr.size > index) {
           // setBold applies to the answer piece just appended, not to the title text.
           span.append(answerArr[index]).setBold()
        }
    }
    LogUtils.d("tiku_span","span",span.toString())
    return span.create()
}

/**
 * 检查是否为空
 */
fun String?.checkEmpty(): Boolean {
    return StringUtils.isEmpty(this)
}

fun String?.checkNotEmpty(): Boolean {
    return StringUtils.isEmpty(this).not()
}

/**
 * 为空使用默认值
 */
fun String?.emptyWithDefault(default: String): String {
    if (StringUtils.isEmpty(this)) {
        return default
    }
    return this!!
}

fun String?.emptyOr0WithDefault(default: String): String {
    // Treats the literal "0" like an empty value, so ids or counts of "0" also take the default.
    if (StringUtils.isEmpty(this) || "0" == this) {
        return default
    }
    return this!!
}

/**
 * 页面如果带有专用参数is_night
 */
fun String.urlWithNight(): String {
    val url = this
    return if (RegexUtils.isURL(url)) {
        // setQueryParameter replaces any existing is_night value rather than adding a second one.
        val httpUrl = HttpUrl.get(this).newBuilder()
                .setQueryParameter("is_night", if (NightModeUtil.isNightMode()) "1" else "0")
                .build()
        httpUrl.toString()
    } else {
        this
    }
}

/**
 * 页面如果带有用户id，统一更改为大用户id
 */
fun String.urlWithBigUserId(): String {
    // The URL only changes when the user is logged in. Otherwise the string is returned as it is.
    return if (RegexUtils.isURL(this) && UserUtils.isOnlyLogin) {
        val httpUrl = HttpUrl.get(this).newBuilder()
                .setQueryParameter("big_user_id", UserUtils.bigUserID)
                .build()
        httpUrl.toString()
    } else {
        this
    }
}


/**
 * 处理url能否跳转系统浏览器的逻辑类
 */
fun String?.checkAndGotoBrowser() {
    if (this == null || this.checkEmpty()) {
        return
    }
    // The URL must pass either the WEB_URL pattern or URLUtil.isValidUrl. Text that fails both is
    // ignored without any error.
    if ((this.isNotEmpty() && (Patterns.WEB_URL.matcher(this).matches() || URLUtil.isValidUrl(this)))) {
        val intent = Intent()
        // A VIEW intent with the URI as its data lets the system choose the app that opens the
        // link.
        intent.action = "android.intent.action.VIEW"
        val content_url = Uri.parse(this)
        intent.data = content_url
        ActivityUtils.startActivity(intent)
    }
}

fun String?.detailAppId(): String {
    return if (TextUtils.isEmpty(this)) {
        // An empty value falls back to the current app id, and to "" if that id is null.
        TiKuOnLineHelper.getCurrentAppId() ?: ""
    } else {
        this.toString()
    }
}

fun String?.detailAppType(): String {
    return if (TextUtils.isEmpty(this)) {
        TiKuOnLineHelper.getCurrentAppType()?:""
    } else {
        this.toString()
    }
}

fun String?.checkNullOrEmptyReturn0():String{
    return if (StringUtils.isEmpty(this)) {
        "0"
    } else {
        this.toString()
    }
}

fun String?.checkLessThan0Return0():String{
    // Any text that toInt cannot parse throws, and the catch turns it into "0". So "-3" gives "0",
    // "abc" gives "0", and "5" stays "5".
    return try {
        if (StringUtils.isEmpty(this)) {
            "0"
        } else {
            if (this == null || this.isEmpty()) {
                return "0"
            }
            return if(this.toInt()<0){
                "0"
            }else{
                this.toString()
            }
        }
    } catch (e: Exception) {
        "0"
    }
}

fun String?.changeCorrectFormat(): String {
    if (this.toString().trim().isNullOrEmpty()) {
        return ""
    } else {
        return if (this.toString().trim().startsWith("Uploads/")) {
            // Only the first "Uploads/" prefix is removed, after trimming, so " Uploads/a.png "
            // becomes "a.png".
            this.toString().trim().replaceFirst("Uploads/", "")
        } else {
            this.toString().trim()
        }
    }
}

/*
 * The same checks called as plain functions, checkEmpty(s) for s.checkEmpty().
 */
@JvmName("checkEmptyOf")
fun checkEmpty(s: String?): Boolean = s.checkEmpty()

/**
 * Each plain function would compile to the same static JVM signature as its extension form, so
 * JvmName gives it a distinct name.
 */
@JvmName("checkNotEmptyOf")
fun checkNotEmpty(s: String?): Boolean = s.checkNotEmpty()

@JvmName("emptyWithDefaultOf")
fun emptyWithDefault(s: String?, default: String): String = s.emptyWithDefault(default)

@JvmName("detailAppIdOf")
fun detailAppId(s: String?): String = s.detailAppId()

@JvmName("detailAppTypeOf")
fun detailAppType(s: String?): String = s.detailAppType()

@JvmName("checkNullOrEmptyReturn0Of")
fun checkNullOrEmptyReturn0(s: String?): String = s.checkNullOrEmptyReturn0()

@JvmName("checkLessThan0Return0Of")
fun checkLessThan0Return0(s: String?): String = s.checkLessThan0Return0()
