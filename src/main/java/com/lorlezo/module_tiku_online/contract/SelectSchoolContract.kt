/*
 * Declares a school picker as a class that only nests the presenter and view interfaces. The
 * presenter loads two kinds of school list, a selected list and the children of a province, and
 * records searches. The view reports keywords and mode, and shows groups, children, an empty state
 * and a dialog.
 */
package com.lorlezo.module_tiku_online.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.OnLineSchoolData
import java.util.ArrayList

class SelectSchoolContract {
    interface Presenter : IPresenter<View> {
        fun getBenKeSchoolList();
        fun getZhuanKeSchoolList();
        fun getSelectSchoolList();
        fun getChildList(prvinceName: String);
        fun addSearchRecord(isFirstTypeRecord :Int);
    }

    interface View : IBaseView {
        fun showEmptyView(isEmpty: Boolean)
        /**
         * getIntent here is non-null, unlike the nullable versions in the note contracts.
         */
        fun getIntent(): Intent
        fun isBenKe(): Boolean
        fun getKeyWords(): String
        fun showGroupList(mList: List<String>)
        /**
         * Groups arrive as plain strings, while children come as OnLineSchoolData in an ArrayList.
         */
        fun showChildList(mList: ArrayList<OnLineSchoolData>)
        fun showSelectDialog()
    }
}
