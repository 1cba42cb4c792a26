/*
 * A picture-code check that is compared locally. The owner supplies a VerifyCodeData whose verify
 * field is loaded as the image and whose code is the expected answer. Confirm trims the input and
 * compares it without regard to case. On a match, VerifySuccess gets the typed text; on a
 * mismatch, a toast is shown and a new picture is requested through refreshImgClick. setData and
 * onCreate can come in either order, because showData waits for both.
 */
package com.lorlezo.lib_model.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.login.VerifyCodeData

/**
 * Picture-code check before an SMS code is sent: shows the picture, checks the typed code against
 * it and reports success; tapping the picture asks for a new one.
 */
class VerifyCodeDialog(context: Context) : Dialog(context) {

    interface VerifyCodeDialogListener {
        fun refreshImgClick()
        fun VerifySuccess(verifyCode: String)
    }

    private var listener: VerifyCodeDialogListener? = null
    /**
     * The current picture and answer; setData replaces it when refreshImgClick leads to a new
     * fetch.
     */
    private var data: VerifyCodeData? = null
    private var ivCode: ImageView? = null
    private var etCode: EditText? = null

    fun setVerifyClickListener(listener: VerifyCodeDialogListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_verify_code)
        ivCode = findViewById(R.id.iv_verify_code)
        etCode = findViewById(R.id.et_verify_code)
        ivCode?.setOnClickListener { listener?.refreshImgClick() }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Surrounding spaces are dropped, so " aB3 " is checked as "aB3".
            val input = etCode?.text?.toString()?.trim() ?: ""
            when {
                input.isEmpty() -> ToastUtils.showShort("请输入图片验证码")
                // A case-insensitive match, so "ab3" equals "AB3"; if data or its code is null,
                // any input counts as wrong.
                !input.equals(data?.code, true) -> {
                    ToastUtils.showShort("图片验证码不正确")
                    // A wrong guess also asks for a new picture, so each picture gets a single
                    // attempt.
                    listener?.refreshImgClick()
                }
                else -> listener?.VerifySuccess(input)
            }
        }
        // Shows data that was set before the views existed.
        showData()
    }

    fun setData(verifyData: VerifyCodeData) {
        data = verifyData
        showData()
    }

    private fun showData() {
        // Does nothing until both the data and the image view exist; whichever of setData and
        // onCreate comes second draws the picture.
        val d = data ?: return
        val iv = ivCode ?: return
        // Clears the old input whenever a new picture is shown.
        etCode?.setText("")
        Glide.with(iv).load(d.verify).into(iv)
    }
}
