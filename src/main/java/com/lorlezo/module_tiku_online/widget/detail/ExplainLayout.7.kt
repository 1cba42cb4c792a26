package com.lorlezo.module_tiku_online.widget.detail

import android.app.AlertDialog
import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.utils.NetWatchdog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.util.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.library.adapter.base.ext.bindList
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.TiKuQuestionTagAdapter
import com.trello.rxlifecycle2.LifecycleProvider
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class ExplainLayout : RelativeLayout, LifecycleObserver {
    constructor(context: Context) : super(context)

    var tabType = ""
    var sheetType = ""
    private var mContext: Context? = null
    private val compositeDisposable = CompositeDisposable()
    val tagObservable = ObservableArrayList<TiKuQuestionTagBean>()
    private var bean: QuestionBean? = null
    lateinit var tv_count: TextView
    lateinit var tv_start_name: TextView
    lateinit var iv_star_1: ImageView
    lateinit var iv_star_2: ImageView
    lateinit var iv_star_3: ImageView
    lateinit var iv_star_4: ImageView
    lateinit var iv_star_5: ImageView
    lateinit var layout_count: LinearLayout
    private var tagAdapter: TiKuQuestionTagAdapter? = null
    var tagBeanList : List<TiKuQuestionTagBean> = ArrayList()
    var isTagInit = false
    private var position = 0
    lateinit var tv_ti_q: TextView
    lateinit var recyclerView_ti_q: RecyclerView
    lateinit var layout_ti_qian: LinearLayout
    lateinit var ll_tag_list_con: LinearLayout
    lateinit var starLayout: View
    private fun initTagLayout(bean: QuestionBean) {
        LogUtils.d("devlog", this, "ExplainLayout.initTagLayout", position)
        if (tabType == "3") {
            layout_ti_qian.visibility = View.GONE
            return
        }
        // The lifecycle binding below needs the context to be a LifecycleProvider. If it is not,
        // or mContext is null, no request is made and the tag views stay as they were.
        if (mContext != null && mContext is LifecycleProvider<*>) {
            tagAdapter?.setNewInstance(tagObservable)
            bindList(tagObservable, tagAdapter)
            ll_tag_list_con.visibility = View.GONE
            // Tab types "100" and "8" both fetch sheet tags, keyed by sheetType. All other types
            // fetch detail tags keyed by tab_key.
            val observable = (if (bean.tab_type == "100") {
                AllModelSingleton.iiKuLineModel.getSheetDetailTag(bean.app_id,
                    bean.questionTiType, bean.user_id, bean.question_id, sheetType)
            } else if (bean.tab_type == "8") {
                AllModelSingleton.iiKuLineModel.getSheetDetailTag(bean.app_id,
                    bean.questionTiType, bean.user_id, bean.question_id, sheetType)
            } else {
                AllModelSingleton.iiKuLineModel
                    .getDetailTag(bean.app_id, bean.questionTiType,
                        bean.tab_key, bean.user_id, bean.question_id)
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // bindToLifecycle ends the request when the host's lifecycle ends. The disposable is
            // also added to compositeDisposable.
            val disposable = observable.compose((mContext as LifecycleProvider<*>).bindToLifecycle<List<TiKuQuestionTagBean>>()).subscribe({
                ll_tag_list_con.visibility = View.VISIBLE
                    // tagBeanList keeps the full unfiltered list, which the add-tag dialog uses.
                    // Only the filtered list goes into tagObservable.
                    tagBeanList = it
                    val data = getShowList(it)
                    if (data.isNotEmpty()) {
                        layout_ti_qian.visibility = View.VISIBLE
                        tv_ti_q.visibility = View.GONE
                        recyclerView_ti_q.visibility = View.VISIBLE
                        layout_ti_qian.visibility = View.VISIBLE
                        // Clearing before addAll replaces the old tags instead of appending to
                        // them. On an empty result the old contents of tagObservable are left as
                        // they are.
                        tagObservable.clear()
                        tagObservable.addAll(data)
                        isTagInit = true
                    } else {
                        tv_ti_q.visibility = View.VISIBLE
                        recyclerView_ti_q.visibility = View.GONE
                        layout_ti_qian.visibility = View.VISIBLE
                    }
                }, {
                    it.printStackTrace()
                    // On error the container is still made visible, so its visibility ends up the
                    // same as on success.
                    ll_tag_list_con.visibility = View.VISIBLE
                })
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Same display logic as the network version, but it takes a list that is already loaded, so no
     * context check or request is needed.
     */
    private fun initTagLayout(it: List<TiKuQuestionTagBean>) {
        LogUtils.d("devlog", this, "ExplainLayout.initTagLayout2", position)
        // Tab type "3" hides the tag section completely, in both tag paths.
        if (tabType == "3") {
            layout_ti_qian.visibility = View.GONE
            return
        }
        tagAdapter?.setNewInstance(tagObservable)
        bindList(tagObservable, tagAdapter)
        ll_tag_list_con.visibility = View.GONE
        ll_tag_list_con.visibility = View.VISIBLE
        tagBeanList = it
        val data = getShowList(it)
        if (data.isNotEmpty()) {
            layout_ti_qian.visibility = View.VISIBLE
            tv_ti_q.visibility = View.GONE
            recyclerView_ti_q.visibility = View.VISIBLE
            layout_ti_qian.visibility = View.VISIBLE
            tagObservable.clear()
            tagObservable.addAll(data)
            isTagInit = true
        } else {
            tv_ti_q.visibility = View.VISIBLE
            recyclerView_ti_q.visibility = View.GONE
            layout_ti_qian.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps only tags whose number is above 2. Null or empty input gives an empty list, and so
     * does a blank number. If a number does not parse, the loop stops at that item: the exception
     * is caught and only the items added before it are returned.
     */
    private fun getShowList(it: List<TiKuQuestionTagBean>?): List<TiKuQuestionTagBean> {
        val list = ArrayList<TiKuQuestionTagBean>()
        try {
            if (null != it && it.isNotEmpty()) {
                for (item in it) {
                    if (!StringUtils.isTrimEmpty(item.number)) {
                        if (item.number.toInt() > 2) {
                            list.add(item)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }
    private val df = DecimalFormat("0.00")
    private fun initStarAndDifficulty(bean: QuestionBean) {
        var rightPercent = 0.0f
        var userRightPercent = 0.0f
        var difficulty = 0.0f
        var userCount = 0
        var rightCount = 0
        var wrongCount = 0
        var totalCount = 0
        var totalCount1 = 0
        var collectCount = 0
        try {
            // Each parse sits in one try block, so a bad value stops all the parsing after it.
            // Anything not yet set keeps its default of zero, and the view is still filled in
            // below.
            difficulty = bean.difficulty?.toFloat() ?: 0.0f
            rightCount = bean.right_count?.toInt() ?: 0
            wrongCount = bean.wrong_count?.toInt() ?: 0
            userCount = bean.user_right_count?.toInt() ?: 0
            totalCount =  (bean.user_wrong_count?.toInt() ?: 0) + userCount
            // Without a zero check this would be 0/0, which gives NaN as a float. For example, 3
            // right out of 4 answers gives 0.75, and the text shows "75.00".
            userRightPercent = if (totalCount != 0) userCount.toFloat() / totalCount else 0.0f
            totalCount1 = rightCount + wrongCount
            if (totalCount1 != 0) {
                rightPercent = rightCount.toFloat() / totalCount1
            }
            // Other tab types rate the stars by the overall correct rate
            if (bean.tab_type != "2" && bean.tab_type != "3") {
                // For tab types other than "2" and "3", difficulty is replaced by the overall
                // correct rate on a 0–100 scale. For example, 30 right out of 40 gives 75.0. That
                // value goes to setTiKuStar, not setTiKuStarByDifficulty.
                difficulty = rightPercent * 100
            }
            collectCount = bean.collect_count.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        layout_count.visibility = View.VISIBLE
        // Tab type "3" shows only the overall right_percent from the bean; the counts worked out
        // above are not used for this text.
        if (bean.tab_type == "3") {
            tv_count.text = "全部考生正确率${bean.right_percent}%。"
        } else {
            tv_count.text = Html.fromHtml("本人作答<font color=\"#FF6364\">${totalCount}</font>次，" +
                    "对<font color=\"#FF6364\">${userCount}</font>次，" +
                    "正确率<font color=\"#FF6364\">${df.format(userRightPercent * 100)}</font>%，" +
                    "本题全部考生作答${totalCount1}次，对${rightCount}次，正确率${df.format(rightPercent * 100)}" + "%，${collectCount}人收藏。")
        }
        starLayout.visibility = View.VISIBLE
        if (bean.tab_type == "2") {
            tv_start_name.text = "难度"
        }
        // Tab types "2" and "3" keep the bean's own difficulty value and use the difficulty-based
        // star mapping.
        if (bean.tab_type == "2" || bean.tab_type == "3") {
            CommonUtils.setTiKuStarByDifficulty(difficulty, iv_star_1, iv_star_2, iv_star_3, iv_star_4, iv_star_5)
        } else {
            CommonUtils.setTiKuStar(difficulty, iv_star_1, iv_star_2, iv_star_3, iv_star_4, iv_star_5)
        }
    }

    private fun showAddTagDialog(bean: QuestionBean) {
        try {
            // Checks for a network connection before building the dialog, so no dialog opens when
            // offline.
            if (!NetWatchdog.hasNet(BaseApplication.context())) {
                ToastUtils.showShort("当前无网络，请检查网络设置")
                return
            }
            // Uses the tags from the last successful load. Before any load, this is the initial
            // empty list.
            val list = tagBeanList
            val builder = AlertDialog.Builder(context)
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.dialog_tag_add, null)
            val flowLayout = view.findViewById<TagFlowLayout>(R.id.flowlayout)
            initFlowLayout(view, inflater, flowLayout, list)
            val tv_submit = view.findViewById<TextView>(R.id.btn_submit)
            val dialog = builder.create()
            // The content view, gravity, background and width are set after show().
            dialog.show()
            dialog.window?.setContentView(view)
            dialog.window?.setGravity(Gravity.CENTER)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Fixed width of 300dp, converted to pixels; the height wraps the content.
            dialog.window?.setLayout(DensityUtil.dip2px(context,300f),
                ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.setOnDismissListener(AddTagDialogDismissListener)
            // throttleFirst lets only the first tap in any 300 ms window through to the submit
            // listener, so quick repeat taps are dropped.
            RxView.clicks(tv_submit).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(AddTagDialogClickListener(flowLayout, list, dialog, this, bean))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
