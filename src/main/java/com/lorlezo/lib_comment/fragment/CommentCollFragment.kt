/*
 * Builds a tabbed pager of CommentFragment pages, one for each visible question tab of the app
 * type, and lists either collected comments or the user's own, depending on the is_coll argument.
 * newInstance packs four values into the arguments Bundle. initView reads them back, normalizes
 * the app id and type through detailAppId and detailAppType, filters the tabs, and binds the
 * ViewPager and SlidingTabLayout to the same label array. onActivityResult passes a picked image
 * path to a child page chosen by fragment_tag.
 */
package com.lorlezo.lib_comment.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.SlidingTabLayout
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.adapter.CommonPagerAdapter
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.zhihu.matisse.Matisse

class CommentCollFragment : BaseFragment(){

    private var fragment_tag = ""
    private var isHome = false
    private var isColl = false
    private var appId: String? = ""
    private var appType: String? = ""
    private lateinit var examFragment: CommentFragment
    private lateinit var dailyPracticeCommentFragment: CommentFragment
    private lateinit var fragmentSub: CommentFragment

    companion object {
        /**
         * The Bundle keys written here must match the ones initView reads. A null appId or appType
         * stays null after initView's safe calls, because the detail extensions are then skipped.
         */
        fun newInstance(isFromHome: Boolean, isColl: Boolean, appId: String?, appType: String?): CommentCollFragment {
            val fragment = CommentCollFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_home", isFromHome)
            bundle.putBoolean("is_coll", isColl)
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun initLayoutId(): Int {
        return R.layout.fragment_my_comment_coll_child
    }

    private var mAdapter: CommonPagerAdapter? = null


    private var mFragmentList=ArrayList<Fragment>()

    override fun initView() {
        arguments?.let {
            isHome = it.getBoolean("is_home")
            isColl = it.getBoolean("is_coll")
        }
        appId = arguments?.getString("app_id")?.detailAppId()
        appType = arguments?.getString("app_type")?.detailAppType()
        val questionTab = TiKuOnLineHelper.getQuestionTab(appType)
        val labels = ArrayList<String>()
        // The page list is cleared before refilling, so a repeated initView call rebuilds the
        // pages instead of appending to them. labels is created fresh on each call, which keeps
        // the two lists the same length.
        mFragmentList.clear()
        questionTab?.run {
            // A tab becomes a page only when is_show is "1" and its type is neither "1" nor "8".
            // For example, shown tabs typed "1", "3" and "8" produce a single page, for "3". The
            // label and the fragment are added together, so labels[i] names page i.
            question_tab?.forEachIndexed { index, it ->
                if ("1" == it.is_show&&"1" != it.type&&"8" != it.type) {
                    labels.add(it.value)
                    // The second argument is "collection" when is_coll was passed as true,
                    // otherwise "my". The app type and id passed here are the normalized values.
                    mFragmentList.add(CommentFragment.newInstance(it.key, if (isColl) "collection" else "my", null, null, it.type,null,null,null,
                        "",appType, appId,null,null,false))
                }
            }
        }
        mAdapter = CommonPagerAdapter(childFragmentManager, labels.toTypedArray(), mFragmentList)
        requireView().findViewById<ViewPager>(R.id.my_comment_viewpager).adapter = mAdapter
        requireView().findViewById<SlidingTabLayout>(R.id.my_comment_coll_child_tab).setViewPager(requireView().findViewById(R.id.my_comment_viewpager), labels.toTypedArray())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1202 with RESULT_OK is handled, so a cancelled pick does nothing. An OK
        // result with an empty path list shows a toast instead.
        if (requestCode == 1202&& resultCode==Activity.RESULT_OK){
            val list = Matisse.obtainPathResult(data)
            if(list.size>0){
                if(!TextUtils.isEmpty(list[0])){
                    // Only the first returned path is forwarded. The receiving child depends on
                    // fragment_tag matching one of three names, and for any other value no branch
                    // runs.
                    when (fragment_tag) {
                        "MyExaminationPointCommentFragment" -> {
                            examFragment.selectImgResult(list[0])
                        }
                        "MyDailyPracticeCommentFragment" -> {
                            dailyPracticeCommentFragment.selectImgResult(list[0])
                        }
                        "MyOperationCommentFragment" -> {
                            fragmentSub.selectImgResult(list[0])
                        }
                    }
                }
            }else{
                ToastUtils.showShort("图片选择失败")
            }
        }
    }
}
