/*
 * Drives a circle-follow screen from a category tree loaded by refresh. Top-level nodes go to the
 * left list, and leaf entries of the selected node go to the right list. refresh must finish
 * before searchText or changeAttentionState can find anything, because both walk the stored
 * attentionList. isTreeList decides whether a node's grandchildren are flattened into the right
 * list or its direct children are shown. A successful follow toggle edits the beans in place and
 * sets isChangeAttention.
 */
package com.lorlezo.module_forum.presenter

import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_forum.contract.CircleAttentionContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleAttentionPresenter : BasePresenter<CircleAttentionContract.View>(),
    CircleAttentionContract.Presenter {
    /**
     * Set to true after any successful follow toggle and never reset in this class.
     */
    var isChangeAttention = false
    var lineTiKuModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * Holds the tree from the last successful refresh; refresh replaces it whole, and
     * attentionClick edits its leaves in place.
     */
    var attentionList: MutableList<CircleAttentionBean> = mutableListOf()
    /**
     * One list reused for every search; searchText clears it first, so the list passed to the view
     * changes on the next search.
     */
    var searchAttentionList: MutableList<CircleAttentionBean> = mutableListOf()
    /**
     * Keeps the last non-empty count; an empty or null reply leaves it unchanged.
     */
    var message_num: String? = ""
    override fun refresh() {
        addDispose(
            lineTiKuModel.getCircleColumns("0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    attentionList = it.toMutableList()
                    mView.showAttentionList(attentionList)
                    if (it.isNotEmpty()) {
                        // If the first node has grandchildren, the right list shows them flattened
                        // with flag true; otherwise it shows direct children with flag false. For
                        // example, children A(a1, a2) and B(b1) give [a1, a2, b1].
                        if (isTreeList(it[0])) {
                            var list: MutableList<CircleAttentionBean> = mutableListOf()
                            for (value in it[0].son) {
                                list.addAll(value.son)
                            }
                            mView.showRightAttentionList(list, true)
                        } else {
                            mView.showRightAttentionList(it[0].son, false)
                        }
                    } else {
                        mView.showRightAttentionList(mutableListOf(), false)
                    }
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    // On failure both lists are cleared on screen, but attentionList keeps its
                    // previous contents.
                    mView.showAttentionList(mutableListOf())
                    mView.showRightAttentionList(mutableListOf(), false)
                })
        )
    }

    override fun getChildPosition(bean: CircleAttentionBean) {
        // Uses the same flatten-or-direct rule as refresh, but for whichever node is selected.
        if (isTreeList(bean)) {
            var list: MutableList<CircleAttentionBean> = mutableListOf()
            var tabs: MutableList<String> = mutableListOf()
            for (value in bean.son) {
                tabs.add(value.title)
                list.addAll(value.son)
            }
            mView.showRightAttentionList(list, true)
        } else {
            mView.showRightAttentionList(bean.son, false)
        }
    }

    override fun attentionClick(bean: CircleAttentionBean) {
        mView.showWaitDialog("")
        addDispose(
            lineTiKuModel.concernCate(bean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The new value is computed first so changeAttentionState can copy it to every
                    // leaf in attentionList with the same id, keeping duplicate entries in the
                    // tree in agreement.
                    if (bean.is_follow == "1") {
                        bean.is_follow = "0"
                    } else {
                        bean.is_follow = "1"
                    }
                    changeAttentionState(bean.id, bean.is_follow, attentionList)
                    isChangeAttention = true
                    mView.hideDialog()
                    mView.attentionSuccess()
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    mView.hideDialog()
                })
        )
    }

    /**
     * Changes only the bean that was passed in; attentionList is not walked here.
     */
    override fun attentionSearchClick(bean: CircleAttentionBean) {
        mView.showWaitDialog("")
        addDispose(
            lineTiKuModel.concernCate(bean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (bean.is_follow == "1") {
                        bean.is_follow = "0"
                    } else {
                        bean.is_follow = "1"
                    }
                    isChangeAttention = true
                    mView.hideDialog()
                    mView.attentionSearchSuccess()
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    mView.hideDialog()
                })
        )
    }

    override fun searchText(text: String) {
        // Looks exactly three levels below each root; a third-level node that has children is
        // replaced by those children when matching. Matching is case-sensitive substring search,
        // so empty text matches every title.
        searchAttentionList.clear()
        for (value in attentionList) {
            for (sonValue in value.son) {
                for (lastValue in sonValue.son) {
                    if (isTreeList(lastValue)) {
                        for (item in lastValue.son) {
                            if (item.title.contains(text)) {
                                addSearchAttention(item)
                            }
                        }
                    } else {
                        if (lastValue.title.contains(text)) {
                            addSearchAttention(lastValue)
                        }
                    }
                }
            }
        }
        mView.showSearchList(searchAttentionList)
    }

    /**
     * Removes duplicates by title rather than id, keeping the first one found; two leaves both
     * titled "X" under different parents add only one entry.
     */
    private fun addSearchAttention(attention: CircleAttentionBean) {
        var isSame = false
        for (value in searchAttentionList) {
            if (value.title == attention.title) {
                isSame = true
                break
            }
        }
        if (!isSame) {
            searchAttentionList.add(attention)
        }
    }

    /**
     * True as soon as any direct child has at least one child of its own; a node with no children
     * gives false.
     */
    private fun isTreeList(bean: CircleAttentionBean): Boolean {
        for (index in 0 until bean.son.size) {
            if (bean.son[index].son.size > 0) {
                return true
            }
        }
        return false
    }

    /**
     * Recursion goes down to leaves only: a node with children is never compared by id itself,
     * only its descendants are.
     */
    private fun changeAttentionState(
        id: String,
        is_follow: String,
        list: MutableList<CircleAttentionBean>
    ) {
        for (value in list) {
            if (value.son.size > 0) {
                changeAttentionState(id, is_follow, value.son)
            } else {
                if (value.id == id) {
                    value.is_follow = is_follow
                }
            }
        }
    }

    override fun getCircleMessageNum() {
        addDispose(
            lineTiKuModel.getCircleMessageNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // TextUtils.isEmpty treats null and "" the same and hides the badge for both.
                    if (TextUtils.isEmpty(it.message_num)) {
                        mView.hideMessageMum()
                    } else {
                        message_num = it.message_num
                        // let gives a non-null value, since TextUtils.isEmpty does not tell Kotlin
                        // the string is non-null.
                        it.message_num?.let { num ->
                            mView.showMessageNum(num.toInt())
                        }
                    }
                }, {
                    // A failed request hides the badge rather than leaving an old count on screen.
                    mView.hideMessageMum()
                })
        )
    }
}
