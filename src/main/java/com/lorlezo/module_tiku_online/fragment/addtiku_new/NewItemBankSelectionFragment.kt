/*
 * A screen for choosing up to ten question banks from a two-pane category list, then saving that
 * choice. The left list shows top-level groups, under a header that brings up the
 * current-selection panel (nsv_my). Tapping a group fills the right list with its children. A
 * right-hand item with children opens a child fragment, and a leaf item is toggled in
 * ll_select_ti_ku. That selection view's data drives every count check and every save. After each
 * change, the selection and left data go to the presenter, the shared ViewModel gets the new list,
 * and both adapters redraw.
 */
package com.lorlezo.module_tiku_online.fragment.addtiku_new

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean
import com.lorlezo.lib_model.extensions.applyClickScale
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.grid
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.library.adapter.base.listener.OnItemClickListener
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.TiKuSectionRightAdapter
import com.lorlezo.module_tiku_online.activity.NewItemBankSelectionActivity
import com.lorlezo.module_tiku_online.adapter.TiKuSectionLeftAdapter
import com.lorlezo.module_tiku_online.contract.NewItemBankSelectionContract
import com.lorlezo.module_tiku_online.presenter.NewItemBankSelectionPresenter
import com.lorlezo.module_tiku_online.viewmodel.TiKuOnlineChooseViewModel
import com.wind.me.xskinloader.SkinManager

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_item_bank_selection_new.*

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the contract view, and getPresenter hands mPresenter to the base class so it can attach
 * the view.
 */
class NewItemBankSelectionFragment :
        BasePresenterFragment<String, NewItemBankSelectionContract.View, NewItemBankSelectionContract.Presenter>(),
        NewItemBankSelectionContract.View {

    lateinit var mLeftAdapter: TiKuSectionLeftAdapter
    lateinit var mRightAdapter: TiKuSectionRightAdapter
    private var mLeftHeaderView: View? = null
    /**
     * The rl_top row inside the left header works as a "my selection" tab: it turns white while
     * the selection panel shows and F6F6F6_000 while a category is open.
     */
    private var mLeftHeaderTop: RelativeLayout? = null
    val mPresenter = NewItemBankSelectionPresenter()

    lateinit var rl_back: RelativeLayout
    lateinit var tv_title: TextView
    /**
     * Scoped to the activity, so any fragment that fetches this ViewModel from the same activity
     * gets the same instance and the same selection list.
     */
    var tiKuOnlineChooseViewModel: TiKuOnlineChooseViewModel? = null

    override fun getPresenter(): IPresenter<NewItemBankSelectionContract.View> {
        return mPresenter
    }


    override fun initLayoutId(): Int {
        return R.layout.fragment_item_bank_selection_new
    }

    override fun initView() {
        // The top margin is set to the status bar height so bar_layout sits below the status bar;
        // the cast requires bar_layout's parent to be a LinearLayout.
        val paramsT: LinearLayout.LayoutParams =
                bar_layout.layoutParams as LinearLayout.LayoutParams
        paramsT.topMargin = BarUtils.getStatusBarHeight()
        bar_layout.layoutParams = paramsT
        rl_back = mView.findViewById(R.id.rl_back)
        tv_title = mView.findViewById(R.id.tv_title)
        tv_title.text = "添加题库"

        // Inflated with no parent, then attached as the left adapter's header, so the header
        // always sits above the group rows.
        mLeftHeaderView =
                LayoutInflater.from(mActivity).inflate(R.layout.header_tiku_selection_left, null)
        mLeftHeaderTop = mLeftHeaderView?.findViewById(R.id.rl_top)

        tiKuOnlineChooseViewModel = ViewModelProvider(mActivity).get(TiKuOnlineChooseViewModel::class.java)

        mLeftAdapter = TiKuSectionLeftAdapter()

        rv_left.linear().adapter(mLeftAdapter)
        mLeftHeaderView?.let { mLeftAdapter.addHeaderView(it) }
        mRightAdapter = TiKuSectionRightAdapter()
        // A grid with span 1 lays the children out as a single column.
        rv_right.grid(1).adapter(mRightAdapter)

        setListener()
    }

    private fun setListener() {
        tv_save_select.applyClickScale()
        mRightAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = adapter.data[position] as TiKuOnLineGroupBean
                val size = data.list.size
                // An item with children opens a child fragment at level 1 with the group title,
                // under the tag "BankSelectionOneChildFragment1"; an item without children toggles
                // its selection instead.
                if (size > 0) {
                    val fragment = NewBankSelectionOneChildFragment.getInstance(data.list, 1, data.title)
                    (mActivity as NewItemBankSelectionActivity).skipToFragment(this@NewItemBankSelectionFragment, fragment, "BankSelectionOneChildFragment1")
                } else {
                    if (data.isCheck) {
                        removeTiKu(data)
                    } else {
                        // The cap of ten is checked before selecting so the toast appears here;
                        // selectTiKu repeats the same check for other callers.
                        if (ll_select_ti_ku.getData().size >= 10) {
                            ToastUtils.showShort("您已经选择了10个考试，不能再增加了哦~")
                            return
                        }
                        // This branch runs only when data.list has size 0, so the test comes down
                        // to app_type: an item with an empty app_type cannot be selected.
                        if (data.list.isNullOrEmpty() && TextUtils.isEmpty(data.app_type)) {
                            ToastUtils.showShort("此分类下暂无题库")
                            return
                        } else {
                            selectTiKu(data)
                        }
                    }

                }
            }
        })

        // Passing -1 to changeSelectionPosition clears the left highlight while the header shows
        // the selection panel.
        mLeftHeaderTop?.clickWithTrigger {
            nsv_my.visible()
            rv_right.gone()
            SkinManager.get().setViewBackground(mLeftHeaderTop, R.color.white_ffffff)
            mLeftAdapter.changeSelectionPosition(-1)
        }
        mLeftAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                mLeftAdapter.changeSelectionPosition(position)
                val data = adapter.data[position] as TiKuOnLineGroupBean
                // The right adapter gets a copy of the group's children, not the group's own list.
                mRightAdapter.setNewInstance(data.list.toMutableList())
                SkinManager.get().setViewBackground(mLeftHeaderTop, R.color.F6F6F6_000)
                rv_right.visible()
                nsv_my.gone()
            }
        })
        // throttleFirst drops taps within 300 ms. Checks run in order: an empty selection, more
        // than ten items, then no change (just go back). Only then is the save sent, with a null
        // item.
        addDispose(RxView.clicks(tv_save_select).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            if (ll_select_ti_ku.getData().size == 0) {
                ToastUtils.showShort("请至少添加一个题库哦~")
                return@subscribe
            }
            // The size can exceed ten only through the list passed to init, because selectTiKu
            // stops at ten.
            if (ll_select_ti_ku.getData().size > 10) {
                ToastUtils.showShort("最多选择10个考试，请删减后再保存哦~")
                return@subscribe
            }
            if (!ll_select_ti_ku.dataChange) {
                mActivity.onBackPressed()
                return@subscribe
            }
            mPresenter.saveTiKuTab(ll_select_ti_ku.getData(),null)
        })
        // Toolbar回退按钮
        addDispose(RxView.clicks(rl_back).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            mActivity.onBackPressed()
        })
        // When an item is closed in the selection view, the same presenter sync runs as in
        // changeTikuStatus, but the ViewModel is not updated here.
        ll_select_ti_ku.setCloseListener {
            mPresenter.changeSelect(ll_select_ti_ku.getData(), mLeftAdapter.data)
            mLeftAdapter.notifyDataSetChanged()
            mRightAdapter.notifyDataSetChanged()
        }
        // With unsaved changes, tapping a selected bank asks to save and passes that bank to
        // saveTiKuTab. Otherwise it sets the current tab's app type and id, posts
        // "ONLINE_REFRESH_TAB" and closes.
        ll_select_ti_ku.setItemClickListener { item: TiKuOnLineGroupBean ->
            if(ll_select_ti_ku.dataChange){
                DialogHelper.showDialog(mActivity,
                        "您修改了题库列表，保存后\n即可前往学习",
                        "取消","保存") { isTrue: Boolean ->
                    if (isTrue){
                        if (ll_select_ti_ku.getData().size == 0) {
                            ToastUtils.showShort("请至少添加一个题库哦~")
                        }
                        mPresenter.saveTiKuTab(ll_select_ti_ku.getData(),item)
                    }
                }
            }else{
                TiKuOnLineHelper.setCurrentTabApptype(item.app_type)
                TiKuOnLineHelper.setCurrentTabAppId(item.app_id)
                EventBus.getDefault().post("ONLINE_REFRESH_TAB")
                finishActivity()
            }
        }
    }

    private fun changeBtnState(){
    }

    /**
     * The ViewModel gets the list itself, while ll_select_ti_ku gets a mutable copy, so edits in
     * the selection view do not change the list passed in.
     */
    override fun showSelectTiKuData(list: List<TiKuOnLineGroupBean>) {
        tiKuOnlineChooseViewModel?.setSelectList(list)
        ll_select_ti_ku.init(list.toMutableList())
    }

    override fun showGroupData(list: List<TiKuOnLineGroupBean>) {
        mLeftAdapter.setNewInstance(list.toMutableList())
    }


    /**
     * The cap is checked first, then any item whose id is already selected is ignored. For
     * example, with 4 selected and a matching id, nothing changes and no redraw happens.
     */
    fun selectTiKu(item: TiKuOnLineGroupBean) {
        if (ll_select_ti_ku.getData().size >= 10) {
            ToastUtils.showShort("您已经选择了10个考试，不能再增加了哦~")
            return
        }
        for (itemSelect in ll_select_ti_ku.getData()) {
            if (itemSelect.id == item.id) {
                return
            }
        }
        ll_select_ti_ku.addData(item)
        changeTikuStatus()


    }

    /**
     * The last remaining bank cannot be removed: with exactly one selected, the toast shows and
     * the list stays as it is.
     */
    fun removeTiKu(item: TiKuOnLineGroupBean) {
        if (ll_select_ti_ku.getData().size <= 1) {
            ToastUtils.showShort("请至少添加一个题库哦")
            return
        }
        ll_select_ti_ku.removeItem(item)
        changeTikuStatus()
    }

    /**
     * The presenter sync runs before the redraw so the adapters draw the updated data. postValue
     * sends the change flag to observers on the main thread, so it may arrive after this method
     * returns.
     */
    private fun changeTikuStatus() {
        mPresenter.changeSelect(ll_select_ti_ku.getData(), mLeftAdapter.data)
        tiKuOnlineChooseViewModel?.setSelectList(ll_select_ti_ku.getData())
        tiKuOnlineChooseViewModel?.tikuSelectChange?.postValue(true)
        mLeftAdapter.notifyDataSetChanged()
        mRightAdapter.notifyDataSetChanged()
    }

    /**
     * Hands the current selection and a child list to the presenter's changeChildSelect and
     * returns its result.
     */
    fun changeChideData(list: List<TiKuOnLineGroupBean>):List<TiKuOnLineGroupBean>{
        return mPresenter.changeChildSelect(ll_select_ti_ku.getData(), list)
    }

    /**
     * With unsaved changes, the dialog's "离开" choice (false) closes without saving, and "保存"
     * (true) saves with no target item. With no changes, it closes straight away.
     */
    fun onBackPressed(){
        if(ll_select_ti_ku.dataChange){
            DialogHelper.showDialog(mActivity,
                    "您修改了题库列表，建议点击\n保存后离开",
                    "离开","保存") { isTrue: Boolean ->
                if (isTrue){
                    if (ll_select_ti_ku.getData().size == 0) {
                        ToastUtils.showShort("请至少添加一个题库哦~")
                    }
                    mPresenter.saveTiKuTab(ll_select_ti_ku.getData(),null)
                }else{
                    finishActivity()
                }
            }
        }else{
            finishActivity()
        }
    }

    companion object {
        /**
         * Attaches an empty Bundle, so the fragment takes no arguments.
         */
        fun getInstance(): NewItemBankSelectionFragment {
            val fragment = NewItemBankSelectionFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
