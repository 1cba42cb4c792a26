/*
 * Handles a tap on a question-number tag: it fetches that number's question off the main thread,
 * converts the result into a question list and opens the detail route. A shared Ref.BooleanRef
 * acts as a gate so only one fetch runs at a time; it is closed before the request and reopened on
 * both success and error. The subscription is bound to the host's lifecycle and kept in the
 * explain layout's composite disposable.
 */
package com.lorlezo.module_tiku_online.widget.detail

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionNumberBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineAnswerCardBean
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.TransUtils
import com.trello.rxlifecycle2.LifecycleProvider
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.internal.Ref

internal class QuestionNumberTagClickListener(
    private val numberList: MutableList<OnlineQuestionNumberBean>,
    private val isCanClick: Ref.BooleanRef,
    private val explainLayout: ExplainLayout
) : TagFlowLayout.OnTagClickListener {

    override fun onTagClick(view: View?, position: Int, layout: FlowLayout?): Boolean {
        LogUtils.d("jdoe", "ExplainLayout.initRealQuestionNumber", "position", position)
        // Positions beyond numberList are ignored, so extra tags cannot cause an index error.
        if (numberList.size > position) {
            val numberBean = numberList[position]
            // Empty ids and the id "0" mark numbers with no question behind them, and they are
            // skipped silently.
            if (!StringUtils.isEmpty(numberBean.question_id) && numberBean.question_id != "0") {
                // Nothing happens if the layout has no current bean. Inside run, app_id, user_id
                // and the chapter fields come from that bean.
                explainLayout.bean?.run {
                    // A second tap while a request is in flight is dropped, because the flag is
                    // still false.
                    if (isCanClick.element) {
                        isCanClick.element = false
                        // The host context is cast to LifecycleProvider so the request ends with
                        // the host's lifecycle. A context of any other type makes the cast throw.
                        val oneQuestion = AllModelSingleton.getIiKuLineModel()
                            .getOneQuestion(
                                app_id,
                                getQuestionTiType(),
                                "chapter",
                                user_id,
                                numberBean.question_id
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose<TiKuOnlineAnswerCardBean>((explainLayout.mContext as LifecycleProvider<*>).bindToLifecycle())
                            .subscribe(
                                Consumer {
                                    // The gate reopens before the response is inspected, so a
                                    // not-found result still allows another tap.
                                    isCanClick.element = true
                                    //找到了
                                    if (it?.list != null) {
                                        val transQuestionList = TransUtils.getTransQuestionList(
                                            getQuestionTiType(),
                                            app_id,
                                            user_id,
                                            "year",
                                            "5",
                                            it.list!!
                                        )
                                        // Only a non-empty converted list leads to navigation. The
                                        // list and the materials are stored in QuestionConstants
                                        // before the route is opened.
                                        if(transQuestionList.size>0){
                                            QuestionConstants.setChildQuestionList(transQuestionList)
                                            QuestionConstants.setMaterial(it.materials_list)
                                            ARouterUtils.getDetailRoute(
                                                "",
                                                null,
                                                app_id,
                                                getQuestionTiType(),
                                                0,
                                                chapter_id, chapter_parent_id, "5", "year",
                                                null, "default", "default", "", explainLayout.sheetType,
                                                0.0, "", 0L, 0L, "", true, true
                                            ).navigation()
                                        }else{
                                            ToastUtils.showShort("未找到题目信息")
                                        }

                                    } else {
                                        // A null list gets the same not-found toast as an empty
                                        // converted list.
                                        ToastUtils.showShort("未找到题目信息")
                                    }
                                },
                                Consumer { isCanClick.element = true }
                            )
                        // Adding the subscription lets the layout dispose of it together with its
                        // other requests.
                        explainLayout.compositeDisposable.add(oneQuestion)
                    }
                }

            }
        }
        // Returning false reports the tap as not consumed by this listener.
        return false
    }

}
