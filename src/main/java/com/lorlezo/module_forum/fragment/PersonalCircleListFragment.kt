/*
 * Shows one author's circle posts in a paged list with pull-to-refresh and load-more, grouped by
 * year. initView reads the arguments that getInstance stored, then sets up the RecyclerView, the
 * adapter callbacks and the refresh layout. initData and loadMoreData ask the presenter for 20
 * items at a time, and the presenter answers through showData or showDataIcon. mList is cast from
 * the adapter's own data list, so edits made through it reach the screen once setNewData is
 * called.
 */
package com.lorlezo.module_forum.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.adapter.PersonalCircleListAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.PersonalHomePageBean
import com.lorlezo.lib_model.bean.personal.PersonalCircleListBean
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.contract.PersonalCircleListContract
import com.lorlezo.module_forum.presenter.PersonalCircleListPresenter
import kotlinx.android.synthetic.main.fragment_personal_circle_list.view.*

class PersonalCircleListFragment : BasePresenterFragment<String, PersonalCircleListContract.View, PersonalCircleListContract.Presenter>(), PersonalCircleListContract.View, View.OnClickListener {
    companion object {
        /**
         * The three nullable values are stored only when non-null; initView reads every key back
         * with an empty-string default, so a missing value becomes "".
         */
        fun getInstance(author_id: String, big_user_id:String?, circleId:String?, programsKey:String?, from: Int, appType: String, appID: String):PersonalCircleListFragment{
            val fragment = PersonalCircleListFragment()
            val bundle = Bundle()
            bundle.putString("author_id", author_id)
            bundle.putInt("from", from)
            circleId?.let {
                bundle.putString("circleId",it)
            }
            big_user_id?.let {
                bundle.putString("big_user_id",it)
            }
            programsKey?.let {
                bundle.putString("programsKey",it)
            }
            bundle.putString("app_id",appID)
            bundle.putString("app_type",appType)
            fragment.arguments = bundle
            return fragment
        }
    }

    // A value of 0 is sent to the presenter as "0" and any other value as "1".
    var from = 0
    // Stays null until the first showData call, so item clicks and icon results that arrive
    // earlier are ignored.
    var mList: ArrayList<PersonalHomePageBean>? = null
    var mPresenter = PersonalCircleListPresenter()
    var mAdapter = PersonalCircleListAdapter()
    var author_id = ""
    // The next page number to request; initData resets it to 1, and each non-empty response adds
    // one.
    var page = 1
    // The create_timestamp of the last item shown, sent with load-more requests as a cursor;
    // initData clears it.
    var lastTime = ""
    var circleId:String? = ""
    var programsKey:String? = ""
    var bigUserId:String? = ""
    var appTypeStr = ""
    var appIDStr = ""

    override fun getPresenter(): IPresenter<PersonalCircleListContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_personal_circle_list
    }

    override fun initView() {
        arguments?.let {
            author_id = it.getString("author_id","")
            from = it.getInt("from",0)
            circleId = it.getString("circleId","")
            programsKey = it.getString("programsKey","")
            bigUserId = it.getString("big_user_id","")
            appTypeStr = it.getString("app_type","")
            appIDStr = it.getString("app_id","")
        }
        requireView().recycler_view.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        requireView().recycler_view.adapter = mAdapter
        mAdapter.emptyView = showNullDataView()
        mAdapter.setItemOnClickIcon(object : PersonalCircleListAdapter.ItemOnClickIcon{
            override fun itemOnClickIcon(circle_id: String?, type: String?, position: Int) {
                // Only these three types are handled, and a null circle_id is ignored; the list
                // changes only when the presenter calls showDataIcon.
                when(type){
                    "circle_give_up"->{
                        circle_id?.let {
                            mPresenter.getCircleIcon(it, "circle_give_up")
                        }
                    }
                    "circle_opposition"->{
                        circle_id?.let {
                            mPresenter.getCircleIcon(it, "circle_opposition")
                        }
                    }
                    "circle_delete"->{
                        circle_id?.let {
                            mPresenter.delCircle(it)
                        }
                    }
                }
            }
        })
        mAdapter.setOnItemClickListener { adapter, view, i ->
            mList?.let {
                // The size check skips a click whose position is past the end of mList.
                if (it.size>i){
                    val bean = it[i]
                    ARouter.getInstance().build("/module_forum/CircleItemDetailsActivity")
                            .withString("circle_id", bean.id)
                            .withString("app_type", appTypeStr).withString("app_id", appIDStr)
                            .navigation()

                }
            }
        }
        requireView().refresh_layout.setOnRefreshListener {
            initData()
        }
        requireView().refresh_layout.setOnLoadMoreListener {
            loadMoreData()
        }
    }

    fun finishLoad(){
        requireView().refresh_layout.finishRefresh()
        requireView().refresh_layout.finishLoadMore()
    }

    override fun initData() {
        page = 1
        lastTime = ""
        // A refresh always asks for page 1 with an empty timestamp, whatever page and lastTime
        // held before.
        mPresenter.personCircle(author_id,circleId, programsKey, 1,20,"", if (from==0) "0" else "1",appTypeStr,appIDStr)
    }

    fun loadMoreData(){
        mPresenter.personCircle(author_id,circleId, programsKey, page,20,lastTime, if (from==0) "0" else "1",appTypeStr,appIDStr)
    }

    override fun showData(list: ArrayList<PersonalCircleListBean>) {
        finishLoad()
        // If page is still 1, no non-empty page has arrived since the last refresh, so the list is
        // replaced. A later page is appended only when it is non-empty.
        if (page == 1){
            mAdapter.setNewData(makeData(list))
        }else{
            if (list.size > 0){
                mAdapter.apply {
                    // This is the adapter's current list; the new items are added to it in place
                    // and the same list is passed back.
                    val data = data
                    data.addAll(makeData(list))
                    setNewData(data)
                }
            }
        }
        mList = mAdapter.data as ArrayList<PersonalHomePageBean>
        // Example: a refresh returns items, so page becomes 2 and lastTime takes the last item's
        // timestamp. An empty response leaves both unchanged and turns off further load-more.
        if (list.size > 0){
            mList?.let {
                lastTime = it[it.size - 1].create_timestamp
            }
            page++
        }else{
            requireView().refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    // Flattens the year groups; the first item of each group carries the year
    fun makeData(beanList:ArrayList<PersonalCircleListBean>):ArrayList<PersonalHomePageBean>{
        // Any exception while flattening turns the whole response into an empty list. showData
        // checks the raw list size, so page still advances in that case.
        try {
            val listTemp = ArrayList<PersonalHomePageBean>()
            beanList.forEachIndexed { index, bean ->
                bean.list.forEachIndexed { i, b ->
                    if (i==0){
                        // Example: a group with year Y holding items a and b, then a group with
                        // year Z holding c, gives a, b, c. Only a is given Y and only c is given Z
                        // here, and every item's day is taken from its date.
                        b.field.year = bean.year
                    }
                    b.field.day = b.date
                    listTemp.add(b.field)
                }
            }
            return listTemp
        }catch (e : Exception){
            e.printStackTrace()
            return ArrayList()
        }
    }

    // Each item whose id matches circleId is updated in place, and the list is then pushed back to
    // the adapter.
    override fun showDataIcon(circleId: String, type: String) {
        mList?.let {
            it.forEachIndexed { index, bean ->
                if (bean.id == circleId){
                    when(type){
                        "circle_give_up"->{
                            // Any value other than "0" becomes "0", and "0" becomes "1". The count
                            // then moves one step the same way: "0" with count "5" becomes "1"
                            // with "6".
                            if (bean.is_digg != "0"){
                                bean.is_digg = ("0")
                            }else{
                                bean.is_digg = ("1")
                            }
                            // If the count is not numeric, the exception is caught and the count
                            // stays unchanged, but the flag has already been toggled.
                            try {
                                if (bean.is_digg == "0"){
                                    bean.digg_count = ((bean.digg_count.toInt()-1).toString())
                                }else{
                                    bean.digg_count = ((bean.digg_count.toInt()+1).toString())
                                }
                            }catch (e : Exception){
                                e.printStackTrace()
                            }
                            mAdapter.setNewData(it)
                        }
                        "circle_opposition"->{
                            // The same toggle-and-count rule as for likes, applied to is_oppos and
                            // oppos_count.
                            if (bean.is_oppos != "0"){
                                bean.is_oppos = ("0")
                            }else{
                                bean.is_oppos = ("1")
                            }
                            try {
                                if (bean.is_oppos == "0"){
                                    bean.oppos_count = ((bean.oppos_count.toInt()-1).toString())
                                }else{
                                    bean.oppos_count = ((bean.oppos_count.toInt()+1).toString())
                                }
                            }catch (e : Exception){
                                e.printStackTrace()
                            }
                            mAdapter.setNewData(it)
                        }
                        "circle_delete"->{
                            // A delete reloads from page 1 instead of removing the item from the
                            // list locally.
                            initData()
                        }
                    }
                }
            }
        }
    }

    // Returns "" until initView has read the fragment arguments.
    override fun getAppType(): String {
        return appTypeStr
    }
    override fun getAppID(): String {
        return appIDStr
    }
    override fun onClick(v: View?) {
    }
}
