/*
 * Builds the tabs of the collected-questions screen. setConfigData must run before refresh,
 * because getTab reads the appId, appType and userID it sets. getTab reads the question-tab config
 * for appType and keeps shown tabs other than types "1" and "8". It creates one SubjectFragment
 * per kept tab in "collect" mode. setTabData is always called, with empty lists when there is no
 * config.
 */
package com.lorlezo.module_tiku_online.presenter

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.online.ExportInfo
import com.lorlezo.lib_model.bean.tiku.QuestionTab
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.CollectionQuestionContract
import com.lorlezo.module_tiku_online.fragment.SubjectFragment
import java.util.ArrayList

class CollectionQuestionPresenter : BasePresenter<CollectionQuestionContract.View>(),
    CollectionQuestionContract.Presenter {
    var isExport  = false
    var appId: String? =""

    var appType: String? =""
    private var title = ""
    private var userID = ""
    /**
     * Collects the kept tabs in order; it is handed to showRandomBtn.
     */
    private var tabList: MutableList<QuestionTab> = ArrayList<QuestionTab>()
    var export_info: List<ExportInfo> = ArrayList()

    override fun setConfigData(bundle: Bundle?){
        // A null bundle leaves appId and appType null, and userID is then looked up with "".
        appId = bundle?.getString("app_id")?.detailAppId()
        appType = bundle?.getString("app_type")?.detailAppType()
        userID = UserUtils.getUserIDByAppId(appId ?: "")
    }

    override fun refresh() {
        getTab()
    }


    private fun getTab(){
        val res = TiKuOnLineHelper.getQuestionTab(appType)
        val titlesList = java.util.ArrayList<String>()
        val list: MutableList<Fragment> = java.util.ArrayList()
        if (res != null) {
            res.question_tab?.let {
                // Counts only kept tabs, so positions stay contiguous; for example, with shown
                // types "1", "2" and "3", type "2" gets position 0 and type "3" position 1.
                var index =0
                for (itemType in it) {
                    if ("1" == itemType.is_show){
                        if ("1" == itemType.type){
                            continue
                        }
                        if ("8" == itemType.type){
                            continue
                        }
                        titlesList?.add(itemType.value)
                        tabList.add(itemType)
                        // support_select is true when any of is_year, is_real_question,
                        // is_case_vod or is_high in the config is "1".
                        list?.add(
                            SubjectFragment.newInstance(
                                position = index,
                                appId = appId,
                                appType = appType,
                                userId = userID,
                                wrongType = "collect",
                                title = title,
                                tabType = itemType.type,
                                tabKey = itemType.key,
                                school_is_search = false,
                                support_select = "1" == res.is_year || "1" == res.is_real_question || "1" == res.is_case_vod || "1" == res.is_high
                            )
                        )
                        index++
                    }
                }
                // Only reached when the config has a question_tab list.
                mView.showRandomBtn(tabList)
            }
        }
        // Titles and fragments are built in the same order, so index i of each list belongs to the
        // same tab.
        mView.setTabData(titlesList, list)
    }
}
