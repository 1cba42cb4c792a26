/*
 * Provides a searchable list of schools or majors that acts as a picker for its host activity.
 * Each edit in the search box hides or shows the clear icon and sends the trimmed text to the
 * presenter, whose results arrive through showSchoolList. Tapping a row hands the item's name and
 * id back to the activity as a result with code 1001 and closes the screen. The app id and type
 * from getInstance reach the presenter in initView, before the list and listeners are set up.
 */
package com.lorlezo.module_fushi.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.fushi.ChuShiMaterialItemBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.library.adapter.base.listener.OnItemClickListener
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.adapter.ChuShiSchoolAdapter
import com.lorlezo.module_fushi.contract.ChuShiSchoolContract
import com.lorlezo.module_fushi.presenter.ChuShiSchoolPresenter
import kotlinx.android.synthetic.main.fragment_chushi_school.*

class ChuShiSchoolFragment : BasePresenterFragment<String, ChuShiSchoolContract.View, ChuShiSchoolContract.Presenter>(), ChuShiSchoolContract.View {
    private var mPresenter = ChuShiSchoolPresenter()
    // Holds the last keyword sent to the presenter, already trimmed.
    private var keyWords = ""
    private var mAdapter:ChuShiSchoolAdapter?=null
    override fun getPresenter(): ChuShiSchoolPresenter {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_chushi_school
    }

    override fun initView() {
        super.initView()
        // The presenter gets the app id and type before any search can run, since the listeners
        // are attached only after this.
        getPresenter().setAppIdType(arguments?.getString("app_id"), arguments?.getString("app_type"))
        mAdapter = ChuShiSchoolAdapter()
        list_view.linear().adapter = mAdapter
        addListener()
    }

    private fun addListener(){
        // A search is sent on every character change, with no debounce, so each keystroke reaches
        // the presenter.
        requireView().findViewById<EditText>(R.id.et_search).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                // The clear icon is visible only while the box has text, and that includes
                // whitespace-only text.
                if(content.isEmpty()){
                    requireView().findViewById<ImageView>(R.id.clear_icon).visibility = View.GONE
                }else{
                    requireView().findViewById<ImageView>(R.id.clear_icon).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val content = s.toString()
                // Trimming means "  math " searches "math", and text of spaces alone becomes an
                // empty query.
                keyWords = if (content.isEmpty()) {
                    ""
                } else {
                    content.trim()
                }
                mPresenter.searchText(keyWords)
            }

        })
        clear_icon.clickWithTrigger{
            // Setting empty text also fires the watcher above, which sends an empty search as
            // well.
            requireView().findViewById<EditText>(R.id.et_search).setText("")
            requireView().findViewById<ImageView>(R.id.clear_icon).visibility = View.GONE
            mPresenter.searchText("")
        }
        mAdapter?.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast assumes the adapter only ever holds ChuShiMaterialItemBean rows, which
                // is true as long as showSchoolList is the only source of its data.
                val bean = adapter.data[position] as ChuShiMaterialItemBean
                val intent = Intent()
                intent.putExtra("major_name",bean.name)
                intent.putExtra("major_id",bean.id)
                // The caller must check for result code 1001 and read the major_name and major_id
                // extras.
                mActivity.setResult(1001, intent)
                finishActivity()
            }
        })
    }

    override fun showSchoolList(list: MutableList<ChuShiMaterialItemBean>) {
        // The shown list is replaced wholesale rather than appended to.
        mAdapter?.setNewInstance(list)
        mAdapter?.notifyDataSetChanged()
    }


    companion object {
        /**
         * Packs the nullable app id and type into the arguments that initView passes to the
         * presenter.
         */
        fun getInstance(appId: String?, appType: String?): ChuShiSchoolFragment {
            val fragment = ChuShiSchoolFragment()
            val bundle = Bundle()
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
