package com.lorlezo.lib_model.widget

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.animation.Animation
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.adapter.AllCourseTabSelectAdapter
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.extensions.dp2px
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.grid
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.Direction
import razerdp.util.animation.TranslationConfig

/**
 * Top-sliding tab picker showing course tabs in a 3-column grid; a click reports position and tab
 * id, then closes.
 */
class CourseTabSelectPopupWindow2(context: Context) : BasePopupWindow(context) {

    private var popupContext: Context? = null
    private var allCourseTabSelectAdapter: AllCourseTabSelectAdapter? = null
    private var sortList: MutableList<CourseHomeTabBean> = mutableListOf()
    /**
     * Kept here as well as in the adapter; the adapter copy is the one that draws the selected
     * state.
     */
    private var currentSelectTabID: String = ""

    private var mItemClickListener: ((position: Int, tabID: String) -> Unit)? = null

    init {
        popupContext = context
    }

    fun getPopupContext(): Context? {
        return popupContext
    }

    fun setContext(context: Context?) {
        popupContext = context
    }

    fun getAllCourseTabSelectAdapter(): AllCourseTabSelectAdapter? {
        return allCourseTabSelectAdapter
    }

    fun setAllCourseTabSelectAdapter(allCourseTabSelectAdapter: AllCourseTabSelectAdapter?) {
        this.allCourseTabSelectAdapter = allCourseTabSelectAdapter
    }

    fun setOnItemClickListener(mListener: (position: Int, tabID: String) -> Unit) {
        this.mItemClickListener = mListener
    }

    fun setData(list: List<CourseHomeTabBean>) {
        sortList.clear()
        sortList.addAll(list)
        // Before onCreateContentView creates the adapter this only fills sortList, and the list
        // does not reach the adapter later.
        allCourseTabSelectAdapter?.setList(sortList)
    }

    fun setCurrentSelectTabID(tabId: String) {
        currentSelectTabID = tabId
        allCourseTabSelectAdapter?.setCurrentTabId(tabId)
        // Full refresh, since the highlight for the old and the new tab both have to change.
        allCourseTabSelectAdapter?.notifyDataSetChanged()
    }

    fun getSortedData(): MutableList<CourseHomeTabBean>? {
        // Returns null until the content view has been created.
        return allCourseTabSelectAdapter?.data
    }

    override fun onCreateContentView(): View {
        val inflaterView = createPopupById(R.layout.pop_course_tab_select)
        val tvBottom = inflaterView.findViewById<View>(R.id.tv_bottom)
        tvBottom.gone()
        val recyclerView = inflaterView.findViewById<RecyclerView>(R.id.rv_list)
        recyclerView.grid(3)
        val courseTabSelectAdapter = AllCourseTabSelectAdapter().apply {
            // Dismisses even when the item is not a CourseHomeTabBean and the listener is skipped.
            setOnItemClickListener { adapter, _, position ->
                (adapter.data[position] as? CourseHomeTabBean)?.let {
                    mItemClickListener?.invoke(position, it.id)
                }
                dismiss()
            }
        }
        // Replaces any adapter set through setAllCourseTabSelectAdapter.
        allCourseTabSelectAdapter = courseTabSelectAdapter
        recyclerView.adapter(courseTabSelectAdapter)
        return inflaterView
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig().from(Direction.TOP))
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig().to(Direction.TOP))
            .toDismiss()
    }

    override fun showPopupWindow(v: View?) {
        // Resizing before every show keeps the width correct after a rotation or a change of
        // screen size.
        this.resize()
        super.showPopupWindow(v)
    }

    // Match the popup width to the current screen width
    fun resize() {
        popupContext?.let {
            val resources: Resources = it.resources
            val wd: Int = resources.configuration.screenWidthDp
            // screenWidthDp is in dp, so it is converted to px; for example, 360 dp at density 3
            // gives 1080 px.
            this.width = dp2px(wd, it)
        }
    }

}
