package com.lorlezo.module_tiku_online.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.adapter.ViewPagerAdapter
import com.lorlezo.lib_model.arouter.ARouterLineTiKu
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.widget.home.QuestionBankTitleBar
import kotlinx.android.synthetic.main.fragment_question_bank_home_online.*

/**
 * The question-bank tab of the home page: the title bar (banks / sheets, search, filter) over a
 * pager with the bank home and the sheet home. Its children show or hide the title bar icons.
 */
class QuestionBankHomeOnlineFragment : BaseFragment() {

    override fun initLayoutId(): Int = R.layout.fragment_question_bank_home_online

    override fun initView() {
        val adapter = ViewPagerAdapter(childFragmentManager)
        vp_question_bank.adapter = adapter
        adapter.setContentData(listOf(TiKuHomeOnlineFragment(), OnLineHomeSheetFragment()))
        title_bar.initViewPager(vp_question_bank)
        title_bar.setTitleBarCallBack(object : QuestionBankTitleBar.TitleBarCallBack {
            override fun onSearchClick() {
                ARouter.getInstance().build(ARouterLineTiKu.HomeSearchActivity).navigation()
            }
        })
    }

    fun setSearchIcon(visible: Boolean) {
        title_bar.setSearchIcon(visible)
    }

    fun setSelectIcon(visible: Boolean) {
        title_bar.setSelectIcon(visible)
    }
}
