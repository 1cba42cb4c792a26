/*
 * Shows the list of experience boards as sectioned rows and loads it through the presenter on
 * pull-to-refresh. The first load starts automatically the first time the fragment becomes
 * visible. When a list arrives and TiKuOnLineHelper holds a stored jump target, the fragment shows
 * a wait dialog and opens that board one second later. It then clears the target so that later
 * reloads do not jump again. Login, registration and the jump-loading event, received through
 * EventBus, start a fresh load.
 */
package com.lorlezo.module_forum.fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialog.v3.WaitDialog
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.bean.Forum.ExperienceClassifySection
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.waitMillsUI
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.adapter.ExperienceHomeAdapter
import com.lorlezo.module_forum.presenter.ExperienceHomePresenter
import com.lorlezo.module_my.contract.ExperienceHomeContract
import kotlinx.android.synthetic.main.fragment_experience_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExperienceHomeFragment : RealVisibleHintBaseFragment<String, ExperienceHomeContract.View, ExperienceHomeContract.Presenter>()
     , ExperienceHomeContract.View {
    private var mPresenter = ExperienceHomePresenter()
    override fun getPresenter(): ExperienceHomePresenter {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_experience_home
    }

    override fun initView() {
        super.initView()
        // The list has no paging, so only pull-to-refresh is enabled.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            mPresenter.getExperienceClassify()
        }
        rv_experience.layoutManager = LinearLayoutManager(mActivity)
        rv_experience.adapter = mAdapter
        // Section headers are not clickable. A row opens its board only when it carries a bean,
        // passing that bean's title, app_id and app_type.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val data = mAdapter.data[i] as ExperienceClassifySection
            if (!data.isHeader){
                data.bean?.let {
                    ARouter.getInstance()
                        .build("/module_forum/ExperienceActivity")
                        .withString("title",it.title)
                        .withString("app_id",it.app_id)
                        .withString("app_type",it.app_type)
                        .navigation()
                }
            }
        }
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Loading is delayed until the page is really visible. The automatic refresh (last
        // argument false, so not animation-only) runs the refresh listener set in initView.
        refresh_layout?.autoRefresh(100,250,1f,false)
    }

    private var mAdapter = ExperienceHomeAdapter()
    override fun showExperienceClassify(list: MutableList<ExperienceClassifySection>) {
        // The spinner is stopped before the data is swapped. setNewInstance replaces the whole
        // list rather than appending to it.
        refresh_layout?.finishRefresh()
        mAdapter.setNewInstance(list)

        // A jump happens only when a target id and title were stored in TiKuOnLineHelper before
        // this list arrived.
        if (TiKuOnLineHelper.jumpExperienceAppId.checkNotEmpty()
            && TiKuOnLineHelper.jumpExperienceAppId.checkNotEmpty()
            && TiKuOnLineHelper.jumpExperienceTitle.checkNotEmpty()){
            WaitDialog.show(mActivity as AppCompatActivity,"正在进入"+TiKuOnLineHelper.jumpExperienceTitle)
            // The one-second delay gives the new list time to render before navigating. The delay
            // is registered through addDispose along with the fragment's other disposables.
            addDispose(
                waitMillsUI(1000L){
                    ARouter.getInstance()
                        .build("/module_forum/ExperienceActivity")
                        .withString("title",TiKuOnLineHelper.jumpExperienceTitle)
                        .withString("app_id",TiKuOnLineHelper.jumpExperienceAppId)
                        .withString("app_type",TiKuOnLineHelper.jumpExperienceAppType)
                        .navigation()
                    // The shared target is cleared after navigating, so the next refresh shows
                    // only the list.
                    TiKuOnLineHelper.jumpExperienceTitle = ""
                    TiKuOnLineHelper.jumpExperienceAppId = ""
                    TiKuOnLineHelper.jumpExperienceAppType = ""
                    WaitDialog.dismiss()
                }
            )

        }

    }

    /**
     * Events are delivered on the main thread, so the refresh layout can be driven directly here.
     * Logout and the knocked-down event are received but change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homeEvent(event: String) {
        when (event) {
            "login_success" -> {
                mPresenter.refresh()
            }
            "register_success" -> {
                mPresenter.refresh()
            }
            "logout_success" -> {
            }
            "jump_experience_type_list_loading"->{
                // This reloads the list so that a jump target stored just before the event is
                // handled in showExperienceClassify.
                refresh_layout?.autoRefresh(100,250,1f,false)
            }
            "be_knocked_down" -> {
            }
        }
    }

    companion object {
        fun getInstance(): ExperienceHomeFragment {
            return ExperienceHomeFragment()
        }
    }
}
