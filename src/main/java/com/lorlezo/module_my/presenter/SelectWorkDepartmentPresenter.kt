/*
 * Loads work departments from the shared user model on the io scheduler and passes them to the
 * view on the main thread whenever refresh is called. The presenter also holds the chosen
 * department id until it is replaced.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.personal.WorkDepartmentData
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.SelectWorkDepartmentContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectWorkDepartmentPresenter : BasePresenter<SelectWorkDepartmentContract.View>(), SelectWorkDepartmentContract.Presenter {

    private val mUserModel = AllModelSingleton.getUserModel()

    var mList = arrayListOf<WorkDepartmentData>()

    /**
     * The department id last tapped, kept while its save is on the way.
     */
    var selectId = ""

    fun saveSelectId(id: String) {
        selectId = id
    }

    override fun refresh() {
        getWorkDepartment()
    }

    private fun getWorkDepartment() {
        mUserModel.getWorkDepartment()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // mList is replaced rather than merged, so it always matches the list the view was
                // last given.
                mList = it
                mView.showData(it)
            }, {
            })
    }
}
