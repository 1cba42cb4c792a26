/*
 * Loads a user's profile for a homepage screen and handles following that user. refresh copies
 * intent extras into fields, then getInfo fetches the profile on the io scheduler and, on the main
 * thread, stores it, pushes counts to the view and calls getTab and getOfficial, which read the
 * fields it just set. changeFollowStatus sends the follow request and, on success, flips isFollow
 * and adjusts followCount locally, so it depends on getInfo having seeded them. Each subscription
 * is handed to addDispose.
 */
package com.lorlezo.lib_comment.presenter

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_comment.contract.UserHomepageContract
import com.lorlezo.lib_comment.fragment.CommentFragment
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserHomePagePresenter : BasePresenter<UserHomepageContract.View>(), UserHomepageContract.Presenter {

    private var mLineModel: TiKuLineModel = AllModelSingleton.iiKuLineModel
    /**
     * Follow state and fan count are seeded by getInfo and then changed only locally by
     * changeFollowStatus, without refetching.
     */
    private var isFollow = false
    private var followCount = 0
    private val mFragmentList = arrayListOf<Fragment>()
    private var circleId = ""
    private var tabKey = ""
    var toUserId = ""
    var appId: String? = ""
    var appType: String? = ""
    var programKey = ""
    /**
     * Set in refresh from UserUtils.getUserIDByAppId(appId), then replaced by the profile's
     * user_id in getInfo when that is non-null.
     */
    private var userID = ""

    private var userIcon = ""
    private var isOfficial = ""
    private var collegesName = ""
    private var postgraduateName = ""
    private var nickName = ""
    private var bigUserId = ""
    override fun refresh() {
        mView.intent?.apply {
            // circleId and tabKey change only when the extra is present, while the fields below
            // are reset to "" when their extra is missing.
            getStringExtra("circle_id")?.apply {
                this@UserHomePagePresenter.circleId = this
            }
            getStringExtra("tab_key")?.apply {
                this@UserHomePagePresenter.tabKey = this
            }
            toUserId = getStringExtra("to_user_id") ?: ""
            appId = getStringExtra("app_id")?.detailAppId() ?: ""
            appType = getStringExtra("app_type")?.detailAppType() ?: ""
            programKey = getStringExtra("program_key") ?: ""
            userID = UserUtils.getUserIDByAppId(appId ?: "")
        }
        // Runs after the extras are read, because the request uses toUserId, circleId, programKey,
        // appId and appType.
        getInfo()
    }

    override fun changeFollowStatus() {
        // Both the success and the error branch hide this dialog.
        mView.showWaitDialog("")
        addDispose(mLineModel.concernCircleUser(toUserId, "", "", programKey, appType
                ?: "", appId
                ?: "", UserUtils.getUserIDByAppId(appId ?: ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Toggles from the previous state: following with followCount 5 unfollows and
                    // shows "4", and the next call follows again and shows "5".
                    if (isFollow) {
                        isFollow = false
                        mView.setIsFollow("关注")
                        followCount -= 1
                        // The displayed count is clamped at zero.
                        mView.setFollowCount(if (followCount >= 0) followCount.toString() else "0")
                        mView.hideDialog()
                    } else {
                        isFollow = true
                        mView.setIsFollow("已关注")
                        followCount += 1
                        mView.setFollowCount(followCount.toString())
                        mView.hideDialog()
                    }
                }, {
                    // On failure, isFollow and followCount keep their old values.
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    mView.hideDialog()
                })
        )
    }

    private fun getInfo() {
        addDispose(mLineModel.getCircleUserInfo(toUserId, circleId, "", programKey, appId, appType, user_id = UserUtils.getUserIDByAppId(appId ?: ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null result leaves every field and the view unchanged.
                    it?.apply {
                        userIcon = it.avatar
                        isOfficial = it.is_official
                        collegesName = it.colleges_name
                        postgraduateName = it.postgraduate_name
                        // Only attention_status "1" counts as followed.
                        isFollow = it.attention_status == "1"
                        nickName = it.nickname
                        // bigUserId and userID are overwritten only when the response carries a
                        // non-null value.
                        it.big_user_id?.apply {
                            bigUserId = this
                        }
                        it.user_id?.apply {
                            userID = this
                        }

                        // The follow button is shown only when bigUserId differs from
                        // UserUtils.getBigUserID() and userID differs from
                        // UserUtils.getUserIDByAppId, so a match on either id hides it.
                        if (bigUserId != UserUtils.getBigUserID() && userID != UserUtils.getUserIDByAppId(appId.detailAppId())) {
                            mView.setShowFollow(true)
                        } else {
                            mView.setShowFollow(false)
                        }

                        // A null or empty fans_num gives 0, and "12" gives 12.
                        followCount = if (fans_num.isNullOrEmpty()) 0 else it.fans_num.toInt()
                        mView.setFollowCount(followCount.toString())
                        // A null comment_num is shown as "0".
                        mView.setCommentCount(it.comment_num ?: "0")
                        // Each successful load rebuilds mFragmentList, so repeated refreshes
                        // replace the tabs.
                        getTab()
                        // Called last because it reads isOfficial, postgraduateName, nickName,
                        // userIcon and isFollow as set above.
                        getOfficial()
                    }
                }, {

                }))
    }

    private fun getOfficial() {
        // When isOfficial is "1", the official label replaces the postgraduate name.
        mView.setOfficialIcon("1" == isOfficial)
        if ("1" == isOfficial) {
            mView.setPostgraduateName("官方账号")
        } else {
            // An empty postgraduateName leaves the label untouched rather than clearing it.
            if (checkNotEmpty(postgraduateName)) {
                mView.setPostgraduateName("考研院校:$postgraduateName")
            }
        }
        mView.setUserNick(nickName)
        mView.setUserIcon(userIcon)
        // A followed user is labelled "取消关注" here, while changeFollowStatus sets "已关注" after a
        // follow.
        if (isFollow) {
            mView.setIsFollow("取消关注")
        } else {
            mView.setIsFollow("关注")
        }
    }

    private fun getTab() {

        // tabNames is new on every call and the fragment list is cleared first, so the two lists
        // stay the same length and in the same order.
        mFragmentList.clear()
        val questionTab = TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())
        val tabNames = arrayListOf<String>()
        questionTab?.apply {
            question_tab?.let {
                for (tab in it) {
                    // A configured tab is kept only when is_show is "1" and its type is neither
                    // "1" nor "8".
                    if ("1" == tab.is_show && "1" != tab.type && "8" != tab.type) {
                        tabNames.add(tab.value)
                        mFragmentList.add(CommentFragment.newInstance(tab.key
                                , "my", null, null, tab.type, null, null, null, "", appType, appId, toUserId))
                    }
                }
            }
        }
        // The experience and circle tabs are always appended after the configured ones, so the
        // view gets at least two tabs even when no question tab config is found.
        tabNames.add("经验")
        mFragmentList.add(CommentFragment.newInstance("experience"
                , "my", null, toUserId, "103", null, null, userID, "", appType, appId, toUserId))
        tabNames.add("圈子")
        mFragmentList.add(CommentFragment.newInstance("circle"
                , "other", null, toUserId, "102", null, null, userID, "cicle", appType, appId, toUserId))

        // Index i of tabNames titles index i of mFragmentList.
        mView.setTabData(tabNames, mFragmentList)

    }


}
