/*
 * Fetches experience categories and flattens them into one sectioned list for the view. A category
 * with sub-items becomes a header section followed by one non-header section per sub-item. A
 * category without sub-items becomes a single non-header section. mList is reused across calls, so
 * on success the view always gets the same list instance.
 */
package com.lorlezo.module_forum.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceClassifySection
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_my.contract.ExperienceHomeContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExperienceHomePresenter : BasePresenter<ExperienceHomeContract.View>(), ExperienceHomeContract.Presenter {
    var lineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    override fun refresh() {

    }

    val mList = mutableListOf<ExperienceClassifySection>()
    override fun getExperienceClassify() {
        val disposable = lineModel.getExperienceClassify()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Clearing first keeps repeated calls from stacking duplicates.
                    mList.clear()
                    // Categories X (sub-items x1, x2) and Y (none) give [header X, x1, x2, item
                    // Y].
                    it.map {bean ->
                        if (bean.list.size >0) {
                            val section = ExperienceClassifySection(true)
                            section.bean = bean
                            mList.add(section)
                            bean.list.map {
                                val newSection = ExperienceClassifySection(false)
                                newSection.bean = it
                                mList.add(newSection)
                            }
                        } else {
                            val section = ExperienceClassifySection(false)
                            section.bean = bean
                            mList.add(section)
                        }
                    }
                    mView.showExperienceClassify(mList)
                }) {
                    // On error the view gets a fresh empty list, and mList keeps its previous
                    // contents.
                    mView.showExperienceClassify(ArrayList())
                }
        addDispose(disposable)
    }

}
