/*
 * Presenter for the nickname and avatar screen, where choosing an avatar only records it and
 * submitting does the upload. modifyUserIcon sets userIconChanged and userIconPath and previews
 * the image; modifyUserNickAndIcon validates the nickname and then calls modifyUserInfo. That
 * method uploads the avatar first when one was chosen and, on success, calls updateUserInfo.
 * updateUserInfo writes the nickname and the currently stored college and postgraduate fields back
 * through UserUtils.
 */
package com.lorlezo.module_my.presenter

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.EditUserInfoSingleContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class EditUserInfoSinglePresenter : BasePresenter<EditUserInfoSingleContract.View>(), EditUserInfoSingleContract.Presenter {

    //是否修改用户头像
    private var userIconChanged = false
    private val userUploadModel = AllModelSingleton.getUserUpload()
    /**
     * Set by modifyUserIcon and read only when userIconChanged is true.
     */
    private var userIconPath = ""

    override fun refresh() {

    }

    override fun getUserInfo() {
        // Fills the view from the locally stored icon and user name.
        mView.setIcon(UserUtils.getUserIcon())
        mView.setNick(UserUtils.getUserName())
    }

    override fun commitUserInfo() {
    }

    override fun modifyUserNickAndIcon() {
        // Checks run in order: empty, then unchanged, then over 12 characters. An unchanged
        // nickname stops submission even when a new avatar was picked, and a 13-character name is
        // rejected while a 12-character one passes.
        when {
            TextUtils.isEmpty(mView.getUserNickName()) -> {
                ToastUtils.showShort("请输入昵称")
            }
            UserUtils.getUserName() == mView.getUserNickName() -> {
                ToastUtils.showShort("请修改昵称后提交")
            }
            mView.getUserNickName().length > 12 -> {
                ToastUtils.showShort("昵称1-12个字符之间")
            }
            else -> {
                // The other fields are read back from UserUtils, so they are written again with
                // their stored values and only the nickname changes.
                modifyUserInfo(
                    mView.getUserNickName(),
                    UserUtils.getUserCollegesId(),
                    UserUtils.getUserCollegesName(),
                    UserUtils.getUserPostgraduateId(),
                    UserUtils.getUserPostgraduateName(),
                    UserUtils.getUserPostgraduateTime(),
                    UserUtils.getUserCollegesMajorID(),
                    UserUtils.getUserCollegesMajorName(),
                    UserUtils.getUserPostgraduateMajorID(),
                    UserUtils.getUserPostgraduateMajorName()
                )
            }
        }
    }

    override fun modifyUserIcon(imgPath: String) {
        // No upload happens here; the chosen image is only previewed until the nickname is
        // submitted.
        userIconChanged = true
        userIconPath = imgPath
        mView.setIcon(imgPath)

    }


    private fun modifyUserInfo(
        nick: String?,
        collId: String,
        collName: String,
        postId: String,
        postName: String,
        time: String,
        majorId: String,
        majorName: String,
        postgraduateMajorId: String,
        postgraduateMajorName: String
    ) {
        //先修改头像
        if (userIconChanged) {
            // If the upload fails, only the stack trace is printed and updateUserInfo is never
            // reached, so the nickname is not saved either.
            userUploadModel.modifyUserIcon(TiKuOnLineHelper.filesToMultipartBodyForAvatar(userIconPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    SharedPreferencesUtil.getInstance().putValue("avatar", it.data)
                    // Posts a plain string event on the default EventBus for any subscriber
                    // listening for that string.
                    EventBus.getDefault().post("modify_user_icon_success")
                    LogUtils.d("---------上传头像完成------>")
                    // The profile update runs only after the avatar upload succeeds.
                    updateUserInfo(
                        nick,
                        collId,
                        collName,
                        postId,
                        postName,
                        time,
                        majorId,
                        majorName,
                        postgraduateMajorId,
                        postgraduateMajorName
                    )
                },
                    Consumer<Throwable> { it.printStackTrace() }
                )
        } else {
            // With no new avatar, the profile is updated at once without any request.
            updateUserInfo(
                nick,
                collId,
                collName,
                postId,
                postName,
                time,
                majorId,
                majorName,
                postgraduateMajorId,
                postgraduateMajorName
            )
        }
    }

    private fun updateUserInfo(
        nick: String?,
        collId: String,
        collName: String,
        postId: String,
        postName: String,
        time: String,
        majorId: String,
        majorName: String,
        postgraduateMajorId: String,
        postgraduateMajorName: String
    ) {
        // A null nickname is stored as an empty string, and every other argument is passed through
        // as given.
        UserUtils.modifyUserInfo(
            userName = nick ?: "",
            collegesId = collId,
            collegesName = collName,
            postgraduateId = postId,
            postgraduateName = postName,
            postgraduateTime = time,
            collegesMajorID = majorId,
            collegesMajorName = majorName,
            postgraduateMajorID = postgraduateMajorId,
            postgraduateMajorName = postgraduateMajorName
        )

    }

}
