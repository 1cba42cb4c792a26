/*
 * Builds a shareable goods poster from a goods JSON extra: the user's avatar and name, the goods
 * image, prices, up to three labels and a QR code that links to the goods page. initView fills the
 * poster, then factoryCode renders the QR code on an IO thread and getAgentCoupons loads coupons
 * into the selectable list. Picking a coupon, or the no-coupon option, updates couponId and calls
 * factoryCode again, so the QR link always reflects the current choice. The share and save buttons
 * capture rl_top_layout as a bitmap when clicked. All Rx work is added to compositeDisposable,
 * which initView creates and onDestroy disposes; with a null container the `?.add` argument is
 * never evaluated, so no request runs before initView.
 */
package com.lorlezo.lib_model.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.jaeger.library.StatusBarUtil
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.adapter.AgentShareCouponAdapter
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.DonwloadSaveImg
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CircleImageView
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.lib_model.widget.layout.XUIRelativeLayout
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.makeramen.roundedimageview.RoundedImageView

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 *    desc   : 代理分享商品
 */
class AgentShareActivity : BaseActivity() {
    /**
     * Both are normalized by detailAppId/detailAppType from the intent extras in initView, then
     * sent with the goods id in the coupon request.
     */
    var appId: String = ""
    var appType: String = ""
    /**
     * Stays null when the "goodInfo" extra is absent; initView then skips the poster content, the
     * QR code and the coupon request.
     */
    var goodsInfo: GoodsDetailData? = null
    var compositeDisposable: CompositeDisposable? = null
    override fun initLayout(): Int {
        return R.layout.activity_agent_share
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the status bar translucent; the title bar's top margin below is then set to the
        // status bar height so the title is not drawn under it.
        StatusBarUtil.setTranslucentForImageViewInFragment(mActivity, 0, null)
        if (NightModeUtil.isNightMode()) {
            StatusBarUtil.setDarkMode(this)
        } else {
            StatusBarUtil.setLightMode(this)
        }
        (findViewById<View>(R.id.rl_title).layoutParams as RelativeLayout.LayoutParams).topMargin =
            BarUtils.getStatusBarHeight()
        initView()
    }

    /**
     * Null or empty means no coupon; otherwise factoryCode adds it to the QR link as the tpl
     * parameter.
     */
    var couponId: String? = null
    @SuppressLint("CheckResult")
    fun initView() {
        compositeDisposable = CompositeDisposable()
        val info = intent.getStringExtra("goodInfo")
        if (info != null) {
            goodsInfo = GsonUtils.fromJson(info, object : TypeToken<GoodsDetailData>() {}.type)
        }
        appId = detailAppId(intent.getStringExtra("app_id"))
        appType = detailAppType(intent.getStringExtra("app_type"))
        goodsInfo?.let {
            Glide.with(mActivity).load(UserUtils.userIcon).apply(
                GlideHelp.defaultOptions()
            ).into(findViewById<CircleImageView>(R.id.clv_avatar))
            findViewById<TextView>(R.id.tv_user_name).text = UserUtils.userName
            // Uses the first image's url, or an empty string when the list is null or empty.
            var img = ""
            if (it.img != null && it.img!!.isNotEmpty()) {
                img = it.img!![0].url
            }
            Glide.with(mActivity).load(img).apply(
                GlideHelp.fitCenterOptions()
            ).into(findViewById<RoundedImageView>(R.id.riv_shop_img))
            // When is_groupon is "1", the groupon price becomes the main price and the discount
            // range is struck through; otherwise the discount range is the main price and
            // price_range is struck through.
            if (it.is_groupon == "1") {
                findViewById<RoundButton>(R.id.rb_group_num).visible()
                findViewById<RoundButton>(R.id.rb_group_num).text = "${it.groupon_person_num}人拼团价"
                findViewById<TextView>(R.id.tv_discount_price).text = FormatUtils.formatPrice(it.groupon_price?:"¥0")
                findViewById<TextView>(R.id.tv_price).text = FormatUtils.formatPrice(it.price_discount_range)
            } else {
                findViewById<RoundButton>(R.id.rb_group_num).gone()
                findViewById<TextView>(R.id.tv_discount_price).text = FormatUtils.formatPrice(it.price_discount_range)
                findViewById<TextView>(R.id.tv_price).text = FormatUtils.formatPrice(it.price_range)
            }
            // Both branches strike through tv_price; assigning flags this way replaces any paint
            // flags set before.
            findViewById<TextView>(R.id.tv_price)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // Index-to-marker map limits the labels to three; with four labels, the fourth fails
            // `list.size > i` and is left out.
            val list = hashMapOf(0 to "①", 1 to "②", 2 to "③")
            val str = StringBuilder("")
            it.label_set?.let { labels ->
                for (i in labels.indices) {
                    if (list.size > i) {
                        str.append(list[i]).append(labels[i]).append("\n")
                    }
                }
            }
            findViewById<TextView>(R.id.tv_label).text = str.toString()
            findViewById<TextView>(R.id.tv_goods_name).text = it.goods_name
            // Renders the no-coupon QR code at once, before any coupon is chosen.
            factoryCode()
            // Without a goods id, no request is sent and the coupon section is hidden through
            // setCoupons.
            if (it.goods_id.isNullOrEmpty()) {
                setCoupons(ArrayList())
            } else {
                getAgentCoupons(it.goods_id)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
        // The no-coupon option marks itself selected, clears the adapter's selection when one
        // exists (-1 means none), resets couponId and regenerates the QR code.
        findViewById<TextView>(R.id.tv_check).clickWithTrigger {
            findViewById<TextView>(R.id.tv_check).setBackgroundResource(R.drawable.icon_select_yes)
            if (findViewById<RecyclerView>(R.id.rv_coupon).adapter != null && (findViewById<RecyclerView>(R.id.rv_coupon).adapter as AgentShareCouponAdapter).checkPosition != -1) {
                (findViewById<RecyclerView>(R.id.rv_coupon).adapter as AgentShareCouponAdapter).changeCheckPosition(
                    -1
                )
            }
            couponId = null
            factoryCode()
        }
        // Tapping the whole row acts like tapping the no-coupon check.
        findViewById<XUILinearLayout>(R.id.xll_coupon_select).clickWithTrigger {
            findViewById<TextView>(R.id.tv_check).performClick()
        }
        // The poster is captured at click time, so the shared image carries the QR code for the
        // current coupon choice.
        findViewById<LinearLayout>(R.id.ll_wx_friend).clickWithTrigger {
            ShareUtils.sharePicWeiXin(
                mActivity,
                ImageUtils.view2Bitmap(findViewById<XUIRelativeLayout>(R.id.rl_top_layout)),
                mShareListener
            )
        }
        findViewById<LinearLayout>(R.id.ll_wx_around).clickWithTrigger {
            ShareUtils.sharePicWeiXinCircle(
                mActivity,
                ImageUtils.view2Bitmap(findViewById<XUIRelativeLayout>(R.id.rl_top_layout)),
                mShareListener
            )
        }
        // Saving needs storage permission; when it is denied, an explanatory dialog is shown
        // instead.
        findViewById<LinearLayout>(R.id.ll_down_img).clickWithTrigger {
            PermissionManager.storage(mActivity,{
                DonwloadSaveImg.downloadImg(
                    mActivity,
                    ImageUtils.view2Bitmap(findViewById<XUIRelativeLayout>(R.id.rl_top_layout))
                )
            },{
                DialogHelper.showNeedPermissionDialog2(mActivity, resources.getString(R.string.permission_4))
            })
        }
    }

    /**
     * The result arrives on the main thread; on failure, an empty list is passed, which hides the
     * coupon section instead of showing an error.
     */
    private fun getAgentCoupons(goodsId: String?) {
        compositeDisposable?.add(
            AllModelSingleton.getIiKuLineModel()
                    .getShareGoodsCoupon(goodsId, appId, appType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        setCoupons(it.toMutableList())
                    },{
                        setCoupons(ArrayList())
                    })
        )
    }

    private val FactoryCodeErrorConsumer = Consumer<Throwable> {
    }

    private val mShareListener: ShareUtils.ShareListener = object : ShareUtils.ShareListener {
    }

    /**
     * Adds big_user_id to goods_h5_url with "&" when the URL already has a "?" and with "?"
     * otherwise. For example, "p?id=5" becomes "p?id=5&big_user_id=U", and with couponId C it
     * becomes "p?id=5&big_user_id=U&tpl=C". The code is encoded 73dp wide (converted to pixels)
     * off the main thread.
     */
    @SuppressLint("CheckResult")
    internal fun factoryCode() {
        goodsInfo?.let {
            compositeDisposable?.add(Observable.create(ObservableOnSubscribe<Bitmap> { emitter ->
                val goodsUrl = if ((it.goods_h5_url ?: "").contains("?")) {
                    it.goods_h5_url + "&big_user_id=${UserUtils.bigUserID}"
                } else {
                    it.goods_h5_url + "?big_user_id=${UserUtils.bigUserID}"
                }
                val bitmap = QRCodeEncoder.syncEncodeQRCode(
                    if (checkNotEmpty(couponId)) {
                        "$goodsUrl&tpl=$couponId"
                    } else {
                        goodsUrl
                    }, BGAQRCodeUtil.dp2px(mActivity, 73f)
                )
                // A null bitmap from the encoder is reported as an error, so the image view keeps
                // its previous QR code.
                if (bitmap != null) {
                    emitter.onNext(bitmap)
                } else {
                    emitter.onError(Throwable("生成二维码失败"))
                }
                emitter.onComplete()
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Glide.with(mActivity).load(it).apply(
                            GlideHelp.fitCenterOptions()
                        ).into(findViewById<RoundedImageView>(R.id.riv_qr_code))
                    }, FactoryCodeErrorConsumer))
        }
    }

    /**
     * With an empty list, the selector row and the list are hidden and tv_no_coupon stays visible;
     * with items, tv_no_coupon is hidden and a new adapter is attached.
     */
    private fun setCoupons(list: MutableList<CouponItemBean>) {
        if (list.isNullOrEmpty()) {
            findViewById<XUILinearLayout>(R.id.xll_coupon_select).gone()
            findViewById<RecyclerView>(R.id.rv_coupon).gone()
        } else {
            findViewById<TextView>(R.id.tv_no_coupon).gone()
            val layoutManager = findViewById<RecyclerView>(R.id.rv_coupon).linear()
            val adapter = AgentShareCouponAdapter()
            adapter.setNewInstance(list)
            // Selecting a coupon marks its row, deselects the no-coupon check, reads the chosen id
            // from the adapter and regenerates the QR code.
            adapter.setOnItemClickListener { _, _, position ->
                adapter.changeCheckPosition(position)
                findViewById<TextView>(R.id.tv_check).setBackgroundResource(R.drawable.icon_select_no)
                couponId = adapter.getCheckedCouponId()
                factoryCode()
            }
            layoutManager.adapter(adapter)
        }
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so that pending QR and coupon callbacks no longer reach
        // this activity's views.
        compositeDisposable?.dispose()
        super.onDestroy()
    }
}
