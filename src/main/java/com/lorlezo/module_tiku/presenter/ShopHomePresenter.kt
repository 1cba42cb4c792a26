/*
 * Fetches shop categories for the app types of the user's banks and tells the view which tab to
 * open first. The tab is picked from a one-shot MMKV value, "jump_shop_list", which is removed
 * after each successful fetch so a later load opens the first tab.
 */
package com.lorlezo.module_tiku.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_find.contract.ShopHomeContract
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShopHomePresenter : BasePresenter<ShopHomeContract.View>(), ShopHomeContract.Presenter {


    private var findModel = AllModelSingleton.iiKuLineModel


    override fun getShopTab(tikuTab: List<TiKuOnlineTabInfo>) {
        addDispose(findModel.getShopCateList(getAppTypesByTiKu(tikuTab))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it?.let {
                        var index = 0
                        // If the stored app_type matches a category, that category's position is
                        // chosen: with categories a, b, c and stored b, index is 1; with no stored
                        // value or no match it stays 0.
                        val decodeString = MMKV.defaultMMKV().decodeString("jump_shop_list")
                        if (decodeString != null) {
                            for (item in it) {
                                if (item.app_type == decodeString) {
                                    index = it.indexOf(item)
                                    break
                                }
                            }
                        }
                        MMKV.defaultMMKV().remove("jump_shop_list")
                        mView.showShopTab(it, index)
                    }
                }) {

                })
    }

    /**
     * The user's banks' app_types joined by commas; empty for a user only logged in.
     */
    fun getAppTypesByTiKu(tikuTab: List<TiKuOnlineTabInfo>): String {
        if (UserUtils.isOnlyLogin()) return ""
        // Tabs with app types x and y give "x,y"; no tabs give an empty string.
        return tikuTab.joinToString(",") { it.app_type }
    }

    override fun refresh() {

    }
}
