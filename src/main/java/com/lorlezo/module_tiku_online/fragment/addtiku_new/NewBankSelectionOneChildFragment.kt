/*
 * Shows one level of the item bank category tree as a list inside NewItemBankSelectionActivity.
 * The items for this level arrive as JSON in the arguments built by getInstance. They pass through
 * changeChideData of the first fragment in the parent manager, then fill a
 * TiKuSectionRightAdapter. Tapping a category opens another instance one level deeper, while
 * tapping a leaf bank toggles it through that first fragment. changeData then recounts selections
 * from the shared ViewModel's selectList, and each instance also refreshes when the ViewModel's
 * tikuSelectChange fires.
 */
package com.lorlezo.module_tiku_online.fragment.addtiku_new

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.listener.OnItemClickListener
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.TiKuSectionRightAdapter
import com.lorlezo.module_tiku_online.activity.NewItemBankSelectionActivity
import com.lorlezo.module_tiku_online.viewmodel.TiKuOnlineChooseViewModel
import java.util.ArrayList

class NewBankSelectionOneChildFragment : BaseFragment() {
    /**
     * Obtained with the activity as owner, so every level opened in the same activity shares one
     * selection list and change signal.
     */
    var tiKuOnlineChooseViewModel: TiKuOnlineChooseViewModel? = null
    /**
     * Items for this level after changeChideData; changeData mutates these same objects in place.
     */
    var dataList: List<TiKuOnLineGroupBean> = ArrayList()
    /**
     * Depth of this level; each child opened from here gets childPosition + 1, which also goes
     * into its fragment tag.
     */
    var childPosition:Int = 0

    companion object {

        fun getInstance(list: List<TiKuOnLineGroupBean>,childPosition:Int, name: String): NewBankSelectionOneChildFragment {
            var fragment = NewBankSelectionOneChildFragment()
            var bundle = Bundle()
            // Stored as JSON because the bundle holds strings; initData reads it back with a
            // TypeToken so the generic element type survives.
            bundle.putString("list", Gson().toJson(list))
            bundle.putString("name", name)
            bundle.putInt("childPosition",childPosition)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_bank_selection_one_new
    }

    override fun initView() {
        var arguments = this.getArguments()
        if (arguments != null) {
            mView.findViewById<TextView>(R.id.tv_title).text = arguments.getString("name")
            childPosition = arguments.getInt("childPosition")
        }
        rl_back = mView.findViewById<RelativeLayout>(R.id.rl_back)
        // The cast requires bar_layout to sit in a LinearLayout; setting the top margin to the
        // status bar height places the bar below the status bar.
        val params = requireView().findViewById<RelativeLayout>(R.id.bar_layout).layoutParams as LinearLayout.LayoutParams
        params.topMargin = BarUtils.getStatusBarHeight()
        requireView().findViewById<RelativeLayout>(R.id.bar_layout).layoutParams = params
        tiKuOnlineChooseViewModel = ViewModelProvider(mActivity).get(TiKuOnlineChooseViewModel::class.java)
        // The observer refreshes mAdapter, which initData assigns at the end of this method.
        tiKuOnlineChooseViewModel?.tikuSelectChange?.observe(this, Observer { aBoolean ->
            mAdapter.notifyDataSetChanged()
            changeBtnStatus()
        })
        rl_back.setOnClickListener {
            mActivity.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.tv_save_select).clickWithTrigger{
            var manager = parentFragmentManager
            // Popping the first back stack entry inclusively also removes every entry added after
            // it, leaving the manager as it was before that entry.
            if (manager.backStackEntryCount > 0) {
                val first: FragmentManager.BackStackEntry = manager.getBackStackEntryAt(0)
                manager.popBackStackImmediate(first.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
        initData()
    }

    override fun initData() {
        var bundle = arguments
        if (bundle != null) {
            // Requires the parent manager's first fragment to be a NewItemBankSelectionFragment;
            // any other type throws ClassCastException here and in the click handler.
            var itemBankfragment= ( parentFragmentManager.fragments.get(0) as NewItemBankSelectionFragment)
            var list: List<TiKuOnLineGroupBean> = Gson().fromJson(bundle.getString("list"), object : TypeToken<List<TiKuOnLineGroupBean>>() {

            }.type)
            dataList = itemBankfragment.changeChideData(list)
        }
        changeBtnStatus()
        mAdapter = TiKuSectionRightAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_group).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_group).adapter = mAdapter
        mAdapter.setNewInstance(dataList.toMutableList())
        //没有子集的，未选中就把该题库加入选中，已选中就删除选中；有子集的，则用下级数据打开新的列表
        mAdapter.setOnItemClickListener(object : OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var bean: TiKuOnLineGroupBean = adapter.data[position] as TiKuOnLineGroupBean
                //判断有没有下级列表，有的话直接准备替换列表，没有的话判断有没有被选中，如果选中则直接删除，如果没有则添加
                if ((bean.list == null || bean.list.isEmpty()) && TextUtils.isEmpty(bean.app_type)) {
                    ToastUtils.showShort("此分类下暂无题库")
                } else {
                    if (bean.list.size > 0) {
                        // This local shadows the field: from depth 0 the child gets 1 and the tag
                        // BankSelectionOneChildFragment1.
                        var childPosition = childPosition + 1
                        var bankSlectionOneChildFragment = NewBankSelectionOneChildFragment.getInstance(bean.list,childPosition, bean.title)
                        (mActivity as NewItemBankSelectionActivity).skipToFragment(this@NewBankSelectionOneChildFragment, bankSlectionOneChildFragment,"BankSelectionOneChildFragment"+childPosition)
                    }else{
                        if(bean.isCheck){
                            (parentFragmentManager.fragments.get(0) as NewItemBankSelectionFragment).removeTiKu(bean)
                        }else{
                            (parentFragmentManager.fragments.get(0) as NewItemBankSelectionFragment).selectTiKu(bean)
                        }

                    }
                    //根据记录重设题库列表
                    tiKuOnlineChooseViewModel?.selectList?.let {
                        // The adapter holds a copy of dataList but the same item objects, so these
                        // in-place updates appear after notifyDataSetChanged.
                        changeData(it,dataList)
                        mAdapter.notifyDataSetChanged()
                    }

                }
            }
        })
    }
    /**
     * Each top-level item acts as father, so its select_count ends as the number of selected leaf
     * banks anywhere below it.
     */
    private fun changeData(my: List<TiKuOnLineGroupBean>, all: List<TiKuOnLineGroupBean>): List<TiKuOnLineGroupBean> {
        for (item in all) {
            item.select_count = 0
            calculateCount(my, item, item)
        }
        return all
    }
    private fun calculateCount(my: List<TiKuOnLineGroupBean>, item: TiKuOnLineGroupBean, father: TiKuOnLineGroupBean) {
        // A leaf has no children and a non-empty app_type; isCheck becomes true only on an id
        // match in my. Example: a father whose children are a selected leaf A and a category
        // holding selected C and unselected D ends with select_count 2.
        if (item.list.size <= 0 && !TextUtils.isEmpty(item.app_type)) {
            for (group in my) {
                item.isCheck = false
                if (group.id == item.id) {
                    item.select_count = item.select_count + 1
                    father.select_count = father.select_count + 1
                    item.isCheck = true
                    break
                }
            }
        } else {
            // Nodes with no children and an empty app_type also land here and loop over nothing;
            // children pass on the same father rather than themselves.
            for (item2 in item.list) {
                item2.select_count = 0
                calculateCount(my, item2, father)
            }
        }
    }

    /**
     * Assigned in initData.
     */
    lateinit var  mAdapter:TiKuSectionRightAdapter
    lateinit var rl_back: RelativeLayout
    private fun changeBtnStatus() {
    }

}
