/*
 * Runs a camera QR scanner that checks each decoded code, extracts its sign and asks the presenter
 * for a jump target, which comes back through resultRqCode or resultRqCodeFail. The camera is
 * started from a permission check in onCreate and again in onStart, stopped in onStop, and
 * released in onDestroy together with the reveal timer. Five seconds after creation a shortcut
 * icon appears that routes to a book list or a chapter list, depending on the intent's form_type.
 * Invalid codes, empty signs and failed lookups all show one dialog that either resumes scanning
 * or closes the screen.
 */
package com.lorlezo.lib_model.activity

import android.os.Bundle
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.app.QrCodeBean
import com.lorlezo.lib_model.contract.ScanQrCodeContract
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.presenter.ScanQrCodePresenter
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.QrCodeUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_scan_qr_code.*
import java.util.concurrent.TimeUnit

/**
 * 扫码页面
 */
class ScanQrCodeActivity : BasePresenterActivity<String, ScanQrCodeContract.View, ScanQrCodeContract.Presenter>(), ScanQrCodeContract.View, QRCodeView.Delegate {

    /**
     * Local torch state, changed only by the flashlight button, so it assumes the torch starts
     * off.
     */
    private var isFlashlightOn = false

    /**
     * Kept as the concrete type so getJumpUrl can be called directly; getPresenter hands this same
     * instance to the base class.
     */
    private var mPresenter = ScanQrCodePresenter()

    override fun initLayout(): Int {
        return R.layout.activity_scan_qr_code
    }

    override fun getPresenter(): IPresenter<ScanQrCodeContract.View> {
        return mPresenter
    }

    /**
     * Held so onDestroy can dispose the timer; if the activity dies within 5 seconds, the icon is
     * never revealed.
     */
    private var timeDis: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        zxingview.setDelegate(this)

        rl_back.clickWithTrigger { finish() }
        xrl_flashlight.clickWithTrigger {
            if (isFlashlightOn) {
                isFlashlightOn = false
                zxingview.closeFlashlight()
            } else {
                isFlashlightOn = true
                zxingview.openFlashlight()
            }
        }

        // The first lambda runs when camera permission is granted and starts preview plus
        // recognition. The second runs on refusal and only shows a permission dialog.
        PermissionManager.camera(mActivity, {
            zxingview.startCamera()
            zxingview.startSpotAndShowRect()
        }, {
            DialogHelper.showNeedPermissionDialog2(mActivity, resources.getString(R.string.permission_2))
        })

        // Emits once after 5 seconds and is observed on the main thread because the subscriber
        // changes view visibility.
        timeDis = Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    iv_to_active.applyNightMode()
                    iv_to_active.visible()
                }

        iv_to_active.clickWithTrigger {
            // A missing extra reads as 0, so only an explicit 1004 takes the book-list route. Both
            // routes send form_type 1005 onward and close this scanner.
            if (intent.getIntExtra("form_type", 0) == 1004) {
                ARouter.getInstance().build("/online/BookListActivity")
                        .withString("app_id", "".detailAppId())
                        .withString("app_type", "".detailAppType())
                        .withInt("form_type", 1005)
                        .navigation()
                finish()
            } else {
                // Forwards the book, app and tab extras unchanged; any extra that is absent is
                // passed on as null.
                ARouter.getInstance().build("/online/BookChaptersActivity")
                        .withString("book_id", intent.getStringExtra("book_id"))
                        .withString("app_id", intent.getStringExtra("app_id"))
                        .withString("app_type", intent.getStringExtra("app_type"))
                        .withString("title", intent.getStringExtra("title"))
                        .withString("wrong_type", intent.getStringExtra("wrong_type"))
                        .withString("tab_type", intent.getStringExtra("tab_type"))
                        .withString("tab_key", intent.getStringExtra("tab_key"))
                        .withInt("form_type", 1005)
                        .navigation()
                finish()
            }
        }
    }

    /**
     * Called by the scanner view with the decoded text. Only a code that passes isValidQrCode and
     * yields a non-empty sign reaches the presenter; every other case shows the unusable-code
     * dialog.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        if (QrCodeUtil.isValidQrCode(result)) {
            var sign = QrCodeUtil.getQrCodeSign(result ?: "")
            if (sign.isNullOrEmpty()) {
                showUnUseCode(resources.getString(R.string.un_use_qr_code))
            } else {
                mPresenter.getJumpUrl(codeSign = sign)
            }
        } else {
            showUnUseCode(resources.getString(R.string.un_use_qr_code))
        }

    }

    /**
     * An "h5_url" jump opens and_url through ADJumpUtils and leaves the scanner open, doing
     * nothing if and_url is null. Any other jump_type opens answer entry, with details_id passed
     * as chapter_id, and then closes this screen.
     */
    override fun resultRqCode(codeBean: QrCodeBean) {
        if (codeBean.jump_type == "h5_url") {
            codeBean.and_url?.let {
                ADJumpUtils.jumpActivityNew(it, "1", context = mActivity)
            }
        } else {
            ARouter.getInstance().build("/online/EnterTheAnswerActivity")
                    .withString("app_id", codeBean.app_id)
                    .withString("app_type", codeBean.app_type)
                    .withString("chapter_id", codeBean.details_id)
                    .navigation()
            finishActivity()
        }
    }

    override fun resultRqCodeFail() {
        showUnUseCode(resources.getString(R.string.un_use_qr_code))
    }

    /**
     * When the dialog callback receives true, startSpot resumes recognition so another code can be
     * read; false closes the scanner.
     */
    override fun showUnUseCode(content: String) {
        DialogHelper.showDialog(mActivity, content, "退出", "重新扫码", false) {
            if (it) {
                zxingview.startSpot()
            } else {
                finish()
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {

    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    /**
     * Paired with onStop, so the camera is held only while the screen is visible.
     */
    override fun onStart() {
        super.onStart()
        zxingview.startCamera()
        zxingview.startSpotAndShowRect()
    }

    override fun onStop() {
        zxingview.stopCamera()
        super.onStop()
    }

    /**
     * The view and the timer are released before super, so the timer subscriber cannot touch views
     * after destruction.
     */
    override fun onDestroy() {
        zxingview.onDestroy()
        timeDis?.dispose()
        super.onDestroy()
    }

}
