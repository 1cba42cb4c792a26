/*
 * Loads the tabs already chosen for a category plus the pool of selectable tabs, then decides on
 * commit whether anything changed. setBundle stores the category id and fetches at once. The
 * fetched default list becomes startChannelList, the baseline that commitChannelList compares
 * against. Pool tabs whose id is not in that baseline form the separate "other" section.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_my.contract.EditForumTabContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EditForumTabPresenter : BasePresenter<EditForumTabContract.View>(), EditForumTabContract.Presenter {


    var mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * Becomes null when the bundle or its "category_id" key is missing, and is passed as is to
     * both model calls.
     */
    private var categoryId: String? = ""
    var isEdit = false
    var tempChannelList: MutableList<ForumChildTabBean> = ArrayList()
    /**
     * Baseline order from the server, compared index by index on commit.
     */
    var startChannelList: MutableList<ForumChildTabBean> = ArrayList()

    override fun refresh() {

    }


    override fun setBundle(b: Bundle?) {
        categoryId = b?.getString("category_id")
        getChoiceCategoryList()
    }

    override fun getChoiceCategoryList() {
        val disposable = mLineModel.getChoiceCategoryList(categoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                startChannelList.addAll(it.default_list
                    ?: ArrayList())
                val otherList = ArrayList<ForumChildTabBean>()
                // Matching is by id only, so a pool tab with the same id as a chosen tab is hidden
                // from the other section.
                it.choice_list?.forEach {bean->
                    if (startChannelList.find { it.id == bean.id } == null) {
                        otherList.add(bean)
                    }
                }
                mView.showDragTab(it.default_list
                    ?: ArrayList())
                mView.showOtherTab(otherList)
            }, {
                ToastUtils.showShort("获取失败")
            })
        addDispose(disposable)
    }

    override fun commitChannelList(list: List<ForumChildTabBean>, checkId: String) {
        var isChange = false
        // Equal sizes are compared position by position on id; baseline [1,2,3] against [1,3,2]
        // differs at index 1 and counts as a change. Different sizes count as a change without
        // comparing.
        if (startChannelList.size == list.size) {
            for ((index, bean) in list.withIndex()) {
                if (bean.id != startChannelList[index].id) {
                    isChange = true
                    break
                }
            }
        } else {
            isChange = true
        }
        if (isChange) {
            // Only tabs whose is_drag() returns "2" are sent to the server as JSON, while the
            // whole list is serialized separately as the screen's result.
            mLineModel.addChoiceCategoryList(GsonUtils.toJson(list.filter { it.is_drag() == "2" }),categoryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, {})
            val liststr = GsonUtils.toJson(list)
            mView.finishForResult(liststr, checkId)
        } else {
            // With no change, only checkId is returned and nothing is sent.
            mView.finishForCheck(checkId)
        }
    }
}
