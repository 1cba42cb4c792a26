/*
 * Binds a list of OptionBean answer options into rows of item_mmt_ptions_listview. Each row shows
 * key-dot-value text, an optional tappable image and a selected or unselected icon. Callers pass
 * the options together with a font scale through setData, or change only the scale through
 * applyFontSizeChange, which redraws every row. convert reads the shared fontChange field on each
 * bind, so the scale has to be stored before the rows are rebound.
 */
package com.lorlezo.lib_model.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.bean.tiku.OptionBean;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class MMTOptionsAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {


    /**
     * Font multiplier applied to a 14sp base; values below 1, including the default 0, leave the
     * layout's own text size, while 1.2 gives 14 * 1.2 = 16.8sp.
     */
    private float fontChange;

    public MMTOptionsAdapter() {
        super(R.layout.item_mmt_ptions_listview);
    }

    public void setData(float fontChange, List<OptionBean> listOptions) {
        // Stored before setNewData so the rebind it triggers already uses the new scale.
        this.fontChange = fontChange;
        setNewData(listOptions);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionBean item) {
        if (item != null) {
            if(fontChange >= 1){
                ((TextView) helper.getView(R.id.item_tv_content)).setTextSize(14 * fontChange);
            }
            ((TextView) helper.getView(R.id.item_tv_content)).setText(item.getKey() + "." + item.getValue());
            if(!StringUtils.isEmpty(item.getImg())){
                final String imgUrl = item.getImg();
                helper.getView(R.id.iv_img).setVisibility(View.VISIBLE);
                Glide.with(mContext).load(imgUrl).into(((ImageView) helper.getView(R.id.iv_img)));
                helper.getView(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ConvertImgUtils.INSTANCE.showPreviewImg(mContext,view,imgUrl);
                    }
                });
            }else{
                // Hidden explicitly because rows are recycled and a holder may still show an
                // earlier option's image.
                helper.getView(R.id.iv_img).setVisibility(View.GONE);
            }
            SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);
            // Only the exact string "1" marks the option selected; null or any other value shows
            // the unselected icon.
            if (item.getIsSelect() != null) {
                if (item.getIsSelect().equals("1")) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_yes_1);
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_no);
                }
            } else {
                SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_no);
            }
        }
    }

    public void applyFontSizeChange(float fontSizeChange) {
        this.fontChange = fontSizeChange;
        notifyDataSetChanged();
    }
}
