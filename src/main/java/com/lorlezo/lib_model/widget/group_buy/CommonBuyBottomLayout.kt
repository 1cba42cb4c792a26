/*
 * A bottom purchase bar that inflates a fixed layout into itself and switches between one-button
 * and two-button arrangements. Callers must call init with a listener first. init stores the
 * listener, marks the view ready and shows the idle state, and after that setData picks a state
 * constant. Each state change runs reset, then sets visibility, text and click handlers for
 * ll_buy_now and tv_button_2, and finally rebinds the service area. Every tap goes to the single
 * stored OnBottomButtonClickListener.
 */
package com.lorlezo.lib_model.widget.group_buy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible

class CommonBuyBottomLayout : RelativeLayout {
    /**
     * Kept from the constructor and used as the inflation context in initView.
     */
    var mContext: Context? = null
    lateinit var contentView: View

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors chain into this one, so initView runs however the view is created,
     * from code or from XML.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
    }

    lateinit var ll_service: LinearLayout
    lateinit var tv_button_2: TextView
    lateinit var ll_buy_now: LinearLayout
    lateinit var tv_buy_now_price: TextView
    lateinit var tv_buy_now: TextView
    /**
     * Guards setData; only init sets it to true.
     */
    private var isInit: Boolean = false

    /**
     * 初始化
     */
    private fun initView() {

        // Inflating with this as root attaches the layout as children of this RelativeLayout, so
        // the lookups below search those inflated children.
        contentView = View.inflate(
            mContext,
            R.layout.layout_buy_bottom_common, this
        )
        ll_service = contentView.findViewById(R.id.ll_service)
        ll_buy_now = contentView.findViewById(R.id.ll_buy_now)
        tv_buy_now_price = contentView.findViewById(R.id.tv_buy_now_price)
        tv_button_2 = contentView.findViewById(R.id.tv_button_2)
        tv_buy_now = contentView.findViewById(R.id.tv_buy_now)
    }

    /**
     * Null until init; the handlers use safe calls, so a tap with no listener does nothing.
     */
    private var listener: OnBottomButtonClickListener? = null

    interface OnBottomButtonClickListener {
        /**
         * 点击立即购买
         */
        fun onBuyClick()

        /**
         * 点击免费学习
         */
        fun onFreeClick()

        /**
         * 点击立即开团
         */
        fun onGroupBuyClick()

        /**
         * 点击开通全课通或购买全题通
         */
        fun onQktClick()

        /**
         * 点击查看我的团
         */
        fun onSeeGroupClick()

        /**
         * 点击客服
         */
        fun onServiceClick()
    }

    /**
     * @param listener
     * 初始化，必须实现
     */
    fun init(listener: OnBottomButtonClickListener) {
        this.listener = listener
        isInit = true
        // Calls setState directly. TYPE_IDLE matches no branch, so the bar starts in the else
        // arrangement with one blank button.
        setState(TYPE_IDLE, "￥0")
    }

    companion object {
        /**
         * 初始状态,state =-1
         */
        const val TYPE_IDLE = -1

        /**
         * state =0
         * 按钮（只展示）：免费加入学习
         */
        const val TYPE_ONLY_FREE = 0

        /**
         * state =1
         * 按钮（立即购买）：价格
         * 按钮：限时0元
         */
        const val TYPE_BUY_OR_FREE = 1

        /**
         * state =2
         * 只展示一个按钮：价格 立即抢购
         */
        const val TYPE_ONLY_BUY = 2

        /**
         * state =3
         * 按钮（立即购买）：价格，文案为单独购买
         * 按钮：开通全课通 免费学
         */
        const val TYPE_BUY_OR_QKT = 3

        /**
         * state =4
         *  按钮（立即购买）：价格
         *  按钮：立即开团（下行）开团价格
         */
        const val TYPE_BUY_OR_GROUP = 4

        /**
         * state =5
         * 按钮（立即购买）：价格，文案为单独购买
         * 按钮：购买全题通 免费学
         */
        const val TYPE_BUY_OR_QTT = 5

        /**
         * state =6
         * 只展示一个按钮：我已发起过拼团|查看我的团
         */
        const val TYPE_SEE_GROUP = 6
    }

    /**
     * 设置状态
     *          TYPE 选择类型
     *          价格
     *          开团价格
     */
    fun setData(type: Int, price: String, groupPrice: String = "0") {
        // setData throws until init has run, so a state cannot be shown before a listener is
        // stored.
        if (!isInit)
            throw RuntimeException("please call init function first!!!")
        setState(type, price, groupPrice)
    }

    private fun setState(state: Int, price: String, groupPrice: String = "0") {
        // reset runs first so handlers and visibility left by the previous state do not carry into
        // this one.
        reset()
        when (state) {
            TYPE_ONLY_FREE -> {
                ll_buy_now.gone()
                tv_button_2.visible()
                tv_button_2.text = "免费加入学习"
                tv_button_2.clickWithTrigger {
                    listener?.onFreeClick()
                }
            }
            TYPE_BUY_OR_FREE -> {
                ll_buy_now.visible()
                tv_button_2.visible()
                tv_buy_now_price.text = price
                tv_button_2.text = "限时0元"
                ll_buy_now.clickWithTrigger {
                    listener?.onBuyClick()
                }
                tv_button_2.clickWithTrigger {
                    listener?.onFreeClick()
                }
            }
            // Example: price "￥99" gives the single button the text "￥99 立即抢购"; here the price
            // goes into the button text, not into tv_buy_now_price.
            TYPE_ONLY_BUY -> {
                ll_buy_now.gone()
                tv_button_2.visible()
                tv_button_2.text = price + " 立即抢购"
                tv_button_2.clickWithTrigger {
                    listener?.onBuyClick()
                }
            }
            TYPE_BUY_OR_QKT -> {
                ll_buy_now.visible()
                tv_button_2.visible()
                tv_buy_now_price.text = price
                tv_button_2.text = "开通全课通 免费学"
                tv_buy_now.text = "单独购买"
                ll_buy_now.clickWithTrigger {
                    listener?.onBuyClick()
                }
                tv_button_2.clickWithTrigger {
                    // The QKT state and the QTT state both report through onQktClick, so the
                    // listener cannot tell them apart from the callback alone.
                    listener?.onQktClick()
                }
            }
            TYPE_BUY_OR_GROUP -> {
                ll_buy_now.visible()
                tv_button_2.visible()
                tv_buy_now_price.text = price
                // Example: price "￥99" and groupPrice "￥49" show ￥99 on the buy panel and "立即开团"
                // above "￥49" on the second button. When groupPrice is omitted it shows "0".
                tv_button_2.text = "立即开团\n$groupPrice"
                ll_buy_now.clickWithTrigger {
                    listener?.onBuyClick()
                }
                tv_button_2.clickWithTrigger {
                    listener?.onGroupBuyClick()
                }
            }
            TYPE_BUY_OR_QTT -> {
                ll_buy_now.visible()
                tv_button_2.visible()
                tv_buy_now_price.text = price
                tv_button_2.text = "购买全题通 免费学"
                tv_buy_now.text = "单独购买"
                ll_buy_now.clickWithTrigger {
                    listener?.onBuyClick()
                }
                tv_button_2.clickWithTrigger {
                    listener?.onQktClick()
                }
            }
            TYPE_SEE_GROUP -> {
                ll_buy_now.gone()
                tv_button_2.visible()
                tv_button_2.text = "我已发起过拼团|查看我的团"
                tv_button_2.clickWithTrigger {
                    listener?.onSeeGroupClick()
                }
            }
            else -> {
                ll_buy_now.gone()
                tv_button_2.visible()
                tv_button_2.text = ""
            }
        }
        // Bound after the when, so the service tap works in every state, including the else case.
        ll_service.clickWithTrigger {
            listener?.onServiceClick()
        }
    }

    /**
     * 重置状态
     */
    private fun reset() {
        // Empty listeners replace any handler attached through setOnClickListener, so a view the
        // new state does not bind stays inert.
        ll_service.setOnClickListener { }
        tv_button_2.setOnClickListener { }
        ll_buy_now.setOnClickListener { }
        // Both views are made visible again, so each branch only has to hide what it does not use.
        ll_buy_now.visible()
        tv_button_2.visible()
    }

}
