/*
 * Builds a grouped sheet list for one category: refresh reads category_id from the fragment's
 * arguments, fetches the groups, and flattens them into header rows each followed by its sheet
 * rows. The raw categories stay in sourceList so getSelectData can rebuild the list by lock state
 * without another request. unlock clears a lock and then reloads through refresh. appId and
 * appType stay empty until setAppIdType runs, and every request uses them.
 */
package com.lorlezo.module_tiku_online.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.online.CateInfo
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_tiku_online.bean.MockaoGroupBean
import com.lorlezo.module_tiku_online.contract.MockaoGroupContract
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MockaoGroupPresenter : BasePresenter<MockaoGroupContract.View>(),
	MockaoGroupContract.Presenter {

	/**
	 * Last cate_info from a successful refresh; while empty, getSelectData returns at once.
	 */
	var sourceList: List<CateInfo> = arrayListOf()
	var appId = ""
	var appType = ""
	var category_id = ""

	override fun setAppIdType(appId: String?, appType: String?) {
		this.appId = detailAppId(appId)
		this.appType = detailAppType(appType)
	}

	override fun refresh() {
		// The view must be an RxFragment or this cast throws; with no arguments the previous
		// category_id is kept.
		val args = (mView as RxFragment).arguments
		if (args != null) {
			category_id = args.getString("category_id", "")
		}
		if (checkNotEmpty(category_id))  {
			val disposable = AllModelSingleton.iiKuLineModel.getSheetGroup(category_id,appId,appType)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					mView.showSheetInfo(it.category_info)
					val sheetGroup = arrayListOf<MockaoGroupBean>()
					val sheetList = arrayListOf<String>()
					sourceList = it.cate_info
					var index = 0
					it.cate_info.forEach { bean ->
						sheetGroup.add(MockaoGroupBean(true, bean.cate_title))
						bean.sheet_list.forEach { sheet ->
							if (index < 3){
								index++
								sheetList.add(sheet.img_url)
							}
							sheetGroup.add(MockaoGroupBean(false, "").apply { t = sheet })
						}
					}
					// headers alone are not shown
					if (sheetGroup.filter { !it.isHeader }.isEmpty()){
						// A response whose categories all have empty sheet_list, for example two
						// headers and no sheets, reaches the view as an empty list.
						sheetGroup.clear()
					}
					mView.mockaoList(sheetGroup)
					mView.resetSelect()
				}, {
					// Load failures are only printed; the view is not told.
					it.printStackTrace()
				})
			addDispose(disposable)
		}
	}

	override fun getSelectData(typeIndex: Int) {
		if (sourceList.isEmpty()){
			return
		}
		val sheetGroup = arrayListOf<MockaoGroupBean>()
		sourceList.forEach { bean ->
			val item = MockaoGroupBean(true, bean.cate_title)
			// Unlike refresh, a header appears only for a category with sheets, yet it stays even
			// if the filter drops all of them.
			if (bean.sheet_list.isNotEmpty()) {
				sheetGroup.add(item)
			}
			bean.sheet_list.forEach { sheet ->
				sheet.appId = appId
				sheet.appType = appType
				// 0: all, 1: unlocked only, otherwise: locked only
				when (typeIndex) {
					0 -> {
						sheetGroup.add(MockaoGroupBean(false, "").apply { t = sheet })
					}
					1 -> {
						if (sheet.is_unlock == "1") {
							sheetGroup.add(MockaoGroupBean(false, "").apply { t = sheet })
						}
					}
					else -> {
						// is_unlock values other than "1" and "0" appear only under typeIndex 0.
						if (sheet.is_unlock == "0") {
							sheetGroup.add(MockaoGroupBean(false, "").apply { t = sheet })
						}
					}
				}
			}
		}
		if (sheetGroup.filter { !it.isHeader }.isEmpty()){
			sheetGroup.clear()
		}
		mView.mockaoList(sheetGroup)
	}

	override fun unlock(sheet_id: String, type: String) {
		val disposable = AllModelSingleton.iiKuLineModel.clearLock(sheet_id,type,appId,appType)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				// A successful unlock reloads from the server, which also calls resetSelect on the
				// view.
				refresh()
			}, {
				it.printStackTrace()
			})
		addDispose(disposable)
	}
}
