/*
 * Defines the contract for a paper list screen. The presenter's getPapersList takes user and app
 * identifiers, and the view shows the result through showPapersList. getPapersInfo acts on one
 * paper by its bean, and clearLock acts on one paper by its sheet id.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean

interface MMTTypeOneContract {
    interface View : IBaseView {
        /**
         * The SheetInfoNewBean items shown here are the same type that getPapersInfo takes, so one
         * list item can be handed straight back to the presenter.
         */
        fun showPapersList(list: List<SheetInfoNewBean>)
    }

    interface Presenter : IPresenter<View> {
        //获取人机对练试卷列表卷
        fun getPapersList(userId: String, appId: String, appType: String)
        //试卷列表项点击,跳转到试题
        fun getPapersInfo(item: SheetInfoNewBean, appId: String, appType: String)
        //发送解锁项目卷字段
        fun clearLock(type: String, sheetId: String, appId: String, appType: String)
    }
}
