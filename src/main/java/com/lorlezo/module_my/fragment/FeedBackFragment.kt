/*
 * Shows a feedback form where the user types text, may tick a box to include extras, and then
 * submits, with FeedBackPresenter handling the send. Submitting first asks for storage permission,
 * and only a grant calls send. The form's contents are exposed through getFeedBackContent and
 * getIsUploadCheck, and sendSuccess shows a toast and leaves the screen.
 */
package com.lorlezo.module_my.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.FeedBackContract
import com.lorlezo.module_my.presenter.FeedBackPresenter

class FeedBackFragment : BasePresenterFragment<String, FeedBackContract.View, FeedBackContract.Presenter>(), FeedBackContract.View {
    var mPresenter: FeedBackPresenter = FeedBackPresenter()
    override fun getPresenter(): FeedBackPresenter {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_feed_back
    }

    override fun initView() {
        val params = mView.findViewById<View>(R.id.rl_title).layoutParams as LinearLayout.LayoutParams
        // The title bar's top margin is set to the status bar height so that it sits below the
        // status bar.
        params.topMargin = BarUtils.getStatusBarHeight()
        view!!.findViewById<ImageView>(R.id.feed_back_title_img).setOnClickListener {
            mActivity.onBackPressed()
        }
        view!!.findViewById<TextView>(R.id.feed_back_submit).setOnClickListener {
            PermissionManager.storage(mActivity, {
                mPresenter.send()
            }, {
                // If permission is refused, a dialog asking for it is shown and nothing is sent.
                DialogHelper.showNeedPermissionDialog2(mActivity, resources.getString(R.string.permission_1))
            })
        }
        KeyboardUtils.showSoftInput(view!!.findViewById<EditText>(R.id.feed_back_content))
    }

    override fun getFeedBackContent(): String {
        // The text is trimmed, so leading and trailing whitespace is never part of the returned
        // content.
        return view!!.findViewById<EditText>(R.id.feed_back_content).text.toString().trim()
    }

    override fun getIsUploadCheck(): Boolean {
        return view!!.findViewById<CheckBox>(R.id.cb_upload_extras).isChecked
    }

    override fun sendSuccess(message: String) {
        ToastUtils.showShort(message)
        mActivity.onBackPressed()
    }

}
