/*
 * Collects a product review for one order and hands it to the presenter. initView reads the order
 * id, order time, goods image and goods id from the host activity's intent, shows them, and wires
 * the photo picker, the five star buttons and the send button. Picked photo paths build up in
 * imgPathList through onActivityResult and are redrawn by refreshImg, whose close buttons remove
 * entries and redraw again; the presenter reads the same list through getUploadImg. Send passes
 * the trimmed text, the rating and the ids to uploadImgs. On appraiseSuccess two refresh events
 * are posted on EventBus and the activity closes.
 */
package com.lorlezo.module_my.fragment

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.AppraiseContract
import com.lorlezo.module_my.presenter.AppraisePresenter
import com.wind.me.xskinloader.SkinManager
import com.zhihu.matisse.Matisse
import org.greenrobot.eventbus.EventBus

/**
 * @Class : AppraiseFragment
 * @Description : 评价
 */
class AppraiseFragment : BasePresenterFragment<String, AppraiseContract.View, AppraiseContract.Presenter>(),
        AppraiseContract.View, View.OnClickListener {


    /**
     * The send button calls this same instance directly, and getPresenter returns it to the base
     * class.
     */
    var mPresenter = AppraisePresenter()

    /**
     * Filled in initView from the host activity's intent; the id and time are shown as text and
     * the image is loaded with Glide.
     */
    var orderID = ""
    var orderTime = ""
    var goodsImg = ""


    /**
     * Local paths of the picked photos, capped at three by the add button's check. getUploadImg
     * exposes this list to the presenter.
     */
    private var imgPathList = arrayListOf<String>()
    /**
     * Rating from 1 to 5, set in onClick; it starts at 5, so sending without touching the stars
     * submits "5".
     */
    private var appraise_star = 5
    private var goodsId = ""

    /**
     * Returns the same presenter instance that the send button uses.
     */
    override fun getPresenter(): IPresenter<AppraiseContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_appiaise
    }


    override fun initView() {
        // These extra keys must match the ones the launching activity puts on its intent.
        orderID = mActivity.intent.getStringExtra("order_item_order_id")
        orderTime = mActivity.intent.getStringExtra("order_item_order_time")
        goodsImg = mActivity.intent.getStringExtra("order_item_goods_img")
        goodsId = mActivity.intent.getStringExtra("goods_id")
        requireView().findViewById<TextView>(R.id.appraise_order_id).text = ("订单编号: $orderID")
        requireView().findViewById<TextView>(R.id.appraise_order_time).text = (orderTime)
        Glide.with(mActivity)
            .load(goodsImg)
            .apply(GlideHelp.defaultOptions())
            .into(requireView().findViewById<ImageView>(R.id.appraise_order_img))

        requireView().findViewById<ImageView>(R.id.appraise_add_img).setOnClickListener {  //添加图片
            // The picker is asked only for the slots that are left: with 1 photo picked it may
            // return up to 3 - 1 = 2 more, and with 3 picked nothing opens.
            if (imgPathList.size in 0..2) {
                ImageShowUtils.selectPhotos(mActivity, this, 3 - imgPathList.size, false)
            }
        }
        // All five stars share onClick, which tells them apart by view id.
        requireView().findViewById<ImageView>(R.id.start_one).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.start_two).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.star_three).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.star_four).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.star_five).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.appraise_send_btn).setOnClickListener {     //发表
            // Sending is refused only when the trimmed text is empty and no photo is picked;
            // either one alone is enough.
            if (requireView().findViewById<EditText>(R.id.appraise_content_et).text.toString().trim().isEmpty() && imgPathList.isEmpty()) {
                ToastUtils.showShort("请输入评论内容或添加商品图片")
            } else {
                // Passes the photos, the trimmed text, the goods and order ids, the rating as a
                // string, an empty string and the current user name.
                mPresenter.uploadImgs(imgPathList, requireView().findViewById<EditText>(R.id.appraise_content_et).text.toString().trim(),
                        goodsId, orderID, appraise_star.toString(), "", UserUtils.userName)
            }
        }
    }

    /**
     * Each branch paints the tapped star and every star before it yellow and the rest grey through
     * SkinManager, so the drawables follow the active skin. For example, tapping star_three gives
     * three yellow and two grey stars and sets appraise_star to 3.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.start_one -> {
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.start_one), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.start_two), R.drawable.icon_star_gary)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_three), R.drawable.icon_star_gary)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_four), R.drawable.icon_star_gary)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_five), R.drawable.icon_star_gary)
                appraise_star = 1
            }
            R.id.start_two -> {
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.start_one), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.start_two), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_three), R.drawable.icon_star_gary)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_four), R.drawable.icon_star_gary)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_five), R.drawable.icon_star_gary)
                appraise_star = 2
            }
            R.id.star_three -> {
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.start_one), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.start_two), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_three), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_four), R.drawable.icon_star_gary)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_five), R.drawable.icon_star_gary)
                appraise_star = 3
            }
            R.id.star_four -> {
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.start_one), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.start_two), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_three), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_four), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_five), R.drawable.icon_star_gary)
                appraise_star = 4
            }
            R.id.star_five -> {
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.start_one), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.start_two), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_three), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_four), R.drawable.icon_star_yellow)
                SkinManager.get().setImageDrawable(requireView().findViewById<ImageView>(R.id.star_five), R.drawable.icon_star_yellow)
                appraise_star = 5
            }
        }
    }


    /**
     * Rebuilds the thumbnail row from imgPathList. It runs after a pick and after each removal.
     */
    private fun refreshImg() {
        // With no photos the whole row is hidden.
        if (imgPathList.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.appraise_select_img_layout).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.appraise_select_img_layout).visibility = View.VISIBLE
            // The add button stays visible while fewer than three photos are picked and is hidden
            // at three.
            if (imgPathList.size in 0..2) {
                requireView().findViewById<ImageView>(R.id.appraise_add_img).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.appraise_add_img).visibility = View.GONE
            }
            val inflater = LayoutInflater.from(mActivity)
            // Clearing first makes the row match the list exactly, with no thumbnails left over
            // from an earlier call.
            requireView().findViewById<LinearLayout>(R.id.appraise_select_img_layout).removeAllViews()
            for (s in imgPathList) {
                val view = inflater.inflate(R.layout.appraise_item_image_view_layout, requireView().findViewById<LinearLayout>(R.id.appraise_select_img_layout), false)

                val imageView = view.findViewById<ImageView>(R.id.appraise_item_image_view)

                LogUtils.d(" 晒图评价的图片地址------>$s")

                Glide.with(mActivity)
                        .load(s)
                        .apply(GlideHelp.defaultOptions())
                        .into(imageView)

                // Each thumbnail gets the width of the dp_88_5 dimension, full height and weight
                // 1.
                val layoutParams = LinearLayout.LayoutParams(mActivity.resources.getDimension(R.dimen.dp_88_5).toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
                // ArrayList.remove drops the first entry equal to this path, then the row is
                // rebuilt without it.
                view.findViewById<LinearLayout>(R.id.appraise_item_close_layout).setOnClickListener {
                    imgPathList.remove(s)
                    refreshImg()
                }
                layoutParams.weight = 1f
                requireView().findViewById<LinearLayout>(R.id.appraise_select_img_layout).addView(view, layoutParams)
            }
        }

    }

    /**
     * Returns the live list, so removals made in the row are seen by the presenter.
     */
    override fun getUploadImg(): ArrayList<String> {
        return imgPathList
    }

    /**
     * Subscribers to these two strings can reload their order data before this screen closes.
     */
    override fun appraiseSuccess() {
        EventBus.getDefault().post("REFRESH_MY_ORDER")
        EventBus.getDefault().post("REFRESH_ORDER_DETAIL")
        mActivity.finish()
    }

    /**
     * Only request code 1202 with RESULT_OK is handled; any other code or a cancel is ignored. New
     * paths are added after the existing ones. An empty result shows a failure toast and leaves
     * the list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1202 -> if (resultCode == Activity.RESULT_OK) {
                val mPathList = Matisse.obtainPathResult(data)
                if (mPathList.size > 0) {
                    for (bean in mPathList) {
                        imgPathList.add(bean)
                    }
                    refreshImg()
                } else {
                    ToastUtils.showShort("图片选择失败")
                }
            }
        }
    }
}
