/*
 * Shows a book's chapters as an expandable tree inside a lazily loaded pager page, and opens an
 * answer screen when a chapter is tapped. The first time the page becomes visible, it hands the
 * fragment arguments to BookSubjectPresenter. The chapter list then comes back through
 * showChapterList into BookChapterExpandAdapter. Event strings from the base class and a
 * DelQuestionEvent from EventBus make the list reload or redraw. initView has to create mAdapter
 * before any data or event arrives, because mAdapter is lateinit and reading it earlier throws.
 */
package com.lorlezo.module_tiku_online.fragment

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.Event.DelQuestionEvent
import com.lorlezo.lib_model.base.fragment.LazyBaseFragmentForVp2
import com.lorlezo.lib_model.bean.BookChapterBean
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.tree.BookChapterExpandAdapter
import com.lorlezo.module_tiku_online.contract.BookSubjectContract
import com.lorlezo.module_tiku_online.presenter.BookSubjectPresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookSubjectFragment : LazyBaseFragmentForVp2<String, BookSubjectContract.View, BookSubjectContract.Presenter>(), BookSubjectContract.View {
    lateinit var mAdapter: BookChapterExpandAdapter
    private var mPresenter = BookSubjectPresenter()
    override fun getPresenter(): BookSubjectPresenter {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_book_subject
    }

    override fun initView() {
        initRecycleView()
    }

    override fun onFragmentResume() {
    }
    override fun showChapterList(chapterList: List<BookChapterBean>) {
        // Replaces the adapter's rows with the given list; the cast only succeeds when the runtime
        // list really is a MutableList.
        mAdapter.setList(chapterList as MutableList<BookChapterBean>)
    }

    private fun initRecycleView() {
        val linearLayoutManager = requireView().findViewById<RecyclerView>(R.id.rv_list).linear()
        mAdapter = BookChapterExpandAdapter(mutableListOf())
        mAdapter.setEmptyView(showLogoNullDataView("暂无数据"))
        // A form_type of 1005 marks the scan-code entry, and the click handler below uses the same
        // test; a missing bundle or key counts as not 1005.
        mAdapter.setIsFromQRCode(arguments?.getInt("form_type",0) == 1005)
        mAdapter.setWrongType( arguments?.getString("wrong_type"))
        mAdapter.setListener(object : OnUnlockItemClickListener {
            override fun onItemClick(position: Int, `object`: Any) {
                var itemBean = `object` as BookChapterBean
                var parentItemBean :BookChapterBean? = null
                // If the parent lookup throws, the exception is only logged and parentItemBean
                // stays null; `as?` also gives null for a non-chapter row, so the title extra is
                // then sent as null.
                try {
                    parentItemBean = mAdapter.getItem(mAdapter.findParentNode(position)) as? BookChapterBean
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Scan-code entry opens the answer-entry screen with only the app and chapter ids;
                // every other entry opens the answer card with the full chapter, tab and book
                // context.
                if((arguments?.getInt("form_type",0) == 1005)){
                    //扫码
                    ARouter.getInstance()
                        .build("/online/EnterTheAnswerActivity")
                        .withString("app_id",arguments?.getString("app_id"))
                        .withString("app_type",arguments?.getString("app_type"))
                        .withString("chapter_id",itemBean.chapter_id)
                        .navigation()
                }else {
                    ARouter.getInstance()
                        .build("/online/TiKuOnlineAnswerCardActivity")
                        .withString("title",parentItemBean?.title)
                        .withString("child_title",itemBean.title)
                        .withString("chapter_id",itemBean.chapter_id)
                        .withString("chapter_parent_id",itemBean.parent_id)
                        .withString("tab_type",TiKuOnLineHelper.changeTabKeyToType(arguments?.getString("tab_key")?:"chapter"))
                        .withString("tab_key",arguments?.getString("tab_key")?:"chapter")
                        .withString("wrong_type",arguments?.getString("wrong_type"))
                        .withString("exam_type","default")
                        .withString("chapter_level","")
                        .withString("app_id", arguments?.getString("app_id"))
                        .withString("app_type", arguments?.getString("app_type"))
                        .withBoolean("is_from_book",true)
                        .withString("book_id", arguments?.getString("book_id")).navigation()
                }
            }
            override fun onUnlock(position: Int, unlockBean: UnlockBean) {

            }
        })
        linearLayoutManager.adapter(mAdapter)
    }

    override fun onFragmentFirstVisible() {
        // Hands the whole argument bundle to the presenter, which loads the chapter list.
        mPresenter.getBookChapter(arguments)
    }

    override fun onEventResume() {
        // Reuses the first-visible load, so every resume event fetches the whole chapter list
        // again.
        onFragmentFirstVisible()
    }

    override fun receiveEvent(selectTagEvent: String) {
        // An added answer or a changed card selection asks for a deferred reload through
        // postEventResume; a night mode change only rebinds the current rows so they redraw in the
        // new theme; any other string is ignored.
        when (selectTagEvent) {
            "ADD_USER_ANSWER_SUCCESS",
            "CARD_SELECT_CHANGED",  -> {
                postEventResume()
            }
            "night_mode_change" -> {
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * EventBus calls this on the main thread; a deleted question only resets the base class's
     * first-visible state instead of loading here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun delQuestionEvent(delQuestionEvent: DelQuestionEvent) {
        resetFirstVisible()
    }
}
