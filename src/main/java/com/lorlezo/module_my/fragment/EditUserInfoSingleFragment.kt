/*
 * Lets the user change their nickname and avatar, with an EditUserInfoSinglePresenter doing the
 * loading and saving. initView wires three throttled click streams (save the nickname, pick an
 * avatar, clear the field) and calls refresh. initData asks the presenter for the current user,
 * which is shown through setIcon and setNick. A new avatar goes from the photo picker to a square
 * crop and then to modifyUserIcon, routed through onActivityResult. Either kind of success shows a
 * toast and finishes the host activity.
 */
package com.lorlezo.module_my.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.utils.TextUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.lib_model.widget.CircleImageView
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.EditUserInfoSingleContract
import com.lorlezo.module_my.presenter.EditUserInfoSinglePresenter
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.utils.PathUtils
import java.io.File
import java.util.concurrent.TimeUnit

class EditUserInfoSingleFragment :
    BasePresenterFragment<String, EditUserInfoSingleContract.View, EditUserInfoSingleContract.Presenter>(),
        EditUserInfoSingleContract.View {


    override fun initLayoutId(): Int {
        return R.layout.fragment_edit_userinfo_single
    }


    override fun initView() {
        RxView.clicks(view!!.findViewById(R.id.modify_user_nick_btn))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The keyboard is hidden through the button's window token before the save
                    // starts.
                    KeyboardUtils.hideSoftInput(view!!.findViewById<TextView>(R.id.modify_user_nick_btn))
                    updateUserInfo()
                }
        RxView.clicks(view!!.findViewById(R.id.riv_icon))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    chooseHeadIcon()
                }
        RxView.clicks(view!!.findViewById(R.id.iv_clear))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    view!!.findViewById<EditText>(R.id.modify_user_nick).setText("")
                }
        mPresenter.refresh()
    }

    private fun chooseHeadIcon() {
        ImageShowUtils.selectPhotos(mActivity, 1, true)
    }

    private fun updateUserInfo() {
        // Only an empty field is refused. The check does not trim, so a name made only of spaces
        // still reaches the presenter.
        if (!TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.modify_user_nick).text.toString())) {
            mPresenter.modifyUserNickAndIcon()
        } else {
            ToastUtils.showShort("请输入昵称")
        }
    }



    /**
     * This is created along with the fragment, so getPresenter returns the same instance every
     * time.
     */
    private var mPresenter: EditUserInfoSinglePresenter = EditUserInfoSinglePresenter()
    override fun getPresenter(): IPresenter<EditUserInfoSingleContract.View> {
        return mPresenter
    }

    override fun initData() {
        mPresenter.getUserInfo()
    }

    override fun showTips(tips: String) {
    }

    override fun setIcon(url: String) {
        Glide.with(this)
                .load(url)
                .apply(GlideHelp.defaultNoCacheOptions())
                .into(view!!.findViewById<CircleImageView>(R.id.riv_icon))
    }

    override fun setNick(userName: String) {
        view!!.findViewById<EditText>(R.id.modify_user_nick).setText(userName)
    }

    override fun getUserNickName(): String {
        return view!!.findViewById<EditText>(R.id.modify_user_nick).text.toString()
    }

    override fun modifySuccess() {
        ToastUtils.showShort("修改成功")
        finishActivity()
    }

    fun setUserIcon(photoPath: String) {
        mPresenter.modifyUserIcon(photoPath)
    }

    /**
     * This event string leads to the same toast and finish as modifySuccess.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "modify_user_info_success" -> {
                ToastUtils.showShort("修改成功")
                finishActivity()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that carries no Intent is ignored, whatever its request and result codes.
        if (data == null) {
            return
        }
        when {
            requestCode == 1201 && resultCode == Activity.RESULT_OK -> {
                val list = Matisse.obtainPathResult(data)
                // Only the first selected path is used. It is cropped at a fixed 1:1 ratio into
                // CropImage.jpg in the cache directory, and the same file name is reused on every
                // crop.
                if (list.size > 0) {
                    UCrop.of(
                            Uri.fromFile(File(list[0]))
                            , Uri.fromFile(
                            File(
                                    mActivity.cacheDir, "CropImage.jpg"
                            )
                    )
                    )
                            .withAspectRatio(1f, 1f)
                            .withOptions(Util.uCropOptions)
                            .start(mActivity)
                } else {
                    ToastUtils.showShort("图片选择失败")
                }
            }
            // The value -1 equals Activity.RESULT_OK, so this branch also requires a successful
            // result, here for request code 69.
            resultCode == -1 && requestCode == 69 -> {
                val resultUri = UCrop.getOutput(data)
                // If the crop output resolves to a null path, a failure toast is shown instead of
                // calling setUserIcon.
                if (PathUtils.getPath(mActivity, resultUri) != null) {
                    setUserIcon(PathUtils.getPath(mActivity, resultUri))
                } else {
                    ToastUtils.showShort("图片裁剪失败")
                }

            }
        }
    }
}
