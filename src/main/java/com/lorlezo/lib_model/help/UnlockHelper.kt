/*
 * Decides how a piece of locked content gets unlocked, then runs the matching purchase page,
 * dialog, app-market visit or share. A caller builds it with an Activity context, fills its fields
 * through init, shareQQAndWx or shareShopDetails, attaches a Callback through listener, and then
 * calls showUnlock. showUnlock chooses the purchase path or the free path from unlock_mode,
 * service_id and is_pay, and showFree then dispatches on unlock_type. The helper observes the
 * Activity's lifecycle: it owns a CompositeDisposable from ON_CREATE to ON_DESTROY, and on
 * ON_RESUME it judges market visits and plain WeChat shares from flags set just before leaving the
 * app.
 */
package com.lorlezo.lib_model.help

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.jakewharton.rxbinding2.view.RxView
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.dialog.OfficialAccountDialog
import com.lorlezo.lib_model.dialog.PickUpNewPeopleDialog
import com.lorlezo.lib_model.dialog.PositiveUnlockDialog
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.CustomerUtils
import com.lorlezo.lib_model.util.DonwloadSaveImg
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.WxTeacherServiceUtil
import com.lorlezo.lib_model.widget.RoundButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * A non-null context is expected to be an AppCompatActivity, because the init block, onDestroy and
 * the share calls cast it to one. With a null context, showUnlock returns at once.
 */
class UnlockHelper(var context: Context?) : LifecycleObserver {
    /**
     * The constants are the values showFree compares unlock_type against. unlock_type can also
     * hold "50", which only shareShopDetails sets and which has no constant here.
     */
    companion object {
        //解锁类型
        const val UNLOCK_TYPE_DIRECT = "0"      //直接解锁
        const val UNLOCK_TYPE_SHARE = "1"   //分享解锁
        const val UNLOCK_TYPE_ACTIVITY = "10" //活动
        const val UNLOCK_TYPE_INVITE = "20" //邀请解锁
        const val UNLOCK_TYPE_GZH = "30"    //关注公众号解锁
        const val UNLOCK_TYPE_MARCKET = "40"    //应用市场解锁


        //跳转h5量子同
        fun gotoQuantitongH5(quantitongUrl: String, qtt_service_ids: String) {
            // An empty url makes this a no-op. A null app id or app type from TiKuOnLineHelper is
            // passed on as an empty string.
            if (quantitongUrl.checkNotEmpty()) {
                val appId = TiKuOnLineHelper.getCurrentAppId()
                ARouterUtils.gotoQuantitonH5(
                    quantitongUrl,
                    appId ?: "",
                    TiKuOnLineHelper.getCurrentAppType() ?: "",
                    qtt_service_ids
                )
            }
        }

        //带下划线的量子同文字
        fun getQuantitongSpan(text: String?): SpannableStringBuilder {
            // A null text gives an empty span instead of failing, and the whole text is
            // underlined.
            return SpanUtils()
                .append(text ?: "").setUnderline().create();
        }

    }

    /**
     * Implementers must supply only onShareSuccess and onMarketSuccess, because the other methods
     * have empty defaults. Of the optional ones, this class itself calls onMarketFailed and
     * onDirectUnlock.
     */
    interface Callback {
        fun onShareSuccess()
        fun onShareFailed() {}
        fun onShareCancel() {}
        fun onMarketSuccess()
        fun onMarketFailed() {}
        fun onDirectUnlock() {}
    }

    var callback: Callback? = null
    lateinit var goodDetails: GoodsDetailData
    var d: Disposable? = null

    //是否已经解锁
    var is_unlock: String? = "0"
    /**
     * The default "1" sends the free path to sharing until init, shareQQAndWx or shareShopDetails
     * overwrites it.
     */
    var unlock_type: String? = "1"
    /**
     * A null, empty or "0" value counts as no product, and that rules out the purchase path in
     * showUnlock.
     */
    var service_id: String? = ""
    var unlock_title: String? = ""
    var unlock_img: String? = ""
    var unlock_top_img: String? = ""
    var unlock_head: String? = ""
    var unlock_share_url: String? = ""
    var invite_url: String? = ""
    var invite_num: String? = "0"//邀请好友数量
    var praise_title_a: String? = "0"//好评弹窗提示1
    var praise_title_b: String? = "0"//好评弹窗提示2
    var unlock_invite_num: String? = "0"//邀请解锁人数
    var donw_time: String? = "" //解锁时间
    var wx_num: String? = "" //公众号名称
    /**
     * In showUnlock's default branch, null counts as true. init stores its isPay argument, which
     * defaults to true.
     */
    var is_pay: Boolean? = null //是否购买
    /**
     * When tabType is "2" or "3", the value "1" makes showBuy open the buy dialog instead of the
     * shop detail page.
     */
    var is_top: String = "1" //是否展示置顶
    var tabKey = ""
    var tabType = ""
    var appId = ""//来源科目
    var appType = ""//来源分类
    /**
     * Expected form is "||"-separated key:value pairs, read for the keys app_id and path, for
     * example "app_id:a1||path:p/x".
     */
    var minUrl: String? = ""//小程序链接
    /**
     * Only "1" turns on the quantitong section of the market and official-account dialogs.
     */
    var is_quantitong: String = "0" //是否开启量子同
    var quantitong_service_id: String = ""//量子同的service_id
    var quantitong_url: String = "" //量子同跳转地址
    var quantitong_text: String = "" //量子同文字
    var hint_title: String = "分享可免费解锁"//分享可解锁标题
    /**
     * showUnlock reads "3" as letting the user choose, "2" as purchase only and "1" as free only;
     * any other value falls back to checking service_id and is_pay.
     */
    var unlock_mode: String? = ""//是否弹出双棚
    var service_prompt_title: String? = ""
    /**
     * Created in onCreate and disposed in onDestroy. While it is null, the QR-code subscription in
     * the agency sheet runs but is not tracked.
     */
    var compositeDisposable: CompositeDisposable? = null

    /**
     * Shared by QQ, moments and mini-program shares. A plain WEIXIN result is ignored here because
     * shareWXAndQQ reports that case through isWxShare in onResume instead. Errors and
     * cancellations only show a toast and reach no Callback method.
     */
    private val mShareListener = object : ShareUtils.ShareListener {
        override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
            LogUtils.d("devtag", this, "UnlockHelper.onReuslt", "分享成功")
            if (type != ShareUtils.SHARE_TYPE.WEIXIN) {
                callback?.onShareSuccess()
            }
        }

        override fun onError(type: ShareUtils.SHARE_TYPE, error: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享取消")
        }
    }

    private val mShareGzhListener: ShareUtils.ShareListener = GzhShareListener()

    //邀请码分享
    private val mPickUpShareListener = PickUpShareListener()

    /**
     * The three dialog fields are kept so that resetPositiveUnlockDialog can re-apply layout to
     * whichever of them is still showing.
     */
    var mPickUpDialog: PickUpNewPeopleDialog? = null//注册

    var gzhDialog: OfficialAccountDialog? = null //公众号分享
    //应用市场解锁
    var positiveUnlockDialog: PositiveUnlockDialog? = null
    /**
     * Set only after the market intent has started; onResume checks it to decide whether the
     * market visit counts.
     */
    var isPraiseShare = false
    /**
     * Set after a plain WeChat share starts. onResume clears it and reports onShareSuccess, so a
     * return to the app is what counts as success.
     */
    var isWxShare = false

    init {

        // LifecycleRegistry brings a newly added observer up to the owner's current state. As a
        // result, onCreate still runs, and compositeDisposable still exists, when the helper is
        // built after the Activity was created.
        if (context != null) {
            (context as AppCompatActivity).lifecycle.addObserver(this)
        }
    }

    /**
     * Copies the unlock fields from the bean and returns this, so it chains with listener and
     * showUnlock. Null quantitong fields and a null tabType fall back to defaults: tabType, the
     * url and the text become "", while is_quantitong and the quantitong service id become "0".
     * appId, appType and minUrl are left untouched.
     */
    fun init(bean: UnlockBean, isPay: Boolean? = true): UnlockHelper {
        is_unlock = bean.is_unlock
        unlock_type = bean.unlock_type
        service_id = bean.service_id
        unlock_title = bean.unlock_title
        unlock_img = bean.unlock_img
        unlock_top_img = bean.unlock_top_img
        unlock_head = bean.unlock_head
        unlock_share_url = bean.unlock_share_url
        invite_url = bean.invite_url
        invite_num = bean.invite_num
        praise_title_a = bean.praise_title_a
        praise_title_b = bean.praise_title_b
        unlock_invite_num = bean.unlock_invite_num
        donw_time = bean.down_time
        wx_num = bean.wx_num
        is_pay = isPay
        is_top = bean.is_top
        tabKey = bean.tabKey
        tabType = if (bean.tabType == null) {
            ""
        } else {
            bean.tabType!!
        }

        is_quantitong = if (bean.is_qtt == null) {
            "0"
        } else {
            bean.is_qtt!!
        }

        quantitong_service_id = if (bean.qtt_service_ids == null) {
            "0"
        } else {
            bean.qtt_service_ids!!
        }

        quantitong_url = if (bean.qtt_url == null) {
            ""
        } else {
            bean.qtt_url!!
        }

        quantitong_text = if (bean.qtt_text == null) {
            ""
        } else {
            bean.qtt_text!!
        }
        unlock_mode = bean.unlock_mode
        service_prompt_title = bean.service_prompt_title
        return this
    }

    /**
     * Only stores the text into hint_title and returns this for chaining.
     */
    fun setHideTitle(hideTitle: String): UnlockHelper {
        hint_title = hideTitle
        return this
    }

    /**
     * Switches the helper to share-unlock with the given content. It forces both unlock_type and
     * unlock_mode to "1", so showUnlock goes straight to showFree and then to a share dialog.
     */
    fun shareQQAndWx(
        unlock_top_img: String?,
        unlock_title: String?,
        unlock_head: String?,
        unlock_img: String?,
        unlock_share_url: String?,
        min_url: String?,
        hide_title: Boolean
    ): UnlockHelper {
        this.unlock_type = UNLOCK_TYPE_SHARE
        this.unlock_mode = UNLOCK_TYPE_SHARE
        this.unlock_top_img = unlock_top_img
        this.unlock_title = unlock_title
        this.unlock_head = unlock_head
        this.unlock_img = unlock_img
        this.unlock_share_url = unlock_share_url
        this.minUrl = min_url
        this.hideShareTitle = hide_title
        return this
    }

    /**
     * Set by shareQQAndWx. shareShopDetails passes true here for users who are not agents.
     */
    var hideShareTitle: Boolean = false

    /**
     * Agents get unlock_type "50", which showFree routes to showAgencyShareShop, and goodDetails
     * is kept for that sheet. Other users share the goods through shareQQAndWx, with goods_name as
     * the title, goods_desc as the text and goods_h5_url as the link.
     */
    fun shareShopDetails(
        //是分享还是代销
        goodDetails: GoodsDetailData
    ): UnlockHelper {
        if (UserUtils.getIsAgent()) {
            this.unlock_type = "50"
            this.unlock_mode = UNLOCK_TYPE_SHARE
            this.goodDetails = goodDetails
        } else {
            shareQQAndWx(
                goodDetails.unlock_top_img,
                goodDetails.goods_name,
                goodDetails.goods_desc,
                goodDetails.thumb_url,
                goodDetails.goods_h5_url,
                goodDetails.min_url,
                true
            )
        }
        return this
    }

    fun listener(callback: Callback): UnlockHelper {
        this.callback = callback
        return this
    }

    /**
     * Already unlocked ("1") means nothing happens. Example: with unlock_mode "", service_id "12"
     * and is_pay null, the default branch calls showBuy. With service_id "0" the same branch calls
     * showFree instead.
     */
    fun showUnlock() {
        val context = this.context ?: return
        if (is_unlock == "1") {
            return
        }
        if (unlock_mode == "3") {
            // In the chooser, choice 1 means buy and any other value takes the free path. Choosing
            // to buy still requires a usable service_id.
            DialogHelper.showFreeAndBuyLockDialog(context, service_prompt_title) {
                if (it == 1) {
                    if (service_id == null || service_id == "" || service_id == "0") {
                        ToastUtils.showShort("获取商品失败")
                    } else {
                        showBuy(context)
                    }
                } else {
                    showFree()
                }
            }
        } else if (unlock_mode == "2") {
            // Purchase-only mode: there is no free fallback, so a missing id only shows a toast.
            if (service_id == null || service_id == "" || service_id == "0") {
                ToastUtils.showShort("获取商品信息失败")
            } else {
                showBuy(context)
            }
        } else if (unlock_mode == "1") {
            showFree()
        } else {
            // Default branch: buy only when a product id exists and is_pay is not false; otherwise
            // the free path runs.
            if (service_id != null && service_id != "" && service_id != "0" && (is_pay
                    ?: true)
            ) {
                showBuy(context)
            } else {
                showFree()
            }
        }
    }

    /**
     * 购买
     */
    private fun showBuy(context: Context) {
        // The in-place buy dialog needs context to be an Activity. appId and appType stay ""
        // unless the caller assigns them.
        if ((tabType == "3" || tabType == "2") && is_top == "1") {
            CustomerUtils.getBuyDialog(
                context as Activity, service_id ?: "",
                "1", "2", appId, appType
            )
        } else {
            // A null service_id opens nothing. quantitong_service_id is "0" when init received no
            // qtt_service_ids.
            service_id?.let {
                ARouterUtils.goToShopDetailActivity(
                    it, 1, appId, appType, quantitong_service_id
                )
            }
        }
    }

    /**
     * 免费
     */
    private fun showFree() {
        // Each free unlock type leads to its own flow. Only the direct type completes on the spot
        // through onDirectUnlock; the others report back later through share listeners or
        // onResume.
        when (unlock_type) {
            UNLOCK_TYPE_DIRECT -> {
                callback?.onDirectUnlock()
            }
            UNLOCK_TYPE_SHARE -> {
                // Without a top image the bottom share sheet is used. When a top image exists, the
                // centred dialog shows it above the share buttons.
                if (unlock_top_img.checkEmpty()) {
                    showShareDialog()
                } else {
                    showShareCenterDialog()
                }
            }
            UNLOCK_TYPE_ACTIVITY -> {
                showWxService()
            }
            UNLOCK_TYPE_INVITE -> {
                showRegister()
            }
            UNLOCK_TYPE_GZH -> {
                showShareGzhDialog()
            }
            UNLOCK_TYPE_MARCKET -> {
                showMarketDialog()
            }
            "50" -> {
                showAgencyShareShop()
            }
            else -> {
                ToastUtils.showShort("未知解锁类型:$unlock_type")
            }
        }
    }


    //打开微信客服
    private fun showWxService() {
        // unlock_img is passed along to the customer-service helper; with a null context this does
        // nothing.
        context?.let {
            WxTeacherServiceUtil.showWxService(it, unlock_img)
        }
    }

    //显示应用市场弹窗
    private fun showMarketDialog() {

        // Every dialog in this class is shown first and has resetLayoutParams applied afterwards.
        // A tap on this one's button leads to goApplicationMarket.
        positiveUnlockDialog = PositiveUnlockDialog(
            this.context!!, unlock_img, praise_title_a, praise_title_b,
            "1" == is_quantitong, quantitong_url, quantitong_service_id, quantitong_text
        )
        positiveUnlockDialog?.show()
        positiveUnlockDialog?.resetLayoutParams()
        positiveUnlockDialog?.setOnClickListener {
            goApplicationMarket()
        }
    }

    /**
     * Public so the host can ask for it. Only dialogs that are currently showing are touched, and
     * CustomerUtils' own layout reset always runs.
     */
    fun resetPositiveUnlockDialog() {
        if (positiveUnlockDialog != null && (positiveUnlockDialog?.isShowing == true)) {
            positiveUnlockDialog?.resetLayoutParams()
        }
        if (mPickUpDialog != null && (mPickUpDialog?.isShowing == true)) {
            mPickUpDialog?.resetLayoutParams()
        }
        if (gzhDialog != null && (gzhDialog?.isShowing == true)) {
            gzhDialog?.resetLayoutParams()
        }
        CustomerUtils.resetLayoutParams()
    }

    //打开应用市场
    private fun goApplicationMarket() {
        try {
            //存储开始评论的时间
            SPUtils.getInstance().put("praise_share_time", TimeUtils.getNowMills())
            //使用Uri的方法打开应用市场
            val uri = Uri.parse("market://details?id=${AppUtils.getAppPackageName()}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            //小米红米处理方式
            if (Build.MODEL == "Redmi 8A") {
                intent.setPackage("com.xiaomi.market")//包名
            }
            // NEW_TASK lets startActivity work even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context!!.startActivity(intent)
            // Set only after startActivity returns, so a failed launch never triggers the onResume
            // check.
            isPraiseShare = true
        } catch (e: Exception) {
            ToastUtils.showShort("请下载应用宝进行好评解锁!")
            callback?.onMarketFailed()
            isPraiseShare = false
        }
    }

    //分享公众号
    private fun showShareGzhDialog() {
        // A tap on the dialog's button shares unlock_img through goToWx. When there is no image,
        // the user only gets a toast.
        LogUtils.d("devtag", this, "UnlockHelper.showShareGzhDialog")
        gzhDialog = OfficialAccountDialog(
            this.context!!, unlock_img,
            "1" == is_quantitong, quantitong_url, quantitong_service_id, quantitong_text
        )
        gzhDialog?.show()
        gzhDialog?.resetLayoutParams()
        gzhDialog?.setOnClickListener {
            if (!unlock_img.isNullOrEmpty()) {
                goToWx(unlock_img!!)
            } else {
                ToastUtils.showShort("分享图片不存在")
            }
        }


    }

    //邀请注册
    private fun showRegister() {

        // Null or empty counts are replaced with "0" before they reach the dialog. Its share
        // button sends invite_url, not unlock_share_url, to WeChat through mPickUpShareListener.
        val img = unlock_img
        val inviteNum = if (unlock_invite_num.isNullOrEmpty()) "0" else unlock_invite_num
        val num = if (invite_num.isNullOrEmpty()) "0" else invite_num
        mPickUpDialog = PickUpNewPeopleDialog(context, img, inviteNum, num)
        mPickUpDialog?.setShareListener {
            ShareUtils.shareWeiXin(
                context as AppCompatActivity, unlock_title, unlock_head,
                unlock_img, invite_url, mPickUpShareListener
            )
        }

        mPickUpDialog?.show()
        mPickUpDialog?.resetLayoutParams()
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        LogUtils.d("devtag", "unlock", "组件生命周期ON_CREATE")
        // Any disposable from an earlier ON_CREATE is replaced without being disposed; normally
        // there is only one per Activity.
        compositeDisposable = CompositeDisposable()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        LogUtils.d("devtag", "unlock", "组件生命周期ON_RESUME")
        // Example: if the user left at t and returns at t+7000 ms, 7000 is greater than 5000, so
        // onMarketSuccess fires. A return at t+3000 reports onMarketFailed.
        if (isPraiseShare) {
            //回到页面时，离开应用市场超过5秒才算好评成功
            val nowMills = TimeUtils.getNowMills()
            val praiseShareTime = SPUtils.getInstance().getLong("praise_share_time")
            if ((nowMills - praiseShareTime) > 5 * 1000) {
                isPraiseShare = false
                callback?.onMarketSuccess()
                LogUtils.d("devtag", "unlock", "应用市场解锁成功")
            } else {
                // isPraiseShare stays true here, so every later resume repeats the check until
                // more than 5 s have passed.
                callback?.onMarketFailed()
            }
        } else if (isWxShare) {
            isWxShare = false
            callback?.onShareSuccess()
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        LogUtils.d("devtag", "unlock", "组件生命周期ON_DESTROY")
        // Disposing cancels the agency sheet's QR-code work. Removing the observer ends the
        // Activity's reference to this helper.
        compositeDisposable?.dispose()
        context?.let {
            (it as AppCompatActivity).lifecycle.removeObserver(this)
        }
    }


    /**
     * When unlock_img is empty, the thumbnail falls back to Constants.shareImageUrl. QQ and
     * moments share directly. WEIXIN shares a mini-program when minUrl is set and a plain link
     * otherwise.
     */
    internal fun shareWXAndQQ(v: ShareUtils.SHARE_TYPE) {
        val activity = this.context
        val thumImg = if (unlock_img.isNullOrEmpty()) {
            Constants.shareImageUrl
        } else {
            unlock_img
        }
        if (v == ShareUtils.SHARE_TYPE.QQ) {
            ShareUtils.shareQQ(
                activity as AppCompatActivity,
                unlock_title,
                unlock_head,
                thumImg,
                unlock_share_url,
                mShareListener
            )
        } else if (v == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
            ShareUtils.shareWeiXinCircle(
                activity as AppCompatActivity,
                unlock_title,
                unlock_head,
                thumImg,
                unlock_share_url,
                mShareListener
            )
        } else if (v == ShareUtils.SHARE_TYPE.WEIXIN) {

            // Example: "app_id:a1||path:p/x" gives appId "a1" and path "p/x". For "path:a:b" only
            // "a" is kept, because only the text between the first and second colon is used.
            if (minUrl.checkNotEmpty()) {
                var appId = ""
                var path = ""
                try {
                    // A segment with any other key is ignored. A bare "app_id" or "path" with no
                    // colon throws on split[1], and the catch stops parsing with whatever values
                    // were found so far.
                    minUrl!!.split("||").forEach {
                        val split = it.split(":")
                        if (split[0] == "app_id") {
                            appId = split[1]
                        } else if (split[0] == "path") {
                            path = split[1]
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // If either value is missing, nothing is shared and isWxShare stays false.
                if (appId.checkNotEmpty() && path.checkNotEmpty()) {
                    ShareUtils.shareWxMini(
                        activity as AppCompatActivity,
                        path,
                        path,
                        appId,
                        unlock_head,
                        thumImg,
                        unlock_share_url,
                        mShareListener
                    )
                }
            } else {
                ShareUtils.shareWeiXin(
                    activity as AppCompatActivity,
                    unlock_title,
                    unlock_head,
                    thumImg,
                    unlock_share_url,
                    mShareListener
                )
                // Only the plain link share sets this flag. Its result is then judged in onResume,
                // not by mShareListener.
                isWxShare = true
            }
        }
    }

    /**
     * Also stores minUrl on the helper, and a null value does nothing. Unlike shareWXAndQQ,
     * segments without a colon are skipped by the size check, and a repeated key keeps its last
     * value. Nothing is shared unless both path and app_id are present.
     */
    fun shareWxOrMin(minUrl: String?) {
        this.minUrl = minUrl
        if (minUrl != null) {
            val activity = this.context
            val thumImg = if (unlock_img.isNullOrEmpty()) {
                Constants.shareImageUrl
            } else {
                unlock_img
            }

            val map: MutableMap<String, String> = mutableMapOf()
            minUrl.split("||").forEach {
                val split = it.split(":")
                if (split.size > 1) {
                    map[split[0]] = split[1]
                }
            }

            val path = if (map["path"] == null) {
                ""
            } else {
                map["path"]!!
            }
            val appId = if (map["app_id"] == null) {
                ""
            } else {
                map["app_id"]!!
            }
            if (path.checkNotEmpty() && appId.checkNotEmpty()) {
                ShareUtils.shareWxMini(
                    activity as AppCompatActivity,
                    path,
                    path,
                    appId,
                    unlock_title,
                    unlock_head,
                    thumImg,
                    mShareListener
                )
            }
        }
    }

    /**
     * Kept after goToWx so that the Glide request manager behind the WeChat image load stays
     * reachable.
     */
    var glideManager: RequestManager? = null

    /**
     * WeChat counts as installed when a launch intent exists for its package. An empty url shares
     * the default image; otherwise the image is loaded as a bitmap, and GoToWxTarget receives it.
     */
    private fun goToWx(img_url: String) {
        LogUtils.d("devtag", "UnlockHelper.goToWx", img_url)
        val context = this.context!!
        val launchIntentForPackage = context.packageManager.getLaunchIntentForPackage("com.tencent.mm")
        if (launchIntentForPackage == null) {
            ToastUtils.showShort("您还未下载微信客户端")
            return
        } else {
            if (TextUtils.isEmpty(img_url)) {
                ShareUtils.sharePicWeiXin(context as AppCompatActivity, Constants.shareImageUrl, mShareGzhListener)
            } else {
                glideManager = Glide.with(context as AppCompatActivity)
                glideManager!!.asBitmap().load(img_url).into(GoToWxTarget(this))
            }
        }
    }

    /**
     * Builds a bottom-sheet poster of the goods. The poster is filled only when shareShopDetails
     * has set goodDetails, while the cancel, share and download buttons are wired in every case.
     */
    private fun showAgencyShareShop() {
        val context = this.context
        if (context is AppCompatActivity) {
            val customDialog =
                CustomDialog.show(context, R.layout.pop_agency_share_shop, object : CustomDialog.OnBindView {
                    override fun onBind(dialog: CustomDialog, v: View) {
                        if (this@UnlockHelper::goodDetails.isInitialized) {
                            Glide.with(v).load(UserUtils.userIcon).apply(GlideHelp.defaultOptions())
                                .into(v.findViewById<ImageView>(R.id.clv_avatar))
                            v.findViewById<TextView>(R.id.tv_user_name).setText(UserUtils.userName)
                            val img = goodDetails.img
                            // Shows the first goods image, or loads "" when the list is null or
                            // empty.
                            val imgUrl = if (img != null && img.size > 0) {
                                img[0].url
                            } else {
                                ""
                            }
                            Glide.with(v).load(imgUrl).apply(GlideHelp.fitCenterOptions())
                                .into(v.findViewById<ImageView>(R.id.riv_shop_img))


                            // For a group deal, the group price is the highlighted price and the
                            // discount range is the struck one; otherwise the discount range is
                            // highlighted and the full range is struck.
                            if (goodDetails.is_groupon == "1") {
                                v.findViewById<View>(R.id.rb_group_num).visible()
                                v.findViewById<RoundButton>(R.id.rb_group_num)
                                    .setText(goodDetails.groupon_person_num + "人拼团价")

                                v.findViewById<TextView>(R.id.tv_discount_price)
                                    .setText(FormatUtils.formatPrice(goodDetails.groupon_price ?: "¥0"))
                                v.findViewById<TextView>(R.id.tv_price)
                                    .setText(FormatUtils.formatPrice(goodDetails.price_discount_range))
                            } else {
                                v.findViewById<View>(R.id.rb_group_num).gone()
                                v.findViewById<TextView>(R.id.tv_discount_price)
                                    .setText(FormatUtils.formatPrice(goodDetails.price_discount_range))
                                v.findViewById<TextView>(R.id.tv_price)
                                    .setText(FormatUtils.formatPrice(goodDetails.price_range))
                            }
                            // The strike-through is set in both branches, so tv_price always reads
                            // as the crossed-out original price.
                            v.findViewById<TextView>(R.id.tv_price)?.paint?.flags =
                                Paint.STRIKE_THRU_TEXT_FLAG
                            val textList = StringBuilder()
                            // Only three markers exist, so labels beyond the third are dropped.
                            // Example: ["a","b","c","d"] becomes "①a\n②b\n③c\n".
                            val textLabelMap = hashMapOf(
                                0 to "①",
                                1 to "②",
                                2 to "③"
                            )
                            val list = goodDetails.label_set ?: null
                            list?.let {
                                for (i in 0 until it.size) {
                                    if (textLabelMap.size > i) {
                                        textList.append(textLabelMap[i])
                                        textList.append(it[i])
                                        textList.append("\n")
                                    }
                                }
                            }
                            v.findViewById<TextView>(R.id.tv_label).text = textList.toString()

                            v.findViewById<TextView>(R.id.tv_goods_name).setText(goodDetails.goods_name)

                            // The QR-code source runs on the io scheduler and is drawn on the main
                            // thread. Adding it to compositeDisposable lets onDestroy cancel it,
                            // and errors go to ShopImageErrorConsumer.
                            compositeDisposable?.add(
                                Observable.create(ShopImageSubscriber(this@UnlockHelper))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            Glide.with(v).load(it).apply(GlideHelp.fitCenterOptions())
                                                .into(v.findViewById<ImageView>(R.id.riv_qr_code))
                                        }, ShopImageErrorConsumer
                                    )
                            )


                        }
                        // throttleFirst keeps the first tap and ignores further taps within 300
                        // ms, so the same action cannot start twice from a double tap.
                        RxView.clicks(v.findViewById(R.id.tv_cancel))
                            .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                CancelClickConsumer(
                                    this@UnlockHelper,
                                    dialog
                                )
                            )
                        RxView.clicks(v.findViewById(R.id.ll_wx_friend))
                            .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                WxFriendClickConsumer(
                                    this@UnlockHelper,
                                    v,
                                    dialog
                                )
                            )
                        RxView.clicks(v.findViewById(R.id.ll_wx_around))
                            .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                WxAroundClickConsumer(
                                    this@UnlockHelper,
                                    v,
                                    dialog
                                )
                            )
                        RxView.clicks(v.findViewById(R.id.ll_down_img))
                            .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                                // Saving needs storage permission. When granted, the sheet is
                                // dismissed and a bitmap of rl_top_layout is saved; when refused,
                                // a dialog explains the permission using R.string.permission_4.
                                PermissionManager.storage(this@UnlockHelper.context as AppCompatActivity,
                                    {
                                        dialog.doDismiss()
                                        DonwloadSaveImg.downloadImg(
                                            this@UnlockHelper.context,
                                            ImageUtils.view2Bitmap(v.findViewById(R.id.rl_top_layout))
                                        )
                                    },
                                    {
                                        val permission4 =
                                            (this@UnlockHelper.context as AppCompatActivity).resources.getString(R.string.permission_4)
                                        DialogHelper.showNeedPermissionDialog2(
                                            this@UnlockHelper.context as AppCompatActivity,
                                            permission4
                                        )
                                    })

                            }
                    }
                }).setCancelable(true).setAlign(BaseDialog.ALIGN.BOTTOM)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width and
            // is only as tall as its content.
            customDialog.setCustomLayoutParams(RelativeLayout.LayoutParams(-1, -2))
        }
    }

    /**
     * Not cancelable, so the dialog closes only through its own controls. With a context that is
     * not an AppCompatActivity, nothing is shown.
     */
    private fun showShareDialog() {
        val context = this.context
        if (context is AppCompatActivity) {
            CustomDialog.show(context, R.layout.pop_share_wx_qq, ShareDialogBind(this))
                .setCancelable(false)
                .setAlign(BaseDialog.ALIGN.BOTTOM).setCustomLayoutParams(RelativeLayout.LayoutParams(-1, -2))

        }
    }

    /**
     * Also not cancelable. The top image is loaded first, then each button gets a fresh handler
     * object built with this helper and the dialog on every tap.
     */
    private fun showShareCenterDialog() {
        val context = this.context
        if (context is AppCompatActivity) {
            CustomDialog.show(
                context,
                R.layout.dialog_share_wx_qq_center,
                object : CustomDialog.OnBindView {
                    override fun onBind(dialog: CustomDialog, v: View) {
                        Glide.with(v).load(unlock_top_img).apply(GlideHelp.defaultFixOptions())
                            .into(v.findViewById<ImageView>(R.id.riv_top))
                        v.findViewById<View>(R.id.rl_close)
                            .clickWithTrigger { ShareCenterCloseClick(this@UnlockHelper, dialog).invoke(it) }
                        v.findViewById<View>(R.id.ll_wx_friend)
                            .clickWithTrigger { ShareCenterWxFriendClick(this@UnlockHelper, dialog).invoke(it) }
                        v.findViewById<View>(R.id.ll_wx_around)
                            .clickWithTrigger { ShareCenterWxAroundClick(this@UnlockHelper, dialog).invoke(it) }
                        v.findViewById<View>(R.id.ll_qq_class)
                            .clickWithTrigger { ShareCenterQqClassClick(this@UnlockHelper, dialog).invoke(it) }

                    }

                })
                .setCancelable(false)
        }
    }

}
