/*
 * Builds styled SpannableStringBuilders for four sections of a question (answer explanation,
 * source, recovery and restoren), each with a bold bracketed header, an icon over every "<img>"
 * marker and the emphasis rules of getFontSet. Each marker also gets a clickable MSpan that
 * carries the item position, the marker's index and an image type. On click, MSpan shows the
 * matching image list from questionImgBeanHashMap. If the list is not cached, it first fetches it
 * through AllModelSingleton on the io thread and stores it on the main thread. The cache lives as
 * long as this creator and is shared by every span it made.
 */
package com.lorlezo.module_tiku_online.widget.detail

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.aliyun.utils.NetWatchdog
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.lorlezo.module_tiku_online.R
import com.wind.me.xskinloader.SkinManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.regex.Pattern

class ExplainSpanCreator(val context: AppCompatActivity) {

    /**
     * Caches fetched image data keyed by the item position as a string, e.g. "3". One entry serves
     * every image type of that item, because showImg picks the list from the same bean. Written
     * only from getQuestionImg's main-thread callback.
     */
    private val questionImgBeanHashMap = HashMap<String, QuestionImgBean>()

    /**
     * With haveHeadText, the 6-char header "[答案解析]" (bracket, four characters, bracket) precedes
     * the body and gets the bold span. Markers here use image type 3, which showImg maps to
     * explain_img.
     */
    fun getSpanBuilderAnswer(bean: QuestionBean, position: Int, haveHeadText: Boolean): SpannableStringBuilder {
        val text = if (haveHeadText) {
            "[答案解析]\n" + StringUtils.toDBC(bean.explainn)
        } else {
            StringUtils.toDBC(bean.explainn)
        }
        val spanBuilder = SpannableStringBuilder(text)
        // The header color resource is chosen by night mode; the !! throws if the application
        // instance is not set.
        val color = BaseApplication.instance?.application!!.resources?.getColorStateList(
                if (NightModeUtil.isNightMode()) {
                    R.color.color_999999
                } else {
                    R.color.black_000000
                }
        )
        if (haveHeadText) {
            // Size 0 leaves the text size unchanged, so only bold style and color apply to the
            // range 0..6.
            spanBuilder.setSpan(TextAppearanceSpan(null, Typeface.BOLD, 0, color, null), 0, 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Marker indices come from text and stay valid for the builder because no characters are
        // replaced; the icon is drawn over the five marker characters instead.
        val matcher = "<img>".toPattern().matcher(text)
        // count numbers markers from 0 in text order, so in "A<img>B<img>" the second icon opens
        // preview index 1 of the list.
        var count = 0
        while (matcher.find()) {
            if (matcher.start(0) >= 0 && matcher.end(0) >= 0) {
                val drawable = SkinManager.get().getDrawable(R.drawable.icon_daan_default)
                // Bounds are set to the intrinsic size so the image span has a width; the !! below
                // throws if the skin returns no drawable.
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val mSpan = CenterImageSpan(drawable!!, DynamicDrawableSpan.ALIGN_BASELINE)
                spanBuilder.setSpan(mSpan, matcher.start(0), matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // A second span on the same range makes the icon tappable. Both spans use
                // EXCLUSIVE_EXCLUSIVE, so they do not grow when text is inserted at their edges.
                spanBuilder.setSpan(
                        MSpan(position, count, bean.question_id,
                                false, 3, bean), matcher.start(0), matcher.end(0),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                count++
            }
        }
        // getFontSet runs after the image spans and layers its color and bold spans on top.
        return getFontSet(text, spanBuilder)
    }


    /**
     * Subscribes on the io scheduler and observes on the main thread, so the cache write and
     * preview run on the UI thread. A null result shows a toast. Errors are only printed and
     * nothing is cached, so the next click retries.
     */
    private fun getQuestionImg(view: View, position: Int, img_position: Int, image_type: Int,
                               question_id: String, bean: QuestionBean?) {
        bean?:return
        AllModelSingleton.getIiKuLineModel()
            .getQuestionImg(bean.app_id, bean.questionTiType, bean.tab_key,
                bean.user_id, question_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (it != null) {
                    questionImgBeanHashMap["" + position] = it
                    showImg(view, position, img_position, image_type)
                } else {
                    ToastUtils.showShort("连接失败，请稍后重试")
                }

            }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * Callers reach this only after an entry for position exists; without one the !! throws.
     * image_type 1 picks recovery_img, 2 picks restore_img and any other value picks explain_img.
     * A null or empty list shows nothing, and preview exceptions are caught and printed.
     */
    private fun showImg(view: View, position: Int, img_position: Int, image_type: Int) {
        val questionImgBean = questionImgBeanHashMap["" + position]
        val listString = when (image_type) {
            1 -> questionImgBean!!.recovery_img
            2 -> questionImgBean!!.restore_img
            else -> questionImgBean!!.explain_img
        }
        if (!listString.isNullOrEmpty()) {
            try {
                ConvertImgUtils.showPreviewImg(context, view, listString, img_position)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Adds regex-based emphasis. Page references in parentheses get the skin's color_af9d64
     * foreground, and parenthesized runs that start with a Latin letter become bold. Each pattern
     * scans the full text on its own, so spans from different patterns may overlap on the same
     * characters.
     */
    private fun getFontSet(text: String, spanBuilder: SpannableStringBuilder): SpannableStringBuilder {
        //(P00)
        val reg = "(\\(P)(\\d+)(\\))"
        val pattern = Pattern.compile(reg)
        var matcher = pattern.matcher(text)
        while (matcher.find()) {
            // The color is read from SkinManager on every match, so it follows the skin active
            // when the text is built.
            val mSpan = ForegroundColorSpan(
                SkinManager.get().getColor(R.color.color_af9d64))
            // SPAN_EXCLUSIVE_INCLUSIVE would extend the span over text inserted at its end; the
            // builder is returned here without further edits.
            spanBuilder.setSpan(mSpan, matcher.start(0), matcher.end(0),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        //(页P3)
        val reg2 = "(\\([u4e00-\u9FA5]+)(P)(\\d+)(\\))"
        val pattern2 = Pattern.compile(reg2)
        matcher = pattern2.matcher(text)
        while (matcher.find()) {
            val mSpan = ForegroundColorSpan(
                SkinManager.get().getColor(R.color.color_af9d64))
            spanBuilder.setSpan(mSpan, matcher.start(0), matcher.end(0),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        //(P00～00)
        val reg3 = "(\\(P)(\\d+)(\\～)(\\d+)(\\))"
        val pattern3 = Pattern.compile(reg3)
        matcher = pattern3.matcher(text)
        while (matcher.find()) {
            val mSpan = ForegroundColorSpan(
                SkinManager.get().getColor(R.color.color_af9d64))
            spanBuilder.setSpan(mSpan, matcher.start(0), matcher.end(0),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        //(P00-P00)
        val reg4 = "(\\(P)(\\d+)(\\-P)(\\d+)(\\))"
        val pattern4 = Pattern.compile(reg4)
        matcher = pattern4.matcher(text)
        while (matcher.find()) {
            val mSpan = ForegroundColorSpan(
                SkinManager.get().getColor(R.color.color_af9d64))
            spanBuilder.setSpan(mSpan, matcher.start(0), matcher.end(0),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        //(P00、P00)
        val reg5 = "(\\(P)(\\d+)[(\\、P)(\\d+)]+(\\))"
        val pattern5 = Pattern.compile(reg5)
        matcher = pattern5.matcher(text)
        while (matcher.find()) {
            val mSpan = ForegroundColorSpan(
                SkinManager.get().getColor(R.color.color_af9d64))
            spanBuilder.setSpan(mSpan, matcher.start(0), matcher.end(0),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        //(aaa)
        val reg6 = "(\\([a-zA-Z][a-zA-Z\u4e00-\u9FA5,.，。;；[ ]]+)(\\))"
        val pattern6 = Pattern.compile(reg6)
        matcher = pattern6.matcher(text)
        while (matcher.find()) {
            // Bold only, no color. For example, "(Java)" matches because it starts with a letter,
            // while "(12)" does not.
            val mSpan = StyleSpan(Typeface.BOLD)
            spanBuilder.setSpan(mSpan, matcher.start(0), matcher.end(0),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        //(MySQL数据库)
        val reg7 = "(\\([a-zA-Z][a-zA-Z\u4e00-\u9FA5,.，。;；[0-9][ ]]+)(\\))"
        // Like the previous pattern, but digits are allowed after the first letter, so "(MySQL8)"
        // is bolded here and not by the previous one.
        val pattern7 = Pattern.compile(reg7)
        matcher = pattern7.matcher(text)
        while (matcher.find()) {
            val mSpan = StyleSpan(Typeface.BOLD)
            spanBuilder.setSpan(mSpan, matcher.start(0), matcher.end(0),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        return spanBuilder
    }

    fun getSpanBuilderSource(bean: QuestionBean, position: Int): SpannableStringBuilder {
        // A null tab source gives an empty "[]" header, which is only 3 chars long. The 0..6 span
        // below then reaches into the body text, and its end is clamped to the text length.
        val text = "[${TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())?.source ?: ""}]\n" +
                bean.source
        val spanBuilder = SpannableStringBuilder(text)
        val color = BaseApplication.instance?.application!!.resources?.getColorStateList(
                if (NightModeUtil.isNightMode()) {
                    R.color.color_999999
                } else {
                    R.color.black_000000
                }
        )
        spanBuilder.setSpan(TextAppearanceSpan(null, Typeface.BOLD, 0, color, null),
            0, minOf(6, text.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val matcher = "<img>".toPattern().matcher(text)
        var count = 0
        while (matcher.find()) {
            if (matcher.start(0) >= 0 && matcher.end(0) >= 0) {
                val drawable = SkinManager.get().getDrawable(R.drawable.icon_daan_default)
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val mSpan = CenterImageSpan(drawable!!, DynamicDrawableSpan.ALIGN_BASELINE)
                spanBuilder.setSpan(mSpan, matcher.start(0), matcher.end(0),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Markers here use image type 1, which showImg maps to recovery_img.
                spanBuilder.setSpan(
                        MSpan(position, count, bean.question_id,
                                false, 1, bean), matcher.start(0),
                        matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                count++
            }
        }
        return getFontSet(text, spanBuilder)
    }

    /**
     * With the default label, the bracketed header is 6 characters, which matches the 0..6 bold
     * span. A space follows the newline before the body. Markers use image type 1 (recovery_img).
     */
    fun getSpanBuilder9(bean: QuestionBean, position: Int): SpannableStringBuilder {
        val text =
            "[${emptyWithDefault(TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())?.recovery, "考点还原")}]\n " +
                    bean.recovery
        val spanBuilder = SpannableStringBuilder(text)
        val color = BaseApplication.instance?.application!!.resources?.getColorStateList(
                if (NightModeUtil.isNightMode()) {
                    R.color.color_999999
                } else {
                    R.color.black_000000
                }
        )
        spanBuilder.setSpan(
            TextAppearanceSpan(null, Typeface.BOLD, 0, color, null),
            0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val matcher = "<img>".toPattern().matcher(text)
        var count = 0
        while (matcher.find()) {
            if (matcher.start(0) >= 0 && matcher.end(0) >= 0) {
                val drawable = SkinManager.get().getDrawable(R.drawable.icon_daan_default)
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val mSpan = CenterImageSpan(drawable!!, DynamicDrawableSpan.ALIGN_BASELINE)
                spanBuilder.setSpan(mSpan, matcher.start(0), matcher.end(0),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanBuilder.setSpan(
                        MSpan(position, count, bean.question_id,
                                false, 1, bean), matcher.start(0),
                        matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                count++
            }
        }
        return getFontSet(text, spanBuilder)
    }

    /**
     * Same layout as getSpanBuilder9 but for the restoren field; markers use image type 2, which
     * showImg maps to restore_img.
     */
    fun getSpanBuilder8(bean: QuestionBean, position: Int): SpannableStringBuilder {
        val text =
            "[${emptyWithDefault(TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())?.restoren, "考点还原")}]\n" +
                    " " + bean.restoren
        val spanBuilder = SpannableStringBuilder(text)
        val color = BaseApplication.instance?.application!!.resources?.getColorStateList(
                if (NightModeUtil.isNightMode()) {
                    R.color.color_999999
                } else {
                    R.color.black_000000
                }
        )
        spanBuilder.setSpan(TextAppearanceSpan(null, Typeface.BOLD, 0, color, null), 0, 6,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val matcher = "<img>".toPattern().matcher(text)
        var count = 0
        while (matcher.find()) {
            if (matcher.start(0) >= 0 && matcher.end(0) >= 0) {
                val drawable = SkinManager.get().getDrawable(R.drawable.icon_daan_default)
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val mSpan = CenterImageSpan(drawable!!, DynamicDrawableSpan.ALIGN_BASELINE)
                spanBuilder.setSpan(mSpan, matcher.start(0), matcher.end(0),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanBuilder.setSpan(
                        MSpan(position, count, bean.question_id,
                                false, 2, bean), matcher.start(0),
                        matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                count++
            }
        }
        return getFontSet(text, spanBuilder)
    }

    /**
     * Clickable span placed over each image icon. Its position, spanPosition and image_type select
     * the cache entry, the preview index and the image list.
     */
    private inner class MSpan constructor(
            private val position: Int,
            private val spanPosition: Int,
            private val questionId: String,
            private val isExpalin: Boolean
            , private val image_type: Int
            , private val bean: QuestionBean)
        : ClickableSpan(),
        View.OnClickListener {

        override fun onClick(view: View) {
            // Cached data is shown directly without a network check. Otherwise a fetch starts only
            // when NetWatchdog reports a connection.
            if (questionImgBeanHashMap.containsKey("" + position)) {
                showImg(view, position, spanPosition, image_type)
            } else {
                if (!NetWatchdog.hasNet(BaseApplication.context())) {
                    ToastUtils.showShort("当前无网络，请检查网络设置")
                } else {
                    getQuestionImg(view, position, spanPosition, image_type, questionId, bean)
                }
            }
        }
    }

}
