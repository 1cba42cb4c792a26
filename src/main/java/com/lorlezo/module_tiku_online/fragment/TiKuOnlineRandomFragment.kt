/*
 * Builds the random practice form from presenter callbacks. The chapter and year rows become tag
 * flows headed by an "all" tag, the type row comes from the bank's rand_question_type, and the
 * count row from its rand_question_num. The chosen ids and count are kept in this fragment's
 * public fields, which checkSelectData checks. A locked assemble button unlocks through
 * UnlockHelper; its callback asks the presenter for the unlock, and unlockBtnSuccess refreshes.
 * Assembled questions are stored in MMKV as JSON before the card activity opens.
 */
package com.lorlezo.module_tiku_online.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineAnswerCardBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineRandomBean
import com.lorlezo.lib_model.bean.online.OnLineChapterBean
import com.lorlezo.lib_model.bean.tiku.RandFlowTag
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.RandFlowLayout
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.TiKuOnlineRandomContract
import com.lorlezo.module_tiku_online.presenter.TiKuOnlineRandomPresenter
import com.tencent.mmkv.MMKV

/**
 * Random practice: the user picks chapters and/or years, question types and a count; the
 * presenter assembles the questions, which go to the random answer card. Locked scopes show
 * locked tags; a locked assemble button asks to unlock first.
 */
class TiKuOnlineRandomFragment : BasePresenterFragment<String, TiKuOnlineRandomContract.View, TiKuOnlineRandomContract.Presenter>(),
        TiKuOnlineRandomContract.View {

    /**
     * Public so handlers outside the class can reach it, as the unlock callback below does.
     */
    var mPresenter = TiKuOnlineRandomPresenter()
    var btnLockBean: OnLineChapterBean? = null
    var btnUnlockHelper: UnlockHelper? = null
    /**
     * These hold the current selections, where empty means nothing is chosen; year_id and
     * chapter_id gate checkSelectData, and showNumberFlow presets num.
     */
    var year_id = ""
    var chapter_id = ""
    var question_type = ""
    var type = ""
    var num = ""
    var source = ""
    /**
     * Becomes true on the first showDataSuccess and is not reset in this class.
     */
    private var initSuccess = false
    /**
     * Whether the last chapter or year list was non-empty, that is, whether that row is shown.
     */
    private var hasChapter = false
    private var hasYear = false

    override fun initLayoutId() = R.layout.fragment_tiku_online_random

    override fun getPresenter(): IPresenter<TiKuOnlineRandomContract.View> = mPresenter

    override fun initView() {
        // An empty Bundle stands in for missing arguments, so the presenter always gets one.
        mPresenter.setConfigData(arguments ?: Bundle())
        btnUnlockHelper = UnlockHelper(mActivity)
        mView.findViewById<RoundButton>(R.id.btn_add).clickWithTrigger(block = TiKuOnlineRandomFragmentAddListenerLambda(this))
    }

    fun isInitSuccess() = initSuccess

    /** The type row sends question_type when the bank's random type key says so, type otherwise. */
    fun isQuestionType() = "question_type" == mPresenter.rand_question_type?.key

    /** A shown scope needs a choice (chapters or years, one of them when both are shown), and a count. */
    fun checkSelectData(): Boolean {
        // Example: with chapters shown and neither chapter_id nor year_id set, the result is
        // false; chapter_id set but num "" gives false; with no scope row and num "10" it is true.
        if ((hasChapter || hasYear) && chapter_id.isEmpty() && year_id.isEmpty()) return false
        return num.isNotEmpty()
    }

    /**
     * The leading "全部" tag is pre-checked and carries no bean. Each item tag carries its bean, and
     * a null title shows as empty; every tag shares the lock flag.
     */
    private fun tags(list: List<OnLineChapterBean>, lock: Boolean) =
            listOf(RandFlowTag("全部", true, lock, null)) + list.map { RandFlowTag(it.title ?: "", false, lock, it) }

    override fun showChapterFlow(isNeedLock: Boolean, isHaveYear: Boolean, chapterList: MutableList<OnLineChapterBean>) {
        hasChapter = chapterList.isNotEmpty()
        val flow = mView.findViewById<RandFlowLayout>(R.id.rand_flow_subject)
        mView.findViewById<View>(R.id.ll_chapter).visibility = if (hasChapter) View.VISIBLE else View.GONE
        flow.setLockToast("请解锁后选择章节", true)
        flow.setData(tags(chapterList, isNeedLock), TiKuOnlineRandomFragmentSetUpChapterFlowLambda)
        // posted, so the observer is the window's (live) one once the flow is attached
        flow.post { flow.viewTreeObserver.let { it.addOnGlobalLayoutListener(TiKuOnlineRandomFragmentWaitForLayoutListener(it, this)) } }
    }

    override fun showYearFlow(isNeedLock: Boolean, isHaveChapter: Boolean, yearList: MutableList<OnLineChapterBean>) {
        hasYear = yearList.isNotEmpty()
        val flow = mView.findViewById<RandFlowLayout>(R.id.rand_flow_year)
        mView.findViewById<View>(R.id.ll_year).visibility = if (hasYear) View.VISIBLE else View.GONE
        flow.setLockToast("请解锁后选择年份")
        flow.setData(tags(yearList, isNeedLock), TiKuOnlineRandomFragmentSetUpYearFlowLambda)
        // As with the chapter flow, the listener is added after a post, so it sits on the attached
        // view's observer.
        flow.post { flow.viewTreeObserver.let { it.addOnGlobalLayoutListener(ShowYearMoreGlobalLayoutListener(it, this)) } }
    }

    override fun showTopicScopeFlow(isNeedLock: Boolean, chapterList: MutableList<OnLineChapterBean>, yearList: MutableList<OnLineChapterBean>) {
        showChapterFlow(isNeedLock, true, chapterList)
        showYearFlow(isNeedLock, true, yearList)
    }

    override fun showTypeFlow() {
        // A missing rand_question_type or an empty value list hides the type row; type tags are
        // never locked.
        val values = mPresenter.rand_question_type?.value ?: ArrayList()
        mView.findViewById<View>(R.id.ll_type).visibility = if (values.isEmpty()) View.GONE else View.VISIBLE
        mView.findViewById<RandFlowLayout>(R.id.rand_flow_type)
                .setData(listOf(RandFlowTag("全部", true, false, null)) + values.map { RandFlowTag(it, false, false, it) }, TiKuOnlineRandomFragmentShowTypeFlowLambda2)
    }

    /** The counts come from the bank's rand_question_num, comma separated; the first is preselected. */
    override fun showNumberFlow() {
        // Example: "10, 20,,30" gives the tags 10, 20 and 30, with num set to "10". A missing tab
        // or an empty string gives no tags and num "", so checkSelectData fails.
        val numbers = (TiKuOnLineHelper.getQuestionTab(mPresenter.app_type)?.rand_question_num ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() }
        num = numbers.firstOrNull() ?: ""
        val flow = mView.findViewById<RandFlowLayout>(R.id.rand_flow_num)
        flow.setMulti(false)
        // Single choice: num follows the first checked tag, and becomes empty when none is checked
        // or its tag is not a String.
        flow.setData(numbers.map { RandFlowTag(it, false, false, it) }) { num = it.firstOrNull()?.tag as? String ?: "" }
        if (numbers.isNotEmpty()) flow.setCheckIndex(0)
    }

    override fun showFromFlow() {}

    override fun showModeFlow() {}

    override fun showReview() {
        mView.findViewById<View>(R.id.tv_review).visibility = View.VISIBLE
    }

    override fun showBtnLock(btnUnlockInfo: OnLineChapterBean?) {
        btnLockBean = btnUnlockInfo
        // The bean is changed in place and gets this page's tab_key, or an empty string when that
        // key is absent.
        btnUnlockInfo?.tabKey = arguments?.getString("tab_key") ?: ""
        // A null bean or is_unlock "1" labels the button to assemble directly; any other value
        // labels it as needing an unlock first.
        mView.findViewById<RoundButton>(R.id.btn_add).text = if (btnUnlockInfo == null || "1" == btnUnlockInfo.is_unlock) "开始组题" else "解锁后组题"
    }

    override fun showDataSuccess(bean: TiKuOnlineRandomBean) {
        initSuccess = true
    }

    override fun unlockBtnSuccess() {
        // The kept bean is marked unlocked locally before the presenter reloads.
        btnLockBean?.is_unlock = "1"
        mPresenter.refresh()
    }

    override fun showPersonNumber(personNumber: String) {
        mView.findViewById<TextView>(R.id.tv_person_number).text = "已有${personNumber}人参与组题"
    }

    /** The assembled questions go to the random answer card through MMKV, as that card reads them. */
    override fun showQuestionList(bean: TiKuOnlineAnswerCardBean) {
        // Reports one more participant for this app and user before leaving; missing ids are sent
        // as empty strings.
        mPresenter.requestAddPersonNumber(mPresenter.app_id ?: "", mPresenter.app_type ?: "", UserUtils.getUserIDByAppId(mPresenter.app_id ?: ""))
        // The JSON replaces any earlier assembly stored under the same key.
        MMKV.defaultMMKV().encode("random_answer_card_data", GsonUtils.toJson(bean))
        // The card gets tab_type, tab_key and title from this fragment's own arguments.
        ARouter.getInstance().build("/online/TiKuOnlineRandomAnswerCardActivity")
                .withString("tab_type", arguments?.getString("tab_type"))
                .withString("tab_key", arguments?.getString("tab_key"))
                .withString("title", arguments?.getString("title"))
                .navigation()
    }

    companion object {
        /**
         * All six values go into the arguments, which initView hands to the presenter; tab_key,
         * tab_type and title are also read directly in this class.
         */
        fun getInstance(title: String, appId: String?, appType: String?, tabKey: String?, tabType: String?, wrongType: String?): TiKuOnlineRandomFragment {
            val fragment = TiKuOnlineRandomFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            bundle.putString("tab_key", tabKey)
            bundle.putString("tab_type", tabType)
            bundle.putString("wrong_type", wrongType)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/** Unlock outcome of the assemble button: share unlocks by "1", the market by "2". */
internal class TiKuOnlineRandomFragmentAddListenerCallback(private val lambda: TiKuOnlineRandomFragmentAddListenerLambda) : UnlockHelper.Callback {
    override fun onShareSuccess() = lambda.fragment.mPresenter.requestUnLock("1")
    override fun onMarketSuccess() = lambda.fragment.mPresenter.requestUnLock("2")
    override fun onDirectUnlock() = lambda.fragment.mPresenter.requestUnLock("1")
}
