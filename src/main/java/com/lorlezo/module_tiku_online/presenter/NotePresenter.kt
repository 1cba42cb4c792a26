/*
 * Builds the tabs of the note screen. setConfigData must run first to resolve app id, app type and
 * user id from the bundle. refresh then reads the tab configuration for that app type, keeps the
 * visible tabs and gives their titles and one SubjectFragment per tab to the view.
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
import com.lorlezo.module_tiku_online.contract.NoteContract
import com.lorlezo.module_tiku_online.fragment.SubjectFragment

class NotePresenter : BasePresenter<NoteContract.View>(), NoteContract.Presenter {

    var isExport = false
    var appId = ""
    var appType = ""
    private var userID = ""
    private var title = ""
    var export_info: List<ExportInfo> = ArrayList()
    var tabList = arrayListOf<QuestionTab>()
    override fun setConfigData(bundle: Bundle?) {
        appId = bundle?.getString("app_id").detailAppId()
        appType = bundle?.getString("app_type").detailAppType()
        userID = UserUtils.getUserIDByAppId(appId)
    }

    override fun refresh() {
        getTab()
    }

    private fun getTab() {
        val tabTitle = arrayListOf<String>()
        val fragments = arrayListOf<Fragment>()
        val onLineResult = TiKuOnLineHelper.getQuestionTab(appType)
        // tabList is rebuilt on each refresh, in step with the titles and fragments.
        tabList.clear()
        onLineResult?.run {
            question_tab?.let { tabs ->
                var i = 0
                tabs.forEach {
                    // Only shown tabs are kept, and types "1" and "8" are skipped.
                    if ("1" == it.is_show && "1" != it.type && it.type != "8") {
                        tabTitle.add(it.value)
                        tabList.add(it)
                        // i counts only kept tabs, so each fragment gets its own tab index; the
                        // last flag is true when any of the four options is "1".
                        fragments.add(SubjectFragment.newInstance(i, appId,
                            appType, userID, "note", title, it.type, it.key, false,
                            "1" == is_year || "1" == is_real_question || "1" == is_case_vod || "1" == is_high))
                        i++
                    }
                }

            }
        }
        // With no configuration or no question_tab, the view receives empty lists.
        mView.setTabData(tabTitle, fragments)
    }

}
