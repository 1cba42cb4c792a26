/*
 * Shows course tabs in a three-column grid inside a popup that slides in from the top, reports a
 * tapped tab's position and cate_id to a listener, and then dismisses itself. The adapter exists
 * only after onCreateContentView runs, so setData and setCurrentSelectTabID store their values in
 * sortList and currentSelectTabID, and onCreateContentView hands both to the new adapter. Once the
 * adapter exists, those setters also update it directly. Before each showing the popup width is
 * set from the screen width.
 */
package com.lorlezo.module_course.widget

import android.content.Context
import android.view.View
import android.view.animation.Animation

import androidx.recyclerview.widget.RecyclerView

import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.extensions.dp2px
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.util.Util
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.grid
import com.lorlezo.library.adapter.base.listener.OnItemClickListener
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.AllCourseTabSelectAdapter

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.Direction
import razerdp.util.animation.TranslationConfig

class CourseTabSelectPopupWindow2 constructor(context: Context?) : BasePopupWindow(context) {

    /**
     * Holds the chosen tab so that a selection made before the content view exists is still
     * applied when onCreateContentView builds the adapter.
     */
    private var currentSelectTabID: String = ""

    /**
     * setData copies into this list instead of keeping the caller's list, and the adapter is given
     * this same list in onCreateContentView.
     */
    private var sortList = arrayListOf<CourseHomeTabBean>()

    /**
     * Stays null until onCreateContentView runs, so the ?. calls on it in the setters do nothing
     * before then and only the stored fields change.
     */
    var allCourseTabSelectAdapter: AllCourseTabSelectAdapter? = null

    @JvmField var popupContext:Context? = null

    private var mItemClickListener: ((Int,String) -> Unit)? = null

    init {
        popupContext = context
    }

    fun setOnItemClickListener(mListener: (Int,String) -> Unit) {
        this.mItemClickListener = mListener
    }

    fun setData(list: List<CourseHomeTabBean>) {
        sortList.clear()
        sortList.addAll(list)
        allCourseTabSelectAdapter?.setList(sortList)
    }

    /**
     * 设置默认选中的科目
     */
    fun setCurrentSelectTabID(tabId: String) {
        currentSelectTabID = tabId
        allCourseTabSelectAdapter?.setCurrentTabId(tabId)
        // Every item is redrawn, because the highlight can move from any tab to any other.
        allCourseTabSelectAdapter?.notifyDataSetChanged()
    }

    /**
     * 获取适配器中当前的数据
     */
    fun getSortedData(): MutableList<CourseHomeTabBean>? {
        // Returns null if the content view has not been created yet.
        return allCourseTabSelectAdapter?.data
    }

    override fun onCreateContentView(): View {
        val contentView = createPopupById(R.layout.pop_course_tab_select)

        // The bottom view is hidden unless Util.getIsLorlezo() is true.
        if(!Util.getIsLorlezo()){
            contentView.findViewById<View>(R.id.tv_bottom).gone()
        }

        val apply = contentView.findViewById<RecyclerView>(R.id.rv_list).grid(3)
        val tabSelectAdapter = AllCourseTabSelectAdapter().apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    i: Int
                ) {
                    // adapter.data is not typed here, so the item is checked with is; a tap on an
                    // item of another type still dismisses the popup.
                    val item = adapter.data[i]
                    if (item is CourseHomeTabBean) {
                        mItemClickListener?.invoke(i,item.cate_id)
                    }
                    dismiss()
                }
            })
        }
        allCourseTabSelectAdapter = tabSelectAdapter
        // The tab id is set before the list, so the first bind of the items already sees the
        // selection.
        tabSelectAdapter.setCurrentTabId(currentSelectTabID)
        tabSelectAdapter.setList(sortList)
        apply.adapter(tabSelectAdapter)

        return contentView
    }

    override fun onCreateShowAnimation(): Animation? {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig().from(Direction.TOP))
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig().to(Direction.TOP))
            .toDismiss()
    }

    override fun showPopupWindow(anchorView: View?) {
        // Runs before super so the width applies to this showing and not only to the next one.
        resize()
        super.showPopupWindow(anchorView)
    }

    fun resize(){
        popupContext?.let {
            // screenWidthDp is in dp and goes through dp2px; if that yields null, the width is
            // left as it was.
            val width = it.resources.configuration.screenWidthDp
            width.dp2px()?.let { setWidth(it) }
        }
    }
}
