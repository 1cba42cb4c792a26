/*
 * Loads a category list and feeds a two-pane view: the left pane gets the whole top-level list,
 * and the right pane gets the children of one entry. refresh fills the right pane from the first
 * entry, and getChildPosition does the same for an entry picked later. Both use isTreeList to
 * decide whether to flatten one more level. They pass a flag telling the view which shape it
 * received.
 */
package com.lorlezo.module_forum.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_forum.contract.CircleSelectAttentionContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleSelectAttentionPresenter : BasePresenter<CircleSelectAttentionContract.View>(), CircleSelectAttentionContract.Presenter {
    var lineTiKuModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    override fun refresh() {
        val disposable = lineTiKuModel.getCircleColumns("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showAttentionList(it)
                    if (it.size > 0) {
                        // When the first entry's children have children of their own, the right
                        // pane gets all grandchildren joined in order; children A(a1,a2) and B(b1)
                        // give [a1,a2,b1] with flag true.
                        if (isTreeList(it[0])) {
                            val list = ArrayList<CircleAttentionBean>()
                            it[0].son.flatMapTo(list, { it.son })
                            mView.showRightAttentionList(list,true)
                        } else {
                            mView.showRightAttentionList(it[0].son,false)
                        }
                    } else {
                        // An empty response still clears the right pane, with flag false.
                        mView.showRightAttentionList(ArrayList(),false)
                    }
                }) {
                    // On error both panes are emptied rather than left showing old data.
                    mView.showAttentionList(ArrayList())
                    mView.showRightAttentionList(ArrayList(),false)
                }
        addDispose(disposable)
    }

    override fun getChildPosition(bean: CircleAttentionBean) {
        if (isTreeList(bean)) {
            val list = ArrayList<CircleAttentionBean>()
            val catelist = ArrayList<String>()
            bean.son.map {
                catelist.add(it.title)
                list.addAll(it.son)
            }
            mView.showRightAttentionList(list,true)
        } else {
            mView.showRightAttentionList(bean.son,false)
        }
    }

    /**
     * Returns true as soon as any direct child has at least one child; an entry with no children
     * gives false.
     */
    private fun isTreeList(bean: CircleAttentionBean): Boolean {
        for (i in 0 until bean.son.size) {
            if (bean.son[i].son.size > 0) {
                return true
            }
        }
        return false
    }
}
