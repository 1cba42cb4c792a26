/*
 * Loads the question-bank category tree, marks which leaf banks the user has chosen, and saves a
 * new choice of tabs. refresh() fetches the tree off the main thread, takes the chosen banks from
 * the response when logged in or from the locally stored tourist banks otherwise, and hands both
 * lists to the view. changeData and calculateCount mutate the tree in place, so the list the view
 * holds carries the checks and counts. Saving ends by broadcasting a refresh event and closing the
 * screen.
 */
package com.lorlezo.module_tiku_online.presenter

import android.text.TextUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.NewItemBankSelectionContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class NewItemBankSelectionPresenter : BasePresenter<NewItemBankSelectionContract.View>(), NewItemBankSelectionContract.Presenter {
    /**
     * Model instance shared through the singleton holder.
     */
    val tiKuLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    override fun refresh() {
        mView.showWaitDialog("加载中")
        // The subscription is registered with addDispose, and results are delivered on the main
        // thread so the view can be touched directly.
        addDispose(tiKuLineModel.getTiKuClassify("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.hideDialog()
                    if (UserUtils.isOnlyLogin()) {
                        // Logged-in users' selections come from the response itself.
                        bean.list = changeData(bean.oneself_list, bean.list).toMutableList()
                        mView.showSelectTiKuData(bean.oneself_list)
                    } else {
                        // Tourist banks are converted into group beans, copying id from tiku_id,
                        // so the same id matching works for both branches.
                        val list = TiKuOnLineHelper.getTouristsTiKu()
                        // If there are no tourist banks, the tree is shown without being re-marked
                        // and no selection list is sent.
                        if (list?.isNotEmpty() == true) {
                            val selectList = list.map {
                                val group = TiKuOnLineGroupBean()
                                group.id = it.tiku_id
                                group.app_id = it.app_id
                                group.app_type = it.app_type
                                group.title = it.title
                                return@map group
                            }
                            bean.list = changeData(selectList, bean.list).toMutableList()
                            mView.showSelectTiKuData(selectList)
                        }
                    }
                    mView.showGroupData(bean.list)
                }, {
                    // Errors only dismiss the dialog, and the view keeps its previous data.
                    mView.hideDialog()
                    it.printStackTrace()
                })
        )
    }

    /**
     * Returns the same list it was given, after mutating it. Each top-level group is its own
     * counting target.
     */
    private fun changeData(my: List<TiKuOnLineGroupBean>, all: List<TiKuOnLineGroupBean>): List<TiKuOnLineGroupBean> {
        all.forEach {
            it.select_count = 0
            calculateCount(my, it, it)
        }
        return all
    }

    // Marks leaf banks the user has selected and counts them on both the leaf and its top-level group.
    private fun calculateCount(my: List<TiKuOnLineGroupBean>, parent: TiKuOnLineGroupBean, group: TiKuOnLineGroupBean) {
        // A node counts as a leaf when its child list is null or empty. Leaves without an app_type
        // are never checked or counted.
        if (parent.list.isNullOrEmpty()) {
            if (!TextUtils.isEmpty(parent.app_type)) {
                my.forEach {
                    // isCheck is cleared before each comparison, so a leaf ends unchecked unless a
                    // match returns early. If my is empty, the flag is left as it was.
                    parent.isCheck = false
                    if (it.id == parent.id) {
                        parent.select_count += 1
                        group.select_count += 1
                        parent.isCheck = true
                        return
                    }
                }
            }
        } else {
            // Child counts are reset before descending, while group stays the top-level node.
            parent.list.forEach {
                it.select_count = 0
                calculateCount(my, it, group)
            }
        }
    }

    override fun saveTiKuTab(list: List<TiKuOnLineGroupBean>, changeGroupBean: TiKuOnLineGroupBean?) {
        // The helper's disposable may be null and is only tracked when present.
        TiKuOnLineHelper.saveSelectTiKuTab(list) {
            if (it) {
                changeGroupBean?.let {
                    // Records the changed group's type and id as the current tab before the other
                    // screen is notified.
                    TiKuOnLineHelper.setCurrentTabApptype(it.app_type)
                    TiKuOnLineHelper.setCurrentTabAppId(it.app_id)
                }
                EventBus.getDefault().post("ONLINE_REFRESH_TAB")
                mView.finishActivity()
            }
        }?.let { addDispose(it) }
    }

    override fun changeSelect(
        my: List<TiKuOnLineGroupBean>,
        all: List<TiKuOnLineGroupBean>
    ) {
        // The returned list is ignored because the tree is updated in place.
        changeData(my, all)
    }

    override fun changeChildSelect(
        my: List<TiKuOnLineGroupBean>,
        all: List<TiKuOnLineGroupBean>
    ): List<TiKuOnLineGroupBean> {
        // Uses the same reset-and-count pass as changeData, but returns the marked list to the
        // caller.
        all.forEach {
            it.select_count = 0
            calculateCount(my, it, it)
        }
        return all
    }
}
