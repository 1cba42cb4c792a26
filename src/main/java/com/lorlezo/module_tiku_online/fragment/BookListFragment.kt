/*
 * Shows a grid of a question bank's books inside BookListActivity and opens a book when a
 * logged-in user taps it. Arguments supply app_id, app_type and form_type, and app_id and app_type
 * pass through detailAppId and detailAppType before use. A form_type of 1005 changes the title,
 * sends taps to the presenter's getBookDetails instead of routing to /online/BookDetailsActivity,
 * and sets the flag given to getBookList. Loading starts when the fragment first becomes visible
 * and repeats on refresh events after the arguments are reset. The grid's column count follows
 * screen width and is recomputed on configuration changes.
 */
package com.lorlezo.module_tiku_online.fragment

import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.ItemBookBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.grid
import com.lorlezo.library.adapter.base.listener.OnItemClickListener
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.activity.BookListActivity
import com.lorlezo.module_tiku_online.adapter.BookListAdapter
import com.lorlezo.module_tiku_online.contract.BookListContract
import com.lorlezo.module_tiku_online.presenter.BookListPresenter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_book_list.*

class BookListFragment :
    RealVisibleHintBaseFragment<String, BookListContract.View, BookListContract.Presenter>(),
    BookListContract.View {

    // Created with the fragment and returned by getPresenter; tap handling and loading call its
    // book methods directly.
    var mPresenter = BookListPresenter()

    override fun getPresenter(): IPresenter<BookListContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_book_list
    }

    override fun initView() {
        initRecycleView()
        addListener()

    }

    private fun addListener() {
        rb_change_tiku.clickWithTrigger { }
    }

    private fun initRecycleView() {
        // Columns are (screen width minus 15dp) / 115dp with integer division, so 1080px at
        // density 3 gives (1080 - 45) / 345 = 3 columns.
        val spanCount =
            (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(15f)) / SizeUtils.dp2px(115f)
        rv_books.grid(spanCount).adapter(BookListAdapter().apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Taps are ignored when logged out. The lastIndex check keeps position inside
                    // the adapter's current data, so a tap on a position the list no longer has
                    // does nothing.
                    if (UserUtils.isLogin() && data.lastIndex >= position) {
                        // getInt returns 0 when form_type is absent, so only an explicit 1005
                        // takes the presenter route. Any other value opens the detail screen
                        // through ARouter, and a null book id is sent as an empty string.
                        if (arguments?.getInt("form_type") == 1005) {
                            mPresenter.getBookDetails(
                                data[position].id ?: "",
                                arguments?.getString("app_id").detailAppId(),
                                arguments?.getString("app_type").detailAppType(),
                                arguments?.getInt("form_type") ?: 0
                            )
                        } else {
                            ARouter.getInstance().build("/online/BookDetailsActivity")
                                .withString("book_id", data[position].id ?: "")
                                .withString(
                                    "app_id",
                                    arguments?.getString("app_id").detailAppId()
                                )
                                .withString(
                                    "app_type",
                                    arguments?.getString("app_type").detailAppType()
                                )
                                .navigation()
                        }
                    }
                }
            })
        })
    }

    // Sets the host title and starts the load; the casts require the host activity to be
    // BookListActivity. With form_type 1005 the title is the tab's short_title for the current
    // app_type followed by the books suffix.
    override fun onFragmentFirstVisible() {
        if (arguments?.getInt("form_type", 0) == 1005) {
            (mActivity as BookListActivity).setDefaultTitle(TiKuOnLineHelper.getTiKuTabInfo(arguments?.getString("app_type").detailAppType())?.short_title + "图书")
        } else {
            (mActivity as BookListActivity).setDefaultTitle("题库配套图书")
        }
        // The last argument is true only when form_type is 1005.
        mPresenter.getBookList(
            arguments?.getString("app_id").detailAppId(),
            arguments?.getString("app_type").detailAppType(),
            arguments?.getInt("form_type", 0) == 1005
        )
    }

    // Replaces the adapter data first, then chooses a layout. With isScanCode and no books, the
    // grid is hidden, the empty layout is shown, the title gets unlimited width and the right text
    // is cleared. With isScanCode and books, the title is capped at 7 ems and the right text
    // offers to switch exams. Without isScanCode and no books, an adapter empty view is set. A
    // non-scan list with books needs nothing more.
    override fun showBookList(list: MutableList<ItemBookBean>, isScanCode: Boolean) {
        (rv_books.adapter as BookListAdapter).setNewInstance(list)
        if (isScanCode && list.size <= 0) {
            rv_books.gone()
            ll_null_layout.visible()
            (mActivity as BookListActivity).getDefaultTitle()?.setMaxEms(Int.MAX_VALUE)
            (mActivity as BookListActivity).setDefaultRightTextMoreLine(
                "", R.color.gray_333333, 12f, Consumer<Any> { }
            )
        } else if (isScanCode && list.size > 0) {
            rv_books.visible()
            ll_null_layout.gone()
            (mActivity as BookListActivity).getDefaultTitle()?.setMaxEms(7)
            (mActivity as BookListActivity).setDefaultRightTextMoreLine(
                "没找到我的书？\n点我切换考试", R.color.gray_333333, 12f, Consumer<Any> {
                    // Forwards the tap on the title bar text to rb_change_tiku's own click
                    // handler.
                    rb_change_tiku.performClick()
                }
            )
        } else if (list.size <= 0) {
            rv_books.visible()
            ll_null_layout.gone()
            (mActivity as BookListActivity).getDefaultTitle()?.setMaxEms(Int.MAX_VALUE)
            (rv_books.adapter as BookListAdapter).setEmptyView(showLogoNullDataView("暂无图书"))
        }
    }

    // Only these two event strings trigger a reload; any other string is ignored.
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "ONLINE_REFRESH_TAB",
            "jump_tiku_home" -> postEventResume()
        }
    }

    // Overwrites app_id and app_type in the arguments with detailAppId and detailAppType of an
    // empty string. It then reruns the first-visible load, so the title and list are rebuilt from
    // those values. If arguments is null, nothing is stored but the load still runs.
    override fun onEventResume() {
        arguments?.putString("app_id", "".detailAppId())
        arguments?.putString("app_type", "".detailAppType())
        onFragmentFirstVisible()
    }

    // Recomputes the column count with the same formula as initRecycleView, for example after
    // rotation. It then rebinds the items so they lay out in the new grid.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val spanCount =
            (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(15f)) / SizeUtils.dp2px(115f)
        (rv_books.layoutManager as GridLayoutManager).spanCount = spanCount
        rv_books.adapter?.notifyDataSetChanged()
    }
}
