/*
 * Shares home-screen navigation state among users of one ViewModel owner: LiveData fields carry
 * events such as bottom-tab position, jumps, tab lists, app-type switches and refreshes, while the
 * plain Boolean flags and the course tab list are read and written directly and notify no one.
 */
package com.lorlezo.lib_model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorlezo.lib_model.bean.app.HomeJumpBean
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.bean.linetiku.ItemAdBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo

class HomePageViewModel : ViewModel() {
    //当前首页的底部导航位置
    var homeCurrentPosition: MutableLiveData<Int> = MutableLiveData()

    //是否显示刷新dialog
    var isShowTabRefreshLoading = false

    //首页tab跳转
    var jump: MutableLiveData<HomeJumpBean> = MutableLiveData()

    //切换tabBar
    var tabList: MutableLiveData<List<TiKuOnlineTabInfo>> = MutableLiveData()

    //appid切换
    var appTypeChange: MutableLiveData<Boolean> = MutableLiveData()

    //首页刷新
    var homeRefreshEvent: MutableLiveData<Int> = MutableLiveData()

    //tab是否改变
    var courseTabChange: Boolean = false
    var shopTabChange: Boolean = false
    var forumTabChange: Boolean = false
    var homeWebAdBean: MutableLiveData<ItemAdBean> = MutableLiveData()

    //课程当前的分组选中的tab
    var currentCourseCateId: MutableLiveData<String> = MutableLiveData()

    /**
     * Starts as an empty list rather than null, so readers can iterate it before any tab data is
     * assigned.
     */
    var courseTabList: List<CourseHomeTabBean> = ArrayList()

}
