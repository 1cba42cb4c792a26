/*
 * Binds each question sheet entry to a center-cropped picture and a small tag icon. Both are
 * loaded through Glide from the entry's two URLs and dimmed to half opacity in night mode.
 */
package com.lorlezo.lib_model.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.makeramen.roundedimageview.RoundedImageView;

public class ItemSheetPicAdapter extends BaseQuickAdapter<TiKuQuestionSheetMoreBean, BaseViewHolder> {
    public ItemSheetPicAdapter() {
        super(R.layout.item_question_sheet_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, TiKuQuestionSheetMoreBean item) {
        if(item==null){
            return;
        }
        // The picture shows the audio-detail image while loading and when its URL fails.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.icon_audio_pic_details)
                .error(R.drawable.icon_audio_pic_details).centerCrop();
        RoundedImageView view = helper.getView(R.id.iv_pic);
        Glide.with(mContext).load(item.getImg_url()).apply(options).into(view);
        if (NightModeUtil.isNightMode()) {
            view.setAlpha(0.5f);
        } else {
            view.setAlpha(1f);
        }

        ImageView iv_left_icon = helper.getView(R.id.iv_left_icon);
        // The tag icon is loaded with no options, so unlike the picture it has no placeholder,
        // error image or crop.
        Glide.with(mContext).load(item.getTags_img_url()).into(iv_left_icon);
        if (NightModeUtil.isNightMode()) {
            iv_left_icon.setAlpha(0.5f);
        } else {
            iv_left_icon.setAlpha(1f);
        }
    }
}
