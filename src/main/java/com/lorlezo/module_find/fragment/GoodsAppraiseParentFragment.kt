/*
 * Hosts five review-list child fragments for one goods item (all, best, common, worst and with
 * images) in one container and shows one at a time as the radio group changes. initView reads the
 * goods id, course flag and app id and type from the arguments. onActivityCreated builds the
 * children, adds them in one transaction, loads the comment labels, shows the first child and
 * wires the tabs. AppraiseNumEvent rewrites the tab texts with counts. onDestroyView disposes the
 * label request and removes and nulls each child, so switchFragment only works between those two
 * callbacks.
 */
package com.lorlezo.module_find.fragment

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.Event.AppraiseNumEvent
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.FragmentUtils
import com.lorlezo.lib_model.widget.TagGroup
import com.lorlezo.module_find.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsAppraiseParentFragment : BaseFragment() {

    /**
     * The five child fields are null until onActivityCreated and null again after onDestroyView;
     * every use goes through !!, so each use relies on that window.
     */
    private var allAppraiseFragment: Fragment? = null
    private var bestAppraiseFragment: Fragment? = null
    private var commonAppraiseFragment: Fragment? = null
    private var worstAppraiseFragment: Fragment? = null
    private var imageAppraiseFragment: Fragment? = null
    /**
     * Falls back to an empty id when the argument is missing, and is passed to every child and to
     * the label request.
     */
    private var goods_id = ""
    /**
     * Read from arguments only on the course path; the other children never receive it.
     */
    private var is_shop = "0"
    private var isCourseAppraise: Boolean = false

    /**
     * Filter values, one per child; their order matches the tab indices 0 to 4 used by
     * switchFragment.
     */
    private val ALL_APPRAISE_TYPE = ""
    private val BEST_APPRAISE_TYPE = "best"
    private val COMMON_APPRAISE_TYPE = "common"
    private val WORST_APPRAISE_TYPE = "worst"
    private val IMG_APPRAISE_TYPE = "img"
    private var appId: String = ""
    private var appType: String = ""

    override fun initLayoutId(): Int {
        return R.layout.fragment_goods_appraise_parent
    }

    override fun initView() {
        // Missing arguments give an empty id and a false course flag instead of failing.
        goods_id = arguments?.getString("goods_id")?:""
        isCourseAppraise = arguments?.getBoolean("is_course_appraise", false) ?: false
        appId = arguments?.getString("app_id").detailAppId()
        appType = arguments?.getString("app_type").detailAppType()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val transaction = childFragmentManager.beginTransaction()
        // After recreation the manager restores the old children by itself, so removing them in
        // the same transaction as the new adds leaves one set of five in the container.
        if (savedInstanceState != null) childFragmentManager.fragments.forEach { transaction.remove(it) }
        if (isCourseAppraise) {
            is_shop = arguments?.getString("is_shop") ?: "0"
            allAppraiseFragment = FragmentUtils.getCourseAppraiseFragment(
                goods_id, is_shop, ALL_APPRAISE_TYPE, appId, appType)
            bestAppraiseFragment = FragmentUtils.getCourseAppraiseFragment(
                goods_id, is_shop, BEST_APPRAISE_TYPE, appId, appType)
            commonAppraiseFragment = FragmentUtils.getCourseAppraiseFragment(
                goods_id, is_shop, COMMON_APPRAISE_TYPE, appId, appType)
            worstAppraiseFragment = FragmentUtils.getCourseAppraiseFragment(
                goods_id, is_shop, WORST_APPRAISE_TYPE, appId, appType)
            imageAppraiseFragment = FragmentUtils.getCourseAppraiseFragment(
                goods_id, is_shop, IMG_APPRAISE_TYPE, appId, appType)
        } else {
            // The non-course path needs a non-null arguments bundle; Bundle.getInt gives 0 when
            // "type" is absent.
            allAppraiseFragment = GoodsAppraiseFragment.getInstance(arguments!!.getInt("type"), goods_id,
                    arguments!!.getSerializable("shop_select_goods_info"), ALL_APPRAISE_TYPE, appId, appType)
            bestAppraiseFragment = GoodsAppraiseFragment.getInstance(arguments!!.getInt("type"), goods_id,
                    arguments!!.getSerializable("shop_select_goods_info"), BEST_APPRAISE_TYPE, appId, appType)
            commonAppraiseFragment = GoodsAppraiseFragment.getInstance(arguments!!.getInt("type"), goods_id,
                    arguments!!.getSerializable("shop_select_goods_info"), COMMON_APPRAISE_TYPE, appId, appType)
            worstAppraiseFragment = GoodsAppraiseFragment.getInstance(arguments!!.getInt("type"), goods_id,
                    arguments!!.getSerializable("shop_select_goods_info"), WORST_APPRAISE_TYPE, appId, appType)
            imageAppraiseFragment = GoodsAppraiseFragment.getInstance(arguments!!.getInt("type"), goods_id,
                    arguments!!.getSerializable("shop_select_goods_info"), IMG_APPRAISE_TYPE, appId, appType)
        }
        // All five children go into the same container through the child fragment manager, and
        // onDestroyView removes them when this view goes.
        transaction.add(R.id.appraise_content_layout,allAppraiseFragment!!)
        transaction.add(R.id.appraise_content_layout,bestAppraiseFragment!!)
        transaction.add(R.id.appraise_content_layout,commonAppraiseFragment!!)
        transaction.add(R.id.appraise_content_layout,worstAppraiseFragment!!)
        transaction.add(R.id.appraise_content_layout,imageAppraiseFragment!!)
        // Commits even if state was already saved, at the cost that this transaction can be lost
        // on restore.
        transaction.commitAllowingStateLoss()
        // switchFragment commits a later transaction, and commits run in order, so its show and
        // hide calls act on children that are already added.
        setTag()
        switchFragment(0)
        addListener()
    }

    /**
     * Keeps the label subscription so that onDestroyView can dispose it.
     */
    var d: Disposable? = null
    private fun setTag() {
        // Fetches on the io scheduler and delivers on the main thread because both callbacks touch
        // views. Success fills the TagGroup and shows it, and an error hides it.
        d = AllModelSingleton.iiKuLineModel.getGoodsCommentLabel(goods_id, appId, appType).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view!!.findViewById<TagGroup>(R.id.tag_group).setTags(it)
                view!!.findViewById<TagGroup>(R.id.tag_group).visible()
            }) {
                view!!.findViewById<TagGroup>(R.id.tag_group).gone()
            }
    }

    private fun addListener() {
        // Maps btn_1 to btn_5 to indices 0 to 4; any other checked id does nothing.
        view!!.findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.btn_1 -> switchFragment(0)
                R.id.btn_2 -> switchFragment(1)
                R.id.btn_3 -> switchFragment(2)
                R.id.btn_4 -> switchFragment(3)
                R.id.btn_5 -> switchFragment(4)
            }

        }
    }

    // Shows the fragment of the selected tab and hides the others
    private fun switchFragment(type: Int) {
        // Each call builds its own transaction. An index outside 0 to 4 matches no branch, so an
        // empty transaction is committed and the visible child stays as it was.
        val beginTransaction = childFragmentManager.beginTransaction()
        when (type) {
            0 -> {
                beginTransaction.show(allAppraiseFragment!!)
                beginTransaction.hide(bestAppraiseFragment!!)
                beginTransaction.hide(commonAppraiseFragment!!)
                beginTransaction.hide(worstAppraiseFragment!!)
                beginTransaction.hide(imageAppraiseFragment!!)
            }
            1 -> {
                beginTransaction.hide(allAppraiseFragment!!)
                beginTransaction.show(bestAppraiseFragment!!)
                beginTransaction.hide(commonAppraiseFragment!!)
                beginTransaction.hide(worstAppraiseFragment!!)
                beginTransaction.hide(imageAppraiseFragment!!)
            }
            2 -> {
                beginTransaction.hide(allAppraiseFragment!!)
                beginTransaction.hide(bestAppraiseFragment!!)
                beginTransaction.show(commonAppraiseFragment!!)
                beginTransaction.hide(worstAppraiseFragment!!)
                beginTransaction.hide(imageAppraiseFragment!!)
            }
            3 -> {
                beginTransaction.hide(allAppraiseFragment!!)
                beginTransaction.hide(bestAppraiseFragment!!)
                beginTransaction.hide(commonAppraiseFragment!!)
                beginTransaction.show(worstAppraiseFragment!!)
                beginTransaction.hide(imageAppraiseFragment!!)
            }
            4 -> {
                beginTransaction.hide(allAppraiseFragment!!)
                beginTransaction.hide(bestAppraiseFragment!!)
                beginTransaction.hide(commonAppraiseFragment!!)
                beginTransaction.hide(worstAppraiseFragment!!)
                beginTransaction.show(imageAppraiseFragment!!)
            }
        }
        beginTransaction.commitAllowingStateLoss()
    }

    /**
     * EventBus calls this on the main thread, which is required because it sets button text. Each
     * label gets its count in parentheses; for example, an allAppraiseNum of 12 makes btn_1 end in
     * "(12)".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun appraiseNumEvent(appraiseNumEvent: AppraiseNumEvent) {
        view!!.findViewById<RadioButton>(R.id.btn_1).text = "全部(${appraiseNumEvent.allAppraiseNum})"
        view!!.findViewById<RadioButton>(R.id.btn_2).text = "好评(${appraiseNumEvent.bestAppraiseNum})"
        view!!.findViewById<RadioButton>(R.id.btn_3).text = "中评(${appraiseNumEvent.commonAppraiseNum})"
        view!!.findViewById<RadioButton>(R.id.btn_4).text = "差评(${appraiseNumEvent.worstAppraiseNum})"
        view!!.findViewById<RadioButton>(R.id.btn_5).text = "带图(${appraiseNumEvent.imageAppraiseNum})"
    }

    override fun onDestroyView() {
        // Disposing first stops a late label result from reaching a view that is being torn down.
        d?.dispose()
        // Each child is removed in its own transaction and then nulled, so the null checks make a
        // second pass do nothing.
        if (allAppraiseFragment != null) {
            childFragmentManager.beginTransaction().remove(allAppraiseFragment!!).commitAllowingStateLoss()
            allAppraiseFragment = null
        }
        if (bestAppraiseFragment != null) {
            childFragmentManager.beginTransaction().remove(bestAppraiseFragment!!).commitAllowingStateLoss()
            bestAppraiseFragment = null
        }
        if (commonAppraiseFragment != null) {
            childFragmentManager.beginTransaction().remove(commonAppraiseFragment!!).commitAllowingStateLoss()
            commonAppraiseFragment = null
        }
        if (worstAppraiseFragment != null) {
            childFragmentManager.beginTransaction().remove(worstAppraiseFragment!!).commitAllowingStateLoss()
            worstAppraiseFragment = null
        }
        if (imageAppraiseFragment != null) {
            childFragmentManager.beginTransaction().remove(imageAppraiseFragment!!).commitAllowingStateLoss()
            imageAppraiseFragment = null
        }
        // Runs the base teardown only after the children have been removed.
        super.onDestroyView()
    }

}
