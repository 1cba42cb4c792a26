/*
 * Builds the child tab titles and fragments for one forum home tab and hands them to the view.
 * Position 0 gets a fixed set of four personal tabs. Any other position fetches the child tabs of
 * that category, picks a fragment type per tab and chooses the initial tab from a one-shot MMKV
 * jump key or an explicit scroll position. setCurrentChildTab and changeTabForResult both rebuild
 * the shared tabNameList, fragmentList and childTabList. getChildTabs, getTabByPosition and
 * scrollToCheckId read childTabList, and goToSelectTab and changeTabForResult reuse the categoryId
 * set earlier.
 */
package com.lorlezo.module_forum.presenter

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.GsonUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean
import com.lorlezo.lib_model.bean.Forum.ForumHomeTabBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_forum.contract.ForumItemContract
import com.lorlezo.module_forum.fragment.ForumHotListFragment
import com.lorlezo.module_forum.fragment.ForumItemChildFragment
import com.lorlezo.module_forum.fragment.ForumMessageListFragment
import com.tencent.mmkv.MMKV

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ForumItemPresenter : BasePresenter<ForumItemContract.View>(), ForumItemContract.Presenter {
    private var lineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    private var fragmentList: MutableList<Fragment> = mutableListOf()
    private var tabNameList: ArrayList<String> = arrayListOf()
    private var childTabList:List<ForumChildTabBean>? = null
    /**
     * Keeps the pending child-tab request so a later tab switch can cancel it before stale results
     * append to the freshly cleared lists.
     */
    private var childTabDisposable: Disposable? = null
    /**
     * Keeps its previous value when currentPosition is out of range for forumHomeTab.
     */
    var categoryId: String? = ""

    override fun refresh() {
    }
    override fun setCurrentChildTab(currentPosition: Int, forumHomeTab: List<ForumHomeTabBean>, needScrollPosition: Int) {
        childTabDisposable?.dispose()
        tabNameList.clear()
        fragmentList.clear()
        var tabPosition = 0
        // Id of a child tab to open on arrival. It is removed once a fetched tab matches it, so it
        // applies only once.
        val appTypeCateId = MMKV.defaultMMKV().decodeString("jump_forum_tab_child")
        if (currentPosition == 0) {
            // This branch replaces the list instead of filling the cleared one, and it never
            // consumes the jump key.
            tabNameList = arrayListOf("我的消息",
                    "我的发帖",
                    "我的收藏",
                    "我点赞的")
            for ((index, value) in tabNameList.withIndex()) {
                when (index) {
                    0 -> {
                        fragmentList.add(ForumMessageListFragment())
                    }
                    else -> {
                        // Indices 1 to 3 each pass their own index as a string, so the third tab
                        // gets "2".
                        fragmentList.add(ForumItemChildFragment.getInstance("", "", index.toString(), "", "", UserUtils.bigUserID, isSpecialTab = true))
                    }
                }
            }
            mView.showForumHomeTab(tabNameList, fragmentList, arrayListOf(), tabPosition)
        } else {
            if (forumHomeTab.size > currentPosition) {
                categoryId = forumHomeTab[currentPosition].id
            }
            // If categoryId.checkEmpty() holds, the view gets the just-cleared lists and no
            // request is made.
            if (categoryId.checkEmpty()){
                mView.showForumHomeTab(tabNameList, fragmentList, arrayListOf(), tabPosition)
            }else{
                val disposable = lineModel.getForumChildTab(category_id = categoryId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            childTabList = it
                            // Type "2" gets a hot list, and every other type gets
                            // ForumItemChildFragment. isSpecialTab is true unless type is "1" and
                            // id is not "0". For example, type "1" with id "5" gives false, while
                            // type "1" with id "0" gives true.
                            for ( (index, value) in it.withIndex()){
                                tabNameList.add(value.title?:"")
                                if (value.type=="2"){
                                    fragmentList.add(ForumHotListFragment.getInstance(categoryId,value.id))
                                }else{
                                    fragmentList.add(ForumItemChildFragment.getInstance(categoryId, value.id, "", "", "", UserUtils.bigUserID, is_pay = value.is_pay(), is_unlock = value.is_unlock(), and_url = value.and_url, isSpecialTab = value.type!="1"||value.id=="0"))
                                }
                                if (appTypeCateId == value.id){
                                    tabPosition = index
                                    MMKV.defaultMMKV().remove("jump_forum_tab_child")
                                }
                                // an explicitly requested position overrides the jump target
                                if (needScrollPosition != -1){
                                    // This runs on every pass, so any value other than -1 wins
                                    // over a jump-key match. The jump key is still removed in that
                                    // case.
                                    tabPosition = needScrollPosition
                                }
                            }

                            mView.showForumHomeTab(tabNameList, fragmentList, it, tabPosition)
                        },
                                {
                                    // The lists were cleared before the request, so on error the
                                    // view usually receives empty tabs.
                                    mView.showForumHomeTab(tabNameList, fragmentList, arrayListOf(), tabPosition)
                                })
                // Stored for cancellation by the next call, and also registered with addDispose
                // for presenter teardown.
                childTabDisposable = disposable
                addDispose(disposable)
            }
        }
    }

    override fun getChildTabs(): List<ForumChildTabBean> {
        // Gives an empty list before any child tabs have loaded.
        return childTabList?: arrayListOf()
    }
    override fun goToSelectTab() {
        // Opens tab selection only for a logged-in user with a non-empty categoryId.
        if (UserUtils.isLogin()&&categoryId.checkNotEmpty()){
            mView.goSelectTab(categoryId!!)
        }
    }
    override fun getTabByPosition(position:Int): ForumChildTabBean? {
        // Returns null before the first load or when position is past the end of the list.
        return if (childTabList!=null&&childTabList!!.size>position) childTabList!![position] else null
    }
    override fun changeTabForResult(tabStr: String?,checkId:String?,currentPosition:Int) {
        if (tabStr.checkNotEmpty()){
            // tabStr is a JSON array of ForumChildTabBean. It replaces the whole tab set using the
            // same fragment rules as the network branch, and tab 0 is selected first.
            val listData = GsonUtils.fromJson<List<ForumChildTabBean>>(tabStr, GsonUtils.getListType(ForumChildTabBean::class.java))
            tabNameList.clear()
            fragmentList.clear()
            childTabList = listData
            for (value in listData) {
                tabNameList.add(value.title?:"")
                if (value.type=="2"){
                    fragmentList.add(ForumHotListFragment.getInstance(categoryId,value.id))
                }else {
                    fragmentList.add(ForumItemChildFragment.getInstance(categoryId, value.id, "", "", "", UserUtils.bigUserID, is_pay = value.is_pay(), is_unlock = value.is_unlock(), and_url = value.and_url, isSpecialTab = value.type!="1"||value.id=="0"))
                }
            }
            mView.showForumHomeTab(tabNameList, fragmentList, listData, 0)
            // An empty checkId scrolls to the first tab, and a given checkId scrolls to the tab
            // with that id.
            if (checkId.checkNotEmpty()){
                scrollToCheckId(checkId)
            }else{
                scrollToCheckId("")
            }
        }
    }
    override fun scrollToCheckId(id:String?) {
        if (id.isNullOrEmpty()){
            mView.scrollToPosition(0)
        }else{
            // Linear search by id, scrolling to the index of the first match. If no id matches,
            // the view gets no scroll call at all.
            childTabList?.forEach {
                if (it.id == id){
                    mView.scrollToPosition(childTabList?.indexOf(it)?:0)
                    return
                }
            }
        }
    }
}
