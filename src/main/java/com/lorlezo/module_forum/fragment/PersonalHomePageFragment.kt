/*
 * Shows a forum user's personal home page: a header with avatar, nickname, an optional school line
 * and an official badge, above a tab strip with a single posts tab. The factory packs the page's
 * arguments into a Bundle, initView hands that Bundle to the presenter, and initData asks the
 * presenter for the user info, which returns through showUserInfo. showUserInfo fills the header
 * and attaches the tab's child fragment. Like, dislike, collection and comment results, whether
 * they come from the presenter or from EventBus, toggle flags and adjust counts on the post at
 * index mark in mCircleBeans.
 */
package com.lorlezo.module_forum.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleUserInfoBean
import com.lorlezo.lib_model.bean.Forum.PersonalHomePageBean
import com.lorlezo.lib_model.extensions.changeCorrectFormat
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.contract.PersonalHomePageContract
import com.lorlezo.module_forum.presenter.PersonalHomePagePresenter

import kotlinx.android.synthetic.main.fragment_personal_homepage.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonalHomePageFragment : BasePresenterFragment<String, PersonalHomePageContract.View, PersonalHomePageContract.Presenter>(), PersonalHomePageContract.View, View.OnClickListener {

    /**
     * Holds the last bean passed to showUserInfo, and is null until the first result arrives.
     */
    private var mUserInfoBean: CircleUserInfoBean? = null
    /**
     * 当前操作的帖子下标
     */
    private var mark: Int = 0


    companion object {
        /**
         * cateId is stored under the key "big_user_id". The nullable ids may be stored as null,
         * while appID, appType and tabKey always hold a value.
         */
        fun getInstance(userId: String?, circleId: String?, cateId: String?, programKey: String?, appID: String, appType: String, tabKey: String): PersonalHomePageFragment {
            val fragment = PersonalHomePageFragment()
            val bundle = Bundle().apply {
                putString("to_user_id", userId)
                putString("circle_id", circleId)
                putString("big_user_id", cateId)
                putString("program_key", programKey)
                putString("app_id", appID)
                putString("app_type", appType)
                putString("tab_key", tabKey)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getPresenter(): IPresenter<PersonalHomePageContract.View> {
        return mPresenter
    }

    private var mPresenter: PersonalHomePagePresenter = PersonalHomePagePresenter()


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finishActivity()
            else -> {}
        }
    }


    override fun initLayoutId() = R.layout.fragment_personal_homepage


    override fun initView() {
        super.initView()
        // Adds top padding equal to the status bar height so the title row starts below the status
        // bar.
        requireView().findViewById<RelativeLayout>(R.id.rt_title_layout).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        // The presenter gets the raw arguments here, before initData issues the user-info request.
        mPresenter.setBundle(arguments)
        addListener()
    }

    override fun initData() {
        super.initData()
        mPresenter.getCircleUserInfo()
    }


    private fun addListener() {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)  //返回
        // Only a switch to position 1 reacts, clearing the message badge on that tab.
        requireView().findViewById<SlidingTabLayout>(R.id.common_tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                //移除红点
                if (1 == position) {
                    requireView().findViewById<SlidingTabLayout>(R.id.common_tab).hideMsg(1)
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }


    /**
     * Post beans that the vote and comment handlers update in place. All reads go through mark
     * after a size check.
     */
    private val mCircleBeans: MutableList<PersonalHomePageBean> = ArrayList()

    //回显点赞点踩数据
    override fun showDataIcon(code: String, type: String) {
        // The result code is compared as a string. A failure shows a long toast and leaves the
        // post unchanged.
        if ("200" == code) {
            // Re-checks that mark is in range before delegating, because the list may be shorter
            // than mark.
            if (mCircleBeans.size > mark && mCircleBeans[mark] != null) {
                setShowIcon(type)
            }
        } else {
            ToastUtils.showLong("操作失败")
        }
    }


    //eventbus 回显的赞踩数量统计
    private fun setShowIcon(type: String) {
        // The range check is repeated here since both showDataIcon and refreshIconShow call this
        // method.
        if (mCircleBeans.size > mark && mCircleBeans[mark] != null) {
            when (type) {
                "circle_give_up" -> {//cell item 点赞
                    // Works as a toggle. With is_digg "0" and digg_count "5", the flag becomes "1"
                    // and the count "6". A second call sets the flag back to "0" and the count to
                    // "5". The count is never lowered below 0, and it must be a decimal string or
                    // toInt throws.
                    if ("0" == mCircleBeans[mark].is_digg) {
                        mCircleBeans[mark].is_digg = "1"
                        mCircleBeans[mark].digg_count = "" + (mCircleBeans[mark].digg_count.toInt() + 1)
                    } else {
                        mCircleBeans[mark].is_digg = "0"
                        if (mCircleBeans[mark].digg_count.toInt() > 0) {
                            mCircleBeans[mark].digg_count = "" + (mCircleBeans[mark].digg_count.toInt() - 1)
                        }
                    }
                }
                "circle_opposition" -> {//cell item 点踩
                    // Same toggle rule as likes, applied to is_oppos and oppos_count.
                    if ("0" == mCircleBeans[mark].is_oppos) {
                        mCircleBeans[mark].is_oppos = "1"
                        mCircleBeans[mark].oppos_count = "" + (mCircleBeans[mark].oppos_count.toInt() + 1)
                    } else {
                        mCircleBeans[mark].is_oppos = "0"
                        if (mCircleBeans[mark].oppos_count.toInt() > 0) {
                            mCircleBeans[mark].oppos_count = "" + (mCircleBeans[mark].oppos_count.toInt() - 1)
                        }
                    }
                }
                "circle_collection" -> {//cell item 收藏
                    // Same toggle rule, applied to is_coll and collection_count.
                    if ("0" == mCircleBeans[mark].is_coll) {
                        mCircleBeans[mark].is_coll = "1"
                        mCircleBeans[mark].collection_count = "" + (mCircleBeans[mark].collection_count.toInt() + 1)
                    } else {
                        mCircleBeans[mark].is_coll = "0"
                        if (mCircleBeans[mark].collection_count.toInt() > 0) {
                            mCircleBeans[mark].collection_count = "" + (mCircleBeans[mark].collection_count.toInt() - 1)
                        }
                    }
                }
                "comment_circle_add" -> {//cell item 评论
                    // Comments only ever add one. There is no flag and no decrement.
                    mCircleBeans[mark].comment_count = "" + (mCircleBeans[mark].comment_count.toInt() + 1)
                }
            }
        }
    }


    /**
     * EventBus delivers String events on the main thread. Null and unknown strings are ignored,
     * and only the four known action types update the current post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshIconShow(type: String?) {
        if (null != type) {
            if (mCircleBeans.size > mark && mCircleBeans[mark] != null) {
                when (type) {
                    "circle_give_up",
                    "circle_opposition",
                    "circle_collection",
                    "comment_circle_add" -> {
                        setShowIcon(type)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun showUserInfo(circleUserInfoBean: CircleUserInfoBean) {
        mUserInfoBean = circleUserInfoBean
        // The avatar URL is passed through changeCorrectFormat before Glide loads it into the
        // header image.
        Glide.with(mActivity as FragmentActivity).load(circleUserInfoBean.avatar.changeCorrectFormat()).into(user_user_icon)
        tv_user_name.text = circleUserInfoBean.nickname
        if (!StringUtils.isEmpty(circleUserInfoBean.postgraduate_name)) {
            // The school line is shown only for a non-empty postgraduate_name and is cleared
            // otherwise.
            tv_user_school.text = "考研院校：${circleUserInfoBean.postgraduate_name}"
        } else {
            tv_user_school.text = ""
        }
        // Official accounts show the badge and have the school line hidden entirely. Other
        // accounts only hide the badge.
        if ("1" == circleUserInfoBean.is_official) {
            iv_official.visibility = View.VISIBLE
            tv_user_school.gone()
        } else {
            iv_official.visibility = View.GONE
        }
        // Each call rebuilds the tab content: one posts fragment, created with the presenter's
        // toUserID as its last argument.
        val mFragmentList = ArrayList<Fragment>()
        mFragmentList.add(ForumItemChildFragment.getInstance("", "", "1", "", "", mPresenter.toUserID))
        val labelList = arrayListOf("帖子")
        // Titles and fragments are matched by index, so labelList and mFragmentList must keep the
        // same length and order.
        common_tab.setViewPager(view_pager, labelList.toTypedArray(), mActivity as FragmentActivity, mFragmentList)
    }


}
