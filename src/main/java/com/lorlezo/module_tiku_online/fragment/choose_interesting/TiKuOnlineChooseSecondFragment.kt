/*
 * A fragment that shows one level of a category tree for choosing interests, reading its title,
 * parent id, depth and selection limit from its arguments. It gets the children of that parent
 * from a view model scoped to the activity, so every nested level shares one selection list.
 * Tapping a leaf toggles it in that shared list, within the limit. Tapping an item with children
 * pushes a new instance one level deeper. After each toggle an EventBus string is posted, so each
 * level that handles it redraws and recounts the total on the confirm button.
 */
package com.lorlezo.module_tiku_online.fragment.choose_interesting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.extensions.applyClickScale
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.GridItemDecoration
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.grid
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.activity.TiKuOnlineChooseInterestingActivity
import com.lorlezo.module_tiku_online.adapter.TiKuOnlineChooseSecondAdapter
import com.lorlezo.module_tiku_online.contract.TiKuOnlineChooseSecondContract
import com.lorlezo.module_tiku_online.presenter.TiKuOnlineChooseSecondPresenter
import com.lorlezo.module_tiku_online.viewmodel.TiKuOnlineChooseViewModel
import org.greenrobot.eventbus.EventBus

class TiKuOnlineChooseSecondFragment : BasePresenterFragment<String, TiKuOnlineChooseSecondContract.View, TiKuOnlineChooseSecondContract.Presenter>(),TiKuOnlineChooseSecondContract.View,View.OnClickListener {
    /**
     * Depth of this level; each nested instance receives from + 1, which also goes into its back
     * stack tag.
     */
    var from = 0
    var pid:String? = null
    var title: String? = ""
    /**
     * Defaults to 0 when the argument is missing; then any non-null selection list blocks every
     * new check.
     */
    var canSelectNum = 0
    var tiKuOnlineChooseViewModel:TiKuOnlineChooseViewModel? = null
    var mPresenter = TiKuOnlineChooseSecondPresenter()
    var mAdapter = TiKuOnlineChooseSecondAdapter()

    override fun getPresenter(): IPresenter<TiKuOnlineChooseSecondContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_tiku_online_choose_second
    }

    override fun initData() {
    }

    override fun initView() {
        arguments?.let {
            title = it.getString("title")
            pid = it.getString("pid")
            from = it.getInt("from")
            canSelectNum = it.getInt("mechanism_num",0)
        }
        requireView().findViewById<LinearLayout>(R.id.rl_choose_second).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        // Fetched through mActivity rather than this fragment, so every level sees the same list
        // and selection.
        tiKuOnlineChooseViewModel = ViewModelProvider(mActivity).get(TiKuOnlineChooseViewModel::class.java)
        requireView().findViewById<RecyclerView>(R.id.rv_choose_second).linear().adapter(mAdapter)
        requireView().findViewById<RecyclerView>(R.id.rv_choose_second).addItemDecoration(GridItemDecoration(15f, 0f, 15f, 15f))
        pid?.let {
            // The `!!` requires the view model's full list to be loaded before this fragment is
            // created, otherwise it throws.
            val list = tiKuOnlineChooseViewModel?.getListByPid(it, tiKuOnlineChooseViewModel?.list!!)
            list?.let {
                requireView().findViewById<RecyclerView>(R.id.rv_choose_second).grid(1)
                mAdapter.setNewInstance(list)
            }
        }
        // Selections already live in the shared view model, so confirming only pops this level.
        requireView().findViewById<RoundButton>(R.id.btn_sure).clickWithTrigger {
            parentFragmentManager.popBackStack()
        }
        requireView().findViewById<ImageView>(R.id.iv_back_choose_second).applyClickScale()
        requireView().findViewById<ImageView>(R.id.iv_back_choose_second).clickWithTrigger {
            parentFragmentManager.popBackStack()
        }
        addListener()
        // Sets the button text at once so selections made on earlier visits are counted.
        changeSelectNum()
    }

    private fun addListener() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = mAdapter.data[position]
            // Items with no children are leaves and can be checked; the others only navigate.
            if (data.list.isNullOrEmpty()) {
                if (tiKuOnlineChooseViewModel != null) {
                    // Once the limit is reached, only unchecking is allowed
                    if (tiKuOnlineChooseViewModel?.getSelectList() == null || tiKuOnlineChooseViewModel?.getSelectList()?.size!! < canSelectNum) {
                        data.isCheck = !data.isCheck
                        if (data.isCheck) {
                            tiKuOnlineChooseViewModel?.getSelectList()?.add(data)
                        } else {
                            // Guarded by contains so that removing an item missing from the list
                            // does nothing.
                            if (tiKuOnlineChooseViewModel?.getSelectList()?.contains(data) == true) {
                                tiKuOnlineChooseViewModel?.getSelectList()?.remove(data)
                            }
                        }
                    } else {
                        if (data.isCheck) {
                            data.isCheck = !data.isCheck
                            if (tiKuOnlineChooseViewModel?.getSelectList()?.contains(data) == true) {
                                tiKuOnlineChooseViewModel?.getSelectList()?.remove(data)
                            }
                        } else {
                            ToastUtils.showShort("最多选择${canSelectNum}个")
                        }
                    }
                }
                changeSelectNum()
                // receiveEvent handles this exact string by redrawing the list and recounting.
                EventBus.getDefault().post("TIKU_ONLINE_CHOOSE_ITEM_CHECKED")
            } else {
                // Items with children open the next level
                (mActivity as TiKuOnlineChooseInterestingActivity).skipToFragmentAnimation(this, getInstance(data.title,from + 1,data.id,canSelectNum),"TiKuOnlineChooseSecondFragment${from+1}")
            }
        }
    }

    /**
     * Leaves count 1 when checked, and parents add whatever the view model reports for their
     * children. Example: two checked leaves plus a parent whose children have 3 selected gives 5.
     * Unlike the click handler, it reads it.list.size with no null check.
     */
    fun changeSelectNum() {
        var num = 0
        mAdapter.data.forEach{
            if (it.list.size > 0) {
                num += tiKuOnlineChooseViewModel?.getChildrenSelectNum(it)?:0
            }else {
                if (it.isCheck) {
                    num++
                }
            }
        }
        // With zero selected the button shows its plain label with no count.
        if (num > 0) {
            requireView().findViewById<RoundButton>(R.id.btn_sure).text = "确定(已选${num})"
        } else {
            requireView().findViewById<RoundButton>(R.id.btn_sure).text = "确定"
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * eventbus
     */
    override fun receiveEvent(selectTagEvent: String) {
        // Every other event string is ignored.
        when (selectTagEvent) {
            "TIKU_ONLINE_CHOOSE_ITEM_CHECKED" -> {
                mAdapter.notifyDataSetChanged()
                changeSelectNum()
            }
        }
    }

    companion object {
        /**
         * Builds a level with the argument keys that initView reads; canSelectNum is stored under
         * "mechanism_num".
         */
        fun getInstance(title: String,from:Int,pid:String,canSelectNum:Int) =
            TiKuOnlineChooseSecondFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putInt("from", from)
                    putString("pid", pid)
                    putInt("mechanism_num", canSelectNum)
                }
            }
    }
}
