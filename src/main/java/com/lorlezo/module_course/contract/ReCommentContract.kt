/*
 * Declares the view and presenter pair for the course home tab bar: the presenter receives
 * TiKuOnlineTabInfo tabs, and the view gets CourseHomeTabBean tabs or a failure placeholder.
 */
package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo

interface ReCommentContract {
    interface View : IBaseView {
        //4.获取课程首页的tab栏数据
        fun setTabListData(tabs: List<CourseHomeTabBean>)
        //TAB数据加载失败,显示占位图
        fun showLoadFailed()
    }

    interface Presenter : IPresenter<View> {
        //3.获取课程首页的tab栏数据
        fun getCourseHomeTabList(tikuTab: List<TiKuOnlineTabInfo>)
        //4.设置当前选中的tab
        fun setCurrentSelectTab(position: Int)
        //获取上次的tab数据,然后和当前的data对比是否有更新
        fun checkTabData(isDiff: (Boolean) -> Unit)
    }

}
