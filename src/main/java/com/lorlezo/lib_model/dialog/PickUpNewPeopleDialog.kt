/*
 * Shows a modal invitation-progress dialog built from three strings passed to the constructor: a
 * background image URL, a required total and an invited count. onCreate inflates the layout,
 * caches the child views in nullable fields, picks which button and progress text to show, loads
 * the image and wires the click handlers. resetLayoutParams is a separate, optional step that
 * rescales every cached view through MyScreenUtils. It reads those fields, so it only works after
 * onCreate has run, meaning after the dialog has been shown. Both action buttons call the listener
 * stored by setShareListener and then dismiss.
 */
package com.lorlezo.lib_model.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.MyScreenUtils.getConvertFontSize
import com.lorlezo.lib_model.util.MyScreenUtils.getConvertHeight
import com.lorlezo.lib_model.util.MyScreenUtils.getConvertWidthByHeight
import com.makeramen.roundedimageview.RoundedImageView
import java.util.concurrent.TimeUnit

class PickUpNewPeopleDialog(private val mContext: Context?,private val bgImgUrl:String?,private val totalPeople:String?,private val invitePeople:String?) :
    AlertDialog(mContext, R.style.WXServiceDialog) {
    private val mLayoutinflater: LayoutInflater =
        LayoutInflater.from(mContext)
    private var tv_close: TextView?=null
    private var tv_line: TextView?=null
    private var textLayout: LinearLayout ?=null
    private var tv_content: TextView?=null
    private var tv_invite_num: TextView?=null
    private var tv_total_num: TextView?=null
    private var tv_pick_new_people: TextView?=null
    private var tv_continue_pick: TextView?=null
    private var riv_bg: RoundedImageView?=null
    /**
     * Optional callback shared by both action buttons; if it is never set, a click only dismisses
     * the dialog.
     */
    private var mShareListener: (() -> Unit)? = null
    fun setShareListener( lis:()->Unit){
        mShareListener=lis
    }
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        val mView = mLayoutinflater.inflate(R.layout.dialog_pick_up_new_people, null)
        setContentView(mView)
        tv_close=mView.findViewById(R.id.tv_close)
        tv_line=mView.findViewById(R.id.tv_line)
        tv_content=mView.findViewById(R.id.tv_content)
        tv_invite_num=mView.findViewById(R.id.tv_invite_num)
        tv_total_num=mView.findViewById(R.id.tv_total_num)
        tv_pick_new_people=mView.findViewById(R.id.tv_pick_new_people)
        tv_continue_pick=mView.findViewById(R.id.tv_continue_pick)
        riv_bg=mView.findViewById(R.id.riv_bg)
        textLayout=mView.findViewById(R.id.text_layout)
        // Only the close view or an action button can end the dialog, since touches outside are
        // ignored.
        setCanceledOnTouchOutside(false)
        // A count of exactly "0" shows the first-invite button, and any other value, including
        // null or empty, shows the continue button.
        if (invitePeople=="0"){
            tv_pick_new_people?.visibility=View.VISIBLE
        }else{
            tv_continue_pick?.visibility=View.VISIBLE
        }
        // Enough friends invited: the progress text is no longer shown
        if (totalPeople!!.isNotEmpty()&&!invitePeople.isNullOrEmpty()&&invitePeople.toInt()>=totalPeople.toInt()){
            tv_invite_num?.visibility=View.GONE
            tv_total_num?.visibility=View.GONE
        }else{
            // Null or empty counts fall through to this branch only after the check above, because
            // isNullOrEmpty there stops the comparison from running.
            if (invitePeople=="0" ||invitePeople.isNullOrEmpty()){
                tv_invite_num?.visibility=View.VISIBLE
                tv_total_num?.visibility=View.VISIBLE
                // Only the appended total is coloured, because setForegroundColor styles the most
                // recently appended span.
                tv_invite_num?.text= SpanUtils().append("邀请").append(totalPeople.toString())
                    .setForegroundColor(mContext!!.resources.getColor(R.color.color_FFA55D)).append("人注册").create()

                tv_total_num?.text="· 即可为您解锁此内容 ·"

            }else{
                tv_invite_num?.visibility=View.VISIBLE
                tv_total_num?.visibility=View.VISIBLE
                tv_invite_num?.text="您已成功邀请了${invitePeople}位好友"
                // The remaining count is total minus invited, so "2" of "5" shows 3 in the
                // highlight colour between the two plain pieces.
                val utils = SpanUtils().append("· 再邀请")
                    .append("${totalPeople!!.toInt()-invitePeople!!.toInt()}人")
                    .setForegroundColor(mContext!!.resources.getColor(R.color.color_FFA55D))
                    .append("即可成功解锁 ·").create()
                tv_total_num?.text=utils
            }
        }
        // The image is loaded after the text so a null context fails here only after the views are
        // set up.
        Glide.with(mContext!!).load(bgImgUrl).apply(GlideHelp.defaultOptions())
            .into(riv_bg!!)
        setOnClick()
    }

    private fun setOnClick() {
       tv_close!!.setOnClickListener {
           dismiss()
       }
        // throttleFirst passes the first click and drops any others within the next 300 ms, so a
        // double tap cannot call the listener twice.
        RxView.clicks(tv_continue_pick!!)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                mShareListener?.invoke()
                dismiss()
            }
        RxView.clicks(tv_pick_new_people!!)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                mShareListener?.invoke()
                dismiss()
            }
    }
    /**
     * Call only after the dialog is shown. Before onCreate the cached views are null and the
     * layout-param casts below throw.
     */
    fun resetLayoutParams(){
        // The window gets a fixed size from the 280 by 478 design values, and the child sizes
        // below use the same conversion helpers so they stay in proportion.
        window!!.setLayout(getConvertWidthByHeight(280f,478f),getConvertHeight(478f))
        setVerticalLine()
        setCloseIcon()
        setImageView()
        setTextLayout()
        setBottomLayout()
    }

    private fun setVerticalLine() {
        // The casts assume each view's parent in the inflated layout is a RelativeLayout, or for
        // tv_total_num a LinearLayout. Changing the XML parent type would make these casts throw.
        var params = tv_line?.layoutParams as RelativeLayout.LayoutParams
        params.height=getConvertHeight(80f)
        params.marginEnd=getConvertHeight(15f)
        tv_line?.layoutParams=params
    }

    private fun setCloseIcon() {
        var params = tv_close?.layoutParams as RelativeLayout.LayoutParams
        params.width=getConvertHeight(30f)
        params.height=getConvertHeight(30f)
        tv_close?.layoutParams=params
    }

    private fun setImageView() {
        var params = riv_bg?.layoutParams as RelativeLayout.LayoutParams
        params.width=getConvertWidthByHeight(280f,360f)
        params.height=getConvertHeight(360f)
        params.topMargin=getConvertHeight(57f)
        riv_bg?.layoutParams=params
        // The same converted radius is applied to all four corners, so the rounding scales with
        // the dialog height.
        var convertHeight = getConvertHeight(14f).toFloat()
        riv_bg?.setCornerRadius(convertHeight,convertHeight,convertHeight,convertHeight)
        // The image is loaded again after its view is resized.
        Glide.with(mContext!!).load(bgImgUrl).apply(GlideHelp.defaultOptions())
            .into(riv_bg!!)
    }

    private fun setTextLayout() {
        var params = textLayout?.layoutParams as RelativeLayout.LayoutParams
        params.width=getConvertWidthByHeight(255f,85f)
        params.height=getConvertHeight(85f)
        params.bottomMargin=getConvertHeight(74f)
        textLayout?.layoutParams=params
        // Text sizes are converted with the same helpers as the boxes, so the 14-unit text keeps
        // its proportion inside the resized 85-unit-high text block.
        tv_invite_num?.setTextSize(getConvertFontSize(14).toFloat())
        var param = tv_total_num?.layoutParams as LinearLayout.LayoutParams
        param.topMargin=getConvertHeight(13f)
        tv_total_num?.layoutParams=param
        tv_total_num?.setTextSize(getConvertFontSize(14).toFloat())

    }
    /**
     * Both buttons get identical size and margin, so whichever one onCreate made visible sits in
     * the same place.
     */
    private fun setBottomLayout() {
        var params = tv_pick_new_people?.layoutParams as RelativeLayout.LayoutParams
        params.width=getConvertWidthByHeight(221.5f,40.5f)
        params.height=getConvertHeight(40.5f)
        params.topMargin=getConvertHeight(20f)
        tv_pick_new_people?.layoutParams=params
        var parm = tv_continue_pick?.layoutParams as RelativeLayout.LayoutParams
        parm.width=getConvertWidthByHeight(221.5f,40.5f)
        parm.height=getConvertHeight(40.5f)
        parm.topMargin=getConvertHeight(20f)
        tv_continue_pick?.layoutParams=parm
    }
}
