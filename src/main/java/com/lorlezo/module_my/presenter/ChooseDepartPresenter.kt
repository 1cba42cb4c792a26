/*
 * Loads the current user's departments and splits them into top-level and child lists for the
 * department picker. refresh copies the from_type_ intent extra into fromType, defaulting to 1.
 * getDepartment passes empty strings to detailAppId and detailAppType, sends the big user id, and
 * hands the split lists to the view on the main thread.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.personal.UserDepartmentVo
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.ChooseDepartmentContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChooseDepartPresenter : BasePresenter<ChooseDepartmentContract.View>(), ChooseDepartmentContract.Presenter {


    var fromType = 1
    override fun refresh() {

        // When the view has no intent, fromType keeps its current value, which starts at 1.
        mView.getIntent()?.let {
            fromType = it.getIntExtra("from_type_", 1)
        }
    }

    override fun getDepartment(chooseType: Int) {
        val observable = AllModelSingleton
                .getTKUserModel()
                .getUserDepartment(
                        detailAppId(""), detailAppType(""),
                        UserUtils.getBigUserID()
                )
        val disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val topList = arrayListOf<UserDepartmentVo>()
                    val bottomList = arrayListOf<UserDepartmentVo>()
                    if (it.size > 0 && it != null) {
                        for (i in 0 until it.size) {
                            // An entry whose parent_id is "0" counts as top-level and is shown
                            // with an arrow. For example, parent ids "0", "5" and "0" give two top
                            // entries and one child entry.
                            if (it[i].parent_id == "0") {
                                it[i].showArrow = true
                                topList.add(it[i])
                            } else {
                                it[i].showArrow = false
                                bottomList.add(it[i])
                            }
                        }
                    }
                    // The parent list goes to the view only when chooseType is 0. The child list
                    // is always sent, even when it is empty.
                    if (chooseType == 0) {
                        mView.showParentDepartment(topList)
                    }
                    mView.showChildDepartment(bottomList)
                }, {
                    // On failure only a toast is shown, and the view's lists are left as they
                    // were.
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }
}
