package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean

/**
 * Two-level tab selection: first-level groups and the child items chosen under them.
 */
interface NewItemBankSelectionContract {
    interface View : IBaseView {
        /**
         * Shows the groups; showSelectTiKuData shows the ones already chosen.
         */
        fun showGroupData(list: MutableList<TiKuOnLineGroupBean>)
        fun showSelectTiKuData(list: MutableList<TiKuOnLineGroupBean>)
    }

    /**
     * The lists passed in are mutable, so the presenter may change the caller's lists.
     */
    interface Presenter : IPresenter<View> {
        //一级标题切换显示
        fun changeSelect(myCurrentClickBeans: MutableList<TiKuOnLineGroupBean>, currentBeans: MutableList<TiKuOnLineGroupBean>)
        //选中二级处理
        fun changeChildSelect(childList: MutableList<TiKuOnLineGroupBean>, selectList: List<TiKuOnLineGroupBean>): MutableList<TiKuOnLineGroupBean>
        //保存标签
        fun saveTiKuTab(
            selectGroupBeans: MutableList<TiKuOnLineGroupBean>,
            selectChildGroup: TiKuOnLineGroupBean,
        )
    }
}
