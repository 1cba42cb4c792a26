package com.lorlezo.module_tiku_online.fragment.detail

import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.TiKuDetailContract
import com.lorlezo.module_tiku_online.viewmodel.TiKuQuestionDetailViewModel
import com.lorlezo.module_tiku_online.widget.ViewPagerCompat
import com.wind.me.xskinloader.SkinManager
import org.greenrobot.eventbus.EventBus

class TiKuDetailFragment : BasePresenterFragment<String, TiKuDetailContract.View, TiKuDetailContract.Presenter>(), TiKuDetailContract.View, ReplyCommentSendListener {

    lateinit var iv_find_answer: ImageView
    lateinit var iv_find_answer_n: ImageView
    lateinit var iv_s_c: ImageView
    lateinit var iv_s_c_e: ImageView
    lateinit var iv_s_c_n: ImageView
    lateinit var iv_b_j: ImageView
    lateinit var iv_b_j_n: ImageView
    lateinit var iv_comment: ImageView
    lateinit var iv_comment_n: ImageView
    var viewModel: TiKuQuestionDetailViewModel? = null

    private var child_title = ""
    var tab_type = ""
    private var title: String? = null
    var exam_type: String? = null
    var haveAnswerModel: Boolean = false
    private var isBackClick: Boolean = false

    //假如是试看模式
    private var isTestSeeModel: Boolean = false
    private var is_allow_pause = true


    private fun initTitleBar() {
        val rl_title = view!!.findViewById<RelativeLayout>(R.id.rl_title)
        val xll_time = view!!.findViewById<XUILinearLayout>(R.id.xll_time)
        val tv_one_title = view!!.findViewById<TextView>(R.id.tv_one_title)
        val tv_child_title = view!!.findViewById<TextView>(R.id.tv_child_title)
        val tv_setting = view!!.findViewById<TextView>(R.id.tv_setting)
        val layoutParams = rl_title.layoutParams as LinearLayout.LayoutParams
        // The title bar sits below the status bar, so the top margin is set to its height at
        // runtime.
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        rl_title.layoutParams = layoutParams
        // Exam mode without test-answer mode uses a compact layout: empty main title, timer shown
        // only when pausing is allowed.
        if (exam_type == "exam" &&
                !TiKuOnLineHelper.isTestAnswerModel()) {
            if (is_allow_pause) {
                xll_time.visible()
            }

            tv_one_title.text = ""
            // Tab type "1" in exam mode hides the subtitle; other tabs get a smaller left-aligned
            // subtitle whose text comes later from the current question.
            if (exam_type == "exam" && tab_type == "1") {
                tv_child_title.gone()
            } else {
                tv_child_title.visible()
                tv_child_title.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                tv_child_title.textSize = 12f
            }
        } else {
            tv_one_title.text = title ?: ""
            // The subtitle is only shown when a child title exists; otherwise its visibility is
            // left unchanged.
            if (child_title.checkNotEmpty()) {
                tv_child_title.visible()
                tv_child_title.gravity = Gravity.CENTER
                tv_child_title.text = child_title
                tv_child_title.textSize = 14f
            }
        }
        tv_setting.clickWithTrigger {
            showMoreMenu()
        }

    }

    private fun bindData(vm: TiKuQuestionDetailViewModel) {
        vm.isSee().observe(this, Observer {
            changeIsSee(it)

            // When answer models are enabled, toggling see-answer also switches the global answer
            // model ("2" on, "0" off) and notifies other screens through EventBus.
            if (haveAnswerModel) {
                if (it) {
                    TiKuOnLineHelper.setAnswerModel("2")
                    EventBus.getDefault().post("answer_model_change")

                } else {
                    TiKuOnLineHelper.setAnswerModel("0")
                    EventBus.getDefault().post("answer_model_change")
                }
            }
        })
        // Applies the initial icon state at once; the observer alone waits for a value, and the
        // stored see-answer mode also counts when answer models are enabled.
        changeIsSee(vm.isSee().value ?: false || (haveAnswerModel && TiKuOnLineHelper.isSeeAnswerModel()))

        vm.getCurrentPosition().observe(this, Observer<Int> {
            setBottomState(it)

            // Tag lists are requested only for default type with tab types other than "2" and "3".
            if (exam_type == "default" &&
                    "2" != tab_type &&
                    "3" != tab_type) {
                vm.requestTagList(it)
            }
        })
        vm.getNext().observe(this, Observer {
            if (it) {

                // Next page index is current position + 1; with no current position yet it is
                // treated as 0, so the target is page 1.
                val itemNum = (vm.getCurrentPosition().value ?: 0) + 1
                if (itemNum < vm.getList().size) {
                    gotoPage(itemNum, true)
                } else if (itemNum == vm.getList().size && (vm.isExam() || (haveAnswerModel && TiKuOnLineHelper.isTestAnswerModel()))) {
                    // Reset before the auto commit dialog so it is not treated as a back-button
                    // submission.
                    isBackClick = false
                    showCommitDialog(TYPE_AUTO)
                }
            }
        })


        vm.getCanNotScrollToNote().observe(this, CanNotScrollObserver(this, vm))


    }


    private fun changeIsSee(it: Boolean) {
        if (it) {//查看答案
            SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_h)
            SkinManager.get().setViewBackground(iv_find_answer_n, R.drawable.ico_find_answer_h)
            // The tip toast shows on every switch to see-answer, including the initial call from
            // bindData.
            ToastUtils.showShort(activity!!.resources.getString(R.string.find_tip))

        } else {
            SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_n)
            SkinManager.get().setViewBackground(iv_find_answer_n, R.drawable.ico_find_answer_n)
        }
    }


    private fun gotoPage(position: Int, smooth: Boolean) {
        val viewPager = view!!.findViewById<ViewPagerCompat>(R.id.viewPager)
        val adapter = viewPager.adapter
        // Positions at or past the adapter count, or a missing adapter, are ignored silently.
        if (adapter != null && adapter.count > position) {
            // In trial mode only the first five pages (positions 0 to 4) can be opened; later ones
            // show a locked toast and the pager stays put.
            if (isTestSeeModel && position >= 5) {
                ToastUtils.showShort("后面的题目还未解锁哦~")
            } else {
                viewPager.setCurrentItem(position, smooth)
            }
        }
    }


    private fun setBottomState(position: Int) {
        viewModel?.let { vm ->
            if (vm.getList().size > position) {
                val bean = vm.getList()[position]
                if ("1" == bean.is_collect) {
                    SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_h)
                    SkinManager.get().setViewBackground(iv_s_c_e, R.drawable.ico_collect_h)
                    SkinManager.get().setViewBackground(iv_s_c_n, R.drawable.ico_collect_h)
                } else {
                    SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_n)
                    SkinManager.get().setViewBackground(iv_s_c_e, R.drawable.ico_collect_n)
                    SkinManager.get().setViewBackground(iv_s_c_n, R.drawable.ico_collect_n)
                }

                if ("1" == bean.is_note) {
                    SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note_h)
                    SkinManager.get().setViewBackground(iv_b_j_n, R.drawable.ico_note_h)
                } else {
                    SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note)
                    SkinManager.get().setViewBackground(iv_b_j_n, R.drawable.ico_note)
                }
                if ("1" == bean.is_comment) {
                    SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment_h)

                    SkinManager.get().setViewBackground(iv_comment_n, R.drawable.ico_my_comment_h)
                } else {
                    SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_comment)
                    SkinManager.get().setViewBackground(iv_comment_n, R.drawable.ico_comment)
                }

                if (vm.isExam()) {
                    if (tab_type != "1") {
                        // In exams, tab type "5" shows the current question's type tip in the
                        // subtitle on each page change.
                        if ("5" == tab_type) {
                            view!!.findViewById<TextView>(R.id.tv_child_title).text = bean.question_type_tips
                        }
                    }

                }

            }
        }

    }


}
