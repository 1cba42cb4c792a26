/*
 * Builds the tab pages of the wrong-answer and answer-analysis screen and fetches the banner ads
 * shown on it. setConfigData fills in the app type, app id and user id from a Bundle. refresh then
 * reads the title from the fragment arguments and creates one SubjectFragment for each qualifying
 * tab, so setConfigData must come first or the pages are built with empty strings. The tab
 * settings come from TiKuOnLineHelper.getQuestionTab for the current app type. The page titles and
 * fragments go to the view through setTabData. The banner request runs separately, on an IO
 * thread, and its result is delivered on the main thread.
 */
package com.lorlezo.module_tiku_online.presenter

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.online.ExportInfo
import com.lorlezo.lib_model.bean.tiku.QuestionTab
import com.lorlezo.lib_model.bean.tiku.WrongBannerBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.WrongQuestionContract
import com.lorlezo.module_tiku_online.fragment.SubjectFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @description 错题解析/答案解析
 */
class WrongQuestionPresenter : BasePresenter<WrongQuestionContract.View>(), WrongQuestionContract.Presenter {

    private var mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * mFragmentList and tabList stay in step: the tab at each index belongs to the fragment at the
     * same index.
     */
    private var mFragmentList = ArrayList<Fragment>()
    private val tabList = ArrayList<QuestionTab>()
    /**
     * These stay empty strings until setConfigData runs.
     */
    var app_type = ""
    var app_id = ""
    var isExport = false
    var title = ""
    var user_id = ""
    var export_info: List<ExportInfo> = ArrayList()

    override fun setConfigData(bundle: Bundle?) {
        app_type = bundle?.getString("app_type").detailAppType()
        app_id = bundle?.getString("app_id").detailAppId()
        user_id = UserUtils.getUserIDByAppId(app_id)
    }

    override fun refresh() {
        (mView as? Fragment)?.arguments?.let {
            title = it.getString("title", "")
        }
        // Each refresh clears tabList and mFragmentList before rebuilding them, so a second
        // call does not repeat the tabs.
        tabList.clear()
        mFragmentList.clear()
        getTab(app_id, app_type, title, user_id)
        getWrongAd()
    }

    override fun getWrongAd() {
        val disposable = mLineModel.getWrongAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty ad list never calls showWrongBanner, so the view keeps whatever
                    // banner it already had.
                    if (it.size > 0) {
                        val bannerBeans = ArrayList<WrongBannerBean>()
                        for (item in it) {
                            val bannerBean = WrongBannerBean()
                            bannerBean.type = item.type
                            bannerBean.and_url = item.and_url
                            bannerBean.img_url = item.img_url
                            bannerBeans.add(bannerBean)
                        }
                        // A single ad is padded with a placeholder of type "-1" and empty URLs.
                        // For example, one ad becomes a list of two.
                        if (bannerBeans.size == 1) {
                            val bannerBean = WrongBannerBean()
                            bannerBean.type = "-1"
                            bannerBean.and_url = ""
                            bannerBean.img_url = ""
                            bannerBeans.add(bannerBean)
                        }
                        mView.showWrongBanner(bannerBeans)
                    }
                }, {
                    // A failed banner request is only printed and nothing is shown to the user.
                    it.printStackTrace()
                })
        addDispose(disposable)
    }


    private fun getTab(app_id: String, app_type: String, title: String, user_id: String) {
        // When there is no tab config, setTabData is still called with empty lists, and
        // showRandomBtn is skipped.
        val questionTab = TiKuOnLineHelper.getQuestionTab(app_type)
        val strings = ArrayList<String>()
        if (null != questionTab) {
            val questionTabs = questionTab.question_tab
            if (null != questionTabs) {
                // index counts only the tabs that are shown
                var i = 0
                for (item in questionTabs) {
                    if ("1" == item.is_show) {
                        // Tabs of type "1" or "8" are left out even when they are marked as shown.
                        if ("1" != item.type && "8" != item.type) {
                            strings.add(item.value)
                            tabList.add(item)
                            // The last argument is true when any of the config's is_year,
                            // is_real_question, is_case_vod or is_high flags equals "1". Every
                            // page is created in "wrong" mode with false for the earlier flag.
                            mFragmentList.add(SubjectFragment.newInstance(i++, app_id, app_type, user_id, "wrong", title,
                                    item.type, item.key, false,
                                    ("1" == questionTab.is_year || "1" == questionTab.is_real_question || "1" == questionTab.is_case_vod || "1" == questionTab.is_high)))
                        }
                    }
                }
                // showRandomBtn receives only the filtered tabs, the same ones that became pages.
                mView.showRandomBtn(tabList)
            }
        }
        mView.setTabData(strings, mFragmentList)
    }
}
