/*
 * Declares the presenter and view for a paged list of free or boutique courses. The presenter
 * requests a page either by user, category, page and page size, or from a CourseHomeTabBean, with
 * an option to reset the page. The view receives each batch with a haveMore flag and ends
 * load-more.
 */
package com.lorlezo.module_course.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse

/*
课程-免费和精品课列表
 */
interface CourseFreeOrBoutiqueContract {
    interface Presenter : IPresenter<View> {
        fun getFreeOrBoutiqueList(big_user_id:String,big_cate_id:String,page:String,pageSize:String)
        fun getData(bean: CourseHomeTabBean, resetPage:Boolean)
        fun toLive(item: ItemFreeOrBoutiqueCourse)
        fun addPraiseShare(item: ItemFreeOrBoutiqueCourse)
    }

    interface View : IBaseView {
        fun showFreeOrBoutique(list: List<ItemFreeOrBoutiqueCourse>,haveMore: Boolean)
        fun refreshList()
        fun getFArguments(): Bundle?
        fun finishLoadMore()
    }
}
