/*
 * Loads the shop's categories with their goods for the app id and type taken from the bundle, and
 * flattens them into one list. In that list each category header item is followed by its goods
 * items. setBundle must run before refreshData so the request uses the right ids. tabList keeps
 * the last loaded categories, and scrollToPosition and changeTabByCateId map between tab indexes
 * and positions in the flat list through it.
 */
package com.lorlezo.module_find.presenter

import android.os.Bundle

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.ItemShopGoodsBean
import com.lorlezo.lib_model.bean.find.ShopHomeTabData
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_find.contract.OnLineShopHomeContract
import com.tencent.mmkv.MMKV

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class OnLineShopHomePresenter : BasePresenter<OnLineShopHomeContract.View>(), OnLineShopHomeContract.Presenter {

    private var mLineModel: TiKuLineModel = AllModelSingleton.iiKuLineModel
    /**
     * Replaced only on a successful load; a failed load keeps the old tabs.
     */
    var tabList: MutableList<ShopHomeTabData> = mutableListOf<ShopHomeTabData>()
    var currentAppId: String = ""
    var currentAppType: String = ""

    override fun refresh() {
        refreshData()
    }

    override fun setBundle(bundle: Bundle?) {
        currentAppId = detailAppId(bundle?.getString("app_id"))
        currentAppType = detailAppType(bundle?.getString("app_type"))
    }

    override fun refreshData() {
        getTabData()
    }

    private fun getTabData() {
        val disposable: Disposable = mLineModel.getShopCateGoods(currentAppId, currentAppType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tabList = it
                    val tabStringList = ArrayList<String>()
                    val tabDataLAll = mutableListOf<ItemShopGoodsBean>()
                    // A category id stored under this key selects the starting tab. The key is
                    // removed once a category matches, so a later refresh starts at tab 0 unless
                    // the key is set again.
                    val cateId = MMKV.defaultMMKV().decodeString("jump_shop_cate_list")
                    var position = 0
                    it.forEach {
                        tabStringList.add(it.cate_name)
                        // true marks a header item carrying the category name and id. The goods
                        // items that follow get false plus the same cate_id, which lets
                        // scrollToPosition find a category's block.
                        val tagData = ItemShopGoodsBean(true)
                        tagData.cate_name = it.cate_name
                        tagData.cate_id = it.cate_id
                        if (cateId == it.cate_id) {
                            // tabList was just set to this response, so this is the category's tab
                            // index.
                            position = tabList.indexOf(it)
                            MMKV.defaultMMKV().remove("jump_shop_cate_list")
                        }
                        tabDataLAll.add(tagData)
                        it.goods_list.forEach {
                            val data = ItemShopGoodsBean(false)
                            data.cate_id = tagData.cate_id
                            data.itemGoods = it
                            tabDataLAll.add(data)
                        }
                    }
                    mView.setTabData(tabStringList, tabDataLAll, position)
                    mView.showLoadDataNetSuccess()
                    mView.hideDialog()
                }, {
                    mView.hideDialog()
                })
        this.addDispose(disposable)
    }

    /**
     * The first flat item with the tab's cate_id is that category's header, because headers are
     * added before their goods. For example, with tabs A (two goods) and B, tab 1 scrolls to index
     * 3. Out-of-range positions do nothing.
     */
    override fun scrollToPosition(position: Int, tabDataList: MutableList<ItemShopGoodsBean>) {
        if (tabList.size > position) {
            for (i: Int in 0 until tabDataList.size) {
                if (tabDataList[i].cate_id == tabList[position].cate_id) {
                    mView.scrollToPosition(i)
                    return
                }
            }
        }
    }

    /**
     * Selects the first tab whose cate_id matches; an unknown id leaves the tab unchanged.
     */
    override fun changeTabByCateId(cateId: String) {
        for (i: Int in 0 until tabList.size) {
            if (cateId == tabList[i].cate_id) {
                mView.setCurrentTabByPosition(i)
                break
            }
        }
    }
}
