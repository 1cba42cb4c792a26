/*
 * Shows a row of group-buy avatars using four image slots filled in list order, a fifth slot and a
 * more indicator. The constructors run initView, which inflates the layout and caches the child
 * views, so setData works only after construction. setData picks a case from the list size and the
 * group limit. Every case first hides all five slots, then loadAvatarImg shows up to four paths,
 * and the case decides what the fifth slot holds and whether ll_more shows.
 */
package com.lorlezo.lib_model.widget.group_buy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.load3
import com.lorlezo.lib_model.extensions.visible
import com.makeramen.roundedimageview.RoundedImageView

class GroupBuyAvatarFrameLayout : RelativeLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors chain here, so initView runs once per instance; mContext is set
     * first because inflation uses it.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
    }

    lateinit var contentView: View
    var mContext: Context? = null

    lateinit var ll_more: LinearLayout
    lateinit var iv_img_1: RoundedImageView
    lateinit var iv_img_2: RoundedImageView
    lateinit var iv_img_3: RoundedImageView
    lateinit var iv_img_4: RoundedImageView
    lateinit var iv_img_5: RoundedImageView

    private fun initView() {
        // With this layout passed as parent, the children attach here and the returned contentView
        // is this layout itself.
        contentView = View.inflate(mContext, R.layout.layout_group_buy_avatar_frame, this)
        ll_more = contentView.findViewById(R.id.ll_more)
        iv_img_1 = contentView.findViewById(R.id.iv_img_1)
        iv_img_2 = contentView.findViewById(R.id.iv_img_2)
        iv_img_3 = contentView.findViewById(R.id.iv_img_3)
        iv_img_4 = contentView.findViewById(R.id.iv_img_4)
        iv_img_5 = contentView.findViewById(R.id.iv_img_5)
    }

    /**
     * With limit 10, three paths show slots 1 to 3 plus the placeholder, and six paths show slots
     * 1 to 4, the placeholder and ll_more; with limit 3, three paths show only slots 1 to 3.
     */
    fun setData(avatarPathList: List<String>, groupLimitCount: Int) {
        //没有一个
        if (avatarPathList.isEmpty()) {
            hideAllImg()
            ll_more.gone()
            iv_img_5.visible()
            Glide.with(context).load(R.drawable.ic_user_label).into(iv_img_5)
        } else {
            //当前总数小于最大数
            if (avatarPathList.size < groupLimitCount) {
                //当前总数小于5
                if (avatarPathList.size < 5) {
                    hideAllImg()
                    loadAvatarImg(avatarPathList)
                    iv_img_5.visible()
                    Glide.with(context).load(R.drawable.ic_user_label).into(iv_img_5)
                    ll_more.gone()
                } else {
                    //超过4个，添加一个更多
                    hideAllImg()
                    loadAvatarImg(avatarPathList)
                    ll_more.visible()
                    iv_img_5.visible()
                    Glide.with(context).load(R.drawable.ic_user_label).into(iv_img_5)
                }
            } else {
                // The list has reached the limit, so the placeholder never shows in this branch.
                if (avatarPathList.size < 4) {
                    //item少于4个
                    hideAllImg()
                    loadAvatarImg(avatarPathList)
                    iv_img_5.gone()
                    ll_more.gone()
                } else {
                    //item不少于4个
                    hideAllImg()
                    loadAvatarImg(avatarPathList)
                    // With limit 6 and six paths, slots 1 to 4 get paths 1 to 4 and slot 5 gets
                    // path 6, so path 5 is not shown; with a limit of 4 or less, only four avatars
                    // show.
                    if (groupLimitCount > 4) {
                        //显示更多
                        iv_img_5.visible()
                        iv_img_5.load3(avatarPathList.last())
                        ll_more.visible()
                    } else {
                        iv_img_5.gone()
                        ll_more.gone()
                    }
                }
            }
        }
    }

    private fun loadAvatarImg(avatarPathList: List<String>) {
        // Indices above 3 are ignored, so at most four paths are drawn; it only makes slots
        // visible, so callers hide them first.
        avatarPathList.forEachIndexed { index, item ->
            when (index) {
                0 -> {
                    iv_img_1.visible()
                    iv_img_1.load3(item)
                }
                1 -> {
                    iv_img_2.visible()
                    iv_img_2.load3(item)
                }
                2 -> {
                    iv_img_3.visible()
                    iv_img_3.load3(item)
                }
                3 -> {
                    iv_img_4.visible()
                    iv_img_4.load3(item)
                }
            }
        }
    }


    /**
     * Leaves ll_more untouched, so each setData branch sets it itself.
     */
    fun hideAllImg() {
        iv_img_1.gone()
        iv_img_2.gone()
        iv_img_3.gone()
        iv_img_4.gone()
        iv_img_5.gone()
    }
}
