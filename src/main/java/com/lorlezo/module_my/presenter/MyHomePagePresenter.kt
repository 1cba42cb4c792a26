/*
 * Backs the personal home page: the unread-message dot, the share dialog contents, an exam time
 * countdown, the visited goods, and the start of the current year. Network calls run on the io
 * scheduler, answer on the main thread, and are registered with addDispose.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.fushi.ChuShiUnlockBean
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_my.contract.MyHomePageContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class MyHomePagePresenter : BasePresenter<MyHomePageContract.View>(), MyHomePageContract.Presenter {
    private val lineModel = AllModelSingleton.getIiKuLineModel()

    /**
     * Shows the unread dot from the stored system message count, which the message screens reset.
     */
    override fun refresh() {
        // The count is stored as an Int, and the default 0 means no dot.
        val count = SharedPreferencesUtil.getInstance().getValue(Constants.SYSTEM_MESSAGE_COUNT, 0) as Int
        mView.showMessageState(count > 0)
    }

    override fun getUpdateVersion() {
        // Passes null and true straight to the view without any request.
        mView.showUpdateApp(null, true)
    }

    override fun shareApp() {
        mView.showShareDialog(ChuShiUnlockBean(is_unlock = "0", unlock_type = "1", unlock_title = Constants.shareTitle,
                unlock_img = Constants.shareImageUrl, unlock_head = Constants.shareContent, unlock_share_url = Constants.shareUrl,
                appId = TiKuOnLineHelper.getCurrentAppId() ?: "", appType = TiKuOnLineHelper.getCurrentAppType() ?: "",
                unlock_mode = "", service_prompt_title = ""))
    }

    override fun getYearBeginTime(): Long {
        val calendar = Calendar.getInstance()
        // This sets local midnight on January 1 of the current year. Milliseconds are cleared
        // separately, because this setter leaves the millisecond field as getInstance left it.
        calendar.set(calendar.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    override fun getUnLoginTimeDown() {
        val disposable = AllModelSingleton.getMainModel().getExamTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it.data?.let { data -> mView.setUnloginTime(data) } }, { it.printStackTrace() })
        addDispose(disposable)
    }

    override fun getVisitGoods() {
        val disposable = lineModel.getVisitGoods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mView.showGoodList(it.toMutableList()) }, { mView.showGoodList(mutableListOf()) })
        addDispose(disposable)
    }
}
