/*
 * Declares a two-level selection screen over TiKuOnLineGroupBean. The view shows group data and
 * selected data. The presenter switches the first level, handles the second level and saves the
 * choice.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean

interface NewItemBankSelectionContract {
    interface View : IBaseView {
        fun showGroupData(list: List<TiKuOnLineGroupBean>)
        /**
         * Both show methods take the same bean type, so one item type carries both the group list
         * and the selection.
         */
        fun showSelectTiKuData(list: List<TiKuOnLineGroupBean>)
    }

    /**
     * Only changeChildSelect returns a list to its caller; the other two methods return nothing.
     * saveTiKuTab accepts a null child group, so a save can happen without any second-level
     * choice.
     */
    interface Presenter : IPresenter<View> {
        //一级标题切换显示
        fun changeSelect(myCurrentClickBeans: List<TiKuOnLineGroupBean>, currentBeans: List<TiKuOnLineGroupBean>)
        //选中二级处理
        fun changeChildSelect(childList: List<TiKuOnLineGroupBean>, selectList: List<TiKuOnLineGroupBean>): List<TiKuOnLineGroupBean>
        //保存标签
        fun saveTiKuTab(
            selectGroupBeans: List<TiKuOnLineGroupBean>,
            selectChildGroup: TiKuOnLineGroupBean?,
        )
    }
}
