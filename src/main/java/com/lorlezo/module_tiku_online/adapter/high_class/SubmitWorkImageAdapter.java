/*
 * Binds each image of a homework submission grid. A row shows a thumbnail with delete and preview
 * buttons, or an add-photo placeholder when the entry has no original path. The commit flag set by
 * setCommit switches rows to read-only and hides both buttons; the setter does not refresh the
 * list, so only rows bound afterwards change. Deletion is reported through the DelPhoto callback
 * by adapter position, and preview opens the chosen path through ImageShowUtils.
 */
package com.lorlezo.module_tiku_online.adapter.high_class;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_common.utils.GlideApp;
import com.lorlezo.lib_model.bean.online.TImage;
import com.lorlezo.lib_model.help.ImageShowUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.module_tiku_online.R;

public class SubmitWorkImageAdapter extends BaseQuickAdapter<TImage, BaseViewHolder> {

    private boolean isCommit;

    public SubmitWorkImageAdapter() {
        super(R.layout.item_submit_work_image);
    }

    @Override
    protected void convert(final BaseViewHolder helper, TImage item) {
        if (item != null) {
            // Prefers the compressed file when its path is non-null and non-empty, otherwise uses
            // the original path.
            String finalPath = item.getCompressPath() != null && item.getCompressPath().length() > 0 ? item.getCompressPath() : item.getOriginalPath();
            // Half opacity in night mode. Both branches set alpha because a recycled row would
            // otherwise keep its previous value.
            if (NightModeUtil.isNightMode()) {
                helper.getView(R.id.iv_photo).setAlpha(0.5f);
            } else {
                helper.getView(R.id.iv_photo).setAlpha(1f);
            }
            if (isCommit) {
                GlideApp.with(mContext).load(finalPath).into((ImageView) helper.getView(R.id.iv_photo));
                helper.setVisible(R.id.iv_del, false);
                helper.setVisible(R.id.tv_pre, false);
            } else {
                // An entry without an original path is treated as the add slot: the placeholder
                // icon is loaded and both buttons are hidden.
                if (!StringUtils.isEmpty(item.getOriginalPath())) {
                    GlideApp.with(mContext).load(finalPath).into((ImageView) helper.getView(R.id.iv_photo));
                    helper.setVisible(R.id.iv_del, true);
                    helper.setVisible(R.id.tv_pre, true);
                } else {
                    helper.setVisible(R.id.iv_del, false);
                    helper.setVisible(R.id.tv_pre, false);
                    GlideApp.with(mContext).load(R.drawable.ico_add_photo_1).into((ImageView) helper.getView(R.id.iv_photo));
                }
            }

            helper.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelPhoto != null) {
                        // Position is read at click time rather than at bind time, so it follows
                        // rows that moved after earlier removals.
                        mDelPhoto.delImage(helper.getAdapterPosition());
                    }
                }
            });
            //preview
            helper.getView(R.id.tv_pre).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageShowUtils.INSTANCE.showPreviewImg(mContext,v,finalPath,false);
                }
            });
        }
    }

    private DelPhoto mDelPhoto;

    public void setDelPhoto(DelPhoto delPhoto) {
        mDelPhoto = delPhoto;
    }

    public void setCommit(boolean isCommit) {
        this.isCommit = isCommit;
    }

    public interface DelPhoto {
        void delImage(int pos);
    }
}
