/*
 * Lets the user move experience tags between three views: a fixed grid of default tags, a
 * draggable grid of chosen tags (listTags) and a vertical list of addable tags grouped by first
 * letter (listCate). getInstance packs the category bean and app ids into arguments, initView
 * passes them to the presenter and wires the adapters, and initData splits the presenter's
 * category bean into the three lists. Tapping a chosen tag moves it into its letter group, and the
 * add adapter sends a tag back through setList. back() submits the chosen tags only if their set
 * changed, otherwise it finishes the activity.
 */
package com.lorlezo.module_forum.fragment

import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.adapter.DragAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CategoryBean
import com.lorlezo.lib_model.bean.Forum.CategoryBeanTab
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.activity.EditingExperienceTabActivity
import com.lorlezo.module_forum.adapter.EditingExperienceAddTabAdapter
import com.lorlezo.module_forum.adapter.EditingExperienceMyTabAdapter
import com.lorlezo.module_forum.bean.CompareId
import com.lorlezo.module_forum.bean.CompareTitleLetter
import com.lorlezo.module_forum.bean.ExperienceCompareTitleLetter
import com.lorlezo.module_forum.presenter.EditingExperiencePresenter
import com.lorlezo.module_my.contract.EditingExperienceTabContract

import kotlinx.android.synthetic.main.fragment_experience_tab.*

import java.io.Serializable
import java.util.Collections

/**
 * Des:带首字母索引
 */

class EditingExperienceTabFragment : BasePresenterFragment<String, EditingExperienceTabContract.View, EditingExperienceTabContract.Presenter>()
        , EditingExperienceTabContract.View, View.OnClickListener, EditingExperienceAddTabAdapter.AddTabItem {

    /**
     * Snapshot of listTags taken in initData; it stays empty until then, so a back() before
     * initData compares against an empty set.
     */
    private var addDefaultTags = setOf<CategoryBean.CateListBean.TagsArrBean>()
    var mPresenter = EditingExperiencePresenter()

    override fun getPresenter(): IPresenter<EditingExperienceTabContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_experience_tab
    }

    override fun initView() {
        super.initView()
        ARouter.getInstance().inject(this)
        // The cast assumes the host is EditingExperienceTabActivity; any other host throws
        // ClassCastException here.
        val mActivity = mActivity as EditingExperienceTabActivity
        mActivity.setDefaultTitle("经验")
        // Passes the bundle built in getInstance, with its mCategoryBean, app_id and app_type
        // keys, to the presenter.
        mPresenter.setBundle(arguments)
        initMyRecyclerView()
        initAddRecyclerView()
        initGridViewAdapter()
        addListener()
    }

    private fun initMyRecyclerView()
    {
        mEditingExperienceMyTabAdapter = EditingExperienceMyTabAdapter()
        // Three columns for the default tags shown in recyclerView_my.
        var mGridLayoutManager = GridLayoutManager(mActivity,3)
        recyclerView_my?.layoutManager = mGridLayoutManager
        recyclerView_my?.adapter = mEditingExperienceMyTabAdapter
    }

    private fun initAddRecyclerView()
    {
        mEditingExperienceAddTabAdapter = EditingExperienceAddTabAdapter()
        var mLinearLayoutManager = LinearLayoutManager(mActivity)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView_add?.layoutManager = mLinearLayoutManager
        recyclerView_add?.adapter = mEditingExperienceAddTabAdapter
        // Registers this fragment as AddTabItem, so the add list reports a picked tag through
        // setList.
        mEditingExperienceAddTabAdapter?.setAddTabItem(this)
    }

    private fun initGridViewAdapter()
    {
        // listTags is handed over as this same MutableList instance; initData and setList change
        // it in place and then only call notifyDataSetChanged instead of passing a new list.
        mGridViewAdapter = DragAdapter(mActivity,listTags)
        drag_GridView?.adapter = mGridViewAdapter
    }

    companion object {
        /**
         * Any argument may be null; these three keys are what initView later hands to the
         * presenter.
         */
        fun getInstance(appId:String?,appType:String?, categoryBean: Serializable?): EditingExperienceTabFragment {
            val newFragment = EditingExperienceTabFragment()
            val bundle = Bundle()
            bundle.putSerializable("mCategoryBean",categoryBean)
            bundle.putString("app_id",appId)
            bundle.putString("app_type",appType)
            newFragment.arguments = bundle
            return newFragment
        }
    }
    private var mEditingExperienceMyTabAdapter: EditingExperienceMyTabAdapter? = null
    private var mEditingExperienceAddTabAdapter: EditingExperienceAddTabAdapter? = null
    private var mGridViewAdapter: DragAdapter? = null //GridView适配器
    /**
     * Default tags kept in the fixed grid: the first count entries of default_cate.
     */
    private val listDefault: MutableList<CategoryBean.DefaultCateBean> = mutableListOf()
    /**
     * Addable tags grouped by initial; each entry is a group holding tags_title and its tags_arr.
     */
    private val listCate: MutableList<CategoryBean.CateListBean> = mutableListOf()
    /**
     * Chosen tags in the draggable grid, filled from default entries past count and from setList,
     * and shrunk by taps.
     */
    private val listTags: MutableList<CategoryBean.CateListBean.TagsArrBean> = mutableListOf()

    override fun initData() {
        super.initData()
        // The whole body runs only when the bean, cate_list and default_cate are all non-null;
        // otherwise no list is filled and no adapter is refreshed.
        if (mPresenter.mCategoryBean != null && mPresenter.mCategoryBean?.cate_list != null && mPresenter.mCategoryBean?.default_cate != null) {
            if (mPresenter.mCategoryBean?.default_cate != null && mPresenter.mCategoryBean?.default_cate!!.size > 0) {
                //遍历默认展示
                listDefault.clear()
                mPresenter.mCategoryBean?.default_cate?.let {
                    for (i in 0 until it.size) {
                        // Entries below count stay as defaults and the rest become chosen tags,
                        // copied into a TagsArrBean with only id, initials and title: with count 3
                        // and five default entries, indexes 0 to 2 go to listDefault and 3 to 4 to
                        // listTags.
                        if (i < mPresenter.mCategoryBean!!.count.toInt()) {
                            listDefault.add(it[i])
                        }else{
                            val mTagsArrBean = CategoryBean.CateListBean.TagsArrBean()
                            mTagsArrBean.id = it[i].id
                            mTagsArrBean.initials = it[i].initials
                            mTagsArrBean.title = it[i].title
                            listTags.add(mTagsArrBean)
                        }
                    }
                }
            }
            if (mPresenter.mCategoryBean?.cate_list != null && mPresenter.mCategoryBean?.cate_list!!.size > 0) {
                //遍历可添加
                mPresenter.mCategoryBean?.cate_list?.let {
                    for (i in 0 until it.size) {
                        // Groups with a null or empty tags_arr are dropped, so every group in
                        // listCate starts with at least one tag.
                        if (mPresenter.mCategoryBean?.cate_list?.get(i)?.tags_arr != null && mPresenter.mCategoryBean?.cate_list?.get(i) != null ) {
                            if (mPresenter.mCategoryBean?.cate_list?.get(i)?.tags_arr!!.size > 0) {
                                listCate.add(mPresenter.mCategoryBean?.cate_list?.get(i)!!)
                            }
                        }
                    }
                }
            }
            if (mPresenter.mCategoryBean?.cate_list != null)
            {
                // Records the tags the screen started with, so back() can tell whether the tag
                // list changed. This only runs when cate_list is non-null, which the outer check
                // already ensures.
                addDefaultTags = listTags.toSet()
            }
            // Adapters are refreshed only for non-empty lists; an empty list leaves that view with
            // whatever data it already had.
            if(listDefault.size > 0)
            {
                mEditingExperienceMyTabAdapter?.setNewData(listDefault)
            }
            if(listTags.size > 0)
            {
                mGridViewAdapter?.notifyDataSetChanged()
            }
            if (listCate.size > 0)
            {
                mEditingExperienceAddTabAdapter?.setNewData(listCate)
            }
        }
    }

    private fun addListener() {

        tv_edit?.setOnClickListener(this)

        drag_GridView?.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // exits records whether a group with the tapped tag's initial was found.
                var exits = false
                if (listCate.size > 0)
                {
                    for (j in 0 until listCate.size){
                        //首字母相同
                        if (listCate[j].tags_title == listTags[position].initials ){
                            var hashSet = listCate[j].tags_arr
                            hashSet.add(listTags[position])
                            // After the insert, the group keeps its tags ordered by CompareId.
                            Collections.sort(hashSet,CompareId())
                            listCate[j].tags_arr = hashSet
                            exits = true
                            break
                        }
                    }
                    // No group for this initial: a new one-tag group is added and the whole list
                    // is re-sorted by CompareTitleLetter, so the new letter lands in order.
                    if (!exits)
                    {
                        val tempListTagsArr: MutableList<CategoryBean.CateListBean.TagsArrBean> = mutableListOf()
                        tempListTagsArr.add(listTags[position])
                        val mCateListBean = CategoryBean.CateListBean()
                        mCateListBean.tags_title = listTags[position].initials //取首字母
                        mCateListBean.tags_arr = tempListTagsArr
                        listCate.add(mCateListBean)
                        //排序
                        Collections.sort(listCate,CompareTitleLetter())
                    }
                }else{
                    // With no groups at all, the tag starts the first group through the same steps
                    // as a missing initial.
                    val tempListTagsArr: MutableList<CategoryBean.CateListBean.TagsArrBean> = mutableListOf()
                    tempListTagsArr.add(listTags[position])
                    val mCateListBean = CategoryBean.CateListBean()
                    mCateListBean.tags_title = listTags[position].initials //取首字母
                    mCateListBean.tags_arr = tempListTagsArr
                    listCate.add(mCateListBean)
                    //排序
                    Collections.sort(listCate,CompareTitleLetter())
                }

                mEditingExperienceAddTabAdapter?.setNewData(listCate)
                LogUtils.d(" top drag view listCate size ---->${listCate.size}")
                // Runs after every read of listTags[position] above, so each of those reads sees
                // the tapped tag.
                mGridViewAdapter?.removeView(position)
            }
        })

    }

    /**
     * Called by the add adapter through AddTabItem; the tag is appended at the end of the
     * draggable grid, not in sorted position.
     */
    override fun setList(mTagsArrBean: CategoryBean.CateListBean.TagsArrBean) {
        listTags.add(mTagsArrBean)
        mGridViewAdapter?.notifyDataSetChanged()
    }

    fun back(){
        // The comparison is by the tags, not their order: the list is sorted before it is sent,
        // so a change of order alone finishes the screen without submitting.
        if(listTags.toSet() != addDefaultTags)
        {
            // Each chosen tag is reduced to id and title in a CategoryBeanTab, sorted with
            // ExperienceCompareTitleLetter and sent as one JSON array string: with a snapshot of
            // {A, B} and A tapped away, listTags holds only B, the sets differ, and a one-element
            // array for B is submitted.
            val tempListTagsArr: MutableList<CategoryBeanTab> = mutableListOf()
            listTags.forEach {
                val tab = CategoryBeanTab()
                tab.id = it.id
                tab.title = it.title
                tempListTagsArr.add(tab)
            }
            tempListTagsArr.sortWith(ExperienceCompareTitleLetter())
            mPresenter.addExperienceTab(Gson().toJson(tempListTagsArr).trim())
        }else{
            mActivity.finish()
        }

    }

    override fun onClick(view: View) {

    }
}
