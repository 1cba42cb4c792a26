package com.lorlezo.module_my.fragment

import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import com.lorlezo.lib_model.model.AllModelSingleton
import io.reactivex.Observable

/**
 * The personal message tab of the home message page: the same list, fed with the user's own
 * messages.
 */
class MyHomePageMessageFragment : SystemMessageFragment() {
    override fun loadPage(page: Int, pageSize: Int): Observable<ArrayList<HomeMessageItemBean>> =
        AllModelSingleton.getIiKuLineModel().getPersonalMessageList(page, pageSize)
}
