/*
 * Runs an experience screen whose state comes from setBundle, which should be called first.
 * setBundle loads the saved collect flag and the app id and type; getCategory and goToForumSearch
 * then send that id and type on. getCategory fetches categories on an IO thread and passes them to
 * the view on the main thread. onCollectClick flips the flag, updates the view, saves it under the
 * same preference key and posts that key on EventBus.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.ExperienceContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ExperiencePresenter : BasePresenter<ExperienceContract.View>(),
    ExperienceContract.Presenter {
    var lineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    var appId = ""
    var appType = ""
    /**
     * Holds "0" or "1"; only "1" is shown as collected.
     */
    var isCollect = ""
    override fun refresh() {

    }


    override fun setBundle(b: Bundle?) {
        // The saved value is cast to String and defaults to "0" when nothing is stored.
        isCollect = SharedPreferencesUtil.getInstance().getValue(
            "experience_collect",
            "0"
        ) as String
        // With a null bundle no title is shown and appId and appType stay empty, but the collect
        // state is still shown.
        if (b != null) {
            mView.showTitle(b.getString("title", ""))
            appId = b.getString("app_id", "")
            appType = b.getString("app_type", "")
        }
        mView.showCollectionState(isCollect == "1")
    }

    override fun getCategory() {
        val disposable = lineModel.getExperienceCategory(
            appId,
            appType,
            UserUtils.getUserIDByAppId(appId)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // The default category list is shown only when it has items; the full result is
                // always passed to showCateData.
                if (it.default_cate.size > 0) {
                    mView.showData(it.default_cate)
                }
                mView.showCateData(it)
            }, {})
        addDispose(disposable)
    }

    override fun onCollectClick() {
        // Any value other than "0" becomes "0", so "0" becomes "1" and "1" becomes "0".
        isCollect = if (isCollect == "0") {
            "1"
        } else {
            "0"
        }
        mView.showCollectionState(isCollect == "1")
        SharedPreferencesUtil.getInstance().putValue(
            "experience_collect",
            isCollect
        )
        EventBus.getDefault().post("experience_collect")
    }

    override fun goToForumSearch() {
        ARouter.getInstance().build("/module_forum/ForumSearchActivity")
            .withString("app_id", appId)
            .withString("app_type", appType)
            .navigation()
    }

}
