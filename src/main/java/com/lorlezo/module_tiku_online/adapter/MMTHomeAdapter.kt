/*
 * Binds the man-machine test home cards: a title, a description whose "||" separators become line
 * breaks, a night-mode-adjusted picture and two buttons. Types "1" and "2" stay in the app: the
 * right button passes title and type to the listener from setGoDetailClickListener, and the left
 * review button shows only when is_answer is "1". Every other type is a web entry whose right
 * button opens the router's WebViewActivity on the item's url. Both listeners may be set after
 * binding, because the click lambdas read them only when tapped.
 */
package com.lorlezo.module_tiku_online.adapter

import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorlezo.lib_model.bean.linetiku.ManMachineItemBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.wind.me.xskinloader.SkinManager

class MMTHomeAdapter : BaseQuickAdapter<ManMachineItemBean, BaseViewHolder>(R.layout.adapter_mmt_home) {
    /**
     * Receives the item's title and type when the right button of a type "1" or "2" card is
     * tapped.
     */
    private var goDetailClick: ((title: String, type: String) -> Unit)? = null
    /**
     * Receives no item data, so the review button on every card triggers the same action.
     */
    private var reviewClick: (() -> Unit)? = null

    fun setGoDetailClickListener(lis: ((title: String, type: String) -> Unit)?) {
        this.goDetailClick = lis
    }

    fun setOnReviewClickListener(lis: (() -> Unit)?){
        this.reviewClick = lis
    }

    override fun convert(holder: BaseViewHolder, item: ManMachineItemBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.desc.replace("||", "\n"))
        holder.getView<View>(R.id.iv_mmt).applyNightMode()
        // Button fill colours are read from the skin manager on each bind.
        holder.getView<RoundButton>(R.id.rb_left).setBtnSolidColor(SkinManager.get().getColor(R.color.color_F7F7F7_1))
        holder.getView<RoundButton>(R.id.rb_right).setBtnSolidColor(SkinManager.get().getColor(R.color.color_e7f0ff))

        // Types "1" and "2" get the enter-exam label and the phone-step picture as placeholder and
        // error image; all other types get the details label and the web-step picture.
        when (item.type) {
            "1", "2" -> {
                holder.setText(R.id.rb_right, "进入考场")

                Glide.with(context)
                        .load(item.img_url)
                        .apply(RequestOptions()
                                .placeholder(R.drawable.bg_mmt_phone_step)
                                .error(R.drawable.bg_mmt_phone_step)
                                .fitCenter()
                        )
                        .into(holder.getView<ImageView>(R.id.iv_mmt))

            }
            else -> {
                holder.setText(R.id.rb_right, "查看详情")
                Glide.with(context)
                        .load(item.img_url)
                        .apply(RequestOptions()
                                .placeholder(R.drawable.bg_mmt_web_step)
                                .error(R.drawable.bg_mmt_web_step)
                                .fitCenter()
                        )
                        .into(holder.getView<ImageView>(R.id.iv_mmt))
            }
        }
        // The left button's visibility is set in every case because recycled holders keep the
        // previous row's state; e.g. a type "3" row reusing the holder of a type "1" row with
        // is_answer "1" would otherwise still show it.
        if(item.type == "1" || item.type == "2"){
            if(item.is_answer == "1"){
                holder.setGone(R.id.rb_left, false)
            }else{
                holder.setGone(R.id.rb_left, true)
            }
        }else{
            holder.setGone(R.id.rb_left, true)
        }
        holder.getView<RoundButton>(R.id.rb_left).clickWithTrigger {
            reviewClick?.invoke()
        }
        holder.getView<RoundButton>(R.id.rb_right).clickWithTrigger {
            when (item.type) {
                "1", "2" -> {
                    goDetailClick?.invoke(item.title, item.type)
                }
                else -> {
                    // A null url is sent as an empty string, and the page title is a fixed text.
                    ARouter.getInstance().build("/module_model/WebViewActivity")
                            .withString("web_view_url", item.url ?: "")
                            .withString("web_view_title", "电脑端人机对话")
                            .navigation()
                }
            }
        }
    }
}
