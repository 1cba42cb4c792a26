/*
 * Drives a paged school list from one of two sources: the filtered retest-school search, or the
 * user's purchased schools when isBuy is set. setAppIdType must run before any load, because it
 * sets the app id and type and the isBuy flag, and it loads the city filter only when isBuy is
 * false. refresh resets to page 1 and loadMore moves to the next page; both call the same fetch,
 * and the isRefresh and isLoadMore flags tell the shared reply handler whether to replace or
 * append schoolList. goToDetail opens a detail screen, and reTestUnLock unlocks a school and then
 * reloads from page 1.
 */
package com.lorlezo.module_fushi.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolItemData
import com.lorlezo.lib_model.bean.tiku.ChiShiCityItemBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.module_fushi.contract.SchoolListContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchoolListPresenter : BasePresenter<SchoolListContract.View>(), SchoolListContract.Presenter {
    /** 是否已购买 */
    var isBuy = false
    var userModel: UserModel = AllModelSingleton.getUserModel()
    /**
     * 是否是加载更多
     */
    private var isLoadMore = false
    /**
     * 排序下标，0：综合排序，1：更新时间排序
     */
    var sortPosition: Int = 0
    private var lineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    /**
     * A page shorter than this ends paging: a reply of 20 items keeps hasMore true, while one of
     * 12 sets it false.
     */
    private val PAGE_SIZE = 20
    private var currentPage = 1
    private var isRefresh = true
    private var hasMore = true

    var unLockHelper: UnlockHelper? = null
    var unLockItem: ReTestSchoolItemData? = null

    private var schoolList: ArrayList<ReTestSchoolItemData> = ArrayList()
    private var cityList: MutableList<ChiShiCityItemBean> = ArrayList()
    var sort: List<String> = arrayListOf("综合排序", "更新时间排序")
    var mProvinceId: String? = ""
    /**
     * "-1" stands for the whole-country entry added in getCityList and is sent to the search as an
     * empty city id.
     */
    var mCityId = "-1"
    var mSchoolTitle: String? = ""
    var appId = ""
    var appType = ""

    override fun setAppIdType(appId: String?, appType: String?, is_buy: Boolean) {
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
        isBuy = is_buy
        if (!is_buy) {
            getCityList()
        }
    }

    /**
     * The kept list is emptied and the wait dialog shown before the request; both fetches hide the
     * dialog on success and on error.
     */
    override fun refresh() {
        isRefresh = true
        isLoadMore = false
        currentPage = 1
        schoolList.clear()
        mView.showWaitDialog("加载中")
        if (isBuy) {
            getBuySchoolList()
        } else {
            getSchoolList()
        }
    }

    override fun loadMore() {
        // hasMore comes from the last reply; once it is false, no request is made, and the view
        // just gets loadMoreSuccess and a toast.
        if (hasMore) {
            isRefresh = false
            isLoadMore = true
            // The page is raised before the request; the error handlers lower it again, so the
            // next load asks for the same page.
            currentPage++
            if (isBuy) {
                getBuySchoolList()
            } else {
                getSchoolList()
            }
        } else {
            mView.loadMoreSuccess()
            ToastUtils.showShort("暂无更多数据")
        }
    }

    /** No screen asks for the direction list. */
    override fun getDirectionList() {}

    override fun getCityList() {
        addDispose(
            lineModel.getCityList(appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //添加热门城市
                    var hotCityData = ChiShiCityItemBean()
                    // The city list is built with a "热门" group in first place, whose children are
                    // the hot cities led by a "全国" entry with id "-1".
                    var allCity = ChiShiCityItemBean()
                    allCity.name = "全国"
                    allCity.id = "-1"
                    allCity.parentid = "-1"
                    // This inserts into the reply's own host_list.
                    it.host_list.add(0, allCity)
                    hotCityData.name = "热门"
                    hotCityData.two_list = it.host_list
                    cityList = it.city_list
                    cityList.add(0, hotCityData)
                    mView.cityData = cityList
                }, {
                    // On failure the view gets whatever cityList already holds, which is empty
                    // before the first success.
                    mView.cityData = cityList
                })
        )
    }

    private fun getSchoolList() {
        addDispose(
            lineModel.getReTestSchool(
                mProvinceId,
                if (mCityId == "-1") "" else mCityId,
                mSchoolTitle,
                if (sortPosition == 1) "sort_time" else "sort_syn", currentPage, PAGE_SIZE, appId, appType
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The ad is passed on only for the first page and only when is_pay is "1".
                    if (isRefresh && it.is_pay == "1") mView.showAdInfo(it.ad)
                    hasMore = it.list.size >= PAGE_SIZE
                    // refresh and loadMore always set these two flags to opposite values, so
                    // exactly one branch runs.
                    if (isRefresh) {
                        schoolList.clear()
                        schoolList.addAll(it.list)
                        mView.showSchoolList(schoolList)
                        mView.refreshSuccess()
                    }
                    if (isLoadMore) {
                        schoolList.addAll(it.list)
                        mView.showSchoolList(schoolList)
                        mView.loadMoreSuccess()
                    }
                    mView.hideDialog()
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    if (isLoadMore) {
                        currentPage--
                        mView.loadMoreSuccess()
                    }
                    if (isRefresh) {
                        mView.refreshSuccess()
                    }
                    mView.hideDialog()
                })
        )
    }

    private fun getBuySchoolList() {
        addDispose(
            lineModel.getBuyReTestSchool(currentPage, PAGE_SIZE, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The purchased list takes only the page and app values, with no city, title
                    // or sort filters and no ad.
                    hasMore = it.size >= PAGE_SIZE
                    if (isRefresh) {
                        schoolList.clear()
                        schoolList.addAll(it)
                        mView.showSchoolList(schoolList)
                        mView.refreshSuccess()
                    }
                    if (isLoadMore) {
                        schoolList.addAll(it)
                        mView.showSchoolList(schoolList)
                        mView.loadMoreSuccess()
                    }
                    mView.hideDialog()
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    if (isLoadMore) {
                        currentPage--
                        mView.loadMoreSuccess()
                    }
                    if (isRefresh) {
                        mView.refreshSuccess()
                    }
                    mView.hideDialog()
                })
        )
    }

    override fun goToDetail(item: ReTestSchoolItemData) {
        // The opened item is kept in unLockItem.
        unLockItem = item
        // show_major_detail is true only when the view's from value is "major_detail".
        ARouter.getInstance().build("/module_fushi/SchoolMajorDetailActivity")
            .withString("major_id", item.profession_id)
            .withString("school_id", item.school_id)
            .withString("where_from", mView.from)
            .withBoolean("show_major_detail", "major_detail" == mView.from)
            .withString("app_id", this.appId)
            .withString("app_type", this.appType)
            .navigation()

    }

    override fun reTestUnLock(bean: ReTestSchoolItemData) {
        // A null or empty school_id is sent as "0".
        addDispose(lineModel.reTestUnLock(if (bean.school_id.isNullOrEmpty()) "0" else bean.school_id!!, bean.unlock_type, appId, appType).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // After an unlock the list reloads from page 1; a failed unlock is only logged and
                // the list stays as it is.
                refresh()
            }, {
                LogUtils.d("$it")
            })
        )
    }

}
