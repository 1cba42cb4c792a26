/*
 * Declares the View and Presenter interfaces for a user homepage screen. The View receives header
 * fields as strings, including the counts and the follow state, plus tab titles paired with a
 * fragment list. The Presenter exposes only changeFollowStatus.
 */
package com.lorlezo.lib_comment.contract

import android.content.Intent

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

import java.util.ArrayList

/**
 *================================================
 * @Description：
 *
 * 用户主页
 *
 ***================================================
 */
interface UserHomepageContract {
    interface View : IBaseView {

        val intent: Intent?

        //初始化tab
        fun setTabData(tabList: ArrayList<String>, mFragmentList: ArrayList<Fragment>)

        //初始化头部数据
        fun setUserIcon(userIcon: String)

        fun setOfficialIcon(visible:Boolean)

        fun setUserNick(nickName: String)

        /**
         * Counts arrive already as strings, so any number formatting happens before this call.
         */
        fun setCommentCount(commentCount: String)

        fun setFollowCount(followCount: String)

        fun setPostgraduateName(name: String)

        fun setShowFollow(isShow: Boolean)

        fun setIsFollow(isFollowStr: String)

    }

    interface Presenter : IPresenter<View> {
        fun changeFollowStatus()
    }
}
