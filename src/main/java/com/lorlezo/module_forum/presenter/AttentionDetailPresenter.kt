/*
 * Loads one category's details and its sub-tabs for a detail screen, and toggles whether the user
 * follows that category. setBundle has to run before getCateInfo, because it supplies the category
 * id that both requests and concernCate use. getCateInfo starts two separate requests on the IO
 * scheduler and hands their results to the view on the main thread. concernCate flips the follow
 * flag held here only after the server call succeeds.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle
import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_forum.contract.AttentionDetailContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AttentionDetailPresenter : BasePresenter<AttentionDetailContract.View>(),
    AttentionDetailContract.Presenter {
    val lineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * Stays empty until setBundle finds "attention_id"; while it is empty, getCateInfo closes the
     * screen instead of sending any request.
     */
    var cateId = ""
    /**
     * Follow flag stored as "0" or "1"; getCateInfo must set it from the server before the first
     * concernCate, since concernCate only inverts whatever is stored.
     */
    var attentionStatus = "0"
    var attentionDetailStatus = "0"
    override fun refresh() {

    }

    override fun setBundle(bundle: Bundle?) {
        bundle?.run {
            // With a missing key the default "" is stored; with a null bundle the block is skipped
            // and the previous id is kept.
            cateId = getString("attention_id", "")
        }
    }

    override fun getCateInfo() {
        if  (TextUtils.isEmpty(cateId)) {
            ToastUtils.showShort("获取分类详情失败")
            mView.finishActivity()
        } else {
            mView.showWaitDialog("")
            // The info and tab requests run side by side in no fixed order; only the info request
            // controls the wait dialog and closes the screen on failure.
            addDispose(
                lineModel.getCateInfo(cateId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        attentionStatus = it.attention_status
                        attentionDetailStatus = it.attention_status
                        mView.hideDialog()
                        mView.showCateInfo(it)
                        mView.showAttentionStatus(attentionStatus)
                    }, {
                        mView.hideDialog()
                        ToastUtils.showShort("获取分类详情失败")
                        mView.finishActivity()
                    })
            )
            addDispose(
                lineModel.getCircleCategory(cateId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Builds titles in the same order as cate_list, so tabs[i] labels
                        // cate_list[i]; three entries give a three-element array.
                        val tabs = Array(it.cate_list.size) {
                            ""
                        }
                        for (index in 0 until it.cate_list.size) {
                            tabs[index] = it.cate_list[index].title
                        }
                        mView.showTab(it.cate_list, tabs, cateId)
                    }, {
                    })
            )
        }
    }

    override fun concernCate() {
        mView.showWaitDialog("")
        addDispose(
            lineModel.concernCate(cateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // Toggles locally instead of reloading from the server; "0" becomes "1", and
                    // any other value becomes "0".
                    attentionStatus = if (attentionStatus == "0") {
                        "1"
                    } else {
                        "0"
                    }
                    mView.showAttentionStatus(attentionStatus)
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        )
    }
}
