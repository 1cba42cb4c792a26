/*
 * Settings screen that links a set of rows to navigation, app sharing, feedback, answer-history
 * clearing, cache clearing, logout and account cancellation. It also drives two switches, one for
 * a stored answer-removal flag and one for push delivery. onActivityCreated binds
 * FileDownloadService through VideoServiceConnection so cache clearing can pause downloads, and
 * onDestroyView releases that binding, so the two calls stay paired. Data work goes to
 * SettingPresenter, which answers through changeFail and showShareDialog. Cache clearing deletes
 * files on an Rx IO thread and comes back to the main thread to show the result.
 */
package com.lorlezo.module_my.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.CustomDialog
import com.kongzue.dialog.v3.TipDialog
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.fushi.ChuShiUnlockBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.greendao.gen.TiKuOnlineTabInfoDao
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.showMessageDialog
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.service.FileDownloadService
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UMEventUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.SettingConstract
import com.lorlezo.module_my.presenter.SettingPresenter
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.suke.widget.SwitchButton
import com.tencent.mmkv.MMKV

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.CompositeDisposable

import org.greenrobot.eventbus.EventBus

/**
 * Serves as the click listener for every row registered in initView except the clear-cache row,
 * which uses clickWithTrigger instead.
 */
class SettingFragment : BasePresenterFragment<String, SettingConstract.View, SettingConstract.Presenter>(), SettingConstract.View, View.OnClickListener {

    override fun initLayoutId(): Int = R.layout.fragment_setting

    /**
     * Built when the field is initialised and returned by getPresenter, so the base class and this
     * fragment share the same presenter instance.
     */
    private var presenter = SettingPresenter()

    override fun getPresenter(): IPresenter<SettingConstract.View> = presenter
    private var submitDisposable: CompositeDisposable? = null

    /**
     * Set when the download service connects and reset to null on disconnect. Until then the safe
     * call in clearCache skips pausing downloads.
     */
    private var mService: FileDownloadService? = null
    private var intentService: Intent? = null
    private var unlockHelper: UnlockHelper? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // BIND_AUTO_CREATE creates the service if it is not already running. The same Intent and
        // connection are released in onDestroyView.
        intentService = Intent(mActivity, FileDownloadService::class.java)
        mActivity.bindService(intentService, mConnection, Context.BIND_AUTO_CREATE)
    }

    override fun initView() {
        // Must exist before the share row can be tapped, because showShareDialog reaches the share
        // sheet only through this helper.
        unlockHelper = UnlockHelper(mActivity)
        requireView().findViewById<RelativeLayout>(R.id.setting_function_introduction_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.setting_to_score_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.setting_share_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.setting_feedBack_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.setting_user_agreement_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.setting_user_privacy_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.setting_about_layout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.setting_logout_btn).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.setting_develope_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.setting_clear_answer_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.setting_cancel_layout).setOnClickListener(this)
        requireView().findViewById<SwitchButton>(R.id.switch_button).applyNightMode()
        requireView().findViewById<SwitchButton>(R.id.switch_push_button).applyNightMode()
        // Clearing deletes files under external storage, so the confirmation dialog opens only
        // after PermissionManager.storage grants access. It is checked again on every tap.
        requireView().findViewById<RelativeLayout>(R.id.setting_clear_cache_layout).clickWithTrigger {
            PermissionManager.storage(mActivity, {
                //有权限
                showClearCacheDialog()
            }, {
                //没权限
                DialogHelper.showNeedPermissionDialog2(mActivity, resources.getString(R.string.permission_2))
            })
        }
        // Each setter assigns isChecked before it attaches its change listener, so showing the
        // stored value does not call the presenter or change push state.
        setAnswerRemoveState()
        setPushState()
    }


    /**
     * Dispatches on the view id. A null view or an unlisted id matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.setting_function_introduction_layout -> {
                //功能介绍
                val url = Constants.getFunctionIntroduceUrl()
                // The same URL handed to the route is logged first, which helps check which
                // introduction page opens.
                LogUtils.d("linmo", this, "SettingFragment.onClick", "url", url)
                ARouter.getInstance().build("/my/FunctionIntroductionActivity")
                        .withString("title", "功能介绍")
                        .withString("url", url)
                        .navigation()
            }
            R.id.setting_feedBack_layout -> {
                //意见反馈
                ARouter.getInstance().build("/my/FeedBackActivity")
                        .navigation()
            }
            R.id.setting_user_agreement_layout -> {
                //用户协议
                ARouter.getInstance().build("/module_model/WebViewActivity")
                        .withString("web_view_title", "用户协议")
                        .withString("web_view_url", Constants.getUserAgreementUrl())
                        .navigation()
            }
            R.id.setting_user_privacy_layout -> {
                //隐私政策
                ARouter.getInstance().build("/module_model/WebViewActivity")
                        .withString("web_view_title", "隐私政策")
                        .withString("web_view_url", Constants.getPrivacyUrl())
                        .navigation()
            }
            R.id.setting_about_layout -> {
                //关于我们
                ARouter.getInstance().build("/my/AboutActivity")
                        .navigation()
            }
            R.id.setting_to_score_layout -> {
                //给个好评
                toMarket("")
            }
            R.id.setting_share_layout -> {
                //分享给同学
                UMEventUtils.onEvent("user_setting_share_app", HashMap())
                // The presenter builds the share data and returns it through showShareDialog.
                presenter.shareApp()
            }
            // Logout is offered only while connected. Offline taps get a toast instead of the
            // dialog.
            R.id.setting_logout_btn ->
                //退出登录
                if (NetworkUtils.isConnected()) {
                    showMessageDialog("是否确定退出登录", "取消", "确定", R.color.red_f16e69, true) {
                        // The dialog callback receives a Boolean, and logout runs only when it is
                        // true.
                        if (it) {
                            logout()
                        }
                    }
                } else {
                    ToastUtils.showShort("离线状态禁止退出")
                }

            R.id.setting_develope_layout -> {
                //测试入口
                val params = hashMapOf<String, Any>("arg1" to "params1", "arg2" to "params2")
                // Sends a test analytics event with two fixed parameters before opening the
                // developer screen.
                UMEventUtils.onEvent("test1", params)
                ARouter.getInstance().build("/my/DelevopActivity").navigation()
            }
            // Queries the online question-bank table for the row matching both the current app id
            // and app type. Only the first match is used, to fill the title in both dialogs.
            R.id.setting_clear_answer_layout -> {
                //清空答题记录
                val list = SqLiteHelper.getTiKuOnlineDao().queryBuilder()
                        .where(TiKuOnlineTabInfoDao.Properties.App_id.eq(TiKuOnLineHelper.currentAppId),
                                TiKuOnlineTabInfoDao.Properties.App_type.eq(TiKuOnLineHelper.currentAppType)).list()
                if (list.size > 0) {
                    val item = list[0]
                    // Two-step confirmation. The first dialog returns whether to go on and whether
                    // wrong-question records are also cleared. The second warns that the records
                    // cannot be recovered.
                    DialogHelper.showClearAllQuestionDialog(mActivity, item.title.toString(), true) { state, isClearWrong ->
                        if (state) {
                            DialogHelper.showDialog(mActivity, "清空成功后，当前题库下全部题目的作答记录都将清空，且无法找回。当前题库${item.title}，确定要清空吗？", confirm = "确定清空", rightBtnColor = R.color.red) {
                                if (it) {
                                    // The wait dialog opens before the presenter starts clearing,
                                    // and isClearWrong is passed through unchanged from the first
                                    // dialog.
                                    showWaitDialog("")
                                    presenter.clearAllQuestionHistory(isClearWrong)
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort("获取当前题库失败")
                }

            }
            R.id.setting_cancel_layout -> {
                ARouter.getInstance().build("/my/AccountCancellationActivity").navigation()
            }
        }
    }

    /**
     * UserUtils.logOut runs this lambda as its completion step. Pending answers are submitted
     * first, and any exception is caught and printed so the rest of logout still runs.
     */
    fun logout() {
        UserUtils.logOut {
            try {
                TiKuOnLineHelper.submitAllUserAnswer()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // After logout_success is posted in both cases, the path depends on this name. A
            // non-empty tourist question bank keeps the user in the app: a toast, a tab refresh
            // event and finishing the activity. A null or empty name opens the login screen.
            val name = TiKuOnLineHelper.getTouristsTiKu()
            EventBus.getDefault().post("logout_success")
            if (name.isNullOrEmpty()) {
                ARouter.getInstance().build("/lib_model/LoginActivity")
                        .navigation(mActivity, object : NavigationCallback {
                            override fun onFound(postcard: Postcard?) {
                            }

                            override fun onLost(postcard: Postcard?) {
                            }

                            // Only onArrival acts: once the login route is reached, the warning
                            // dialog is shown on this fragment's activity.
                            override fun onArrival(postcard: Postcard?) {
                                postcard?.let {
                                    Util.showWarmingDialog(mActivity)
                                }
                            }

                            override fun onInterrupt(postcard: Postcard?) {
                            }
                        })
            } else {
                ToastUtils.showShort("退出登录成功")
                EventBus.getDefault().post("ONLINE_REFRESH_TAB")
                mActivity.finish()
            }
        }
    }

    private fun toMarket(marketPkg: String) {
        val uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // On one specific device model, the intent is pinned to a single store package. On other
        // devices the system picks the handler.
        if ("Redmi 8A" == Build.MODEL) {
            intent.setPackage("com.xiaomi.market")
        }
        // The flag lets the store open as a separate task from this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no activity handles the URI, the exception is caught and printed, and the tap has no
        // visible effect.
        try {
            mActivity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setAnswerRemoveState() {
        val defaultMMKV = MMKV.defaultMMKV()
        // The flag is stored per user. For example, user id 42 reads key right_answer_remove-42,
        // and false is used when the key is absent.
        val state = defaultMMKV.decodeBool("right_answer_remove-${UserUtils.getBigUserID()}", false)
        requireView().findViewById<SwitchButton>(R.id.switch_button).isChecked = state
        // The touch listener returns false, so it consumes nothing and the switch still toggles
        // normally.
        requireView().findViewById<SwitchButton>(R.id.switch_button).setOnTouchListener { _, _ -> false }
        // Each toggle is handed to the presenter to persist. The presenter can set the switch back
        // through changeFail.
        requireView().findViewById<SwitchButton>(R.id.switch_button).setOnCheckedChangeListener { view, isChecked ->
            presenter.changeRemoveWrongState(isChecked)
        }
    }

    private fun setPushState() {
        // The saved preference from Util sets the starting position.
        requireView().findViewById<SwitchButton>(R.id.switch_push_button).isChecked = Util.getIsAllowPush()
        requireView().findViewById<SwitchButton>(R.id.switch_push_button).setOnCheckedChangeListener { _, isChecked ->
            Util.changeIsAllowPush(isChecked)
            changePush(isChecked)
        }
    }

    private fun changePush(isPush: Boolean) {
        // Maps the switch directly onto the push SDK: true resumes delivery, false stops it.
        if (isPush) {
            JPushInterface.resumePush(mActivity)
        } else {
            JPushInterface.stopPush(mActivity)
        }
    }

    override fun changeFail(isRemove: Boolean) {
        // The presenter passes the state the switch should show. This only updates the view and
        // writes nothing to storage.
        requireView().findViewById<SwitchButton>(R.id.switch_button).isChecked = isRemove
    }

    override fun showShareDialog(bean: ChuShiUnlockBean) {
        // The safe calls make this do nothing if the helper was never created. Otherwise the share
        // sheet opens for the given bean with the share-to heading.
        unlockHelper?.init(bean)?.setHideTitle("分享至")?.showUnlock()
    }

    private fun showClearCacheDialog() {
        // Inflates the confirmation layout. The description is HTML so the warning part can be
        // coloured, with a darker red in night mode.
        CustomDialog.show(mActivity as AppCompatActivity?, R.layout.dialog_clear_cache) { dialog: CustomDialog?, v: View ->
            val text = if (NightModeUtil.isNightMode()) {
                "清除已下载的视频 <font color= \"#9C4744\">（会删除此设备上所有已下载的青禾视频，稍后可重新下载，请慎重选择）</font>"
            } else {
                "清除已下载的视频 <font color= \"#ED6B67\">（会删除此设备上所有已下载的青禾视频，稍后可重新下载，请慎重选择）</font>"
            }
            // The two-argument fromHtml with FROM_HTML_MODE_LEGACY needs API 24. Older versions
            // use the single-argument form.
            val st = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(text)
            }
            v.findViewById<TextView>(R.id.tv_des).text = st
            v.findViewById<View>(R.id.tv_cancel).clickWithTrigger {
                dialog?.doDismiss()
            }
            // Confirming shows a wait dialog for 500 ms, then closes it and the confirmation
            // dialog. The selected state of iv_choose decides whether downloaded videos are also
            // removed.
            v.findViewById<View>(R.id.tv_sure_clear).clickWithTrigger {
                showWaitDialog("")
                it.postDelayed({
                    // This short wait is hidden before clearCache opens its own wait dialog with a
                    // message.
                    hideDialog()
                    dialog?.doDismiss()
                    clearCache(v.findViewById<ImageView>(R.id.iv_choose).isSelected)
                }, 500)
            }
        }.setAlign(BaseDialog.ALIGN.DEFAULT)
                .show()

    }

    /**
     * 清除缓存
     * isClearVideo 是否清除下载的视频
     */
    private fun clearCache(isClearVideo: Boolean) {
        showWaitDialog("正在清除,请稍等...")
        // Glide's memory cache must be cleared on the main thread, and its disk cache off it. That
        // is why the two calls are split between here and the Observable body.
        Glide.get(mActivity).clearMemory() //清理内存缓存
        val dis = Observable.create(ObservableOnSubscribe<Boolean> {
            Glide.get(mActivity).clearDiskCache() //清理磁盘缓存 需要在子线程中执行
            // Each delete returns a result that is ignored, so a path that is missing or cannot be
            // removed does not stop the deletions after it.
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/xi_yi_temp/")
            FileUtils.delete(PathUtils.getRootPath() + "/savePic/")
            FileUtils.delete(AppTypeUtil.getImageCutOutPath())
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/xi_yi_temp/")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/images/")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/user_icon.jpg")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/add_reply_comment_img.jpg")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/add_coll_comment_img.jpg")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/add_reply_comment_img.jpg")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/add_comment_img.jpg")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/XiYiKaoYanLog/")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/XiYiLog/")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/XiYiZhiYeYiShiLog/")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/ZhiYeYaoShiLog/")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/ZhongYiKaoYanLog/")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/HuShiZhiYeLog/")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/ZhongYiZhiYeYiShiLog/")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/HuShiZhiYeLog/")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/healthmanagerLog/")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/ChuJiHuShiLog/")
            FileUtils.delete(PathUtils.getExternalStoragePath() + "/KouQiangZhiYeYiShiLog/")
            // These two paths are based on AppTypeUtil's root directory rather than the external
            // storage root used above.
            FileUtils.delete(AppTypeUtil.getAppRootDir() + "/log/")
            FileUtils.delete(AppTypeUtil.getAppRootDir() + "/down_export/")

            // The video folders below are removed only when this flag is set, together with
            // pausing the download service and the presenter's own clearing.
            if (isClearVideo) {
                // Downloads are paused before their folders are deleted. If the service is not
                // bound yet, this step is skipped.
                mService?.pauseAll()
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljyzykyvideo/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljyzykyplayvideo/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljyzykym3u8/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljyzyzyysvideo/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljyzyzyysplayvideo/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljyzyzyysm3u8/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljykqzyysvideo/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljykqzyysplayvideo/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljykqzyysm3u8/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljyzyvideo/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljyzyplayvideo/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljyzym3u8/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljyxzvideo/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljyxzplayvideo/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljyxzm3u8/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljykqzyysvideo/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljykqzyysplayvideo/")
                FileUtils.delete(PathUtils.getExternalStoragePath() + "/ljykqzyysm3u8/")
                presenter.clearCache()
            }
            // The fixed one-second pause keeps the wait dialog visible for at least that long,
            // even when there is little to delete.
            SystemClock.sleep(1000)
            // Only this single value is emitted, and it is what triggers the success handler.
            it.onNext(true)
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    hideDialog()
                    showClearOverDialog()
                }, {
                    hideDialog()
                    showClearOverDialog()
                })
        // Handed to the base class through addDispose, which holds the subscription from here on.
        addDispose(dis)
    }

    private fun showClearOverDialog() {
        // Shows a tip dialog whose whole content is the inflated completion layout.
        TipDialog.build(mActivity as AppCompatActivity?)
                .setCustomView(LayoutInflater.from(mActivity).inflate(R.layout.dialog_clear_over, null)).show()
    }

    private fun showClearSuccessDialog() {
    }

    override fun onDestroyView() {
        // Releases the binding made in onActivityCreated, using the same connection object.
        mActivity.unbindService(mConnection)
        // Disposing stops any submission held here; the one started during logout is not held, so
        // it finishes even after this view is destroyed.
        submitDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * A single instance is used for both bindService and unbindService, because Android matches an
     * unbind to the connection object that was bound.
     */
    var mConnection = VideoServiceConnection()

    inner class VideoServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The binder is cast to the service's local binder type, which works only for a
            // service running in this app's own process.
            mService = (service as FileDownloadService.LocalBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Called when the service process goes away unexpectedly. Clearing the field makes
            // later pause calls no-ops until the service reconnects.
            mService = null
        }
    }


}
