package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.OnLineSchoolData
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.SelectSchoolContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Target school: first the degree (bachelor or junior college) is chosen, then the schools of
 * that degree load, grouped by province and filtered by the typed keywords.
 */
class SelectSchoolPresenter : BasePresenter<SelectSchoolContract.View>(), SelectSchoolContract.Presenter {
    private val mainModel = AllModelSingleton.getIiKuLineModel()
    private var allList: List<OnLineSchoolData> = ArrayList()
    private var shownList: List<OnLineSchoolData> = ArrayList()
    private var childList = ArrayList<OnLineSchoolData>()

    private fun appId() = TiKuOnLineHelper.getCurrentAppId()?.detailAppId() ?: ""
    private fun appType() = TiKuOnLineHelper.getCurrentAppType()?.detailAppType() ?: ""

    /** Chosen for a question tab (from_school_type "question_type"): kept for the tab; else it goes back to the caller. */
    fun isHomeSelect() = "question_type" == mView.getIntent().getStringExtra("from_school_type")

    fun getTabKey() = mView.getIntent().getStringExtra("tab_key") ?: ""

    override fun refresh() {
        mView.showSelectDialog()
    }

    override fun getBenKeSchoolList() = load("1")

    override fun getZhuanKeSchoolList() = load("2")

    private fun load(type: String) {
        mView.showWaitDialog("加载中")
        addDispose(mainModel.getSchoolList(UserUtils.getUserIDByAppId(appId()), appId(), appType(), "", type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    allList = it.list
                    getSelectSchoolList()
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    /** Schools whose name holds the keywords, their provinces as groups; the first group opens. */
    override fun getSelectSchoolList() {
        val keyWords = mView.getKeyWords()
        shownList = allList.filter { (it.school_title ?: "").contains(keyWords) }
        val provinces = shownList.map { it.province_name ?: "" }.distinct().toMutableList()
        mView.showEmptyView(provinces.isEmpty())
        mView.showGroupList(provinces)
        getChildList(provinces.firstOrNull() ?: "")
    }

    override fun getChildList(prvinceName: String) {
        childList = ArrayList(shownList.filter { it.province_name == prvinceName })
        mView.showChildList(childList)
    }

    /** Saves the chosen school in the search record (a JSON object: tab_key -> the school as JSON,
     * as the bank home reads it) and closes the screen. */
    override fun addSearchRecord(isFirstTypeRecord: Int) {
        val school = childList.getOrNull(isFirstTypeRecord) ?: return
        val record = JSONObject(mView.getIntent().getStringExtra("school_search_recorder").let { if (it.isNullOrEmpty()) "{}" else it })
        record.put(getTabKey(), GsonUtils.toJson(school))
        addDispose(mainModel.addTiKuSearch(UserUtils.getUserIDByAppId(appId()), appId(), appType(), record.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mView.finishActivity() }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }
}
