/*
 * Loads the ranking list for one exam sheet and shows the user's own score banner. setBundle reads
 * every argument from the Bundle, starts the ranking request, and then passes score, ranking and
 * total straight to the view, so the banner appears before the reply arrives. The reply is read on
 * the main thread, where the title, count and list go to the view; any error shows a toast and
 * closes the screen.
 */
package com.lorlezo.module_fushi.presenter

import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_fushi.contract.MocKaoRankContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MocKaoRankPresenter : BasePresenter<MocKaoRankContract.View>(), MocKaoRankContract.Presenter {

    /** 顶部是否显示自己 */
    var showMy = false
    private var mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    var appId = ""
    var appType = ""
    var sheetId = ""
    var schoolName = ""
    /**
     * Filter kind read from "from_type_": "2" filters by hospital id, "3" by major id, and any
     * other value sends an empty filter id.
     */
    var type = "1"
    var hospitalId: String? = null
    var hospitalName: String? = null
    var majorId: String? = null
    var majorName: String? = null
    /**
     * score, ranking and totalNum stay as the strings from the Bundle, defaulting to "0", and
     * reach the view unchanged.
     */
    var score = "0"
    var ranking = "0"
    var totalNum = "0"


    override fun setBundle(bundle: Bundle?) {
        this.appId = bundle?.getString("app_id").detailAppId()
        this.appType = bundle?.getString("app_type").detailAppType()
        sheetId = bundle?.getString("sheet_id") ?: ""
        hospitalId = bundle?.getString("hospital_id")
        hospitalName = bundle?.getString("hospital_name")
        majorName = bundle?.getString("major_name")
        majorId = bundle?.getString("major_id")
        schoolName = bundle?.getString("school_name") ?: ""
        type = bundle?.getString("from_type_") ?: "1"
        score = bundle?.getString("exam_score") ?: "0"
        ranking = bundle?.getString("ranking") ?: "0"
        totalNum = bundle?.getString("total_num") ?: "0"
        showMy = bundle?.getBoolean("show_my") ?: false

        // getRank only starts the request, so the showMyScore call below runs first.
        getRank()
        mView.showMyScore(showMy, score, ranking, totalNum)
    }

    private fun getRank() {
        addDispose(
            mLineModel.getExamRank(sheetId, type, when (type) {
                "2" -> hospitalId
                "3" -> majorId
                else -> ""
            }, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The subtitle follows the same type switch as the request: the hospital name
                    // for "2", the major name for "3", otherwise empty.
                    mView.showTitleAndCount(it.exam_name, when (type) {
                        "2" -> hospitalName.toString()
                        "3" -> majorName.toString()
                        else -> ""
                    }, it.total.checkNullOrEmptyReturn0())
                    // A null list from the reply becomes an empty one, so the view always gets a
                    // list.
                    mView.showRankingList(it.list ?: ArrayList())
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    // A failed load leaves nothing to show, so the screen is closed after the
                    // toast.
                    mView.finishActivity()
                })
        )
    }

    /**
     * Nothing reloads here; the ranking is fetched once, from setBundle.
     */
    override fun refresh() {
    }
}
