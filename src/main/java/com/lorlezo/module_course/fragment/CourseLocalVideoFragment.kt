/*
 * Shows the locally cached videos in a list with an edit mode for picking and deleting them. The
 * presenter pushes lists through setLocalVideo and setNoNetLayout and switches edit mode through
 * showEdit. Deletion runs from the delete button through the HintDialog confirmation to
 * onButtonClick and presenter.deleteCheckedList, then back through showDeleteSuccess, which resets
 * the selection state and refreshes. EventBus string events from downloads and deletions also
 * trigger a refresh. initView must run before initData, since initData adds the decoration to the
 * RecyclerView whose adapter initView sets.
 */
package com.lorlezo.module_course.fragment

import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.util.DensityUtil
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseLocalVideoAdapter
import com.lorlezo.module_course.presenter.CourseLocalVideoPresenter
import com.lorlezo.module_my.contract.CourseLocalVideoContract
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_course_video_local.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseLocalVideoFragment :
    BasePresenterFragment<String, CourseLocalVideoContract.View, CourseLocalVideoContract.Presenter>(),
    CourseLocalVideoContract.View, HintDialog.ConfrimButtonListener {

    /**
     * Assigned in initData; the delete button reads it, so reading it before initData runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mHintDialog: HintDialog

    /**
     * getPresenter returns this same object, so the base class and the direct mPresenter calls in
     * this fragment act on one presenter.
     */
    var mPresenter = CourseLocalVideoPresenter()
    override fun getPresenter(): IPresenter<CourseLocalVideoContract.View> {
        return mPresenter
    }

    var mAdapter = CourseLocalVideoAdapter()

    override fun initLayoutId(): Int = R.layout.fragment_course_video_local

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        // The adapter shows this view while its data list is empty.
        mAdapter.setEmptyView(showNullDataView())
    }

    override fun initData() {
        super.initData()
        mHintDialog = HintDialog(mActivity, this)
        // Adds a dividerHeight gap below every item and above the first item. For example, if
        // dp_10 resolves to 30px, adapter position 0 gets 30px top and bottom offsets, and every
        // other item gets only 30px at the bottom.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // The size and paint colour are read once, when the decoration is created, so the
            // colour follows the night mode in effect when initData ran.
            var dividerHeight = resources.getDimensionPixelSize(R.dimen.dp_10)
            var dividerPaint = Paint()

            init {
                if (NightModeUtil.isNightMode()) {
                    dividerPaint.color = resources.getColor(R.color.black_000000)
                } else {
                    dividerPaint.color = resources.getColor(R.color.color_fafafa)
                }

            }

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = dividerHeight
                }
                outRect.bottom = dividerHeight
            }

            // Paints the gaps that getItemOffsets left open. Index i counts visible children, so i
            // == 0 is the first child on screen, which is not always adapter position 0.
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                val childCount = parent.childCount
                val left = parent.paddingLeft.toFloat()
                val right = (parent.width - parent.paddingRight).toFloat()

                for (i in 0 until childCount) {
                    val child = parent.getChildAt(i)
                    val top = child.bottom.toFloat()
                    val bottom = (child.bottom + dividerHeight).toFloat()

                    if (i == 0) {
                        c.drawRect(left, 0f, right, child.top.toFloat(), dividerPaint)
                    }

                    c.drawRect(left, top, right, bottom, dividerPaint)

                }
            }
        })
        // The listener receives the number of checked items. The label shows that number only when
        // it is above zero, and both branches apply the same colours.
        mAdapter.setCheckChangeLis {
            if (it > 0) {
                tv_delete.text = "删除(${it})"
                SkinManager.get().setTextViewColor(tv_delete, R.color.white_ffffff)
                SkinManager.get().setViewBackground(tv_delete, R.color.red_f16e69)
            } else {
                tv_delete.text = "删除"
                SkinManager.get().setTextViewColor(tv_delete, R.color.white_ffffff)
                SkinManager.get().setViewBackground(tv_delete, R.color.red_f16e69)
            }
        }
        // After the user confirms, the single item is wrapped in a one-element list so it follows
        // the same deletion path as a batch delete.
        mAdapter.setDeleteLis {
            if (it != null) {
                DialogHelper.showDialog(mActivity, "此课程已过期，是否删除已下载课件") { _ ->
                    mPresenter.deleteCheckedList(arrayListOf(it))
                }
            }
        }
        // After setCheckAll, the icon follows the adapter's isSelectAll flag.
        rl_all.clickWithTrigger {
            mAdapter.setCheckAll()
            if (mAdapter.isSelectAll) {
                SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_yes)
            } else {
                SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_no)
            }
        }
        tv_delete.clickWithTrigger {
            // With nothing checked, no dialog opens.
            if (mAdapter.getCheckedList().size == 0) return@clickWithTrigger
            mHintDialog.show()
            mHintDialog.setContent("您确要删除选中的视频吗？")
            mHintDialog.window?.setLayout(
                DensityUtil.dip2px(mActivity, 270F),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Confirm button of HintDialog. It deletes whatever is checked at the moment of the click.
     */
    override fun onButtonClick() {
        mPresenter.deleteCheckedList(mAdapter.getCheckedList())
    }

    override fun setLocalVideo(list: java.util.ArrayList<VideoCacheBean>) {
        mAdapter.setNewData(list)
    }

    override fun showEdit(isShow: Boolean) {
        mAdapter.setEditState(isShow)
        // The safe call makes this a no-op when the view is not present.
        ll_edit?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun setNoNetLayout(list: ArrayList<VideoCacheBean>) {
        // Sets the empty view again before replacing the data.
        mAdapter.setEmptyView(showNullDataView())
        mAdapter.setNewData(list)
    }

    /**
     * Clears the selection and edit flags on both adapter and presenter so they agree. If this
     * fragment is registered with EventBus, the posted string also reaches videoEvent, which
     * refreshes a second time.
     */
    override fun showDeleteSuccess() {
        mAdapter.isSelectAll = false
        mPresenter.isVideoEdit = false
        mAdapter.isEdit = false

        ll_edit.visibility = View.GONE
        SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_no)
        EventBus.getDefault().post("video_local_delete_success")
        tv_delete.text = "删除"
        SkinManager.get().setTextViewColor(tv_delete, R.color.black_000000)
        mPresenter.refresh()
    }

    /**
     * True when the adapter holds at least one item.
     */
    override fun getIsHaveData(): Boolean {
        return mAdapter.data.size > 0
    }

    /**
     * Runs on the main thread; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoEvent(event: String) {
        when (event) {
            "video_down_success", "audio_local_delete_success", "video_local_delete_success" -> {
                mPresenter.refresh()
            }
        }
    }

    /**
     * Setting the adapter again makes the RecyclerView rebind every visible row.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //重新赋值adapter，刷新列表显示
        recyclerView.adapter = mAdapter

    }

}
