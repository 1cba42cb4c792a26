/*
 * A row of three payment choices inflated from a layout, each row paired with a CheckBox. A tap on
 * a row goes through changePayType, which passes that option's code to the callback given to init
 * and leaves only that option's box checked. Call init to set the starting choice and the
 * callback; taps made before init still switch the boxes but report nothing.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger

class PayTypeLayout : LinearLayout {

    companion object {
        /**
         * These codes are what changePayType matches on and what the callback receives.
         */
        const val PAY_TYPE_ALIPAY = "2"
        const val PAY_TYPE_WECHAT = "4"
        const val PAY_TYPE_UNION = "3"
    }

    var mContext: Context? = null

    private var itemClickListener: ((String) -> Unit)? = null

    lateinit var rlAlipay: RelativeLayout

    lateinit var rlUnion: RelativeLayout

    lateinit var rlWechat: RelativeLayout

    lateinit var cbAlipay: CheckBox

    lateinit var cbUnion: CheckBox

    lateinit var cbWechat: CheckBox

    lateinit var contentView: View

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Every constructor ends here, so the views are inflated and bound once, whichever constructor
     * is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = context
        initView()
    }

    private fun initView() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout; all
        // the lateinit views are bound here, before init or any click can use them.
        contentView = View.inflate(mContext, R.layout.layout_pay_type, this)
        rlAlipay = contentView.findViewById(R.id.rl_alipay)
        rlWechat = contentView.findViewById(R.id.rl_wechat)
        rlUnion = contentView.findViewById(R.id.rl_union)
        cbAlipay = contentView.findViewById(R.id.cb_alipay)
        cbWechat = contentView.findViewById(R.id.cb_wechat)
        cbUnion = contentView.findViewById(R.id.cb_union)
        contentView.findViewById<View>(R.id.confirm_order_pay_type_union_pay_img).applyNightMode()
        contentView.findViewById<View>(R.id.confirm_order_pay_type_alipay_img).applyNightMode()
        contentView.findViewById<View>(R.id.confirm_order_pay_type_wechat_pay_img).applyNightMode()
        setListener()
    }

    /**
     * The listener is stored before changePayType runs, so the starting choice is also reported to
     * it.
     */
    fun init(payType:String,itemClickListener: ((String) -> Unit)?){
        this.itemClickListener = itemClickListener
        changePayType(payType)
    }

    private fun setListener() {
        rlAlipay.clickWithTrigger { changePayType(PAY_TYPE_ALIPAY) }
        rlWechat.clickWithTrigger { changePayType(PAY_TYPE_WECHAT) }
        rlUnion.clickWithTrigger { changePayType(PAY_TYPE_UNION) }
    }

    /**
     * The callback runs before the boxes change, and it runs even for an unknown code, which
     * leaves every box as it was. For a known code the other two boxes are cleared, e.g. "4"
     * leaves only cbWechat checked.
     */
    private fun changePayType(switchType: String) {
        itemClickListener?.invoke(switchType)
        when (switchType) {
            PAY_TYPE_ALIPAY -> {
                cbUnion.isChecked = false
                cbWechat.isChecked = false
                cbAlipay.isChecked = true
            }
            PAY_TYPE_WECHAT -> {
                cbAlipay.isChecked = false
                cbUnion.isChecked = false
                cbWechat.isChecked = true
            }
            PAY_TYPE_UNION -> {
                cbAlipay.isChecked = false
                cbWechat.isChecked = false
                cbUnion.isChecked = true
            }
        }
    }


}
