/*
 * Binds picked images for a question being written. An item with an empty original path is shown
 * as the add-photo tile, with its delete and preview controls hidden. Other items show the
 * compressed image if there is one and the original otherwise. Their delete button reports the
 * row's position to the DelPhoto listener, and their preview opens that same path.
 */
package com.lorlezo.module_forum.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.online.TImage;
import com.lorlezo.lib_model.help.ImageShowUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.module_forum.R;

public class SendQuestionImageAdapter extends BaseQuickAdapter<TImage, BaseViewHolder> {

    /**
     * While unset, taps on delete do nothing.
     */
    private DelPhoto mDelPhoto;
    public interface DelPhoto {
        void delImage(int posion);
    }

    public SendQuestionImageAdapter() {
        super(R.layout.item_send_question_image);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TImage item) {
        if (item != null) {
            String compressPath = "";
            // A null or empty compressed path falls back to the original path.
            if (item.getCompressPath() != null && item.getCompressPath().length() > 0) {
                compressPath = item.getCompressPath();
            } else {
                compressPath = item.getOriginalPath();
            }
            if (NightModeUtil.isNightMode()) {
                helper.getView(R.id.iv_photo).setAlpha(0.5F);
            } else {
                helper.getView(R.id.iv_photo).setAlpha(1.0F);
            }
            // The add-photo choice tests the original path, not the compressed one, so an item
            // with only a compressed path is still shown as the add tile.
            if (!StringUtils.isEmpty(item.getOriginalPath())) {
                Glide.with(mContext).load(compressPath).into((ImageView) helper.getView(R.id.iv_photo));
                helper.setVisible(R.id.iv_del, true);
                helper.setVisible(R.id.tv_pre, true);
            } else {
                helper.setVisible(R.id.iv_del, false);
                helper.setVisible(R.id.tv_pre, false);
                Glide.with(mContext).load(R.drawable.ico_add_photo_1).into((ImageView) helper.getView(R.id.iv_photo));
            }
            helper.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelPhoto != null) {
                        // The position is read at tap time, so it still matches the row after
                        // earlier rows were removed.
                        mDelPhoto.delImage(helper.getAdapterPosition());
                    }
                }
            });
            // A final copy is needed because the click listener below captures it.
            final String finalPath = compressPath;
            helper.getView(R.id.tv_pre).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageShowUtils.INSTANCE.showPreviewImg(mContext, view,finalPath,false);
                }
            });

        }
    }

    public void setDelPhoto(DelPhoto delPhoto) {
        mDelPhoto = delPhoto;
    }
}
