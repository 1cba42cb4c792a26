/*
 * Builds a forum search screen: a search bar pushed below the status bar, with a text field, a
 * clear icon, and back and search buttons, above a child list fragment placed in fl_content. The
 * factory stores the category, topic and keyword in the arguments, and initData reads the category
 * and topic back to create the child. The search button and the keyboard's search action both send
 * the field's text to the child through changeKeyword, and reject empty input with a toast. A
 * nested TextWatcher that holds a reference to the fragment shows or hides the clear icon as the
 * text becomes non-empty or empty.
 */
package com.lorlezo.module_forum.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.presenter.ForumSearchCirclePresenter
import com.lorlezo.module_my.contract.ForumSearchCircleContract

/**
 *<pre>
 *
 *
 *desc   : 论坛搜索 界面
</pre> *
 */
class ForumSearchCircleFragment : BasePresenterFragment<String, ForumSearchCircleContract.View, ForumSearchCircleContract.Presenter>(), ForumSearchCircleContract.View {
    /**
     * The base presenter fragment gets its presenter here; it returns whatever mPresenter holds
     * when it is called.
     */
    override fun getPresenter(): IPresenter<ForumSearchCircleContract.View> {
        return mPresenter
    }

    companion object {
        /**
         * Any of the three values may be null. They are stored under the keys category_id,
         * topic_id and keyword, and initData reads the first two back by those keys.
         */
        fun getInstance(categoryId:String?,topicId:String?,keyword:String?): ForumSearchCircleFragment {
            val fragment = ForumSearchCircleFragment()
            val bundle = Bundle()
            bundle.putString("category_id",categoryId)
            bundle.putString("topic_id", topicId)
            bundle.putString("keyword", keyword)
            fragment.arguments = bundle
            return fragment
        }
    }

    var mPresenter = ForumSearchCirclePresenter()
    /**
     * This is assigned in initData; the keyboard search path checks isInitialized before calling
     * it.
     */
    lateinit var mFragment: ForumItemChildFragment

    override fun initLayoutId(): Int {
        return R.layout.fragment_circle_search
    }
    /**
     * 初始化 View
     */
    override fun initView() {
        super.initView()

//搜索框适配沉浸式
        var layoutParams = getView()!!.findViewById<RelativeLayout>(R.id.rl_search).layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        // The watcher must exist before addListener runs, because addListener passes this lateinit
        // field to addTextChangedListener, and reading it unset would throw.
        mSearchWatcher = SearchTextWatcher(this)
        addListener()
    }

    override fun initData() {
        super.initData()
        addListener()
        // 清空EditText中内容
        getView()!!.findViewById<EditText>(R.id.et_content).setText("", TextView.BufferType.EDITABLE)
        //编辑框获取焦点
        getView()!!.findViewById<EditText>(R.id.et_content).requestFocus()
        val category_id: String? = arguments?.getString("category_id")
        // Only category_id and topic_id come from the arguments. The other string slots get empty
        // strings, and the call also passes the current user id from UserUtils and a true flag.
        mFragment = ForumItemChildFragment.getInstance(category_id, "", "", arguments?.getString("topic_id"), "", UserUtils.getBigUserID(),true)
        // The child is added through the child fragment manager into fl_content, as a child
        // of this fragment.
        childFragmentManager.beginTransaction().add(R.id.fl_content, mFragment).commit()
    }

    /**
     * 添加事件
     */
    private fun addListener() {
        getView()!!.findViewById<RelativeLayout>(R.id.rl_back)?.clickWithTrigger {
            finishActivity()
        }
//搜索按钮
        getView()!!.findViewById<Button>(R.id.btn_search)?.clickWithTrigger {
            // StringUtils.isEmpty only checks for null or zero length, so whitespace-only text
            // such as "  " passes and is sent as the keyword.
            if (StringUtils.isEmpty(getView()!!.findViewById<EditText>(R.id.et_content).text)) {
                ToastUtils.showShort("请输入搜索内容")
                return@clickWithTrigger
            }
            mFragment.changeKeyword(getView()!!.findViewById<EditText>(R.id.et_content).text.toString())
        }
//删除搜索框文字
        getView()!!.findViewById<ImageView>(R.id.iv_del)?.clickWithTrigger {
            getView()!!.findViewById<EditText>(R.id.et_content)?.text?.clear()
        }
//搜索框输入监听
        getView()!!.findViewById<EditText>(R.id.et_content)?.addTextChangedListener(mSearchWatcher)
//搜索框搜索点击开始搜索
        getView()!!.findViewById<EditText>(R.id.et_content)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is handled; every other action returns false,
                // so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    KeyboardUtils.hideSoftInput(mActivity)
                    val keyword = v.text.toString()
                    if (StringUtils.isEmpty(keyword)) {
                        ToastUtils.showShort("请输入搜索内容")
                        return false
                    }
                    if (this@ForumSearchCircleFragment::mFragment.isInitialized) {
                        mFragment.changeKeyword(keyword)
                    }
                    return true
                }
                return false
            }
        })
    }

    /**
     * ======================== 处理搜索框UI ================================
     */
    private lateinit var mSearchWatcher: SearchTextWatcher
    /**
     * 搜索框输入监听
     */
     class SearchTextWatcher(fragment: ForumSearchCircleFragment) : TextWatcher {

        /**
         * This is a nested class, not an inner one, so the watcher can reach the fragment only
         * through this explicit reference.
         */
        var mFragment: ForumSearchCircleFragment = fragment

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // For example, typing "a" into an empty field shows the clear icon. Clearing the field
            // with iv_del drops the length to 0 and hides the icon again.
            if (s != null && s.isNotEmpty()) {
                mFragment.showDel()
            } else {
                mFragment.hideDel()
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    /**
     * 显示 删除图标
     */
    fun showDel() {
        // getView()!! throws when the fragment has no view, so showDel and hideDel must only be
        // called while the layout exists.
        getView()!!.findViewById<ImageView>(R.id.iv_del)?.visible()
    }

    /**
     * 隐藏 删除图标
     */
    fun hideDel() {
        getView()!!.findViewById<ImageView>(R.id.iv_del)?.gone()
    }
}
