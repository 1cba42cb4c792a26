/*
 * Home screen of the online question bank. On creation it moves the title bar below the status
 * bar, sets the current tab app id and type in TiKuOnLineHelper, and loads the home tab list,
 * which it saves through that helper. Three buttons call getQuestion. For a logged-in user,
 * getQuestion fetches a random question list, writes it to MMKV and opens the random answer card
 * route. Both requests run on the io scheduler and deliver their results on the main thread, with
 * a wait dialog shown while they run.
 */
package com.lorlezo.lorlezo.fragment

import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lorlezo.R
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.linetiku.HomeTabResult
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.set
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.tencent.mmkv.MMKV

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_ti_ku_home_temp.*

class TempTiKuHomeFragment: BaseFragment() {

    var mLineTiKuModel: TiKuLineModel = AllModelSingleton.iiKuLineModel

    override fun initLayoutId(): Int {
        return R.layout.fragment_ti_ku_home_temp
    }

    override fun initView() {
        rl_title_bar_.let {
            // The cast requires the title bar's parent to be a LinearLayout; the status bar height
            // becomes the top margin so the bar is not drawn under the status bar.
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = BarUtils.getStatusBarHeight()
        }

        ll_search.clickWithTrigger(block = {
        })
        // These are set before initData runs, so the helper's current tab matches the app id and
        // type passed to getHomeTabList.
        TiKuOnLineHelper.setCurrentTabAppId("westernmd_1011")
        TiKuOnLineHelper.setCurrentTabApptype("zhuanshuo")

        // All three buttons send the same request; only the title extra differs.
        tv_sub.clickWithTrigger {
            getQuestion("学科真题")
        }
        tv_year.clickWithTrigger {
            getQuestion("年份真题")
        }
        tv_random.clickWithTrigger {
        }
        tv_day.clickWithTrigger {
            getQuestion("每日一练")
        }
        initData()
    }

    override fun initData() {
        showWaitDialog("")
        // Both the success and error handlers close the wait dialog opened above. On error a short
        // toast is shown and no tabs are saved.
        mLineTiKuModel.getHomeTabList(
                "zhuanshuo",
                "westernmd_1011",
                UserUtils.getUserIDByAppId("westernmd_1011")
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideDialog()
                    showHomeTabList(it)
                }, {
                    ToastUtils.showShort("获取失败")
                    hideDialog()
                })

    }

    fun getQuestion(title: String){
        // Without a login nothing happens: no dialog, no request and no navigation.
        if (UserUtils.isLogin()){
            showWaitDialog("")
            //获取题目列表
            mLineTiKuModel.getRandomQuestionList(UserUtils.getUserIDByAppId("westernmd_1011"),
                    "westernmd_1011",
                    "zhuanshuo",
                    "rand_question",
                    ":2021,2020,2019,2018,2017,2016,2015,2014,2013,2012,2011,2010,2009,2008,2007,2006,2005,2004,2003,2002,2001,2000,1999,1998,1997,1996,1995,1994,1993,1992,1991,1990,1989,1988",
                    "1,2,3,35,36,297",
                    "A,B,X",
                    "","165",
                    "all")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        hideDialog()
                        // The list is not passed as an extra; it is written to MMKV under this key
                        // before navigation starts.
                        MMKV.defaultMMKV().set(
                                "random_answer_card_data", it
                        )
                        ARouter.getInstance().build("/online/TiKuOnlineRandomAnswerCardActivity")
                                .withString("tab_key",
                                        "rand_question"
                                )
                                .withString("title", title)
                                .withString("tab_type", "1")
                                .navigation()

                    }, {
                        // On error the dialog is closed and the stack trace printed; no route is
                        // opened.
                        hideDialog()
                        it.printStackTrace()
                    })
        }
    }

    fun showHomeTabList(result: HomeTabResult?) {
        // A null result is ignored and saveQuestionTab is not called.
        result?.let {
            TiKuOnLineHelper.saveQuestionTab("zhuanshuo",it)
        }
    }

}
