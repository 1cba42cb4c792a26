/*
 * Builds the forum home tabs from the user's question bank tabs. getForumHomeTab joins their app
 * types, requests the forum tabs, refills the tab name and fragment lists and picks the tab to
 * select. It then requests the message list to decide whether to show a dot. tabList keeps the
 * last response so that getForumTabList and goToExperience can look up positions in it. Before any
 * response arrives, getForumTabList returns an empty list and goToExperience does nothing. A
 * one-time MMKV jump key, when present, is used instead of the current app type to choose the
 * first tab.
 */
package com.lorlezo.module_forum.presenter

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.ForumHomeTabBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_forum.contract.ForumHomeContract
import com.lorlezo.module_forum.fragment.ForumItemFragment
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForumHomePresenter : BasePresenter<ForumHomeContract.View>(),
    ForumHomeContract.Presenter {
    var lineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    override fun refresh() {

    }

    var appTypes: String = ""
    var tabList: List<ForumHomeTabBean>? = null
    /**
     * Both lists are cleared and refilled in place on each response, so the view always gets the
     * same list objects.
     */
    val tabNameList = arrayListOf<String>()
    val fragmentList = mutableListOf<Fragment>()
    override fun getForumHomeTab(tikuTab: List<TiKuOnlineTabInfo>) {
        appTypes = getAppTypesByTiKu(tikuTab)
        val disposable = lineModel.getForumHomeTab(appTypes)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                tabList = it
                tabNameList.clear()
                fragmentList.clear()
                // Defaults to tab 0 when nothing matches; if several tabs match, the last one
                // wins, so matches at 1 and 3 select 3.
                var index = 0
                val jump = MMKV.defaultMMKV().decodeString("jump_forum_tab_parent")
                for ((jj, bean) in it.withIndex()) {
                    // Each fragment gets its position, so fragmentList, tabNameList and tabList
                    // share indexes.
                    fragmentList.add(ForumItemFragment.getInstance(jj))
                    tabNameList.add(bean.title ?: "")
                    // A non-empty jump value decides the match; otherwise the current app type is
                    // used.
                    if (jump.checkNotEmpty()) {
                        if ((bean.app_type ?: arrayListOf()).contains(jump)) {
                            index = jj
                        }
                    } else {
                        if ((bean.app_type ?: arrayListOf()).contains(TiKuOnLineHelper.getCurrentAppType())) {
                            index = jj
                        }
                    }
                }
                // The key is removed whether or not a tab matched, so the jump affects only one
                // successful load.
                MMKV.defaultMMKV().remove("jump_forum_tab_parent")
                mView.showForumHomeTab(index, tabNameList, fragmentList)
                getHomeMessageList()
            }, {})
        addDispose(disposable)
    }

    override fun getForumTabList(): List<ForumHomeTabBean> {
        return tabList ?: arrayListOf()
    }

    /**
     * Description 跳转到position对应tab所属题库的经验页面
     */
    override fun goToExperience(position: Int) {
        // Nothing happens when the user is not logged in, the position is out of range, the tab
        // has no app types or none of the user's banks has the tab's first app type.
        if (UserUtils.isLogin()) {
            tabList?.also {
                if (it.size > position) {
                    val tabs = it[position].app_type ?: arrayListOf()
                    if (tabs.size > 0) {
                        // Only the tab's first app type is compared; the route gets the app id and
                        // type of the matching user bank.
                        val appType = tabs[0]
                        for (tiku in TiKuOnLineHelper.getUserTiKu()) {
                            if (tiku.app_type == appType) {
                                ARouter.getInstance().build("/module_forum/ExperienceActivity")
                                    .withString(
                                        "title", "${it[position].title}经验"
                                    )
                                    .withString("app_id", tiku.app_id)
                                    .withString(
                                        "app_type",
                                        tiku.app_type
                                    )
                                    .navigation()
                                // Stops at the first matching bank, so only one screen is opened.
                                return
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Description 将题库的app_type用逗号拼接，仅登录时为空
     */
    private fun getAppTypesByTiKu(tikuTab: List<TiKuOnlineTabInfo>): String {
        // Writes the appTypes field as well as returning it; in the only-login case the result is
        // empty.
        if (UserUtils.isOnlyLogin()) {
            appTypes = ""
        } else {
            val tikuBuffer = StringBuffer()
            tikuTab.forEach {
                tikuBuffer.append(it.app_type).append(",")
            }
            // Drops the trailing comma, so app types "a" and "b" become "a,b," and then "a,b".
            if (tikuBuffer.isNotEmpty()) {
                appTypes = tikuBuffer.substring(0, tikuBuffer.length - 1)
            }
        }
        return appTypes
    }

    /**
     * Description 获取消息列表
     */
    private fun getHomeMessageList() {
        val disposable = lineModel.getHomeMessageList(
            "".detailAppId(),
            "".detailAppType(), UserUtils.getUserIDByAppId("".detailAppId())
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // The dot is shown only when personal_num, passed through checkNullOrEmptyReturn0,
                // parses to a number above zero; nothing here hides it again.
                if (it.personal_num.checkNullOrEmptyReturn0().toInt() > 0) {
                    mView.showDot()
                }
            }, {})
        addDispose(disposable)
    }
}
