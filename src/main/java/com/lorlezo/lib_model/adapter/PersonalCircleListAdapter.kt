/*
 * Binds personal-homepage circle posts into list rows: a year and day header, a category label,
 * the content text, up to nine images, vote and reply counters, and action buttons. convert first
 * resets reused views, hiding both image containers and cancelling any pending single-image load
 * kept in rl_img_con's tag, then fills the row from the bean. A single image goes through two
 * Glide loads: the original bitmap sizes its container on the main thread, then a top-cropped,
 * rounded copy is shown in iv_img_1. Several images go to a nested grid adapter instead. Image
 * taps open a preview, and vote, collect and delete taps pass the post id, an action string and
 * the current position to the listener set through setItemOnClickIcon.
 */
package com.lorlezo.lib_model.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.Forum.PersonalHomePageBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.util.BitMapUtil
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.UserUtils
import com.wind.me.xskinloader.SkinManager

/**
 * 名称：圈子列表
 */
class PersonalCircleListAdapter : BaseQuickAdapter<PersonalHomePageBean, BaseViewHolder>(R.layout.item_circle_personal) {

    /**
     * Receiver for the action buttons; it may stay null, and then every button tap does nothing
     * because each call goes through ?.
     */
    private var mItemOnClickIcon: ItemOnClickIcon? = null
    /**
     * Each step that sets a view either sets it on both branches or resets it first, because rows
     * are recycled and would otherwise keep the previous item's state.
     */
    override fun convert(helper: BaseViewHolder, item: PersonalHomePageBean?) {
        // Only the row at adapter position 0 gets a 20px top padding.
        if (helper.adapterPosition == 0) {
            helper.itemView.setPadding(0, 20, 0, 0)
        }
        val iv_img_1 = helper.getView<ImageView>(R.id.iv_img_1)
        val rl_img_con = helper.getView<RelativeLayout>(R.id.rl_img_con)
        val ll_img_con_1 = helper.getView<LinearLayout>(R.id.ll_img_con_1)
        val ll_img_con_2 = helper.getView<LinearLayout>(R.id.ll_img_con_2)
        // Both image containers start hidden, so posts whose type is not "2", or that have no
        // URLs, show no images.
        ll_img_con_1.gone()
        ll_img_con_2.gone()
        (rl_img_con.tag as? Target<*>)?.let { Glide.with(mContext).clear(it) }
        rl_img_con.tag = null
        Glide.with(mContext).clear(iv_img_1)
        // With a null item, only the resets above run and the row keeps its other old contents.
        item?.let { bean ->
            if (!StringUtils.isEmpty(bean.year)) {
                helper.getView<View>(R.id.tv_year).visibility = View.VISIBLE
                (helper.getView<View>(R.id.tv_year) as TextView).text = bean.year

            } else {
                helper.getView<View>(R.id.tv_year).visibility = View.GONE
            }
            if (!StringUtils.isEmpty(bean.day)) {
                helper.getView<View>(R.id.tv_date).visibility = View.VISIBLE
                // The day is split on "/"; for example "12/05" shows "12" at 21sp, then "/", then
                // "05" at 15sp. A day without "/" throws on index 1, the catch prints it, and
                // tv_date stays visible with its previous text.
                try {
                    (helper.getView<View>(R.id.tv_date) as TextView).apply {
                        val create = SpanUtils()
                                .append(bean.day.split("/")[0])
                                .setFontSize(21, true)
                                .append("/")
                                .append(bean.day.split("/")[1])
                                .setFontSize(15, true)
                                .create()
                        this.text = create
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }

            } else {
                helper.getView<View>(R.id.tv_date).visibility = View.GONE
            }
            // The horizontal divider stands in for the header: it shows only when both the year
            // and the date are hidden.
            if (helper.getView<View>(R.id.tv_year).visibility == View.GONE && helper.getView<View>(R.id.tv_date).visibility == View.GONE) {
                helper.getView<LinearLayout>(R.id.ll_line_hor).visibility = View.VISIBLE
            } else {
                helper.getView<LinearLayout>(R.id.ll_line_hor).visibility = View.GONE
            }
            val rv_img_list = helper.getView<RecyclerView>(R.id.rv_img_list)
            val tv_long_img = helper.getView<TextView>(R.id.tv_long_img)
            // A null cate_info or a null or empty title hides the category row; otherwise the
            // title is copied into tv_attention_name.
            if (bean.cate_info?.title.isNullOrEmpty()) {
                helper.setVisible(R.id.ll_attention, false)
            } else {
                helper.setVisible(R.id.ll_attention, true)
                bean.cate_info?.let { category ->
                    category.title?.let {
                        helper.getView<TextView>(R.id.tv_attention_name).text = it
                    }
                }
            }

            // The content text is set on every bind, so tv_circle_content never keeps what a
            // recycled view held.
            if (!StringUtils.isEmpty(bean.content)) {
                helper.setText(R.id.tv_circle_content, bean.content)
            } else {
                helper.setText(R.id.tv_circle_content, "")
            }
            if (bean.type != null && bean.type == "2") {
                // Each URL is passed through ImageShowUtils.getBigPic before display, and the list
                // is then capped at the first nine entries.
                if (bean.img_url != null && bean.img_url.isNotEmpty()) {
                    var imgList: MutableList<String> = mutableListOf()
                    bean.img_url.forEach { imgUrl ->
                        imgList.add(ImageShowUtils.getBigPic(imgUrl))
                    }
                    if (imgList.size > 9) {
                        imgList = imgList.subList(0, 9)
                    }
                    val finalImgList = imgList

                    // Exactly one image takes the single-image path; two to nine take the grid
                    // path.
                    if (imgList.size == 1) {//显示单图
                        ll_img_con_1.visible()
                        ll_img_con_1.visibility = View.VISIBLE

                        //先给图设置共同的宽高 避免加载时出现抖动
                        val realImgWidth =
                                (ScreenUtils.getScreenWidth() -
                                        SizeUtils.dp2px(60f)) /
                                        3 * 2
                        val layoutParams = LinearLayout.LayoutParams(realImgWidth, realImgWidth)
                        rl_img_con.layoutParams = layoutParams
                        tv_long_img.visibility = View.GONE
                        // The target returned by into() is kept in the tag. The next bind can
                        // clear it, and the callback can check that this row was not rebound
                        // meanwhile.
                        rl_img_con.tag = Glide.with(mContext).asBitmap()
                                .load(imgList[0])
                                .listener(object : RequestListener<Bitmap> {
                                    override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any,
                                            target: Target<Bitmap>,
                                            isFirstResource: Boolean,
                                    ): Boolean {
                                        // Returning false lets Glide run its default failure
                                        // handling; iv_img_1 stays cleared.
                                        return false
                                    }

                                    override fun onResourceReady(
                                            resource: Bitmap?,
                                            model: Any,
                                            target: Target<Bitmap>,
                                            dataSource: DataSource,
                                            isFirstResource: Boolean,
                                    ): Boolean {
                                        // Runs on a Glide worker thread; views are updated on the main thread.
                                        if (resource != null) rl_img_con.post {
                                            // If the tag no longer holds this target, the row was
                                            // rebound or cleared, so this bitmap is dropped.
                                            if (rl_img_con.tag !== target) return@post
                                            val realWidth = resource.width
                                            val realHeight = resource.height
                                            val screenWidth = ScreenUtils.getAppScreenWidth()
                                            val screenHeight = ScreenUtils.getAppScreenHeight()

                                            //第一步：比较图片的宽高 计算实际显示图片的宽高
                                            //后台有的传的长图 图片变形
                                            val imgWidth = (screenWidth - SizeUtils.dp2px(60f)) / 3 * 2
                                            // Width is two thirds of the screen minus 60dp. Height
                                            // defaults to the full screen minus 60dp and shrinks
                                            // only for images wider than tall. Example: imgWidth
                                            // 600 and a 1000x500 bitmap give 600*500/1000 = 300 <
                                            // 600, so the box is 600x300. A 1000x2000 bitmap gives
                                            // 1200, so the box stays 600x900.
                                            var imgHeight = screenWidth - SizeUtils.dp2px(60f)
                                            val realHeight2 = imgWidth * realHeight / realWidth
                                            if (realHeight2 < imgWidth) {
                                                imgHeight = realHeight2
                                                rl_img_con.layoutParams =
                                                        LinearLayout.LayoutParams(imgWidth, imgHeight)
                                            } else {
                                                rl_img_con.layoutParams =
                                                        LinearLayout.LayoutParams(imgWidth, imgHeight)
                                            }
                                            // Shows the long-image label when the bitmap is
                                            // proportionally taller than the screen. Example:
                                            // 1000x3000 has a ratio of 3.0, which exceeds a
                                            // 2340x1080 screen's 2.17.
                                            if (realHeight.toFloat() / realWidth > screenHeight.toFloat() / screenWidth) {
                                                tv_long_img.visibility = View.VISIBLE
                                            }
                                            //第二步：Glide进行图片加载 通过Glide进行裁剪和圆角处理
                                            // 这里采用的是图片不变形 居顶部裁剪的方式
                                            val imgTop =
                                                    BitMapUtil.getImageFitTop(resource, imgWidth, imgHeight)
                                            // Second load: the top-fitted bitmap is shown in
                                            // iv_img_1 with 4dp rounded corners.
                                            Glide.with(mContext).load(imgTop)
                                                    .apply(
                                                            RequestOptions.bitmapTransform(
                                                                    RoundedCorners(
                                                                            SizeUtils.dp2px(
                                                                                    4f
                                                                            )
                                                                    )
                                                            )
                                                    )
                                                    .into(iv_img_1)
                                        }
                                        // Returning true marks the first load as handled, so its
                                        // bitmap is used only inside the posted block above.
                                        return true
                                    }

                                })
                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        // Opens the preview at index 0 over the capped URL list, with iv_img_1 as
                        // the source view.
                        iv_img_1.setOnClickListener {
                            GPreviewBuilderUtils.showDotImgView(
                                    mContext as Activity,
                                    ConvertImgUtils.toImgList(
                                            iv_img_1,
                                            finalImgList
                                    ),
                                    0
                            )
                        }

                    } else {//显示多图
                        ll_img_con_2.visible()
                        var col: Int
                        // Four images use a 2-column grid, giving 2x2, with weightSum 3 on the
                        // container. Any other count from two to nine uses 3 columns; for example,
                        // five images lay out as 3 + 2.
                        if (imgList.size == 4) {
                            col = 2
                            ll_img_con_2.weightSum = 3f
                        } else {
                            col = 3
                        }
                        ll_img_con_2.visibility = View.VISIBLE
                        rv_img_list.layoutManager =
                                GridLayoutManager(mContext, col, GridLayoutManager.VERTICAL, false)
                        rv_img_list.isNestedScrollingEnabled = false
                        // A new grid adapter is created and filled on every bind of a multi-image
                        // row.
                        val adapter = CircleListImageAdapter(60f)
                        rv_img_list.adapter = adapter
                        adapter.setNewData(imgList)
                        val finalImgList2 = imgList
                        // The clicked cell's position becomes the preview's starting index.
                        adapter.setOnItemClickListener { adapter, view, position ->
                            GPreviewBuilderUtils.showDotImgView(
                                    mContext as Activity,
                                    ConvertImgUtils.toImgList(
                                            rv_img_list,
                                            finalImgList2
                                    ),
                                    position
                            )

                        }


                    }
                }
            }

            // When is_digg is "0" the label reads "赞(n)", and any other non-null value gives
            // "已赞(n)". When it is null, tv_up_num keeps whatever text it had before. The same rule
            // applies to is_oppos below.
            if (bean.is_digg != null) {
                if (bean.is_digg == "0") {
                    helper.setText(
                            R.id.tv_up_num,
                            "赞(${bean.digg_count})"
                    )
                } else {
                    helper.setText(
                            R.id.tv_up_num,
                            "已赞(${bean.digg_count})"
                    )
                }
            }
            if (bean.is_oppos != null) {
                if (bean.is_oppos == "0") {
                    helper.setText(
                            R.id.tv_down_num,
                            "踩(${bean.oppos_count})"
                    )
                } else {
                    helper.setText(
                            R.id.tv_down_num,
                            "已踩(${bean.oppos_count})"
                    )
                }
            }
            helper.setText(
                    R.id.tv_comment_num,
                    "回复(${bean.comment_count})"
            )
            // A reply count that is not empty and not "0" gives the reply button a gray rounded
            // background and darker text. Otherwise it gets a white background and lighter text.
            // Both go through SkinManager.
            if (checkNotEmpty(bean.comment_count) && bean.comment_count != "0") {
                SkinManager.get().setViewBackground(helper.getView<View>(R.id.lt_comment_circle), R.drawable.shape_radius_gray_ract_9)
                SkinManager.get().setTextViewColor(helper.getView<View>(R.id.tv_comment_num), R.color.gray_333333)

            } else {
                SkinManager.get().setViewBackground(helper.getView<View>(R.id.lt_comment_circle), R.color.white_ffffff)
                SkinManager.get().setTextViewColor(helper.getView<View>(R.id.tv_comment_num), R.color.gray_999999)
            }
            helper.getView<View>(R.id.lt_up_circle).setOnClickListener {
                // The position is read when the tap happens, not at bind time, so it reflects the
                // row's current place in the list.
                mItemOnClickIcon?.itemOnClickIcon(bean.id, "circle_give_up", helper.adapterPosition)
            }
            helper.getView<View>(R.id.lt_down_circle).setOnClickListener {
                mItemOnClickIcon?.itemOnClickIcon(bean.id, "circle_opposition", helper.adapterPosition)
            }
            helper.getView<View>(R.id.lt_collection_circle).setOnClickListener {
                mItemOnClickIcon?.itemOnClickIcon(bean.id, "circle_collection", helper.adapterPosition)
            }
            // The delete button is hidden on every bind. It is shown only for a logged-in user who
            // owns the post or for whom UserUtils.getBigIsOfficial() returns true.
            helper.getView<View>(R.id.tv_del).visibility = View.GONE

            if (UserUtils.isOnlyLogin() && (bean.big_user_id == UserUtils.getBigUserID() || UserUtils.getBigIsOfficial())) {
                helper.getView<View>(R.id.tv_del).visibility = View.VISIBLE
                helper.getView<View>(R.id.tv_del).setOnClickListener {
                    mItemOnClickIcon?.itemOnClickIcon(
                            bean.id,
                            "circle_delete",
                            helper.adapterPosition
                    )
                }
            }
        }
    }


    /**
     * Replaces any earlier listener; passing null turns all action taps into no-ops.
     */
    fun setItemOnClickIcon(itemOnClickIcon: ItemOnClickIcon?) {
        mItemOnClickIcon = itemOnClickIcon
    }

    /**
     * Receives the post id, one of "circle_give_up", "circle_opposition", "circle_collection" or
     * "circle_delete", and the adapter position at tap time.
     */
    interface ItemOnClickIcon {
        fun itemOnClickIcon(circle_id: String?, type: String?, position: Int)
    }

}
