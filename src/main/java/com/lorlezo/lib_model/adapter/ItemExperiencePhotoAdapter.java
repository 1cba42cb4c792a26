/*
 * Binds each image URL of an experience post's photo grid to a center-cropped view through Glide.
 * A default image shows while loading or on failure, and the view is dimmed to half opacity in
 * night mode.
 */
package com.lorlezo.lib_model.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.makeramen.roundedimageview.RoundedImageView;

public class ItemExperiencePhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ItemExperiencePhotoAdapter() {
        super(R.layout.item_experience_pic_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null URL binds nothing, so the recycled view keeps whatever image and alpha it already
        // had.
        if(item==null){
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ico_default_img)
                .error(R.drawable.ico_default_img).centerCrop();
        RoundedImageView view = helper.getView(R.id.iv_photo);
        Glide.with(mContext).load(item).apply(options).into(view);
        if (NightModeUtil.isNightMode()) {
            view.setAlpha(0.5f);
        } else {
            view.setAlpha(1f);
        }
    }
}
