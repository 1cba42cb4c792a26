/*
 * Binds each image URL in the list to a rounded, center-cropped photo view. Glide loads it and
 * shows a default image while loading or on failure, and the view is dimmed in night mode.
 */
package com.lorlezo.lib_model.adapter;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.makeramen.roundedimageview.RoundedImageView;

public class AnswerQuestionDetailsImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AnswerQuestionDetailsImageAdapter() {
        super(R.layout.item_answer_question_image_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The 4dp corner radius is converted to pixels for the screen density, so the rounding
        // looks the same across devices.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(4f)));
        options.placeholder(R.drawable.ico_default_img)
                .error(R.drawable.ico_default_img).centerCrop();
        RoundedImageView view = helper.getView(R.id.iv_photo);
        Glide.with(mContext).load(item).apply(options).into(view);
        // Alpha is set in both branches because view holders are recycled. A view dimmed to 0.5 in
        // night mode would otherwise keep that alpha when rebound in day mode.
        if (NightModeUtil.isNightMode()) {
            view.setAlpha(0.5f);
        } else {
            view.setAlpha(1f);
        }
    }
}
