/*
 * Renders another user's home page as a passive view: UserHomePagePresenter pushes header data and
 * tab pages in through the contract setters, and both follow buttons call back into the presenter.
 * initView first offsets the title bars below the status bar, then wires the listeners. An app bar
 * offset listener swaps between the expanded header and a compact title bar as the user scrolls.
 */
package com.lorlezo.lib_comment.fragment

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.contract.UserHomepageContract
import com.lorlezo.lib_comment.presenter.UserHomePagePresenter
import com.lorlezo.lib_model.adapter.CommonPagerAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.tiku.QuestionTab
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.GlideHelp
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_user_home_page.*

class UserHomePageFragment : BasePresenterFragment<String, UserHomepageContract.View, UserHomepageContract.Presenter>(), UserHomepageContract.View {

    private var mAdapter: CommonPagerAdapter?= null

    lateinit var tabList:List<QuestionTab>

    // Created eagerly so getPresenter and the click handlers share the same instance.
    var mPresenter=UserHomePagePresenter()

    override fun getPresenter(): UserHomePagePresenter {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_user_home_page
    }

    // Exposes the host activity's intent through the contract.
    override val intent: Intent get() {
        return mActivity.intent
    }

    override fun initView() {

        // Both title layouts are pushed down by the status bar height. The casts assume these
        // parent layout types and throw otherwise.
        val params = mView.findViewById<View>(R.id.user_home_page_title_layout).layoutParams as RelativeLayout.LayoutParams
        params.topMargin = BarUtils.getStatusBarHeight()
        val toolParams = mView.findViewById<View>(R.id.rl_title_bar1).layoutParams as Toolbar.LayoutParams
        toolParams.topMargin = BarUtils.getStatusBarHeight()
        (mView.findViewById<RelativeLayout>(R.id.rl_title_bar).layoutParams as RelativeLayout.LayoutParams).height = BarUtils.getStatusBarHeight() + params.height

        addListener()

    }

    // Child fragment manager is used because the pages are nested inside this fragment. The
    // adapter is attached before setViewPager so the tab layout binds to a populated pager.
    override fun setTabData(tabList: ArrayList<String>, mFragmentList: ArrayList<Fragment>) {
        mAdapter = CommonPagerAdapter(childFragmentManager, tabList.toTypedArray(), mFragmentList)
        view_pager.adapter = mAdapter

        sliding_tabLayout.setViewPager(view_pager,tabList.toTypedArray())
    }

    override fun setPostgraduateName(name: String) {
        user_home_page_postgraduate_name.text=name
        // The school row is revealed only once a name arrives.
        ll_school.visible()
    }

    override fun setUserNick(nickName: String) {
        user_home_page_user_name.text=nickName
    }

    override fun setUserIcon(userIcon: String) {
        Glide.with(mActivity)
                .load(userIcon)
                .apply(GlideHelp.userIconOptions())
                .into(user_home_page_user_icon)
    }

    override fun setShowFollow(isShow: Boolean) {

        // INVISIBLE rather than GONE keeps the buttons' space, so the header layout does not shift
        // when follow is hidden.
        if ( isShow) {
            user_home_page_add_follow.visibility = View.VISIBLE
            user_home_page_title_add_follow.visibility = View.VISIBLE
        } else {
            user_home_page_add_follow.visibility = View.INVISIBLE
            user_home_page_title_add_follow.visibility = View.INVISIBLE
        }
    }

    override fun setFollowCount(followCount: String) {
        user_home_page_follow_count.text=followCount
    }

    override fun setCommentCount(commentCount: String) {
        user_home_page_comment_count.text=commentCount
    }

    override fun setIsFollow(isFollowStr: String) {
        user_home_page_add_follow.text = isFollowStr
        user_home_page_title_add_follow.text = isFollowStr
    }

    // The postgraduate name is hidden whichever way the official icon is set.
    override fun setOfficialIcon(visible: Boolean) {
        user_home_page_postgraduate_name.gone()
        iv_official.visibility=if (visible) View.VISIBLE else View.GONE
    }

    private fun addListener() {

        // Header and title follow buttons trigger the same presenter call.
        user_home_page_add_follow.clickWithTrigger(block = {
            mPresenter.changeFollowStatus()
        })

        user_home_page_title_add_follow.clickWithTrigger(block = {
            mPresenter.changeFollowStatus()
        })

        user_home_page_back_icon.clickWithTrigger(block = {
            mActivity.finish()
        })

        // Fade the title bar in as the header scrolls away
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Guards against a destroyed view and against dividing by a zero height before
                // layout.
                if (rl_header_layout != null && rl_header_layout.measuredHeight != 0) {
                    // Alpha doubles the collapse fraction. For a 400px header, an offset of -100
                    // gives 0.5 and -200 gives 1.0.
                    val alpha = -verticalOffset.toFloat() / rl_header_layout.measuredHeight *2

                    user_home_page_title.alpha = alpha
                    user_home_page_title_add_follow.alpha = alpha
                    // In the first half the bar fades in at double rate (alpha 0.25 gives 0.5).
                    // The light back icon fades out, the title follow button is disabled, and the
                    // title stays empty.
                    if (alpha <= 0.5) {
                        rl_title_bar.alpha = alpha * 2
                        user_home_page_title_add_follow.isEnabled=false
                        SkinManager.get().setImageDrawable(user_home_page_back_icon, R.drawable.icon_back)
                        user_home_page_back_icon.alpha = 1 - alpha
                        user_home_page_title.text = ""
                    } else {
                        // Past halfway the bar is opaque, the dark back icon fades in, and the
                        // title mirrors the nickname.
                        rl_title_bar.alpha = 1.0f
                        user_home_page_title_add_follow.isEnabled=true
                        SkinManager.get().setImageDrawable(user_home_page_back_icon, R.drawable.icon_back_black)
                        user_home_page_back_icon.alpha = alpha
                        user_home_page_title.text = user_home_page_user_name.text
                    }
                }
            }

        })
    }


}
