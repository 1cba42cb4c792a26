/*
 * Loads the course category tabs and can later re-check them for changes. getCourseHomeTabList
 * builds appTypes from the question-bank tabs, fetches categories on the IO scheduler and delivers
 * them on the main thread. It caches the result in courseTabList and sends it to the view.
 * checkTabData fetches again with the stored appTypes and compares the answer with the cache
 * through getIsUpdate. It updates the view only on a difference and reports the outcome through
 * the callback. It should therefore follow a successful getCourseHomeTabList; otherwise there is
 * no cached list and it always reports false.
 */
package com.lorlezo.module_course.presenter

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.ReCommentContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReCommentPresenter : BasePresenter<ReCommentContract.View>(), ReCommentContract.Presenter {

    val model: IMModel = AllModelSingleton.getIMModel()
    val tiKuLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    var appTypes: String? = null
    var courseTabList: List<CourseHomeTabBean>? = null
    override fun refresh() {

    }

    override fun getCourseHomeTabList(tikuTab:List<TiKuOnlineTabInfo>){
        // For an only-login user no app type filter is sent.
        if (UserUtils.isOnlyLogin()) {
            appTypes = null
        } else {
            // For tabs with app_type "2" and "5" the buffer becomes "2,5,", which the trim below
            // turns into "2,5".
            val buffer = StringBuffer()
            for (info in tikuTab) {
                buffer.append(info.app_type)
                buffer.append(",")
            }
            // drop the trailing separator; an empty buffer leaves the previous value
            if (buffer.isNotEmpty()) {
                appTypes = buffer.substring(0, buffer.length - 1)
            }
        }
        // The disposable is handed to addDispose rather than kept here.
        addDispose(tiKuLineModel.getCourseCateList(appTypes)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                courseTabList=it
                mView.setTabListData(it)
            }) {
                // On failure the view shows its load-failed state, and courseTabList keeps
                // whatever it held before.
                mView.showLoadFailed()
                LogUtils.d("全部课程  获取课程tab 数据 异常")
                        it.printStackTrace()
            })
    }

    override fun checkTabData(isDiff: (Boolean) -> Unit) {
        addDispose(
            tiKuLineModel.getCourseCateList(appTypes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // With no cached list, or a null response, nothing is compared, the view is
                    // left alone and the callback gets false.
                    if(courseTabList!=null&&it!=null){
                        if(getIsUpdate(courseTabList!!,it)){
                            isDiff.invoke(true)
                            // The cache is replaced before the view is updated, so the next check
                            // compares against the list now on screen.
                            courseTabList=it
                            mView.setTabListData(it)
                        }else{
                            isDiff.invoke(false)
                        }
                    }else{
                        isDiff.invoke(false)
                    }
                }, {
                    // Any fetch error counts as no change, and the view is not touched.
                    isDiff.invoke(false)
                })
        )
    }

    /**
     * Compares the two lists position by position, using only cate_id and cate_title; all other
     * fields are ignored. A size difference returns true at once. Because the comparison follows
     * order, [A, B] against [B, A] counts as changed even though the items are the same.
     */
    fun getIsUpdate(list1:List<CourseHomeTabBean>,list2:List<CourseHomeTabBean>):Boolean{
        if(list1.size!=list2.size){
            return true
        }
        for (i in 0 until list1.size) {
             if(list1[i].cate_id!=list2[i].cate_id||list1[i].cate_title!=list2[i].cate_title){
                 return true
             }
        }
        return false
    }

    override fun setCurrentSelectTab(position: Int) {

    }


}
