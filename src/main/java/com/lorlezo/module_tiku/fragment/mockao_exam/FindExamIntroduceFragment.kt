/*
 * Shows a mock exam's introduction page: the exam details, the start button, a live or replay
 * button, shortcuts to wrong answers, notes, favourites and comments, and a rank button.
 * getInstance stores the app id and type as arguments. initView passes them to the presenter and
 * then calls addListener, which routes taps to presenter methods. The presenter pushes results
 * back through the contract's show, hide and set methods, which only write to views. Both the
 * fragment and the presenter can hold an unlock helper, and both are reset when the configuration
 * changes.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.bean.tiku.MokaoLiveButtonBean
import com.lorlezo.lib_model.dialog.MokaoEnterTipsDialog
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.MokaoEnterButton
import com.lorlezo.lib_model.widget.MokaoLiveButton
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.FindExamIntroduceContract
import com.lorlezo.module_tiku.presenter.FindExamIntroducePresenter
import com.wind.me.xskinloader.SkinManager

import java.util.concurrent.TimeUnit

class FindExamIntroduceFragment : BasePresenterFragment<String, FindExamIntroduceContract.View, FindExamIntroduceContract.Presenter>(),
        FindExamIntroduceContract.View {


    companion object {

        /**
         * The keys "app_id" and "app_type" must match the ones read in initView. Null ids are
         * stored as they are, and the presenter receives them back as null.
         */
        fun getInstance(appId: String?, appType: String?): FindExamIntroduceFragment {
            val fragment = FindExamIntroduceFragment()
            val bundle = Bundle()
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Created in initView from mActivity, so it stays null until then; onUnlock and
     * onConfigurationChanged both check for null first.
     */
    private var unlockHelper: UnlockHelper? = null

    /**
     * Created when the fragment is constructed, and getPresenter hands back this same instance, so
     * the base class and every listener here share one presenter.
     */
    private var mPresenter: FindExamIntroducePresenter = FindExamIntroducePresenter()

    override fun getPresenter(): FindExamIntroducePresenter {
        return mPresenter
    }

    override fun initLayoutId(): Int = R.layout.fragment_find_exam_introduce

    /**
     * The presenter gets the app id and type before any listener is attached, so the first tap
     * already has them.
     */
    override fun initView() {
        super.initView()
        unlockHelper = UnlockHelper(mActivity)
        mPresenter.setAppIdType(arguments?.getString("app_id"),
                arguments?.getString("app_type"))
        (mView.findViewById<View>(R.id.rl_title_bar).layoutParams as LinearLayout.LayoutParams)
                .topMargin = BarUtils.getStatusBarHeight()

        // In night mode the listed images are drawn at half opacity; in day mode their alpha is
        // left as the layout sets it.
        if (NightModeUtil.isNightMode()) {
            requireView().findViewById<ImageView>(R.id.iv_item_1).alpha = 0.5f
            requireView().findViewById<ImageView>(R.id.iv_item_2).alpha = 0.5f
            requireView().findViewById<ImageView>(R.id.iv_item_3).alpha = 0.5f
            requireView().findViewById<ImageView>(R.id.iv_item_4).alpha = 0.5f
            requireView().findViewById<ImageView>(R.id.iv_item_5).alpha = 0.5f
            requireView().findViewById<ImageView>(R.id.iv_look_back).alpha = 0.5f
            requireView().findViewById<ImageView>(R.id.tv_sc).alpha = 0.5f
        }

        addListener()
    }

    /**
     * Must run after the view exists, because every lookup goes through requireView, which throws
     * if there is no view yet.
     */
    private fun addListener() {
        requireView().findViewById<MokaoEnterButton>(R.id.btn_meb_start).setListener(object :
                MokaoEnterButton.MokaoButtonListener {
            override fun onStartExam() {
                // Starting is skipped until the button reports isInit, which the button can only
                // reach after setStartBtn has fed it times. The presenter then receives the
                // button's own current time, not a fresh clock reading.
                if (requireView().findViewById<MokaoEnterButton>(R.id.btn_meb_start).isInit()) {
                    mPresenter.startExam(requireView().findViewById<MokaoEnterButton>(R.id.btn_meb_start).getCurrentTime())
                }
            }

            override fun onSignUp() {
                mPresenter.checkUnLock()
            }

            override fun onShowRankList() {
                showRankBtn()
            }
        })
        //直播界面按钮点击监听
        requireView().findViewById<MokaoLiveButton>(R.id.btn_meb_live).listener = object :
                MokaoLiveButton.MokaoButtonListener {

            override fun onWaitLive() {

            }

            // Opens the same course video list with the same extras as onLookBack. A null app id
            // or app type is sent as an empty string, so the extras are never null.
            override fun onVideoExplain(it: MokaoLiveButtonBean) {
                ARouter.getInstance().build("/course/CourseVideoListActivity")
                        .withString("cate_name", it.title)
                        .withString("id", it.id)
                        .withString("is_chapter", it.is_chapter)
                        .withString("service_id", it.service_id)
                        .withString("app_id", it.app_id ?: "")
                        .withString("app_type", it.app_type ?: "")
                        .withString("from", "homePage")
                        .navigation()
            }

            override fun onLookBack(it: MokaoLiveButtonBean) {
                ARouter.getInstance().build("/course/CourseVideoListActivity")
                        .withString("cate_name", it.title)
                        .withString("id", it.id)
                        .withString("is_chapter", it.is_chapter)
                        .withString("service_id", it.service_id)
                        .withString("app_id", it.app_id ?: "")
                        .withString("app_type", it.app_type ?: "")
                        .withString("from", "homePage")
                        .navigation()
            }

            override fun onUnlock(it: MokaoLiveButtonBean) {
                // The bean is cast to UnlockBean, so a bean of any other type throws here. is_pay
                // equal to "2" sets the helper's flag. A share success clears the live lock with
                // "1", and a market success clears it with "2".
                if (null != unlockHelper) {
                    unlockHelper?.init(it as UnlockBean, it.is_pay == "2")?.listener(object : UnlockHelper.Callback {
                        override fun onShareSuccess() {
                            mPresenter.clearLiveLock("1", it.app_id, it.app_type)
                        }

                        override fun onMarketSuccess() {
                            mPresenter.clearLiveLock("2", it.app_id, it.app_type)
                        }
                    })?.showUnlock()
                }
            }

            // Logs in to the live room named by rooms_id, with the user's display name. A wait
            // dialog is shown first, and both the success and the failure callback close it.
            override fun onAirLive(it: MokaoLiveButtonBean) {
                // 登录信息
                val login = LoginInfo()
                login.roomId = it.rooms_id
                login.userId = "YOUR_CC_USER_ID"
                login.viewerName = UserUtils.getUserName()

                showWaitDialog("正在加载直播间...")
                // 启动直播
                DWLive.getInstance().setDWLiveLoginParams(object : DWLiveLoginListener {
                    override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?, roomInfo: RoomInfo?, publishInfo: PublishInfo?) {
                        hideDialog()
                    }

                    override fun onException(e: DWLiveException?) {
                        hideDialog()
                    }
                }, login)
                DWLive.getInstance().startLogin()
            }

        }
        // throttleFirst keeps the first tap and drops any further taps in the next 300 ms. A fast
        // double tap therefore finishes the activity or calls the presenter once. addDispose
        // registers each subscription with the base class.
        this.addDispose(RxView.clicks(requireView().findViewById<ImageView>(R.id.find_exam_introduce_back)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mActivity.finish()
        })

        this.addDispose(RxView.clicks(requireView().findViewById(R.id.look_back_layout1)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.lookBack()
        })
        this.addDispose(RxView.clicks(requireView().findViewById<ImageView>(R.id.tv_sc)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.addColl()
        })
        this.addDispose(RxView.clicks(requireView().findViewById(R.id.ll_wrong)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.toWrong()
        })
        this.addDispose(RxView.clicks(requireView().findViewById(R.id.ll_note)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.toNote()
        })
        this.addDispose(RxView.clicks(requireView().findViewById(R.id.ll_collect)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.toColl()
        })
        this.addDispose(RxView.clicks(requireView().findViewById(R.id.ll_comment)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.toComment()
        })
        this.addDispose(RxView.clicks(requireView().findViewById(R.id.ll_comment_top)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.toSheetComment()
        })
        this.addDispose(RxView.clicks(requireView().findViewById<TextView>(R.id.find_exam_introduce_rank)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.toRank()
        })

    }


    /**
     * "pay_sucess" reloads live info for the current data's class_id, and does nothing while
     * mPresenter.mData is null; inside apply, this refers to that data. "ADD_USER_ANSWER_SUCCESS"
     * refreshes the page. Any other tag is ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "pay_sucess" -> {
                mPresenter.mData?.apply {
                    showWaitDialog("正在为您处理...")
                    mPresenter.getLiveInfo(this.class_id)
                }
            }
            "ADD_USER_ANSWER_SUCCESS" -> {
                mPresenter.refresh()
            }
        }
    }

    override fun getIntent(): Intent = mActivity.intent

    override fun showIntroduceContent(introduceContent: String) {
        requireView().findViewById<TextView>(R.id.find_exam_introduce_content).text = introduceContent
    }

    override fun showExamTitle(title: String) {
        requireView().findViewById<TextView>(R.id.exam_title_tv).text = title
    }

    override fun showTotalScore(totalScore: String) {
        requireView().findViewById<TextView>(R.id.find_exam_introduce_exam_mark).text = totalScore
    }

    override fun showTotalQuestionNum(questionNum: String) {
        requireView().findViewById<TextView>(R.id.find_exam_introduce_question_num).text = questionNum
    }

    /**
     * When showBack is false the score card is hidden and userScore is not used. When it is true,
     * isGuFen picks the wording "this exam's score" instead of "last exam's score".
     */
    override fun showUserScore(showBack: Boolean, userScore: String, isGuFen: Boolean) {
        if (!showBack) {
            requireView().findViewById<CardView>(R.id.look_back_layout).visibility = View.GONE
        } else {
            if (isGuFen) {
                requireView().findViewById<TextView>(R.id.find_exam_introduce_history_mark).text = "您本次考试的成绩为$userScore" + "分"
            } else {
                requireView().findViewById<TextView>(R.id.find_exam_introduce_history_mark).text = "您上次考试的成绩为$userScore" + "分"
            }
            requireView().findViewById<CardView>(R.id.look_back_layout).visibility = View.VISIBLE
        }
    }

    override fun showExamTime(examTime: String) {
        requireView().findViewById<TextView>(R.id.find_exam_introduce_exam_time).text = (examTime)
    }

    override fun showCommentCount(commentCount: String) {
        requireView().findViewById<TextView>(R.id.comment_count).text = commentCount
    }

    /**
     * isColl "1" picks the gray icon, and any other value, null-like strings included, picks the
     * blue one. SkinManager sets the image so that skin switching can apply to it.
     */
    override fun showIsColl(isColl: String) {
        SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.tv_sc),
                if (isColl == "1") R.drawable.icon_tiku_find_intro_collect_gray else R.drawable.icon_tiku_find_intro_collect_blue)
    }

    override fun showStartTime(startTime: String) {
        requireView().findViewById<TextView>(R.id.find_exam_introduce_start_time).text = (startTime)
    }

    /**
     * Confirming the tips dialog enters the exam page only if the start button has been
     * initialised, passing the button's current time.
     */
    override fun showCarefulDialog(content: String) {
        val mokaoEnterTipsDialog = MokaoEnterTipsDialog(mActivity, content)
        mokaoEnterTipsDialog.setMTipsListener(object : MokaoEnterTipsDialog.TipsListener {
            override fun onclick() {
                if (requireView().findViewById<MokaoEnterButton>(R.id.btn_meb_start).isInit()) {
                    mPresenter.enterExamPage(requireView().findViewById<MokaoEnterButton>(R.id.btn_meb_start).getCurrentTime())
                }
            }
        })
        mokaoEnterTipsDialog.show()
    }

    /**
     * The click listener is removed as well as the view being hidden, so a hidden button cannot
     * trigger a stale action.
     */
    override fun hideLiveBtn() {
        requireView().findViewById<MokaoLiveButton>(R.id.btn_meb_live).visibility = View.GONE
        requireView().findViewById<MokaoLiveButton>(R.id.btn_meb_live).setOnClickListener(null)
    }

    /**
     * A null bean leaves the button in its current state; it does not hide it.
     */
    override fun showLiveBtn(it: MokaoLiveButtonBean?) {
        if (it != null) {
            requireView().findViewById<MokaoLiveButton>(R.id.btn_meb_live).visibility = View.VISIBLE
            requireView().findViewById<MokaoLiveButton>(R.id.btn_meb_live).init(it)
        }
    }

    override fun showExamType(examWords: String?) {
        if (examWords != null) {
            requireView().findViewById<TextView>(R.id.find_exam_introduce_exam_type).text = examWords
        }
    }

    override fun hideRankBtn() {
        requireView().findViewById<TextView>(R.id.find_exam_introduce_rank).visibility = View.GONE
    }

    /**
     * The button is only made visible when it is GONE, so a button set to INVISIBLE stays
     * invisible. The start button's onShowRankList calls this method.
     */
    override fun showRankBtn() {
        if (requireView().findViewById<TextView>(R.id.find_exam_introduce_rank).visibility == View.GONE) {
            requireView().findViewById<TextView>(R.id.find_exam_introduce_rank).visibility = View.VISIBLE
        }
    }

    /**
     * Every value arrives as a numeric string and is converted with toLong, so an empty or
     * non-numeric string throws NumberFormatException. Times are in seconds and are multiplied by
     * 1000; durations are in minutes and are multiplied by 60 * 1000. For example, examTime "90"
     * becomes 5 400 000 ms, and currentTime "120" becomes 120 000 ms. Flags are true only when
     * they equal "1".
     */
    override fun setStartBtn(isGuFen: String, isUnlock: String, isCommit: String, buttonType: String, startTime: String, endTime: String, examTime: String, currentTime: String, into_exam_time: String) {
        requireView().findViewById<MokaoEnterButton>(R.id.btn_meb_start).init(isGuFen == "1", isUnlock == "1",
                isCommit == "1", buttonType == "1", currentTime.toLong() * 1000, startTime.toLong() * 1000, endTime.toLong() * 1000, examTime.toLong() * 60 * 1000, into_exam_time.toLong() * 60 * 1000)
    }

    /**
     * Both the presenter's unlock helper and this fragment's own helper reset their unlock dialog,
     * whichever of them is showing it; either may be null.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mPresenter.unLockHelper?.resetPositiveUnlockDialog()
        unlockHelper?.resetPositiveUnlockDialog()
    }
}
