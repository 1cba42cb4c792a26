/*
 * Holds UI state shared by the forum screens: the selected category index, three LiveData flags
 * for the search button, scroll-to-top and follow button, and the menu tab list.
 */
package com.lorlezo.module_forum.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lorlezo.lib_model.bean.Forum.ForumHomeTabBean

/**
 * The three LiveData fields are created with no value, so observers get nothing until a value is
 * set or posted.
 */
class ForumViewModel : ViewModel() {

    /**
     *  当前分类的位置
     */
    var currentParentPage = 0

    /**
     * 当前搜索按钮是否显示
     */
    val showSearch: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * 是否滚动到顶部
     */
    val showScrollToTop: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * 关注按钮
     */
    val showAttBtn: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * 菜单栏数据
     */
    var forumHomeTab: List<ForumHomeTabBean> = mutableListOf()
}
