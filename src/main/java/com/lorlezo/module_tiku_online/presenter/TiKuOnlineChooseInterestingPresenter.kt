/*
 * Loads a tree of question-bank groups for a selection screen and, in the mechanism-code flow,
 * submits the chosen groups and then reloads the user's own bank tabs. setBundle must run before
 * refresh, because it sets fromType, canSelectNum and mechanismCode, which refresh and
 * addMechanismQuestion read. refresh chooses between getMechanism and getData by fromType. Both
 * build a list with an optional leading "hot" group whose entries are resolved through
 * getListByPid, then pass it to the view. addMechanismQuestion posts the joined app types, and on
 * success getTiKuClassify stores the returned list and shows the server's description. Each
 * request runs on the IO scheduler, delivers on the main thread and is registered through
 * addDispose.
 */
package com.lorlezo.module_tiku_online.presenter

import android.os.Bundle

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.TiKuOnlineChooseInterestingContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class TiKuOnlineChooseInterestingPresenter :
    BasePresenter<TiKuOnlineChooseInterestingContract.View>(),
    TiKuOnlineChooseInterestingContract.Presenter {

    /**
     * Number of groups that must be chosen before submitting. It comes from the bundle's
     * "mechanism_num" in mechanism mode and is fixed at 10 otherwise.
     */
    var canSelectNum: Int = 0
    /**
     * Only the exact value "mechanism_code" selects the mechanism flow. Any other value, including
     * null, takes the default classify path.
     */
    var fromType: String? = ""
    var mechanismCode: String = ""
    var mainModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    override fun setBundle(arguments: Bundle?) {
        fromType = arguments?.getString("from_type_")

        // In mechanism mode, a missing "mechanism_num" leaves canSelectNum unchanged, which is 0
        // on a fresh presenter.
        if (fromType == "mechanism_code") {
            arguments?.getString("mechanism_num")?.apply {
                canSelectNum = this.toInt()
            }

            arguments?.getString("mechanism_code")?.apply {
                mechanismCode = this
            }
        } else {
            canSelectNum = 10
        }

    }

    override fun refresh() {
        // The title is shown before the connectivity check, so the header appears even when
        // loading fails.
        mView.showTitle(fromType, canSelectNum)
        if (!NetworkUtils.isConnected()) {
            // The retry callback re-enters refresh, so connectivity is checked again on each
            // retry.
            mView.showLoadDataNetError({ refresh() })
        } else {
            if (fromType == "mechanism_code") {
                getMechanism()
            } else {
                getData()
            }
        }
    }

    private fun getData() {
        addDispose(mainModel.getTiKuClassify("not_show_one")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { returnData ->
                    val listBean = arrayListOf<TiKuOnLineGroupBean>()
                    // The hot group is added only when the helper reports merged mode. Otherwise
                    // only the groups in returnData.list are shown.
                    if (TiKuOnLineHelper.isMerger()) {
                        returnData.hot?.let {
                            if (it.list != null) {
                                val hotList = arrayListOf<TiKuOnLineGroupBean>()

                                // Hot entries act as references by id. Each one is replaced by the
                                // full node with that id found anywhere in returnData.list, and
                                // ids with no match are dropped. For example, hot ids [a, x] where
                                // only a exists give a one-item hot list.
                                if (returnData.hot?.list?.isNotEmpty() == true) {
                                    returnData.hot?.list?.forEach { onlineGroup ->
                                        val temp = getListByPid(onlineGroup.id, returnData.list)
                                        if (temp != null) {
                                            hotList.add(temp)
                                        }
                                    }
                                }
                                returnData.hot?.list = hotList
                                // The flag marks this group as the hot section for the view, and
                                // it is always placed before the regular groups.
                                returnData.hot?.is_hot = true
                                listBean.add(returnData.hot!!)
                            }
                        }
                    }

                    // Unlike the mechanism path, every top-level group is added here, even one
                    // with no children.
                    returnData.list.forEach {
                        listBean.add(it)
                    }
                    mView.showData(listBean)
                },
                {
                    mView.showLoadDataNetError { refresh() }
                }
            ))
    }

    private fun getMechanism() {
        addDispose(mainModel.getMechanismClassify()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { returnData ->
                    val listBean = arrayListOf<TiKuOnLineGroupBean>()
                    returnData.hot?.apply {

                        // Here the hot group needs a non-empty list rather than just a non-null
                        // one, and no merged-mode check applies.
                        if (this.list.size > 0) {
                            val hotList = arrayListOf<TiKuOnLineGroupBean>()

                            if (returnData.hot?.list?.isNotEmpty() == true) {
                                returnData.hot?.list?.forEach { onlineGroup ->
                                    val temp = getListByPid(onlineGroup.id, returnData.list)
                                    if (temp != null) {
                                        hotList.add(temp)
                                    }
                                }
                            }
                            returnData.hot?.list = hotList
                            returnData.hot?.is_hot = true
                            listBean.add(returnData.hot!!)
                        }
                    }

                    // Only groups that contain sub-items are shown
                    returnData.list.forEach {
                        if (it.list.size > 0) {
                            listBean.add(it)
                        }
                    }
                    mView.showData(listBean)
                },
                {
                    mView.showLoadDataNetError { refresh() }
                }
            ))
    }

    override fun addMechanismQuestion(list: List<TiKuOnLineGroupBean>) {
        // This check only enforces a minimum, so choosing more than canSelectNum passes. For
        // example, with canSelectNum 3 and 2 chosen, a toast reports both counts and no request is
        // sent.
        if (list.size < canSelectNum) {
            ToastUtils.showShort("此机构码可解锁${canSelectNum}个题库，当前已选${list.size}个，请继续添加")
            return
        }
        mView.showWaitDialog("")
        val buffer = StringBuffer()

        // App types are trimmed and joined with a full-width comma, and deleteCharAt removes the
        // trailing one. For example, [" A", "B "] becomes "A，B".
        list.forEach {
            buffer.append(it.app_type.trim())
            buffer.append("，")
        }
        buffer.deleteCharAt(buffer.length - 1)
        addDispose(mainModel.addMechanismQuestion(
            mechanismCode,
            buffer.toString()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The success string is carried through to be shown once the user's bank list
                    // has reloaded.
                    getTiKuClassify(it)
                },
                {
                    // The wait dialog opened before the request is closed on this failure, and in
                    // getTiKuClassify on both outcomes.
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }
            ))
    }

    private fun getTiKuClassify(des: String?) {
        addDispose(mainModel.getTiKuClassify(
            TiKuOnLineHelper.getCurrentAppId(), "", UserUtils.getUserIDByAppId("".detailAppId()), "yes"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { returnData ->
                    mView.hideDialog()

                    // Only a non-empty oneself_list counts as success. It is stored as the user's
                    // tabs, then "ONLINE_REFRESH_TAB" is posted so subscribers rebuild their tabs
                    // before the view reports success.
                    if (returnData.oneself_list?.isNotEmpty() == true) {
                        val bean = TransUtils.getTabInfoBeanList(returnData.oneself_list, 2)
                        TiKuOnLineHelper.setUserTiKu(bean)
                        EventBus.getDefault().post("ONLINE_REFRESH_TAB")
                        // "&&" in the returned description becomes a line break for display.
                        mView.saveMechanismSuccess(des?.replace("&&", "\n"))
                    } else {
                        ToastUtils.showShort("获取题库失败")
                    }
                },
                {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }
            ))
    }

    /**
     * Depth-first pre-order search: each node's own id is checked before its children, so the
     * first match in that order wins. A null list or no match returns null.
     */
    private fun getListByPid(pid: String, list: List<TiKuOnLineGroupBean>?): TiKuOnLineGroupBean? {
        list?.forEach {
            if (it.id == pid) {
                return it
            }
            if (it.list?.isNotEmpty() == true) {
                val other = getListByPid(pid, it.list)
                if (other != null) {
                    return other
                }
            }
        }
        return null
    }
}
