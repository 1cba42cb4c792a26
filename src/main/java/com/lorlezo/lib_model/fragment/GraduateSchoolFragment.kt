/*
 * Shows a searchable list of schools or hospitals and returns the chosen entry to the calling
 * activity. The "type" string extra on the host activity's intent sets both the title and the
 * result code: "1" means schools with result 101, and "2" means hospitals with result 102. Each
 * edit of the search box is passed to GraduateSchoolPresenter. The list to display arrives through
 * showSchoolList, which replaces the adapter's data. Tapping a row puts that row's title and id
 * into the result intent and finishes the activity.
 */
package com.lorlezo.lib_model.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.activity.GraduateSchoolActivity
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.app.IdAndTitleBean
import com.lorlezo.lib_model.contract.GraduateSchoolContract
import com.lorlezo.lib_model.presenter.GraduateSchoolPresenter

class GraduateSchoolFragment : BasePresenterFragment<String, GraduateSchoolContract.View, GraduateSchoolContract.Presenter>()
        , GraduateSchoolContract.View {

    /**
     * The adapter is built in init so it already exists when initView attaches it to the
     * RecyclerView; each row shows only the item's title.
     */
    val mAdapter: BaseQuickAdapter<IdAndTitleBean, BaseViewHolder>
    val mPresenter = GraduateSchoolPresenter()

    override fun getPresenter(): IPresenter<GraduateSchoolContract.View> {
        return mPresenter
    }

    init {
        mAdapter = object : BaseQuickAdapter<IdAndTitleBean, BaseViewHolder>(R.layout.item_graduate_school) {
            override fun convert(helper: BaseViewHolder, item: IdAndTitleBean?) {
                // Because item is nullable, a null bean leaves the row with null text.
                helper.setText(R.id.tv_name, item?.title)

            }

        }
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_graduate_school
    }

    override fun initView() {
        // A type other than "1" or "2" keeps the default title, and a row tap then finishes the
        // activity without setting any result.
        if (getFormType() == "1") {
            (mActivity as GraduateSchoolActivity).setDefaultTitle("选择毕业院校")
        } else if (getFormType() == "2") {
            (mActivity as GraduateSchoolActivity).setDefaultTitle("选择医院")
        }

        requireView().findViewById<RecyclerView>(R.id.rv_school).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_school).adapter = mAdapter
        //添加监听
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                var intent = Intent()
                // The row is read from the adapter's current data, that is, the list most recently
                // passed to showSchoolList, so after a search the position refers to that list.
                intent.putExtra("name", (adapter.data[position] as IdAndTitleBean).title)
                intent.putExtra("nameId", (adapter.data[position] as IdAndTitleBean).id)

                if (getFormType() == "1") {
                    mActivity.setResult(101, intent)
                } else if (getFormType() == "2") {
                    mActivity.setResult(102, intent)
                }

                finishActivity()
            }
        }
        //添加搜索监听
        requireView().findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The cancel view is visible only while the box holds text. Every change is sent
                // to the presenter, including a change that clears the box.
                if (s.length > 0) {
                    requireView().findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                }
                mPresenter.searchTextInList(s)
            }

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
        })
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Clearing the box fires onTextChanged above with empty text, which hides cancel
                // and sends an empty search. The line that follows hides cancel in the case where
                // the box was already empty.
                if (!StringUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_search).getText().toString())) {
                    requireView().findViewById<EditText>(R.id.et_search).setText("")
                }
                requireView().findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
            }
        })

    }

    override fun showSchoolList(list: List<IdAndTitleBean>) {
        mAdapter.setNewData(list)
    }

    /**
     * 获取到上一页面传递过来的类型
     * 1--全部学校   2--全部医院
     */
    override fun getFormType(): String {
        return mActivity.intent.getStringExtra("type")
    }

}
