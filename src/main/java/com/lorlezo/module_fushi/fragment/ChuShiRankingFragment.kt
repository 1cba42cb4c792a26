/*
 * Shows the signed-in user's exam ranking with a total score and a per-subject breakdown, lets the
 * user switch the ranking scope between major and research direction, and leads to a fuller
 * ranking page through a share-to-unlock step. The app_id and app_type arguments from getInstance
 * go to the presenter first in initView, and the navigation routes later read them back from the
 * presenter. The scope popup sets the presenter's sortType and calls refresh, and the figures come
 * back through showRankingData. The share button only calls the presenter, while shareMaterial
 * opens the UnlockHelper dialog and navigates once sharing succeeds.
 */
package com.lorlezo.module_fushi.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ChuShiUnlockBean
import com.lorlezo.lib_model.bean.fushi.UserRankingBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.ChuShiProfessionPopWindow
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.contract.ChuShiRandkingContract
import com.lorlezo.module_fushi.presenter.ChuShiRankingPresenter
import kotlinx.android.synthetic.main.fragment_chushi_ranking.*

class ChuShiRankingFragment : BasePresenterFragment<String, ChuShiRandkingContract.View, ChuShiRandkingContract.Presenter>(), ChuShiRandkingContract.View {
    var mPresenter = ChuShiRankingPresenter()
    // Created in initView, so a shareMaterial call made before initView does nothing because of
    // the safe calls.
    private var unlockHelper: UnlockHelper? = null


    override fun initLayoutId(): Int {
        return R.layout.fragment_chushi_ranking
    }

    override fun initView() {
        // This must run before any click handler fires, because the service and share routes
        // forward presenter.appId and appType.
        mPresenter.setAppIdType(arguments?.getString("app_id"), arguments?.getString("app_type"))
        // The !! throws if the fragment has no host activity yet.
        unlockHelper = UnlockHelper(mActivity!!)
        tv_share.clickWithTrigger {
            mPresenter.shareClick()
        }
        tv_service.clickWithTrigger{
            // When the user is not logged in the tap does nothing; there is no prompt or redirect.
            if (UserUtils.isLogin()) {
                ARouter.getInstance()
                        .build("/my/CustomCenterActivity")
                        .withString("app_id", mPresenter.appId)
                        .withString("app_type", mPresenter.appType)
                        .navigation()
            }
        }
        rl_type.clickWithTrigger {
            // The header label and arrow stay selected while the popup is open, and onDismiss
            // clears them on every way of closing, including an outside tap.
            requireView().findViewById<TextView>(R.id.tv_type).isSelected = true
            requireView().findViewById<ImageView>(R.id.iv_type).isSelected = true
            // The popup is 141dp by 78dp and dims the screen with alpha 0.4 × 255 = 102. It drops
            // 8dp below the activity's rl_header, aligned to the end edge.
            ChuShiProfessionPopWindow.Builder(requireContext())
                    .setWidth(requireContext().resources.getDimensionPixelOffset(R.dimen.common_dp_141))
                    .setHeight(requireContext().resources.getDimensionPixelOffset(R.dimen.common_dp_78))
                    .setOutSideDismiss(true)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            requireView().findViewById<TextView>(R.id.tv_type).isSelected = false
                            requireView().findViewById<ImageView>(R.id.iv_type).isSelected = false
                        }

                    })
                    .setViewOnclickListener(object : ChuShiProfessionPopWindow.ViewClickListener {
                        override fun getChildView(window: PopupWindow?, view: View?, layoutResId: Int) {
                            // The builder is assumed to pass the inflated content view and the
                            // window, so both are force-unwrapped.
                            view!!.findViewById<TextView>(R.id.tv_profession).clickWithTrigger {
                                window!!.dismiss()
                                // Picking "按专业" (by major) sets sortType "1". The label and the
                                // description above the rank change before refresh, so the text
                                // already shows the new scope while the data loads.
                                requireView().findViewById<TextView>(R.id.tv_type).text = "按专业"
                                requireView().findViewById<TextView>(R.id.tv_des_top).text = "您的总成绩目前在本院校本专业的排名为"
                                mPresenter.sortType = "1"
                                mPresenter.refresh()
                            }
                            view.findViewById<TextView>(R.id.tv_direction).clickWithTrigger {
                                window!!.dismiss()
                                requireView().findViewById<TextView>(R.id.tv_type).text = "按研究方向"
                                requireView().findViewById<TextView>(R.id.tv_des_top).text = "您的总成绩目前在本院校本研究方向的排名为"
                                // Research direction maps to sortType "2". This line and the one
                                // for major are the only places the fragment sets sortType.
                                mPresenter.sortType = "2"
                                mPresenter.refresh()
                            }
                        }

                    })
                    .setAlpha((0.4f * 255).toInt())// 半透明颜色
                    .create()
                    .showAsDropDown(requireActivity().findViewById<View>(R.id.rl_header), 0, resources.getDimensionPixelOffset(R.dimen.common_dp_8), Gravity.END)
        }
    }


    override fun getPresenter(): IPresenter<ChuShiRandkingContract.View> {
        return mPresenter
    }

    override fun showRankingData(data: UserRankingBean) {
        // The rank is shown as the bean's raw string. The next line appends the total, so rank 5
        // out of 120 reads as "5" beside "名/120".
        tv_ranking.text = data.ranking
        tv_all_num.text = "名/${data.total_ranking}"
        // Each score gets the 分 (points) suffix, so a total_score of 387 reads "387分".
        tv_total_score.text = "${data.total_score}分"
        tv_political_score.text = "${data.political_score}分"
        tv_english_score.text = "${data.english_score}分"
        tv_major_score.text = "${data.major_score}分"
        tv_school_title.text = data.school_title
        tv_hospital_title.text = data.hospital_title
        tv_profession_title.text = data.profession_title
        tv_direction_title.text = data.direction_title
    }

    override fun shareMaterial(unlockBean: ChuShiUnlockBean) {
        // The helper is set up with the unlock bean and false, then a callback is attached and the
        // dialog shown; the whole chain is skipped if unlockHelper is still null.
        unlockHelper?.init(unlockBean, false)?.listener(object : UnlockHelper.Callback{
            override fun onShareSuccess() {
                // A successful share opens the ranking activity with the same app id and type.
                ARouter.getInstance()
                        .build("/module_fushi/ChuShiRankActivity")
                        .withString("app_id", mPresenter.appId)
                        .withString("app_type", mPresenter.appType)
                        .navigation()
            }

            override fun onMarketSuccess() {
            }

        })?.showUnlock()
    }

    companion object {
        /**
         * Both values may be null; they are stored in the arguments bundle that initView reads.
         */
        fun getInstance(appId: String?, appType: String?): ChuShiRankingFragment {
            val fragment = ChuShiRankingFragment()
            val bundle = Bundle()
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
