/*
 * Acts as the view of TiKuSheetCollectPresenter and draws one of two layouts in the same
 * RecyclerView, depending on which show method the presenter calls. Each call replaces both the
 * layout manager and the adapter, so the latest call decides what is shown. Clicks go back to the
 * presenter: a question's position together with the whole list, or a chapter's title, id and
 * parent id for checkLockType.
 */
package com.lorlezo.module_tiku.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionTwoBean
import com.lorlezo.lib_model.bean.tiku.SheetChapter
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.SheetOneListAdapter
import com.lorlezo.module_tiku.adapter.tree.TikuSheetExpandCompatListAdapter
import com.lorlezo.module_tiku.contract.TiKuSheetCollectContract
import com.lorlezo.module_tiku.presenter.TiKuSheetCollectPresenter

/**
 * A sheet's collected questions: six to a row for a flat sheet (level "0"), else its chapters,
 * each opening that chapter's answer card.
 */
class TiKuSheetCollectActivity : BasePresenterActivity<String, TiKuSheetCollectContract.View, TiKuSheetCollectContract.Presenter>(),
        TiKuSheetCollectContract.View {

    /**
     * Created here and returned by getPresenter, so the base class and the click handlers share
     * one instance.
     */
    private val mPresenter = TiKuSheetCollectPresenter()

    override fun getPresenter(): IPresenter<TiKuSheetCollectContract.View> = mPresenter

    override fun initLayout(): Int = R.layout.activity_tiku_sheet_collect

    /**
     * Looked up again on each call rather than cached.
     */
    private fun recycler(): RecyclerView = findViewById(R.id.tiku_sheet_collect_list)

    override fun showOnList(list: MutableList<OnlineQuestionBean>) {
        recycler().layoutManager = GridLayoutManager(this, 6)
        recycler().adapter = SheetOneListAdapter("1", false).apply {
            setNewData(list)
            // The whole list goes with the position so the presenter can open the detail at that
            // question.
            setOnItemClickListener { _, _, position -> mPresenter.goToQuestionDetail(position, list) }
        }
    }

    /**
     * Two-level data is not drawn on this screen.
     */
    override fun showTwoList(list: ArrayList<ItemSheetQuestionTwoBean>) {}

    override fun showChapterList(list: MutableList<SheetChapter>) {
        recycler().layoutManager = LinearLayoutManager(this)
        // Starts empty; the chapters arrive through setList after the listener and wrong type are
        // set.
        recycler().adapter = TikuSheetExpandCompatListAdapter(arrayListOf()).apply {
            setListener(object : OnUnlockItemClickListener {
                override fun onItemClick(position: Int, item: Any?) {
                    // Items from this adapter are taken to be SheetChapter; any other item would
                    // fail this cast.
                    val chapter = item as SheetChapter
                    mPresenter.checkLockType(chapter.title, chapter.chapter_id, chapter.parent_id)
                }
            })
            setWrongType("collect")
            setList(list)
        }
    }
}
