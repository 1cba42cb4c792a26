/*
 * A developer test screen that wires demo buttons to mock group-buy widgets, presenter actions,
 * WeChat login, an image picker with cropping, and a share-app lookup. initView attaches every
 * click handler. Two handlers share the mutable avatar list and group count, and both re-render
 * the same avatar widget. WeChat login runs in two steps: wechatPayIsOk lazily creates wxApi, then
 * authListener passes the returned ids to the presenter. Picked images come back through
 * onActivityResult under request code 1000, which hands the first path to UCrop.
 */
package com.lorlezo.module_my.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.util.Util
import com.lorlezo.lib_model.widget.ConvertH100Transformation
import com.lorlezo.lib_model.widget.group_buy.CommonBuyBottomLayout
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.DeveloperModeContract
import com.lorlezo.module_my.presenter.DeveloperModePresenter
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.xuexiang.xupdate.utils.FileUtils
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File

import kotlinx.android.synthetic.main.fragment_developer_mode_2.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *开发者模式 (模拟数据)
 */
class DeveloperModeFragment : BasePresenterFragment<String,DeveloperModeContract.View, DeveloperModeContract.Presenter>(),
        DeveloperModeContract.View,
        View.OnClickListener,
    CommonBuyBottomLayout.OnBottomButtonClickListener {

    /**
     * Created on the first wechatPayIsOk call and reused by later calls.
     */
    private var wxApi: IWXAPI? = null
    /**
     * getPresenter returns this same instance, so the base class and the click handlers talk to
     * one presenter.
     */
    var mPresenter= DeveloperModePresenter()

    override fun getPresenter(): IPresenter<DeveloperModeContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_developer_mode_2
    }

    override fun initData() {

    }

    /**
     * Only the "refresh_shop_home" tag is acted on, and only by logging; every other string is
     * ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        if (selectTagEvent == "refresh_shop_home") {
            LogUtils.d("devlog", this, "DeveloperModeFragment.receiveEvent", "接到消息")
        }
    }

    override fun initView() {
        Glide.with(mActivity)
                .load("http://dev.app.example/Uploads/fastadmin_2020/202109/23c08f9e7fa7bbe0321237d9741a651b76.png")
                .apply(RequestOptions().transform(ConvertH100Transformation()))
                .into(iv_temp)

        btn_clear_record.clickWithTrigger {
          mPresenter?.clearUserAnswer()
        }

        // The countdown value is passed as a string, and the trailing lambda is the callback the
        // widget runs when its countdown ends.
        gbp_layout.setData("￥69.9","三人团购价","","￥79.9",86500000.toString()) {
            LogUtils.d("devlog", this, "DeveloperModeFragment.initView", "倒计时结束")
            ToastUtils.showShort("倒计时结束")
        }
        // Registers this fragment as the bottom bar's listener, so the on*Click overrides below
        // receive its button presses.
        cbbl_layout.init(this)
        cbbl_layout.setData(3,"￥79.9")
        //创建一个集合，这个集合中存放的图片的路径
        var imgUrlSList = arrayListOf("https://cdn.example/avatar.png")
        // Both closures below capture imgUrlSList and count, so each tap redraws gbafl_layout from
        // the shared state. For example, two taps on btn_add_num leave three URLs in the list and
        // the label reads "参与人数 3 ++".
        var count = 1
        btn_add_num.clickWithTrigger {
            imgUrlSList.add("https://cdn.example/avatar.png")
            gbafl_layout.setData(imgUrlSList, count)
            btn_add_num.text = "参与人数 ${imgUrlSList.size} ++"
        }

        btn_add_group_num.clickWithTrigger {
            count++
            gbafl_layout.setData(imgUrlSList, count)
            btn_add_group_num.text = "成团人数 ${count} ++"
        }
        // Initial render with the single starting URL and a group size of 1, before any tap.
        gbafl_layout.setData(imgUrlSList, 1)
        btn_group_des.clickWithTrigger {
        }
        btn_make_record.clickWithTrigger {
            ToastUtils.showShort("正在生成当前题库答题记录")
            mPresenter.makeRecord()
        }
        btn_wx_login.clickWithTrigger {
            // Authorization starts only when wechatPayIsOk passes, and its outcome is reported to
            // authListener.
            if (wechatPayIsOk()){
                UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, authListener)
            }
        }
        btn_order.clickWithTrigger {
        }
        btn_QR_cord.clickWithTrigger {
            ARouter.getInstance().build("/lib_model/ScanQrCodeActivity").navigation()
        }
        btn_apps.clickWithTrigger {
            // Logs the display label of each app that can receive shared plain text.
            getShareApps(mActivity)?.forEach {
                LogUtils.e("superman",it?.loadLabel(context?.packageManager).toString())
            }

        }
        btn_phone.clickWithTrigger {
            // Opens the picker for up to 9 images. Its file-provider authority is the app id plus
            // ".fileprovider", and request code 1000 is the one onActivityResult handles.
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(CaptureStrategy(true, Util.getAppKey(BaseApplication.context(),Util.APPKEYTYPE.APP_ID) + ".fileprovider", "images"))
                    .maxSelectable(9)
                    .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                    .imageEngine(GlideEngine())
                    .showSingleMediaType(true)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .isSelectAvatar(true)
                    .forResult(1000)
        }
        btn_book.clickWithTrigger {
        }
        btn_md5.clickWithTrigger {
        }
    }

    /**
     * Asks the PackageManager for activities that accept ACTION_SEND with type text/plain in the
     * default category, using no query flags. The list is empty when no app matches.
     */
    fun getShareApps(context: Context):List<ResolveInfo>{
        var mApps:MutableList<ResolveInfo> = arrayListOf()
        val intent:Intent= Intent(Intent.ACTION_SEND,null)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setType("text/plain")
        val pManager:PackageManager = context.packageManager
        mApps = pManager.queryIntentActivities(intent,0)

        return mApps

    }

    /**
     * 微信授权登录
     */
    val authListener:UMAuthListener = object : UMAuthListener {
        // If data is null, openid and unionid stay empty strings and iswxbind is still called. A
        // missing key becomes the text "null" through toString on a null value.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>?) {
            LogUtils.d("get platouformInf是 ${platform.name}")
            var name =""
            var openid=""
            var headimgurl=""
            var unionid=""
            if (data!=null){
                name = data["name"].toString()
                openid = data["openid"].toString()
                headimgurl = data["iconurl"].toString()
                unionid = data["unionid"].toString()
            }
            mPresenter.iswxbind(openid,unionid)
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            LogUtils.d("get platouformInf是 ${platform.name}")
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, throwable: Throwable?) {
            LogUtils.d("get platouformInf是 ${platform.name}")
        }

        override fun onStart(platform: SHARE_MEDIA) {
            LogUtils.d("get platouformInf是 ${platform.name}")
        }

    }

    /**
     * 检查/获取 微信支付对象
     */
    fun wechatPayIsOk():Boolean{
        // The result starts as true, and only an explicit false from isWXAppInstalled flips it and
        // shows the install prompt.
        var result:Boolean = true
        if (wxApi ==null){
            wxApi = WXAPIFactory.createWXAPI(mActivity, Util.getAppKey(mActivity,Util.APPKEYTYPE.WX_KEY))
        }
        if (wxApi?.isWXAppInstalled==false){
            ToastUtils.showShort("请先安装微信客户端!")
            result = false
        }
        return result
    }

    //测试协程
    private fun testCoroutine() {
        // getToken and getInfo run one after the other, about four seconds in total, producing
        // "token-info".
        GlobalScope.launch {
            getInfo(getToken())
        }
    }

    private fun dslTest(){
        // The block adds one entry, so s is a one-element list.
        val s = dependencies {
            implementation("")
        }
        LogUtils.d("devlog", this, "ShopServiceAgreementFragment.dslTest", "s", s)
    }

    /**
     * A builder with a receiver: block runs against a fresh Dependency, and whatever it adds to
     * libs is returned.
     */
    fun dependencies(block: Dependency.() -> Unit): List<String> {
        val dependency = Dependency()
        dependency.block()
        return dependency.libs
    }

    class Dependency{
        /**
         * Collects each value passed to implementation, in call order.
         */
        var libs = mutableListOf<String>()
        fun implementation(lib: String){
            libs.add(lib)
        }
    }

    suspend fun getToken(): String {
        delay(2000)
        return "token"
    }

    suspend fun getInfo(token: String): String {
        delay(2000)
        return "$token-info"
    }

    /**
     * Suspends for one second, then returns 1.
     */
    suspend fun getR1(): Int {
        delay(1000)
        return 1
    }
    /**
     * Suspends for three seconds, then returns 3.
     */
    suspend fun getR2(): Int {
        delay(3000)
        return 3
    }

    /**
     * Opens the file in a viewer for the given MIME type, with the file's URI taken from
     * FileUtils.getUriForFile.
     */
    fun startActionFile( context: Context, file: File, contentType: String ) {
        val action = Intent( Intent.ACTION_VIEW )
        action.addCategory( Intent.CATEGORY_DEFAULT )
        action.setDataAndType(FileUtils.getUriForFile( file ), contentType )
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws.
        if( context !is Activity ) {
            action.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
        }

        // Failures such as no app handling the type are caught and only printed.
        try {
            context.startActivity( action )
        }
        catch( ex: Exception ) {
            ex.printStackTrace()
        }
    }
    /**
     * Shares the file as an EXTRA_STREAM through a system chooser titled "分享文件"; launch failures
     * are only printed.
     */
    fun startActionFile2( context: Context, file: File, contentType: String ) {
        val action = Intent( Intent.ACTION_SEND)
        action.type = contentType
        action.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(file))
        try {
            context.startActivity( Intent.createChooser(action,"分享文件") )
        }
        catch( ex: Exception ) {
            ex.printStackTrace()
        }
    }

    /**
     * 立即购买--点击回调
     */
    override fun onBuyClick() {
        ToastUtils.showShort("购买")
    }

    /**
     * 单独购买--点击回调
     */
    override fun onFreeClick() {
        ToastUtils.showShort("免费")
    }

    /**
     * 全刷通--点击回调
     */
    override fun onQktClick() {
        ToastUtils.showShort("全课通")
    }

    /**
     * 我要开团--点击回调
     */
    override fun onGroupBuyClick() {
        ToastUtils.showShort("团购")
    }

    /**
     * 查看
     */
    override fun onSeeGroupClick() {

    }
    /**
     * 客服--点击回调
     */
    override fun onServiceClick() {
        ToastUtils.showShort("客服")
    }

    /**
     * Shows text pushed by the presenter in tv_info_1.
     */
    override fun showMessage(s: String) {
        tv_info_1.text = s
    }
    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000, the picker launched from btn_phone, is handled.
        when (requestCode) {
            1000 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Both the URI list and the path list of the selection are shown in a toast.
                    ToastUtils.showShort("${Matisse.obtainResult(data)}  \n ${Matisse.obtainPathResult(data)}")
                    //裁剪
                    UCrop.of(
                            Uri.fromFile(File(Matisse.obtainPathResult(data)[0])),
                            Uri.fromFile(File(mActivity.cacheDir, "CropImage"))
                    )
                            .withAspectRatio(1.0f, 1.0f)
                            .withOptions(Util.uCropOptions)
                            .start(mActivity)
                }
            }
            else -> {
            }
        }
    }

    override fun onClick(v: View) {

    }
}
