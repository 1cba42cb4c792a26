/*
 * Lets the user pick a school from a two-level list, where tapping a group string on the left
 * loads that group's OnLineSchoolData into the right-hand list. SelectSchoolPresenter drives
 * loading and pushes results back through the SelectSchoolContract.View callbacks: showGroupList,
 * showChildList and showEmptyView. The fragment exposes its search keywords, the chosen category
 * flag and the host activity's intent through getter methods. Each text change in the search box
 * updates keyWords first and then requests a new list. Picking a school works in one of two ways.
 * If the presenter reports home selection, the school id is stored through TiKuOnLineHelper and
 * the pick is recorded. Otherwise, the name and id are returned to the calling activity, which is
 * then finished.
 */
package com.lorlezo.module_tiku_online.fragment.year

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.linetiku.OnLineSchoolData
import com.lorlezo.lib_model.dialog.perfect.ItemSelectDialog
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.library.adapter.base.listener.OnItemClickListener
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.SchoolListChildAdapter
import com.lorlezo.module_tiku_online.adapter.SchoolListGroupAdapter
import com.lorlezo.module_tiku_online.contract.SelectSchoolContract
import com.lorlezo.module_tiku_online.presenter.SelectSchoolPresenter
import kotlinx.android.synthetic.main.fragment_select_school.*

class SelectSchoolFragment :
    BasePresenterFragment<String, SelectSchoolContract.View, SelectSchoolContract.Presenter>(),
    SelectSchoolContract.View {

    // Set by the category dialog just before the matching list request is made, so isBenKe()
    // already reports the new choice while that request runs.
    private var isBenKe = false
    private var mPresenter = SelectSchoolPresenter()
    override fun getPresenter(): SelectSchoolPresenter {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_select_school
    }

    private var mGrouptAdapter = SchoolListGroupAdapter()
    private var mChildAdapter = SchoolListChildAdapter()

    // Holds the trimmed search text, or an empty string when the box is empty. It is returned
    // through getKeyWords().
    private var keyWords: String = ""

    override fun getIntent(): Intent {
        return mActivity.intent
    }

    override fun getKeyWords(): String {
        return keyWords
    }

    override fun isBenKe(): Boolean {
        return isBenKe
    }

    override fun showEmptyView(b: Boolean) {
        // Each call builds a fresh empty view and replaces whatever empty_layout held. The content
        // and empty layouts are always shown opposite to each other.
        val emptyView = showLogoNullDataView("抱歉，没有搜到相关院校")
        content_layout.visibility = if (b) View.GONE else View.VISIBLE
        empty_layout.removeAllViews()
        empty_layout.addView(emptyView)
        empty_layout.visibility = if (b) View.VISIBLE else View.GONE
    }

    override fun initView() {
        super.initView()
        initRecycleView()
        addListener()
    }

    override fun showChildList(mList: ArrayList<OnLineSchoolData>) {
        mChildAdapter.setList(mList)
    }

    override fun showGroupList(mList: List<String>) {
        // The highlight is reset to the first row before the data is swapped, so it never points
        // past the end of a shorter new list.
        mGrouptAdapter.setCurrentSelectPosition(0)
        mGrouptAdapter.setList(mList)
    }

    override fun showSelectDialog() {
        val dialog = ItemSelectDialog(mActivity)
        dialog.setOnItemClickListener(object : ItemSelectDialog.ItemCLickListener {
            override fun onItemCLick(item: Int) {
                when (item) {
                    0 -> {
                        isBenKe = true
                        mPresenter.getBenKeSchoolList()
                        dialog.dismiss()
                    }
                    1 -> {
                        isBenKe = false
                        mPresenter.getZhuanKeSchoolList()
                        dialog.dismiss()
                    }
                }
            }
        })
        dialog.show()
        // The dialog window is sized after show, giving a fixed width of 270dp and a height that
        // wraps its content.
        dialog.window?.setLayout(SizeUtils.dp2px(270f), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun initRecycleView() {
        val parentList = recycle_parent.linear()
        mGrouptAdapter.setOnItemClickListener(object :
            OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The tapped group's string is passed to the presenter to load its children.
                // notifyDataSetChanged then redraws every row, which clears the old highlight and
                // draws the new one.
                mPresenter.getChildList(adapter.getItem(position) as String)
                mGrouptAdapter.setCurrentSelectPosition(position)
                mGrouptAdapter.notifyDataSetChanged()
            }
        })
        parentList.adapter(mGrouptAdapter)
        val childList = recycle_child.linear()
        mChildAdapter.setOnItemClickListener(object :
            OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // The presenter decides whether this screen stores the selection itself or returns
                // it to its caller.
                if (mPresenter.isHomeSelect()) {
                    TiKuOnLineHelper.setSelectSchoolID(
                        (mChildAdapter.getItem(position) as OnLineSchoolData).school_id ?: "",
                        mPresenter.getTabKey()
                    )
                    // The adapter position is passed, not the school item.
                    mPresenter.addSearchRecord(position)
                } else {
                    val intent = Intent()
                    intent.putExtra(
                        "school_name",
                        (mChildAdapter.getItem(position) as OnLineSchoolData).school_title ?: ""
                    )
                    intent.putExtra(
                        "school_id",
                        (mChildAdapter.getItem(position) as OnLineSchoolData).school_id ?: ""
                    )
                    // The caller receives result code 200 with the extras "school_name" and
                    // "school_id", and a null field is sent as an empty string.
                    mActivity.setResult(200, intent)
                    mActivity.finish()
                }
            }
        })
        childList.adapter(mChildAdapter)
    }

    private fun addListener() {
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    clear_icon.visibility = View.GONE
                } else {
                    clear_icon.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field's current text rather than the callback's argument. A
                // whitespace-only entry trims down to an empty string.
                keyWords = if (et_search.text.toString().isNotEmpty()) {
                    et_search.text.toString().trim()
                } else {
                    ""
                }
                // A new list request is made on every keystroke, with no debounce.
                mPresenter.getSelectSchoolList()
            }
        })


        clear_icon.clickWithTrigger {
            // setText fires the TextWatcher, which resets keyWords to empty before the request
            // below runs.
            et_search.setText("")
            clear_icon.visibility = View.GONE
            mPresenter.getSelectSchoolList()
        }

    }

    companion object {

        /**
         * Packs the three strings under the keys "school_is_search", "tab_key" and
         * "school_search_recorder" in the fragment's arguments.
         */
        fun newInstance(fromType: String, tabKey: String, recorder: String): SelectSchoolFragment {
            val args = Bundle()
            args.putString("school_is_search", fromType)
            args.putString("tab_key", tabKey)
            args.putString("school_search_recorder", recorder)
            val fragment = SelectSchoolFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
