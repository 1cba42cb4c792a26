/*
 * Shows a dialog listing shop goods fetched for one goods id. onCreate inflates the layout, wires
 * the close button and starts an asynchronous request through FindModel. When the request returns
 * on the main thread, showCourseInfo fills in the background image, the centring and a
 * RecyclerView of items. Tapping an item routes either to a course detail screen or to a generic
 * shop detail screen, depending on its courseType.
 */
package com.lorlezo.lib_model.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.tiku.HealthShopListData
import com.lorlezo.lib_model.bean.tiku.HealthShopListItem
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.FormatUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * goods_id, is_shop, type, appId and appType are passed unchanged to the request, and appId and
 * appType are also forwarded when routing.
 */
class HealthShopListDialog(private val mContext: Activity, private val goods_id:String, private val is_shop:String, private val type:String,private var appId:String,private var appType:String):Dialog(mContext) {
    private var mContView: View? = null
    private val findModel: FindModel = AllModelSingleton.getFindModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContView = LayoutInflater.from(mContext).inflate(R.layout.dialog_buy_course, null)
        // getShopList runs before setContentView, but its result is delivered on the main thread
        // after onCreate returns, so the views exist by then.
        mContView?.let {
            it.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                this@HealthShopListDialog.dismiss()
            }
            getShopList()
            setContentView(it)
        }
    }


    /**
     * The request runs on the io scheduler and its result on the main thread. The error consumer
     * is empty, so a failure leaves the dialog without a list.
     */
    private fun getShopList(){
        findModel.getHealthShopList(is_shop,goods_id,type,appId,appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { d -> showCourseInfo(d) }, Consumer<Throwable> { })
    }

    /**
     * This relies on mContView having been inflated in onCreate, which always precedes the
     * subscription.
     */
    private fun showCourseInfo(mData:HealthShopListData){
        val url = mData.shop_bgimg_a
        if (!url.isNullOrEmpty()) {
            Glide.with(mContext).load(url)
                    .apply(GlideHelp.roundedCornersOptions())
                    .into(mContView?.findViewById<ImageView>(R.id.dialog_bg_img)!!)
        }
        // With two items or fewer, the list container is centred.
        if (mData.shop_list.size<=2){
            mContView?.findViewById<LinearLayout>(R.id.course_list_layout)!!.gravity=Gravity.CENTER
        }
        val shopListAdapter=CourseShopListAdapter()
        mContView?.findViewById<RecyclerView>(R.id.course_list_recycle)?.layoutManager=LinearLayoutManager(mContext)
        mContView?.findViewById<RecyclerView>(R.id.course_list_recycle)?.adapter=shopListAdapter
        mContView?.findViewById<RecyclerView>(R.id.course_list_recycle)?.setHasFixedSize(true)
        shopListAdapter.setNewData(mData.shop_list)
        // The clicked item is read back from the adapter's data by position.
        shopListAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as HealthShopListItem
            // A courseType of "1" opens course shop detail with cate_id and the goods name; any
            // other value opens shop detail.
            if(item.courseType == "1"){
                ARouterUtils.goToCourseShopDetailActivity(item.cate_id,item.goods_name,item.goods_id,false,null,appId,appType,item.qtt_service_ids)
            }else{
                ARouterUtils.goToShopDetailActivity(item.goods_id,0,appId,appType,item.qtt_service_ids)
            }
        }
    }

    /**
     * Binds each row's title, description, struck-through original price range and discount price.
     */
    class CourseShopListAdapter:BaseQuickAdapter<HealthShopListItem,BaseViewHolder>(R.layout.adapter_shop_list_dialog_item){
        override fun convert(helper: BaseViewHolder, item: HealthShopListItem?) {
            helper.setText(R.id.item_title,item?.goods_name)
            helper.setText(R.id.item_goods_desc,item?.goods_desc)
            // Draws the original price range struck through.
            helper.getView<TextView>(R.id.item_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            helper.setText(R.id.item_price,item?.price_range)
            // An empty or null discount range is set as is, and only a non-empty one goes through
            // FormatUtils.formatPrice.
            if (TextUtils.isEmpty(item?.price_discount_range))
                helper.setText(R.id.good_discount_price, item?.price_discount_range)
            else
                helper.setText(R.id.good_discount_price, FormatUtils.formatPrice(item?.price_discount_range!!))
        }

    }
}
