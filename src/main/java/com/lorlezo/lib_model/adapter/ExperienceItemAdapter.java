/*
 * Renders a mixed list of experience posts using three view types keyed by the item's string type.
 * "1" is a horizontal row with one thumbnail, "2" is a vertical card with one large image, and "3"
 * is a vertical card with a three-column image grid. convert chooses showHorizontalView or
 * showVerticalView. These fill the title, school, time and comment count, load images with Glide,
 * and attach a click on the comment count that reports the item to the listener set through
 * setCommentClick.
 */
package com.lorlezo.lib_model.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.bean.Forum.ExperienceBean;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.SkinManagerUtils;
import com.lorlezo.lib_model.widget.CenterImageSpan;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ExperienceItemAdapter extends BaseMultiItemQuickAdapter<ExperienceBean, BaseViewHolder> {

    /**
     * Types 2 and 3 share the vertical layout and are told apart in showVerticalView by its type
     * argument.
     */
    public ExperienceItemAdapter(Context context, List<ExperienceBean> data) {
        super(data);
        addItemType(1, R.layout.item_experience_horizontal);
        addItemType(2, R.layout.item_experience_vertical);
        addItemType(3, R.layout.item_experience_vertical);

    }

    /**
     * Callback for taps on a post's comment count.
     */
    public interface OnComment1ClickListener {
        void onCommentClick(ExperienceBean item);
    }

    /**
     * Stays null until setCommentClick runs; comment taps do nothing until then.
     */
    private OnComment1ClickListener commentListener = null;

    public void setCommentClick(OnComment1ClickListener listener) {
        this.commentListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExperienceBean item) {
        // Null items and items with a null type bind nothing.
        if (item == null) {
            return;
        }
        if(item.getType()==null){
            return;
        }
        if(item.getType().equals("1")){
            item.setItemType(1);
        }else if(item.getType().equals("2")){
            item.setItemType(2);
        }else if(item.getType().equals("3")){
            item.setItemType(3);
        }
        // The switch keys on the holder's view type. A type string other than "1", "2" or "3"
        // leaves the item's type as it was, and a view type outside 1 to 3 binds nothing.
        switch (helper.getItemViewType()) {
            case 1:
                showHorizontalView(helper, item);
                break;
            case 2:
                showVerticalView(helper, item,2);
                break;
            case 3:
                showVerticalView(helper, item,3);
                break;
        }
    }

    /**
     * Fills a vertical card. Type 3 shows the grid and hides the large image when there are URLs.
     * Type 2 always hides the grid and shows the large image.
     */
    private void showVerticalView(final BaseViewHolder helper, final ExperienceBean item,int type) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_school_name, item.getSchool_name());
        helper.setText(R.id.tv_time, item.getC_time());
        // A null or empty count shows "0评论"; otherwise the raw string gets the suffix, e.g. "12"
        // becomes "12评论".
        if (StringUtils.isEmpty(item.getComment_count())) {
            helper.setText(R.id.tv_comment_num, "0评论");
        } else {
            helper.setText(R.id.tv_comment_num, item.getComment_count() + "评论");
        }

        if(type==3){
            if(item.getImg_url()!=null&&item.getImg_url().size()>0){
                helper.getView(R.id.recycler_view).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_photo_big).setVisibility(View.GONE);
                // A new photo adapter and a 3-column grid manager replace those from the holder's
                // previous use on each bind. For example, five URLs lay out as a row of three and
                // a row of two.
                ItemExperiencePhotoAdapter adapter = new ItemExperiencePhotoAdapter();
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                ((RecyclerView) helper.getView(R.id.recycler_view)).setLayoutManager(layoutManager);
                ((RecyclerView) helper.getView(R.id.recycler_view)).setAdapter(adapter);
                adapter.setNewData(item.getImg_url());
            }else{
                helper.getView(R.id.recycler_view).setVisibility(View.GONE);
            }
        }else if(type==2){
            helper.getView(R.id.recycler_view).setVisibility(View.GONE);
            helper.getView(R.id.iv_photo_big).setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ico_default_img)
                    .error(R.drawable.ico_default_img).centerCrop();
            // With no images, an empty string is loaded so the big view shows the error image
            // instead of a recycled picture.
            if(item.getImg_url()!=null&&item.getImg_url().size()>0){
                RoundedImageView view = helper.getView(R.id.iv_photo_big);
                Glide.with(mContext).load(item.getImg_url().get(0)).apply(options).into(view);
                if (NightModeUtil.isNightMode()) {
                    view.setAlpha(0.5f);
                } else {
                    view.setAlpha(1f);
                }
            }else{
                Glide.with(mContext).load("").apply(options).into((RoundedImageView) helper.getView(R.id.iv_photo_big));
            }
        }

        // The listener is read at tap time, so one set after binding still receives taps. The tap
        // reports the item captured for this bind.
        helper.getView(R.id.tv_comment_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onCommentClick(item);
                }
            }
        });
    }

    /**
     * Fills a horizontal row. A pinned post's title gets a leading icon, and the first URL becomes
     * the thumbnail.
     */
    private void showHorizontalView(final BaseViewHolder helper, final ExperienceBean item) {
        if (item.getIs_top() != null) {
            if (!StringUtils.isEmpty(item.getTitle())) {
                // The first character of "a " is a placeholder that the icon span covers, and the
                // space keeps a gap before the title.
                if (item.getIs_top().equals("1")) {
                    //添加置顶标识
                    SpannableStringBuilder spannableString = new SpannableStringBuilder("a " + item.getTitle());
                    //获取drawable对象
                    Drawable d = SkinManagerUtils.getDrawable(mContext,R.drawable.ico_top);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    //添加span
                    spannableString.setSpan(new CenterImageSpan(d, 1), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_title, spannableString);
                } else {
                    helper.setText(R.id.tv_title, item.getTitle());
                }
            } else {
                // A non-null top flag with an empty or null title shows blank text.
                helper.setText(R.id.tv_title, "");
            }
        } else {
            helper.setText(R.id.tv_title, item.getTitle());
        }

        helper.setText(R.id.tv_school_name, item.getSchool_name());
        helper.setText(R.id.tv_time, item.getC_time());
        if (StringUtils.isEmpty(item.getComment_count())) {
            helper.setText(R.id.tv_comment_num, "0评论");
        } else {
            helper.setText(R.id.tv_comment_num, item.getComment_count() + "评论");
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ico_default_img)
                .error(R.drawable.ico_default_img).centerCrop();

        // Only the first URL is shown. With none, the empty-string load works as in the vertical
        // card.
        if(item.getImg_url()!=null&&item.getImg_url().size()>0){
            RoundedImageView view = helper.getView(R.id.iv_photo);
            Glide.with(mContext).load(item.getImg_url().get(0)).apply(options).into(view);
            if (NightModeUtil.isNightMode()) {
                view.setAlpha(0.5f);
            } else {
                view.setAlpha(1f);
            }
        }else{
            Glide.with(mContext).load("").apply(options).into((RoundedImageView) helper.getView(R.id.iv_photo));
        }


        // The same tap handling as the vertical card, reporting this bind's item.
        helper.getView(R.id.tv_comment_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onCommentClick(item);
                }
            }
        });
    }
}
