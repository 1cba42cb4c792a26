/*
 * Fetches one batch of forum items for a category and child category using fixed query arguments
 * and the big user id. It shows the items on the main thread, or shows an empty list if the
 * request fails.
 */
package com.lorlezo.module_forum.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_forum.contract.ForumHotListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForumHotListPresenter : BasePresenter<ForumHotListContract.View>(),
    ForumHotListContract.Presenter {
    var lineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    override fun refresh() {

    }

    override fun getHotList(categoryId: String?, categoryChildId: String?) {
        val disposable = lineModel.getForumItemList(
            categoryId, categoryChildId,
            "4", "", "", "",
            UserUtils.getBigUserID(), 1, 20
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                mView.showHotList(it)
            }, {
                // On failure the view still gets a list, an empty one, so it always receives a
                // result.
                val data = ArrayList<ForumItemDetailBean>()
                mView.showHotList(data)
            })
        addDispose(disposable)
    }

}
