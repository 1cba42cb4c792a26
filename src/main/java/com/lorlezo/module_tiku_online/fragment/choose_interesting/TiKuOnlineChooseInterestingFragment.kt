/*
 * Runs a two-pane picker: the left list shows groups and the right grid shows the entries of the
 * tapped group. Tapping an entry with no sub-list and a non-empty app_type toggles it in a
 * selection list held by an activity-scoped TiKuOnlineChooseViewModel. Tapping any other entry
 * that has a sub-list opens TiKuOnlineChooseSecondFragment. The presenter reads the fragment
 * arguments and calls back into showTitle, showData and saveMechanismSuccess. The confirm button
 * either sends the selection through the presenter in "mechanism_code" mode, or saves it with
 * TiKuOnLineHelper and then leaves the screen.
 */
package com.lorlezo.module_tiku_online.fragment.choose_interesting

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.grid
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.activity.TiKuOnlineChooseInterestingActivity
import com.lorlezo.module_tiku_online.adapter.TiKuOnlineChooseGroupAdapter
import com.lorlezo.module_tiku_online.adapter.TiKuOnlineChooseSecondAdapter
import com.lorlezo.module_tiku_online.contract.TiKuOnlineChooseInterestingContract
import com.lorlezo.module_tiku_online.presenter.TiKuOnlineChooseInterestingPresenter
import com.lorlezo.module_tiku_online.viewmodel.TiKuOnlineChooseViewModel
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_tiku_online_choose_interesting.*
import org.greenrobot.eventbus.EventBus

/**
 * Implements the contract's View, so the presenter drives titles, data, the success dialog and
 * incoming string events through the overrides below.
 */
class TiKuOnlineChooseInterestingFragment : BasePresenterFragment<String, TiKuOnlineChooseInterestingContract.View, TiKuOnlineChooseInterestingContract.Presenter>(), TiKuOnlineChooseInterestingContract.View {

    /**
     * Created when the fragment is constructed and handed to the base class through getPresenter,
     * so it exists before initView runs.
     */
    var mPresenter = TiKuOnlineChooseInterestingPresenter()
    var mAdapter:TiKuOnlineChooseSecondAdapter = TiKuOnlineChooseSecondAdapter()
    var mGroupAdapter:TiKuOnlineChooseGroupAdapter = TiKuOnlineChooseGroupAdapter()
    /**
     * Stays null until initView, which is why every use below goes through a null check.
     */
    var viewModel: TiKuOnlineChooseViewModel? = null

    companion object {
        /**
         * Any of the three values may be null; the presenter reads these keys from the bundle
         * passed to setBundle in initView.
         */
        fun getInstance(fromType:String?, num: String?, mechanismCode: String?): TiKuOnlineChooseInterestingFragment {
            val fragment = TiKuOnlineChooseInterestingFragment()
            val bundle = Bundle()
            bundle.putString("from_type_", fromType)
            bundle.putString("mechanism_num",num)
            bundle.putString("mechanism_code",mechanismCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getPresenter(): IPresenter<TiKuOnlineChooseInterestingContract.View> = mPresenter

    override fun initLayoutId(): Int {
        return R.layout.fragment_tiku_online_choose_interesting
    }

    override fun initView() {
        // Must come first, because fromType and canSelectNum are read later in this same method
        // and by the click handlers.
        mPresenter.setBundle(arguments)
        // Top padding equal to the status bar height keeps the content below the status bar.
        rl_page_view.setPadding(0,BarUtils.getStatusBarHeight(),0,0)
        SkinManager.get().setViewBackground(rl_page_view, R.drawable.choose_intersting_bg)
        // Scoped to the host activity, so every fragment of that activity asking for this class
        // gets the same instance and shares the selection. The host must be a ViewModelStoreOwner
        // or the cast throws.
        viewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(TiKuOnlineChooseViewModel::class.java)
        rv_tiku_choose.grid(1).adapter(mAdapter)
        rv_tiku_group.linear().adapter(mGroupAdapter)
        addListener()
        // Fills the grid with whatever list the view model already holds, which may be null before
        // showData has run.
        mAdapter.setNewInstance(viewModel?.list)
        btn_sure.clickWithTrigger {
            // Checked first, so without a connection neither branch below runs.
            if(!NetworkUtils.isConnected()){
                ToastUtils.showShort("网络异常，请检查网络设置")
                return@clickWithTrigger
            }
            viewModel?.let {
                // Mechanism mode submits the selection even when it is empty; only the other mode
                // enforces at least one choice.
                if(mPresenter.fromType == "mechanism_code"){
                    mPresenter.addMechanismQuestion(it.getSelectList())
                } else {
                    if(it.getSelectList().size == 0){
                        ToastUtils.showShort("最少选择1个题库")
                        return@clickWithTrigger
                    }
                    // Inside this callback, it is the save result and no longer the view model.
                    // Only a true result leaves the screen. The returned value, when non-null, is
                    // passed to addDispose.
                    TiKuOnLineHelper.saveSelectTiKuTab(it.getSelectList()){
                        if(it){
                            // Coming from "welcome", the activity finishes in onArrival, after the
                            // home route has been reached. In every other mode, a refresh string
                            // is posted on the default EventBus and the activity finishes at once.
                            if(mPresenter.fromType == "welcome"){
                                ARouter.getInstance().build("/app/HomePageActivity").navigation(mActivity as Context, object : NavCallback(){
                                    override fun onArrival(postcard: Postcard) {
                                        finishActivity()
                                    }
                                })
                            } else {
                                EventBus.getDefault().post("ONLINE_REFRESH_TAB")
                                finishActivity()
                            }
                        }
                    }?.let { addDispose(it) }
                }
            }
        }
        // Replaces the grid with the tapped group's category list. A null list leaves the grid as
        // it is, while an empty list clears it.
        mGroupAdapter.setGroupListener(object : TiKuOnlineChooseGroupAdapter.Listener{
            override fun onItemSelect(position: Int, category: List<TiKuOnLineGroupBean>?) {
                category?.let {
                    if(it.isNotEmpty()){
                        rv_tiku_choose.grid(1)
                    }
                    mAdapter.setList(it)
                }
            }
        })
        // In mechanism mode the button gets its active colours at once, and changeSureState never
        // changes them afterwards.
        if(mPresenter.fromType == "mechanism_code") {
            SkinManager.get().setTextViewColor(btn_sure, R.color.white_ffffff)
            if (NightModeUtil.isNightMode()) {
                btn_sure.setBtnSolidColor(resources.getColor(R.color.blue_4975CA))
            } else {
                btn_sure.setBtnSolidColor(resources.getColor(R.color.blue_3982f7))
            }
        }
    }

    private fun addListener(){
        // Pull-to-refresh is turned off for this screen.
        refresh_layout?.setEnableRefresh(false)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.data[position]
            // A leaf needs both an empty or null sub-list and a non-empty app_type. Example with
            // canSelectNum 3 and three items already chosen: tapping an unchecked leaf only shows
            // a toast, while tapping a checked leaf unchecks it and removes it.
            if (item.list.isNullOrEmpty()&& !TextUtils.isEmpty(item.app_type)){
                if(viewModel != null) {
                    // Once the selection limit is reached, only unchecking is allowed
                    if (viewModel?.getSelectList() == null || (viewModel?.getSelectList()?.size ?: throw NullPointerException()) < mPresenter.canSelectNum) {
                        item.isCheck = !item.isCheck
                        if (item.isCheck) {
                            viewModel?.getSelectList()?.add(item)
                        } else {
                            if (viewModel?.getSelectList()?.contains(item) == true) {
                                viewModel?.getSelectList()?.remove(item)
                            }
                        }
                    } else {
                        if (item.isCheck) {
                            item.isCheck = !item.isCheck
                            if (viewModel?.getSelectList()?.contains(item) == true) {
                                viewModel?.getSelectList()?.remove(item)
                            }
                        } else {
                            ToastUtils.showShort("最多选择${mPresenter.canSelectNum}个")
                        }
                    }
                    // Both adapters are redrawn because they read the same shared selection state.
                    changeSureState()
                    mAdapter.notifyDataSetChanged()
                    mGroupAdapter.notifyDataSetChanged()
                }
            }else{
                // Reached when the item has a sub-list or has no app_type. Without a sub-list
                // there is nothing to open, so only a toast appears.
                if(item.list.isNullOrEmpty()){
                    ToastUtils.showShort("该分组下暂无题库")
                    return@setOnItemClickListener
                }else{
                    (mActivity as TiKuOnlineChooseInterestingActivity).skipToFragmentAnimation(this@TiKuOnlineChooseInterestingFragment, TiKuOnlineChooseSecondFragment.getInstance(item.title,0,item.id,mPresenter.canSelectNum),"TiKuOnlineChooseInterestingFragment1")
                }
            }
        }
    }

    /**
     * num appears only in the mechanism-mode title; other modes clear the second title.
     */
    override fun showTitle(fromType: String?, num: Int) {
        if (fromType == "mechanism_code") {
            tv_title_1.text = "此机构码可解锁${num}个题库"
            tv_title_2.text = "选择您要解锁的题库"
            btn_sure.text = "确定解锁"
        } else {
            tv_title_1.text = "请选择题库"
            tv_title_2.text = ""
            btn_sure.text = "开始使用"
        }
    }

    override fun showData(list: List<TiKuOnLineGroupBean>) {
        // The list is copied into a mutable list stored in the view model, and the group adapter
        // gets that same instance.
        viewModel?.list = list.toMutableList()
        mGroupAdapter.setNewInstance(viewModel?.list)
        if(list.size > 0){
            // With at least one group, the first one is preselected and the content view is shown;
            // otherwise the empty view is shown with a message.
            mGroupAdapter.setSelect(0)
            showLoadDataNetSuccess()
        }else{
            showLogoNullDataView("暂无题库")
        }
    }

    override fun saveMechanismSuccess(des: String?) {
        // The dialog cannot be cancelled, so its confirm button is the only way out, and that
        // button also finishes the activity.
        val dialog = CustomDialog.show(mActivity as AppCompatActivity, R.layout.dialog_save_mechanism_success) { customDialog, v ->
            v.findViewById<TextView>(R.id.tv_des)?.text = des
            v.findViewById<View>(R.id.tv_sure)?.setOnClickListener {
                customDialog.doDismiss()
                finishActivity()
            }
        }
        dialog.setCancelable(false)
    }

    /**
     * Only this event is handled; every other string is ignored. It redraws after a selection
     * changed in another fragment that shares the view model.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when(selectTagEvent){
            "TIKU_ONLINE_CHOOSE_ITEM_CHECKED" ->{
                mAdapter.notifyDataSetChanged()
                mGroupAdapter.notifyDataSetChanged()
                changeSureState()
            }
        }
    }

    /**
     * Uses getAllSelectNum instead of the size of the current selection list: a count above zero
     * gives the blue button, and zero gives grey. Mechanism mode is skipped entirely.
     */
    fun changeSureState(){
        if(mPresenter.fromType != "mechanism_code") {
            if (viewModel != null && viewModel!!.getAllSelectNum() > 0) {
                SkinManager.get().setTextViewColor(btn_sure, R.color.white_ffffff)
                if (NightModeUtil.isNightMode()) {
                    btn_sure.setBtnSolidColor(resources.getColor(R.color.blue_4975CA))
                } else {
                    btn_sure.setBtnSolidColor(resources.getColor(R.color.blue_3982f7))
                }
            } else {
                if (NightModeUtil.isNightMode()) {
                    btn_sure.setTextColor(resources.getColor(R.color.gray_cccccc))
                    btn_sure.setBtnSolidColor(resources.getColor(R.color.gray_f2f2f2))
                } else {
                    btn_sure.setTextColor(resources.getColor(R.color.gray_cccccc))
                    btn_sure.setBtnSolidColor(resources.getColor(R.color.gray_f2f2f2))
                }
            }
        }
    }

    /**
     * Tells the base fragment to use its empty view, which showData relies on when the list is
     * empty.
     */
    override fun isUseEmptyView(): Boolean = true
}
