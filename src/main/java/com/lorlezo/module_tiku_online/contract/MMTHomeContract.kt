/*
 * Declares the view and presenter pair for a category list. The presenter's getMMTTypeList takes a
 * tab key, app id, app type and user id, and the view receives ManMachineItemBean items through
 * showMMTTypeList.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.ManMachineItemBean

interface MMTHomeContract {
    interface View : IBaseView {
        fun showMMTTypeList(list: List<ManMachineItemBean>)
    }

    interface Presenter : IPresenter<View> {
        //获取人机对练分类列表
        fun getMMTTypeList(tabKey: String, appId: String, appType: String, userId: String)
    }
}
