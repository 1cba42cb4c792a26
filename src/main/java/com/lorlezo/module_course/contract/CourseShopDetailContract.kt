/*
 * Declares the view and presenter pair for group-buy members: the presenter is asked with a goods
 * id and market id, and the view receives the member list and a head count string.
 */
package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.course.GroupMemberBean

interface CourseShopDetailContract {
    interface View : IView {
        //拼团数据集合
        fun showGroupBuyMemberList(list:ArrayList<GroupMemberBean>)
        //拼团头数据
        fun showGroupBuyMemberTitle(personNum:String)
    }
    interface Presenter : IPresenter<View> {
        fun getGroupBuyMemberList(goods_id:String,marketId:String)
    }

}
