/*
 * Shows a searchable, paged list of notes in a RecyclerView and forwards refresh, load-more and
 * question actions to NoteListPresenter, which answers through the NoteListContract.View methods
 * here to fill the adapter and end the refresh or load-more animations. The committed search
 * keyword lives in the fragment, is passed to the adapter and is exposed to the presenter through
 * getKeyWords. Editing a note opens a dialog from DialogHelper; when that dialog asks for an
 * image, the fragment stores a callback and a flag, and onActivityResult later hands the first
 * path picked via Matisse to that callback. A text watcher toggles the clear icon while typing and
 * is detached in onDestroyView.
 */
package com.lorlezo.module_tiku_online.fragment

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.activity.NoteListActivity
import com.lorlezo.module_tiku_online.adapter.NoteListAdapter
import com.lorlezo.module_tiku_online.contract.NoteListContract
import com.lorlezo.module_tiku_online.presenter.NoteListPresenter
import com.zhihu.matisse.Matisse

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_note_list_online.*

class NoteListFragment : BasePresenterFragment<String, NoteListContract.View, NoteListContract.Presenter>(), NoteListContract.View {

    private var mPresenter: NoteListPresenter = NoteListPresenter()
    // Single adapter for the fragment's lifetime: showNoteData replaces its list, while the edit
    // dialog callback changes or removes items in place.
    private var mAdapter: NoteListAdapter = NoteListAdapter(true)
    // Holds only the committed search text: set when the keyboard's search action fires and
    // cleared by cancel, so typing alone never changes it.
    private var keyWords = ""

    override fun getPresenter(): NoteListPresenter = mPresenter

    override fun initLayoutId(): Int {
        return R.layout.fragment_note_list_online
    }

    // Set to true by the dialog's albumSelected hook; onActivityResult delivers a picked image
    // only while this is true.
    var isNoteSelectPhoto = false //是否是选择图片

    override fun getIntent(): Intent? = mActivity.intent

    override fun getKeyWords(): String {
        return keyWords
    }

    override fun initView() {
        super.initView()
        initRecycleView()
        addListener()
    }

    override fun refreshSuccess() {
        smartRefreshLayout?.finishRefresh()
    }

    override fun loadMoreSuccess() {
        smartRefreshLayout?.finishLoadMore()
    }

    // Tab key and tab type are copied from the presenter after each new list, so the adapter
    // renders with the presenter's current tab.
    override fun showNoteData(mList: java.util.ArrayList<NoteListBean>) {
        mAdapter.setList(mList)
        mAdapter.setTabKey(mPresenter.tabKey)
        mAdapter.setTabType(mPresenter.tabType)
    }

    override fun setSearchVisibility(visible: Boolean) {
        ll_search.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRightTitle() {
        (mActivity as NoteListActivity).setDefaultRightText("按学科", R.color.color_3982f7, Consumer {
            mActivity.finish()
        })
    }

    override fun finishLoadMoreWithNoData() {
        smartRefreshLayout?.finishLoadMoreWithNoMoreData()
    }

    override fun refreshAdapter(position: Int) {
        mAdapter.notifyItemChanged(position)
    }

    private fun addListener() {
        // The field starts non-focusable, so the first tap reaches the click listener below, which
        // enables focus, shows cancel and opens the keyboard; committing or cancelling makes it
        // non-focusable again.
        et_search.isFocusable = false
        smartRefreshLayout.setOnRefreshListener {
            mPresenter.refresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            mPresenter.loadMore()
        }
        et_search.setOnEditorActionListener { _, p1, _ ->
            if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                // An empty field yields an empty keyword, so a search with nothing typed refreshes
                // with no keyword.
                keyWords = if (et_search.text.toString().isNullOrEmpty()) "" else et_search.text.toString()
                et_search.isFocusable = false
                tv_cancel.gone()
                mAdapter.setKeyWord(keyWords)
                mPresenter.refresh()
            }
            // Returns true for every editor action, so non-search actions are consumed as well.
            true
        }

        mSearchWatcher = SearchTextWatcher(this)
        et_search.addTextChangedListener(mSearchWatcher)

        et_search.setOnClickListener {
            tv_cancel.visible()
            et_search.isFocusable = true
            et_search.isFocusableInTouchMode = true
            et_search.requestFocus()
            KeyboardUtils.showSoftInput()
        }
        tv_cancel.clickWithTrigger {
            et_search.setText("")
            et_search.isFocusable = false
            // Only a previously committed keyword forces a reload; e.g. typing "abc" without
            // pressing search and then cancelling just hides the keyboard.
            if (keyWords.isNotEmpty()) {
                keyWords = ""
                mAdapter.setKeyWord(keyWords)
                mPresenter.refresh()
            } else {
                KeyboardUtils.hideSoftInput(mActivity)
            }
            tv_cancel.gone()
        }
        // Emptying the text makes the watcher hide this icon, and performClick reruns the field's
        // click listener to refocus it, show cancel and reopen the keyboard.
        tv_close.clickWithTrigger {
            et_search.setText("")
            tv_close.gone()
            et_search.performClick()
        }
    }

    private fun initRecycleView() {
        recycleView.linear().adapter(mAdapter.apply {

            setEmptyView(showLogoNullDataView(""))
            setQuestionDetailListener(object : NoteListAdapter.QuestionDetailListener {
                override fun getQuestionDetail(type: String, questionId: String, position: Int, tabKey: String, item: NoteListBean) {
                    mPresenter.getQuestionDetail(type, questionId, position, tabKey, item)
                }

                override fun goToQuestionDetail(position: Int, tabKey: String) {
                    mPresenter.goToQuestionDetail(position, tabKey)
                }

                override fun onEditClick(it: NoteListBean) {
                    // Each value comes from the tapped note and falls back to the presenter's
                    // value when the note's is null; the note type also falls back when it is
                    // empty.
                    DialogHelper.showAddNewNoteDialog(mActivity,
                            tabKey = it?.tab_key ?: mPresenter.tabKey,
                            etContent = it?.content,
                            commentContent = it?.comment_content,
                            appId = it?.app_id ?: mPresenter.appID,
                            appType = mPresenter.appType,
                            questionId = it?.question_id ?: "",
                            noteType = if (it?.type.checkNotEmpty()) it?.type else mPresenter.noteType,
                            sheetId = mPresenter.chapterID,
                            sheetTypeId = mPresenter.sheetTypeId,
                            noteId = it?.id ?: "",
                            commentId = it?.comment_id ?: "",
                            commentImg = it?.note_img_url ?: "",
                            result = object : (Int, String?, String) -> Unit {
                                override fun invoke(p1: Int, content: String?, imgUrl: String) {
                                    // Result code 2 writes the edited content and image back into
                                    // the same item, 3 removes it, and any other code leaves the
                                    // list untouched.
                                    if (p1 == 2) {
                                        it.content = content
                                        it.note_img_url = imgUrl
                                        mAdapter.notifyDataSetChanged()
                                    } else if (p1 == 3) {
                                        mAdapter.data.remove(it)
                                        mAdapter.notifyDataSetChanged()
                                    }
                                }
                            },
                            albumSelected = { imgCallback ->
                                // remember where the picked note image has to be delivered
                                isNoteSelectPhoto = true
                                noteImgResult = imgCallback
                            }
                    )


                }

                override fun setBottonVisibility(isShow: Boolean) {
                }


            })
        })
    }

    fun showCloseIcon(show: Boolean) {
        tv_close.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1202 is handled; any other request is left to
        // the superclass call above.
        if (requestCode == 1202 && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val selectList = Matisse.obtainPathResult(data)
            if (selectList.size > 0) {
                // If the flag is false, a non-empty selection is ignored.
                if (isNoteSelectPhoto) {
                    //笔记选择图片
                    if (noteImgResult != null)
                        noteImgResult?.invoke(selectList[0])
                    // The callback is single-use: it is cleared after delivery, so a later pick
                    // without a new albumSelected call reaches no dialog.
                    noteImgResult = null
                }
            } else {
                // An empty selection list, even with RESULT_OK, only shows a failure toast.
                ToastUtils.showShort("图片选择失败")
            }
        }
    }
    // Receives the path of the first picked image; assigned by albumSelected and consumed in
    // onActivityResult.
    var noteImgResult: ((String) -> Unit)? = null
    private var mSearchWatcher: SearchTextWatcher? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the watcher along with the view so it no longer calls showCloseIcon on this
        // fragment.
        et_search.removeTextChangedListener(mSearchWatcher)
    }

    // A nested (non-inner) class, so it reaches the fragment through the reference passed to its
    // constructor; only onTextChanged does any work.
    class SearchTextWatcher(fragment: NoteListFragment) : TextWatcher {
        var mFragment: NoteListFragment = fragment
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                       after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                   count: Int) {
            // Any non-empty text shows the clear icon, e.g. typing "a" shows it and deleting back
            // to "" hides it.
            if (s != null && s.isNotEmpty()) {
                mFragment.showCloseIcon(true)
            } else {
                mFragment.showCloseIcon(false)
            }
        }
    }



}
