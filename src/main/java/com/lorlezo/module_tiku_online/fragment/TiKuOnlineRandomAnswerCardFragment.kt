/*
 * Shows the answer card for a random-question session, rebuilt from a JSON snapshot stored in MMKV
 * under "random_answer_card_data". initView decodes the snapshot, numbers each question and
 * converts it into questionList, then fills a grid adapter that has a header view. It also writes
 * a statistics line counting right, wrong and unanswered questions. Tapping a card cell passes the
 * whole list and materials to QuestionConstants and opens the detail route at that position. An
 * "ADD_USER_ANSWER_SUCCESS" event makes onResume redraw the grid and statistics, and the snapshot
 * is deleted when the view is destroyed.
 */
package com.lorlezo.module_tiku_online.fragment

import android.content.res.Configuration
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineAnswerCardBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.gridAutoFit80
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.SkinManagerUtils
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.TiKuAnswerCardAdapter
import com.lorlezo.module_tiku_online.contract.TiKuOnlineRandomAnswerCardContract
import com.lorlezo.module_tiku_online.presenter.TiKuOnlineRandomAnswerCardPresenter
import com.tencent.mmkv.MMKV

class TiKuOnlineRandomAnswerCardFragment : BasePresenterFragment<String, TiKuOnlineRandomAnswerCardContract.View,
        TiKuOnlineRandomAnswerCardContract.Presenter>(), TiKuOnlineRandomAnswerCardContract.View {


    lateinit var headerView: View
    /**
     * Stays null when no snapshot is stored or it fails to parse; then no adapter is created, and
     * clicks and refreshes do nothing.
     */
    var answerCardBean: TiKuOnlineAnswerCardBean? = null
    var mAdapter: TiKuAnswerCardAdapter? = null
    /**
     * Set by receiveEvent and consumed once in onResume, so a refresh waits until the screen is
     * visible again.
     */
    var isRefreshList = false
    var app_type: String? = null
    var app_id: String? = null
    var mPresenter = TiKuOnlineRandomAnswerCardPresenter()
    /**
     * The same list is shown by the adapter, counted by changeBottomStatus and handed to
     * QuestionConstants on click.
     */
    var questionList: MutableList<QuestionBean> = ArrayList()
    var user_id: String? = null
    var tab_type: String? = null
    var tab_key: String? = null
    var title = ""
    override fun getPresenter(): IPresenter<TiKuOnlineRandomAnswerCardContract.View> = mPresenter

    override fun initLayoutId() = R.layout.fragment_tiku_ol_random_answer_card

    override fun initView() {
        arguments?.let {
            // These defaults apply only when arguments exist; without arguments tab_type stays
            // null and the adapter receives "".
            tab_type = it.getString("tab_type", "4")
            tab_key = it.getString("tab_key", "")
            title = it.getString("title", TiKuOnLineHelper.getTabName("rand_question"))
        }
        app_type = TiKuOnLineHelper.getCurrentAppType()
        app_id = TiKuOnLineHelper.getCurrentAppId()
        user_id = UserUtils.getUserIDByAppId(app_id.detailAppId())
        val decodeString = MMKV.defaultMMKV().decodeString("random_answer_card_data")
        // A missing, empty or malformed snapshot yields null instead of throwing.
        answerCardBean = if (decodeString.isNullOrEmpty()) {
            null
        } else {
            try {
                GsonUtils.fromJson(decodeString, TiKuOnlineAnswerCardBean::class.java)
            } catch (e: Exception) {
                null
            }
        }
        answerCardBean?.let {
            it.list?.forEachIndexed { index, questionBean ->
                (questionBean as OnlineQuestionBean).s_num = (index + 1).toString()
                val bean = TransUtils.onlineQuestionBeanToQuestionBean(app_type, app_id,
                        user_id, tab_key, tab_type, questionBean)
                // A null conversion drops the question, so questionList can be shorter than the
                // stored list.
                if (bean != null) {
                    questionList.add(bean)
                }
            }
            headerView = View.inflate(mActivity, R.layout.line_layout_wriite_5, null)
            // view!! requires initView to run after the fragment's view exists.
            val rvAnswerCard = view!!.findViewById<RecyclerView>(R.id.rv_answer_card).gridAutoFit80()
            val cardAdapter = TiKuAnswerCardAdapter(tab_type ?: "")
            mAdapter = cardAdapter
            cardAdapter.addHeaderView(headerView)
            rvAnswerCard.adapter(cardAdapter)
            mAdapter?.setList(questionList)
            // Runs only when a snapshot exists, so without one the statistics line keeps its
            // layout text.
            changeBottomStatus(questionList)
        }

        val drawable = SkinManagerUtils.getDrawable(requireContext(), R.drawable.comment_title_righe_img)
        // An ImageSpan draws nothing useful without bounds, so the icon is fixed at 13dp square.
        drawable.setBounds(0, 0, SizeUtils.dp2px(13.0f), SizeUtils.dp2px(13.0f))
        val imageSpan = CenterImageSpan(drawable, 1)
        val span = SpanUtils().append("  ")
                .append("错题记录会自动同步至对应章节，您可以随时前往【题库首页-错题】中按章节或年份查看")
                .create()
        // 用图标替换开头的第一个空格
        span.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view!!.findViewById<TextView>(R.id.tv_child_title).run {
            text = span
        }
        // Must follow adapter creation, because the item click listener is attached through
        // mAdapter?. and would be skipped while it is null.
        addListener()
    }

    override fun initData() {

    }

    fun onBack() {
        // The activity finishes only when the callback's flag is false; otherwise the dialog just
        // closes.
        DialogHelper.showDialog(mActivity, "${title}不支持二次答题，离开后无法回来继续，您希望", "离开", "继续做题") {
            if (!it)finishActivity()
        }
    }

    private fun addListener() {
        (mActivity as BaseFragmentActivity).setBackClick {
            onBack()
        }

        view?.run {
            // The root view must be focusable and focused, or its key listener never receives the
            // BACK key.
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener { v, keyCode, event ->  //监听返回键，退出页面
                when (keyCode) {
                    // Only ACTION_UP is consumed; ACTION_DOWN falls through and returns false.
                    KeyEvent.KEYCODE_BACK -> if (event.action == KeyEvent.ACTION_UP) {
                        onBack()
                        return@setOnKeyListener true
                    }
                    else -> {
                    }
                }
                false
            }
        }

        mAdapter?.setOnItemClickListener { adapter, _, position ->
            LogUtils.d("qiaolin","TiKuOnlineRandomAnswerCardFragment.addListener",
                    "position", position)
            // Copies the field into a non-null local so materials_list can be read; with no
            // snapshot the click is ignored.
            val answerCardBean = answerCardBean ?: return@setOnItemClickListener
            if (adapter.data[position] is QuestionBean) {
                if (questionList.isNotEmpty()) {
                    // The clicked position is passed unchanged as the starting index into this
                    // list.
                    QuestionConstants.setQuestionList(questionList)
                    QuestionConstants.setMaterial(answerCardBean.materials_list)
                    ARouterUtils.getDetailRoute(title, null, app_id, app_type, position, "", "", "1",
                            "rand_question", null, "default", "default", null, "", 0.0, null, 0L, 0L, "",
                            true).navigation()
                } else {
                    ToastUtils.showShort("暂无题目")
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        if (isRefreshList) {
            // The flag is cleared before redrawing, so each answer event causes one refresh.
            isRefreshList = false
            mAdapter?.notifyDataSetChanged()
            changeBottomStatus(questionList)
        }
    }

    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "ADD_USER_ANSWER_SUCCESS" -> {
                isRefreshList = true
            }

        }
    }

    /**
     * A question counts as unanswered when user_answer fails checkNotEmpty; otherwise it is right
     * only if answer equals user_answer exactly. Example: 10 questions with 3 right, 2 wrong and 5
     * unanswered give a rate of 30.0.
     */
    private fun changeBottomStatus(data: MutableList<QuestionBean>) {
        var nowNum = 0
        var wrongNum = 0
        var rightNum = 0
        data.forEach {
            if (it.user_answer.checkNotEmpty()) {
                if (it.answer == it.user_answer) {
                    rightNum++
                } else {
                    wrongNum++
                }
            } else {
                nowNum++
            }
        }
        var rate = "0.0"
        // The empty-list check prevents dividing by zero; an empty list shows "0.0".
        if (data.isNotEmpty()) {
            rate = String.format("%.1f", rightNum.toFloat() / data.size * 100)
        }

        // Only the appended rate segment is coloured green, because setForegroundColor styles the
        // last appended text.
        view!!.findViewById<TextView>(R.id.tv_statistics).text = SpanUtils()
                .append("当前共${data.size}题，对${rightNum}题，错${wrongNum}题，未做${nowNum}题，正确率")
                .append("$rate%")
                .setForegroundColor(resources.getColor(R.color.green_62c598))
                .create()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-fits the grid columns to the new width, for example after rotation.
        view!!.findViewById<RecyclerView>(R.id.rv_answer_card).gridAutoFit80()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the view is destroyed the snapshot is gone, so a later initView finds no data and
        // builds no card.
        MMKV.defaultMMKV().removeValueForKey("random_answer_card_data")
    }
}
