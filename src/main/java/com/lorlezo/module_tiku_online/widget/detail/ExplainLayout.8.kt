package com.lorlezo.module_tiku_online.widget.detail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.lorlezo.module_tiku_online.R
import com.trello.rxlifecycle2.LifecycleProvider
import com.wind.me.xskinloader.SkinManager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.regex.Matcher
import java.util.regex.Pattern

class ExplainLayout : RelativeLayout, LifecycleObserver {


    private var bean: QuestionBean? = null

    /*是否含有查看配图*/
    var isHavePictureIcon: Boolean = false

    private var position = 0

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    private var tag_enable = true

    @SuppressLint("UseSparseArrays")
    private val questionImgBeanHashMap = HashMap<String, QuestionImgBean>()


    var sheetType = ""

    var mContext: Context? = null

    private fun initFlowLayout(view: View, inflater: LayoutInflater, flowLayout: TagFlowLayout, list: List<TiKuQuestionTagBean>) {
        try {
            val mVals = getMVals(list)
            val selected = getSelected(list)
            // Seeded from the flow layout's own selected set and filled from the bean's choices
            // below, so getView sees the initial selection before the first render.
            var selectedList = flowLayout.selectedList
            // Tags become disabled once two are already chosen, matching maxSelectCount of 2
            // below; with zero or one chosen, unchosen tags keep the normal colour.
            tag_enable = selected == null || selected.size != 2
            // mVals is null for an empty or null list, so the !! throws here and the catch below
            // leaves the layout unchanged.
            val adapter = object : TagAdapter<String>(mVals!!) {
                override fun getView(parent: FlowLayout, position: Int, s: String): View {
                    val tv = inflater.inflate(R.layout.item_tiku_flow, flowLayout, false) as TextView
                    LogUtils.d("--------->${selectedList}")
                    if (selectedList == null || selectedList?.isEmpty() == true) {
                        SkinManager.get().setViewBackground(tv, R.drawable.search_normal)
                        SkinManager.get().setTextViewColor(tv, R.color.black_000000)
                    } else {
                        if (selectedList?.contains(position) == true) {
                            SkinManager.get().setViewBackground(tv, R.drawable.search_check_bg)
                            mContext?.run {
                                tv.setTextColor(this.resources.getColor(R.color.white_ffffff))
                            }
                        } else {
                            if (tag_enable) {
                                SkinManager.get().setTextViewColor(tv, R.color.black_000000)
                            } else {
                                SkinManager.get().setTextViewColor(tv, R.color.color_999999)
                            }
                            SkinManager.get().setViewBackground(tv, R.drawable.search_normal)
                        }
                    }
                    tv.text = s
                    return tv
                }
            }

            flowLayout.maxSelectCount = 2

            adapter.setSelectedList(selected)
            selected?.forEach {
                selectedList.add(it)
            }

            flowLayout.adapter = adapter

            adapter.notifyDataChanged()
            flowLayout.setOnSelectListener(object : TagFlowLayout.OnSelectListener {
                override fun onSelected(element: MutableSet<Int>?) {
                    // Uses the layout's selection size rather than element's; both should agree
                    // after a select event, and reaching 2 greys out the remaining tags.
                    tag_enable = !(flowLayout.selectedList.size == 2)
                    // Replacing the captured list lets later getView calls colour tags from the
                    // new selection.
                    selectedList = element
                    // Redraw happens before setSelectedList; getView reads selectedList, not the
                    // adapter's selection, so this order still shows the new state.
                    adapter.notifyDataChanged()
                    adapter.setSelectedList(element)
                }
            })


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each label is the tag name, a space, then the count when positive, e.g. "Heart 12"; a zero
     * or blank count leaves a trailing space. A non-numeric count throws from toInt.
     */
    private fun getMVals(list: List<TiKuQuestionTagBean>?): Array<String?>? {
        if (list != null && !list.isEmpty()) {
            val result = arrayOfNulls<String>(list.size)
            (list.indices).forEach {
                val item = list.get(it)

                val str = StringBuffer(" ")
                if (!StringUtils.isTrimEmpty(item.number) && item.number.toInt() > 0) {
                    str.append(item.number)
                }
                result.set(it, item.tags_name + str.toString())
            }
            return result
        } else {
            return null
        }
    }

    /**
     * Returns indexes of tags whose is_choice is "1"; null for a null or empty list, an empty set
     * when none are chosen.
     */
    private fun getSelected(list: List<TiKuQuestionTagBean>?): MutableSet<Int>? {
        if (list != null && !list.isEmpty()) {
            val tags = HashSet<Int>()
            (0 until list.size).forEach {
                if ("1" == list.get(it).is_choice) {
                    tags.add(it)
                }
            }
            return tags
        } else {
            return null
        }
    }


    /**
     * Rewrites every tag's is_choice so only indexes in set are "1"; a null or empty set clears
     * all of them.
     */
    internal fun setSelectList(set: Set<Int>?, list: List<TiKuQuestionTagBean>) {
        if (set == null || set.isEmpty()) {
            (0 until list.size).forEach {
                list.get(it).is_choice = "0"
            }
        } else {
            (0 until list.size).forEach {
                if (set.contains(it)) {
                    list.get(it).is_choice = "1"
                } else {
                    list.get(it).is_choice = "0"
                }
            }
        }
    }

    internal fun addTagList(bean: QuestionBean, list: List<TiKuQuestionTagBean>?) {
        // Only runs when the context is a LifecycleProvider, since the request is bound to its
        // lifecycle; otherwise nothing is sent.
        if (mContext != null && mContext is LifecycleProvider<*>) {


            val tags = getTags(list)
            var observable: Observable<Any>
            // tab_type "100" and "8" use the sheet endpoint, which takes sheetType instead of
            // tab_key.
            if (bean.tab_type == "100" || bean.tab_type == "8") {
                observable = AllModelSingleton.iiKuLineModel.setSheetDetailTag(bean.app_id,
                        bean.questionTiType,
                        bean.user_id,
                        bean.question_id, tags, sheetType)
            } else {
                observable = AllModelSingleton.iiKuLineModel.setDetailTag(
                        bean.app_id,
                        bean.questionTiType,
                        bean.tab_key,
                        bean.user_id,
                        bean.question_id,
                        tags)
            }

            val disposable = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose((mContext as LifecycleProvider<*>).bindToLifecycle<Any>())
                    .subscribe({
                        // On success the tag layout is rebuilt from the bean so the shown tags
                        // reflect the server state.
                        initTagLayout(bean)
                    }, {
                        it.printStackTrace()
                    })
            compositeDisposable.add(disposable)

        }
    }


    /**
     * Joins chosen tag ids with commas, e.g. ids 3 and 7 chosen give "3,7"; no chosen tags give
     * "".
     */
    private fun getTags(list: List<TiKuQuestionTagBean>?): String {
        return if (list != null && !list.isEmpty()) {
            val sb = StringBuffer("")
            (0 until list.size).forEach {
                val item = list.get(it)
                if ("1" == item.is_choice) {
                    sb.append(item.tags_id)
                    // A comma follows every chosen id except the list's last item, so an unchosen
                    // last item leaves a trailing comma, trimmed below.
                    if (it < list.size - 1) {
                        sb.append(",")
                    }
                }
            }
            var result = sb.toString()
            if (result.endsWith(",")) {
                result = result.substring(0, result.length - 1)
            }
            result
        } else {
            ""
        }
    }

    private fun getSpanBuilderAnswer(bean: QuestionBean, position: Int): SpannableStringBuilder {
        // toDBC converts full-width characters to half-width before matching, so every span offset
        // is taken from s, not the raw explain text.
        val s = StringUtils.toDBC(bean.explainn)
        val spanBuilder = SpannableStringBuilder(s)
        val pattern = Pattern.compile("<img>")
        val matcher = pattern.matcher(s)
        var imgPosition = 0
        while (matcher.find()) {
            // start and end of a found match are never negative, so this check never skips.
            if (matcher.start(0) < 0 || matcher.end(0) < 0) continue
            val icon = SkinManager.get().getDrawable(R.drawable.icon_daan_default)
            icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            icon as Drawable
            // The icon span draws over the five "<img>" characters without removing them, keeping
            // later offsets valid.
            spanBuilder.setSpan(CenterImageSpan(icon, 1), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // imgPosition counts images in text order so a tap can open the matching image in the
            // preview list; type 3 marks the explain text.
            spanBuilder.setSpan(MSpan(position, imgPosition, bean.question_id, type = 3), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            imgPosition++

        }
        // Colour and bold spans are matched against the plain string s, not the builder, so their
        // offsets line up only because the image spans above replace no text.
        return getFontSet(s, spanBuilder)
    }

    /**
     * 获取题目图片，成功后显示预览
     */
    private fun getQuestionImg(view: View, position: Int, imgPosition: Int, imageType: Int, questionID: String) {
        // Needs the current bean for the request fields; without one, no image is fetched.
        if (bean == null) return
        compositeDisposable.add(
            AllModelSingleton.iiKuLineModel.getQuestionImg(bean!!.app_id, bean!!.questionTiType,
                bean!!.tab_key,
                bean!!.user_id,
                questionID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    if (it != null) {
                        // Cached under the question's position so showImg can look it up by the
                        // same key.
                        questionImgBeanHashMap["${position}"] = it
                        showImg(view, position, imgPosition, imageType)
                    } else {
                        ToastUtils.showShort("连接失败，请稍后重试")
                    }

                }, {
                    it.printStackTrace()
                })
        )
    }

    private fun showImg(view: View, position: Int, imgPosition: Int, imageType: Int) {
        val imgList: MutableList<String>?

        val bean = questionImgBeanHashMap["${position}"]

        // imageType 1 shows recovery images, 2 restore images, any other value explain images.
        if (imageType == 1) {
            // The cache entry is filled just before showImg is called from getQuestionImg; calling
            // showImg without it throws here.
            imgList = bean!!.recovery_img
        } else if (imageType == 2) {
            imgList = bean!!.restore_img
        } else {
            imgList = bean!!.explain_img
        }

        // An empty or missing image list leaves the preview closed.
        if (imgList == null || imgList.isEmpty()) return
        try {
            /*点击查看图片*/
            ConvertImgUtils.showPreviewImg(mContext, view, imgList, imgPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getFontSet(
        string: String,
        spanBuilder: SpannableStringBuilder
    ): SpannableStringBuilder {
        //（P01）
        var matcherRange: Matcher
        // Matches half-width "(P" digits ")" because the input was passed through toDBC, which
        // turns full-width brackets into ASCII ones; patterns written with full-width brackets
        // would miss.
        var pattern = Pattern.compile("(\\(P)(\\d+)(\\))")
        var matcher = pattern.matcher(string)
        while (matcher.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(SkinManager.get().getColor(R.color.color_af9d64)), matcher.start(0), matcher.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        //（原P01）
        matcherRange = Pattern.compile("(\\([u4e00-\u9fa5]+)(P)(\\d+)(\\))").matcher(
            string
        )
        while (matcherRange.find()) {
            spanBuilder.setSpan(
                ForegroundColorSpan(
                    SkinManager.get().getColor(R.color.color_af9d64)
                ),
                matcherRange.start(
                    0
                ), matcherRange.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }


        //（P01～P20）
        matcherRange = Pattern.compile("(\\(P)(\\d+)(\\～)(\\d+)(\\))").matcher(
            string
        )
        while (matcherRange.find()) {
            spanBuilder.setSpan(
                ForegroundColorSpan(
                    SkinManager.get().getColor(R.color.color_af9d64)
                ),
                matcherRange.start(
                    0
                ), matcherRange.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        //（P01-P20）
        matcherRange = Pattern.compile("(\\(P)(\\d+)(\\-P)(\\d+)(\\))").matcher(
            string
        )
        while (matcherRange.find()) {
            spanBuilder.setSpan(
                ForegroundColorSpan(
                    SkinManager.get().getColor(R.color.color_af9d64)
                ),
                matcherRange.start(
                    0
                ), matcherRange.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        //（P01、P02、P03）
        matcherRange = Pattern.compile("(\\(P)(\\d+)[(\\、P)(\\d+)]+(\\))").matcher(
            string
        )
        while (matcherRange.find()) {
            spanBuilder.setSpan(
                ForegroundColorSpan(
                    SkinManager.get().getColor(R.color.color_af9d64)
                ),
                matcherRange.start(
                    0
                ), matcherRange.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        //（aA) A1)
        matcherRange = Pattern.compile("(\\([a-zA-Z][a-zA-Z\u4e00-\u9fa5,.，。;；[ ]]+)(\\))").matcher(string)
        while (matcherRange.find()) {
            spanBuilder.setSpan(StyleSpan(Typeface.BOLD), matcherRange.start(0), matcherRange.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        //（aA) A1)
        matcherRange = Pattern.compile("(\\([a-zA-Z][a-zA-Z\u4e00-\u9fa5,.，。;；[0-9][ ]]+)(\\))").matcher(string)
        while (matcherRange.find()) {
            spanBuilder.setSpan(StyleSpan(Typeface.BOLD), matcherRange.start(0), matcherRange.end(0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spanBuilder
    }

    private fun getSpanBuilderSource(bean: QuestionBean, position: Int): SpannableStringBuilder {
        val s = StringUtils.toDBC(bean.source)
        val spanBuilder = SpannableStringBuilder(s)
        val pattern = Pattern.compile("<img>")
        val matcher = pattern.matcher(s)
        var imgPosition = 0
        while (matcher.find()) {
            if (matcher.start(0) < 0 || matcher.end(0) < 0) continue

            val icon = SkinManager.get().getDrawable(R.drawable.icon_daan_default)
            icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            icon as Drawable
            spanBuilder.setSpan(CenterImageSpan(icon, 1), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Source text images are tagged type 1, the same as recovery text.
            spanBuilder.setSpan(MSpan(position, imgPosition, bean.question_id, type = 1), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            imgPosition++
        }
        return getFontSet(s, spanBuilder)
    }

    private fun getSpanBuilder9(bean: QuestionBean, position: Int): SpannableStringBuilder {
        val s = StringUtils.toDBC(bean.recovery)
        var spanBuilder = SpannableStringBuilder(s)
        var pattern = Pattern.compile("<img>")
        var matcher = pattern.matcher(s)
        var imgPosition = 0
        while (matcher.find()) {
            if (matcher.start(0) < 0 || matcher.end(0) < 0) continue
            var icon = SkinManager.get().getDrawable(R.drawable.icon_daan_default)
            icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            // Set only when recovery text holds at least one "<img>"; it is never reset to false
            // here.
            isHavePictureIcon = true
            icon as Drawable
            spanBuilder.setSpan(CenterImageSpan(icon, 1), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanBuilder.setSpan(MSpan(position, imgPosition, bean.question_id, type = 1), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            imgPosition++
        }
        return getFontSet(s, spanBuilder)
    }

}
