/*
 * Binds forum post rows for a RecyclerView: each CircleBean.ListBean becomes one
 * item_circle_normal row with author, avatar, badges, topic tag, body text with optional keyword
 * highlight and a five-line clamp, counts for replies, likes and dislikes, and either one scaled
 * image or a grid of up to nine. convert hands every row to showNormalView, which also wires click
 * listeners that pass the post id and current row position to the CircleItemCallBack set by the
 * host. Like and dislike taps wait for the host to answer through OnDiggClickLis before the item's
 * flag and count change and the label is redrawn. The keyword field is read at each bind, so a new
 * keyword shows only on rows bound after it is set.
 */
package com.lorlezo.lib_model.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.bean.Forum.CircleBean;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.lorlezo.lib_model.help.GlideHelp;
import com.lorlezo.lib_model.help.ImageShowUtils;
import com.lorlezo.lib_model.util.BitMapUtil;
import com.lorlezo.lib_model.util.GPreviewBuilderUtils;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses CircleViewHolder so the avatar and single-image views are looked up once per holder rather
 * than on every bind.
 */
public class CircleMutiItemAdapter extends BaseQuickAdapter<CircleBean.ListBean, CircleMutiItemAdapter.CircleViewHolder> {

    private List<CircleBean.ListBean> list;
    private Context context;
    /**
     * Effect layer attached to the host Activity's window in the constructor; the like click
     * checks it for null before using it.
     */
    private ExplosionField explosion;
    private CircleItemCallBack circleItemCallBack;
    /**
     * Search term highlighted in post bodies; the empty string turns highlighting off. It must not
     * be null, because showNormalView calls equals on it.
     */
    private String keyword = "";
    /**
     * Resource id used only as a key for View.setTag, which requires an app resource id as key;
     * under it iv_img_1 stores the adapter position it was bound for.
     */
    private int tagKey = R.drawable.default_icon;
    /**
     * When false, the topic row stays hidden even if the post has a topic.
     */
    private Boolean showAttention = true;
    /**
     * When true, every row shows the official badge regardless of the post's own flag.
     */
    private Boolean isOff = false;

    /**
     * context must be an Activity: the constructor casts it to attach the explosion layer, and the
     * image preview clicks cast it again, so any other Context throws ClassCastException.
     */
    public CircleMutiItemAdapter(Context context, List<CircleBean.ListBean> list, Boolean showAttention, Boolean isOff) {
        super(R.layout.item_circle_normal, list);
        this.context = new WeakReference<>(context).get();
        this.list = list;
        this.showAttention = showAttention;
        this.isOff = isOff;
        explosion = ExplosionField.attach2Window((Activity) this.context);
    }

    /**
     * Every row uses the same layout, so binding always goes through showNormalView.
     */
    @Override
    protected void convert(final CircleViewHolder helper, final CircleBean.ListBean item) {
        showNormalView(helper, item);
    }

    /**
     * The adapter position is both captured locally and stored as a tag on iv_img_1, so the
     * asynchronous single-image load can tell whether this holder still shows the same post when
     * the bitmap arrives.
     */
    private void showNormalView(final CircleViewHolder helper, final CircleBean.ListBean item) {
        helper.getView(R.id.iv_img_1).setTag(tagKey, helper.getAdapterPosition());
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_nick_name, item.getAuthor());
        TextView tvSchoolName=helper.getView(R.id.tv_school_name);
        // A missing school name falls back to a fixed placeholder label.
        if(TextUtils.isEmpty(item.getPostgraduate_name())){
            tvSchoolName.setText("示例考生");
        }else{
            tvSchoolName.setText(item.getPostgraduate_name());
        }
        final TextView tv_title = helper.getView(R.id.tv_title);
        final TextView tv_see_circle = helper.getView(R.id.tv_see_circle);
        TextView tv_see_num = helper.getView(R.id.tv_see_num);
        TextView tv_up_num = helper.getView(R.id.tv_up_num);
        int iPinLun = 0;
        // The reply count arrives as a string; empty counts as zero, and a non-numeric value makes
        // parseInt throw NumberFormatException.
        if(TextUtils.isEmpty(item.getComment_count())){
            iPinLun = 0;
        }else{
            iPinLun = Integer.parseInt(item.getComment_count());
        }
        // Counts of ten thousand or more are shown in whole units of 10000 using integer division,
        // e.g. 25300 gives 2w and 9999 stays 9999.
        if(iPinLun>=10000){
            helper.setText(R.id.tv_comment_num, "回复(" + iPinLun / 10000 + "w" + ")");
        }else {
            helper.setText(R.id.tv_comment_num, "回复(" + iPinLun + ")");
        }
        // Posts with replies get the gray rounded background and dark text, posts with none a
        // white background and light text; both branches are needed because a recycled row keeps
        // the previous post's styling.
        if(iPinLun>0){
            SkinManager.get().setViewBackground(helper.getView(R.id.lt_comment_circle),R.drawable.shape_radius_gray_ract_9);
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_comment_num), R.color.gray_333333);
        }else {
            SkinManager.get().setViewBackground(helper.getView(R.id.lt_comment_circle),R.color.white_ffffff);
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_comment_num), R.color.gray_999999);
        }

        ImageView tv_del = helper.getView(R.id.tv_del);
        View lt_up_circle = helper.getView(R.id.lt_up_circle);
        LinearLayout ll_img_con_1 = helper.getView(R.id.ll_img_con_1);
        LinearLayout ll_img_con_2 = helper.getView(R.id.ll_img_con_2);
        RecyclerView rv_img_list = helper.getView(R.id.rv_img_list);
        RelativeLayout rl_img_con = helper.getView(R.id.rl_img_con);
        final TextView tv_long_img = helper.getView(R.id.tv_long_img);
        final RelativeLayout ll_close = helper.getView(R.id.ll_close);
        final LinearLayout ll_attention = helper.getView(R.id.ll_attention);
        final TextView tv_attention_name=helper.getView(R.id.tv_attention_name);

        RecyclerView rv_vip_icon = helper.getView(R.id.rv_vip_icon);
        // Image containers and the expand label are reset first, since holders are reused and may
        // still show another post's state.
        ll_img_con_1.setVisibility(View.GONE);
        ll_img_con_2.setVisibility(View.GONE);
        tv_see_circle.setVisibility(View.GONE);
        // The more-options button is hidden on the current user's own posts and shown on everyone
        // else's.
        if (UserUtils.Static.getBigUserID().equals(item.getBig_user_id())) {
            ll_close.setVisibility(View.GONE);
        } else {
            ll_close.setVisibility(View.VISIBLE);
        }
        // A new horizontal adapter for the badge icons is created on every bind from the post's
        // vip image URLs; empty URLs leave their icon unloaded.
        rv_vip_icon.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));

        rv_vip_icon.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_vip_icon, item.getVip_imgs()) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                if(!TextUtils.isEmpty(item)) {
                    Glide.with(mContext).load(item).apply(GlideHelp.INSTANCE.appLabelNoCacheOptions()).into((ImageView) helper.getView(R.id.iv_vip_icon));
                }
            }
        });
        Glide.with(context).load(ImageShowUtils.INSTANCE.changeCorrectFormat(item.getAvatar())).apply(GlideHelp.INSTANCE.appLabelNoCacheOptions()).into(helper.roundedImageView);

        // The topic row needs a non-null topic with a non-empty title and showAttention set to
        // true.
        if(item.getCate_info() != null && !TextUtils.isEmpty(item.getCate_info().getTitle())&&showAttention) {
            ll_attention.setVisibility(View.VISIBLE);
            tv_attention_name.setText(item.getCate_info().getTitle());
        }else {
            ll_attention.setVisibility(View.GONE);
        }
        // Opens the topic detail screen through the ARouter path, passing the topic id; the tap
        // can only reach a row made visible above, where the topic was non-null.
        ll_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/module_forum/AttentionDetailActivity").withString("attention_id",item.getCate_info().getId()).navigation();
            }
        });
        // With a keyword set, each literal occurrence in the content is colored red; empty content
        // clears the title so a recycled row shows no stale text.
        if (!TextUtils.isEmpty(item.getContent())) {
            if(!keyword.equals("")){
               tv_title.setText(highlight(mContext,item.getContent(),keyword,mContext.getResources().getColor(R.color.red_ed6b67),0,0));
            }else{
                tv_title.setText(item.getContent());
            }
        }else {
            tv_title.setText("");
        }

        // The five-line cap from a previous bind is cleared so getLineCount sees the full text;
        // the check is posted so it runs after the TextView has laid out the new text. More than
        // five lines shows the expand label and caps the view at five.
        tv_title.setMaxLines(Integer.MAX_VALUE);
        tv_title.post(new Runnable() {
            @Override
            public void run() {
                // 获取当前textView行数
                try {
                    if (tv_title.getLineCount() > 5) {
                        tv_see_circle.setVisibility(View.VISIBLE);
                        tv_title.setMaxLines(5);
                    } else {
                        tv_see_circle.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The badge shows when the post is marked official, when it belongs to the current user
        // who is official, or when isOff forces it; getIs_official must be non-null here.
        if (item.getIs_official().equals("1") || ((UserUtils.Static.getBigUserID().equals(item.getBig_user_id())) && UserUtils.Static.getBigIsOfficial()) || isOff) {
            helper.getView(R.id.iv_official).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_official).setVisibility(View.GONE);
        }

        // Same 10000 rule as replies, e.g. 12000 likes read 1w. A null is_digg leaves the label
        // text as it was.
        int diggCount = TextUtils.isEmpty(item.getDigg_count()) ? 0 : Integer.valueOf(item.getDigg_count());
        String diggTxt = diggCount >= 10000 ? (diggCount / 10000) + "w" : String.valueOf(diggCount);
        if (item.getIs_digg() != null) {
            if (item.getIs_digg().equals("0")) {
                helper.setText(R.id.tv_up_num, "赞(" + diggTxt + ")");
            } else {
                helper.setText(R.id.tv_up_num, "已赞(" + diggTxt + ")");
            }
        }

        // Dislikes follow the same parse and 10000 rule as likes; a null is_oppos leaves the label
        // unchanged.
        int opposCount = TextUtils.isEmpty(item.getOppos_count()) ? 0 : Integer.parseInt(item.getOppos_count());
        String opposTxt = opposCount >= 10000 ? (opposCount / 10000) + "w" : String.valueOf(opposCount);
        if (item.getIs_oppos() != null) {
            if (item.getIs_oppos().equals("0")) {
                helper.setText(R.id.tv_down_num, "踩(" + opposTxt + ")");
            } else {
                helper.setText(R.id.tv_down_num, "已踩(" + opposTxt + ")");
            }
        }

        // Update time wins over creation time; only the update time gets the prefix label. With
        // neither present the text is left unchanged.
        if (!TextUtils.isEmpty(item.getUtime())) {
            tv_see_num.setText("最后更新 " + item.getUtime());
        } else if (!TextUtils.isEmpty(item.getCtime())) {
            tv_see_num.setText(item.getCtime());
        }

        // Delete shows for the post's owner or for any official user.
        if (UserUtils.Static.getBigUserID().equals(item.getBig_user_id()) || UserUtils.Static.getBigIsOfficial())
            tv_del.setVisibility(View.VISIBLE);
        else
            tv_del.setVisibility(View.GONE);

        // Each URL is mapped through getBigPic, then capped at the first nine; subList returns a
        // view of imgList, so the preview and the grid both work on the same nine entries.
        if (item.getImg_url() != null && item.getImg_url().size() > 0) {
            List<String> imgList = new ArrayList<>();
            for (String obj : item.getImg_url()) {
                imgList.add(ImageShowUtils.INSTANCE.getBigPic(obj));
            }
            final List<String> finalImgList = imgList.size() > 9 ? imgList.subList(0, 9) : imgList;

            if (finalImgList.size() == 1) {
                ll_img_con_1.setVisibility(View.VISIBLE);
                // Box width is two thirds of the content width, e.g. a 1080 px screen at density 3
                // gives (1080 - 90 - 30) / 3 * 2 = 640.
                int imgRealWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30) - SizeUtils.dp2px(10)) / 3 * 2;
                // Starts with a square box; the listener below resizes it once the bitmap's real
                // size is known.
                ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(imgRealWidth, imgRealWidth);
                rl_img_con.setLayoutParams(lp);
                tv_long_img.setVisibility(View.GONE);

                // Requests the bitmap at original size (Integer.MIN_VALUE is Glide's
                // Target.SIZE_ORIGINAL) without binding it to a view; the listener scales it and
                // loads the result into iv_img_1. Returning true from both callbacks tells Glide
                // the listener has handled the outcome.
                Glide.with(mContext)
                        .asBitmap()
                        .load(finalImgList.get(0))
                        .apply(GlideHelp.INSTANCE.appLabelNoCacheOptions())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // On failure a fixed placeholder drawable replaces the image.
                                helper.iv_img_1.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_audio_pic_details));
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // A missing or non-Integer tag yields -1. If the holder was
                                // rebound to another row during loading, the tag no longer equals
                                // the position captured at bind and the bitmap is dropped.
                                int tag = -1;
                                if (helper.getView(R.id.iv_img_1).getTag(tagKey) != null && helper.getView(R.id.iv_img_1).getTag(tagKey) instanceof Integer) {
                                    tag = (int) helper.getView(R.id.iv_img_1).getTag(tagKey);
                                }
                                if (position != tag) {
                                    return true;
                                }
                                if(resource != null){
                                    int bmpWidth = resource.getWidth();
                                    int bmpHeight = resource.getHeight();
                                    int appScreenWidth = ScreenUtils.getAppScreenWidth();
                                    int appScreenHeight = ScreenUtils.getAppScreenHeight();
                                    // Widths are recomputed from the app screen size rather than
                                    // the full screen used for the first square box; the height
                                    // cap starts at the full content width.
                                    int imgRealWidth = (appScreenWidth - SizeUtils.dp2px(30) - SizeUtils.dp2px(10)) / 3 * 2;
                                    int imgRealHeight = appScreenWidth - SizeUtils.dp2px(30) - SizeUtils.dp2px(10);
                                    //计算出缩放后的高度
                                    int bmpHeightN = (imgRealWidth * bmpHeight) / bmpWidth;
                                    // Scaled height is box width times bitmap height over bitmap
                                    // width, e.g. a 640 box and a 1200x600 bitmap give 320, so the
                                    // box becomes 640x320; an 800x1600 bitmap gives 1280, above
                                    // 640, so the box becomes 640 by the cap 960.
                                    if (bmpHeightN <= imgRealWidth) {
                                        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(imgRealWidth, bmpHeightN);
                                        rl_img_con.setLayoutParams(lp);
                                        imgRealHeight = bmpHeightN;
                                    } else {
                                        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(imgRealWidth, imgRealHeight);
                                        rl_img_con.setLayoutParams(lp);
                                    }
                                    Bitmap bmp = getBitmapByWidth(resource, imgRealWidth, imgRealHeight);
                                    // A bitmap proportionally taller than the app screen gets the
                                    // long-image label, e.g. 500x2000 has ratio 4.0, above the
                                    // about 2.17 of a 1080x2340 screen; the label was hidden
                                    // earlier in the bind, so shorter images leave it hidden.
                                    float bmScale = ((float) bmpHeight) / ((float) bmpWidth);
                                    float screenScale = ((float) appScreenHeight) / ((float) appScreenWidth);
                                    if (bmScale > screenScale) {
                                        tv_long_img.setVisibility(View.VISIBLE);
                                    }
                                    // The prepared bitmap goes through a second Glide request
                                    // bound to iv_img_1, which onViewRecycled can clear.
                                    Glide.with(helper.iv_img_1).load(bmp).into(helper.iv_img_1);
                                }
                                return true;
                            }
                        }).into(Integer.MIN_VALUE, Integer.MIN_VALUE);
                // A tap opens the preview with the one-image list starting at index 0.
                helper.iv_img_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GPreviewBuilderUtils.INSTANCE.showDotImgView((Activity) context, ConvertImgUtils.INSTANCE.toImgList(helper.iv_img_1, finalImgList), 0);
                    }
                });
            } else {
                // Four images use a 2x2 grid and every other count from two to nine uses three
                // columns. The weight sum is reset to 2 each bind and raised to 3 only for four
                // images, so a reused row never keeps an earlier value.
                ll_img_con_2.setWeightSum(2);
                int count = 3;
                if (finalImgList.size() == 4) {
                    count = 2;
                    ll_img_con_2.setWeightSum(3);
                }
                ll_img_con_2.setVisibility(View.VISIBLE);
                GridLayoutManager manage = new GridLayoutManager(context, count);
                rv_img_list.setLayoutManager(manage);
                // A fresh CircleListImageAdapter is created per bind and filled with the capped
                // list.
                final CircleListImageAdapter subAdapter = new CircleListImageAdapter(20);
                rv_img_list.setAdapter(subAdapter);
                subAdapter.setNewData(finalImgList);
                subAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                        // The preview opens at the tapped cell's index within the same capped
                        // list.
                        GPreviewBuilderUtils.INSTANCE.showDotImgView((Activity) context, ConvertImgUtils.INSTANCE.toImgList(rv_img_list, finalImgList), pos);
                    }
                });
            }
        } else {
            // With no images both containers stay hidden.
            ll_img_con_1.setVisibility(View.GONE);
            ll_img_con_2.setVisibility(View.GONE);
        }


        // The avatar tap passes the whole item and the author id to the host.
        helper.roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleItemCallBack != null) {
                    circleItemCallBack.onAvatarClick(item, item.getAuthor_id());
                }
            }
        });

        // The explosion effect plays only when the post is not yet liked, and the view is then
        // animated back to full scale and opacity. The data change waits for the host: only
        // result(true) flips is_digg and moves the count by one, e.g. unliked at 9999 becomes
        // liked at 10000 and the label reads 1w.
        lt_up_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(item.getIs_digg()) && explosion != null) {
                    explosion.explode(lt_up_circle);
                    lt_up_circle.animate().scaleX(1).scaleY(1).alpha(1).start();
                }
                if (circleItemCallBack != null) {
                    // The position is read at click time, so it reflects moves since the row was
                    // bound.
                    circleItemCallBack.onDiggClick(item.getId(), helper.getAdapterPosition(), new OnDiggClickLis() {
                        @Override
                        public void result(boolean isCallDeal) {
                            int up_num = TextUtils.isEmpty(item.getDigg_count()) ? 0 : Integer.valueOf(item.getDigg_count());
                            if (isCallDeal) {
                                if (item.getIs_digg() == null || item.getIs_digg().equals("0")) {
                                    item.setIs_digg("1");
                                    up_num++;
                                } else {
                                    item.setIs_digg("0");
                                    up_num--;
                                }
                                item.setDigg_count(String.valueOf(up_num));

                                int diggcount = TextUtils.isEmpty(item.getDigg_count()) ? 0 : Integer.valueOf(item.getDigg_count());
                                String diggcountTxt = diggcount >= 10000 ? (diggcount / 10000) + "w" : String.valueOf(diggcount);
                                if (item.getIs_digg() != null) {
                                    if (item.getIs_digg().equals("0")) {
                                        tv_up_num.setText("赞(" + diggcountTxt + ")");
                                    } else {
                                        tv_up_num.setText("已赞(" + diggcountTxt + ")");
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

        // When the host calls result, is_oppos is toggled, the count moves by one in the matching
        // direction, and tv_down_num is redrawn with the same 10000 rule.
        helper.getView(R.id.lt_down_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleItemCallBack != null) {
                    circleItemCallBack.onOppsClick(item.getId(), helper.getAdapterPosition(), new OnDiggClickLis() {
                        @Override
                        public void result(boolean isCallDeal) {
                            int oppos_num = TextUtils.isEmpty(item.getOppos_count()) ? 0 : Integer.parseInt(item.getOppos_count());
                            if (item.getIs_oppos() == null || item.getIs_oppos().equals("0")) {
                                item.setIs_oppos("1");
                                oppos_num++;
                            } else {
                                item.setIs_oppos("0");
                                oppos_num--;
                            }
                            item.setOppos_count(String.valueOf(oppos_num));

                            int oppos_count = TextUtils.isEmpty(item.getOppos_count()) ? 0 : Integer.parseInt(item.getOppos_count());
                            String oppos_countTxt = oppos_count >= 10000 ? (oppos_count / 10000) + "w" : String.valueOf(oppos_count);
                            if (item.getIs_oppos() != null) {
                                if (item.getIs_oppos().equals("0")) {
                                    helper.setText(R.id.tv_down_num, "踩(" + oppos_countTxt + ")");
                                } else {
                                    helper.setText(R.id.tv_down_num, "已踩(" + oppos_countTxt + ")");
                                }
                            }
                        }
                    });
                }
            }
        });

        // Only reports the delete to the host; the adapter changes no data itself.
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleItemCallBack != null) {
                    circleItemCallBack.onDeleteClick(item.getId(), helper.getAdapterPosition());
                }
            }
        });
        // Only reports the tap to the host with the post id and current position.
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleItemCallBack != null) {
                    circleItemCallBack.onMoreClick(item.getId(), helper.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Fitting to the target size is delegated to BitMapUtil.getImageFitTop.
     */
    private Bitmap getBitmapByWidth(Bitmap bm, int newWidth, int newHeight) {
        return BitMapUtil.getImageFitTop(bm, newWidth, newHeight);
    }

    /**
     * Binds the poll fields: option list, poll title, post content and avatar. Tapping an option
     * passes the option text and its index to onToupiaoOptionSelect; getToupiaoBean must be
     * non-null.
     */
    private void showTouPiaoView(BaseViewHolder helper, final CircleBean.ListBean item) {
        RoundedImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvTitle = helper.getView(R.id.tv_title);
        RecyclerView rvToupiao = helper.getView(R.id.rv_toupiao);
        TextView tvToupiaoTitle = helper.getView(R.id.tv_toupiao_title);
        TextView tvToupiaoNum = helper.getView(R.id.tv_toupiao_num);
        ImageView ivUpHand = helper.getView(R.id.iv_up_hand);
        TextView tv_up_num = helper.getView(R.id.tv_up_num);
        TextView tv_comment_num = helper.getView(R.id.tv_comment_num);

        TouPiaoAdapter adapter = new TouPiaoAdapter(R.layout.item_circle_toupiao_reason, item.getToupiaoBean().getReasonList());
        rvToupiao.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvToupiao.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (circleItemCallBack != null) {
                    circleItemCallBack.onToupiaoOptionSelect(item.getToupiaoBean().getReasonList().get(position), position);
                }
            }
        });

        tvTitle.setText(item.getContent());
        tvToupiaoTitle.setText(item.getToupiaoBean().getTitle());
        Glide.with(context).load(ImageShowUtils.INSTANCE.changeCorrectFormat(item.getAvatar())).apply(GlideHelp.INSTANCE.userIconOptions()).into(ivPhoto);
    }

    /**
     * Every listener checks for null, so taps made before a callback is set do nothing.
     */
    public void setCircleItemCallBack(CircleItemCallBack circleItemCallBack) {
        this.circleItemCallBack = circleItemCallBack;
    }

    /**
     * Except for the avatar and poll callbacks, each receives the post id and the row position
     * read at click time.
     */
    public interface CircleItemCallBack {
        void onDiggClick(String id, int pos, OnDiggClickLis lis);

        void onOppsClick(String id, int pos, OnDiggClickLis lis);

        void onDeleteClick(String id, int pos);

        void onMoreClick(String id, int pos);

        void onToupiaoOptionSelect(String id, int pos);

        void onAvatarClick(CircleBean.ListBean item, String id);
    }

    /**
     * The host calls result once it has handled a like or dislike; for likes, true applies the
     * flag and count change and false leaves the row as it was.
     */
    public interface OnDiggClickLis {
        void result(boolean isCallDeal);
    }

    /**
     * Caches the avatar and single-image views so the bind code and onViewRecycled can reach them
     * directly.
     */
    static class CircleViewHolder extends BaseViewHolder {

        RoundedImageView roundedImageView;
        ImageView iv_img_1;

        public CircleViewHolder(View view) {
            super(view);
            roundedImageView = view.findViewById(R.id.iv_photo);
            iv_img_1 = view.findViewById(R.id.iv_img_1);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Rows already on screen keep their old highlighting until they are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Pattern.quote makes the target match literally, so a term like c++ needs no escaping. Each
     * match gets its own span, widened by prefixlength before and suffixlength after, e.g. text
     * abcab with target ab and zero lengths colors ranges 0 to 2 and 3 to 5.
     */
    public static SpannableString highlight(Context context, String text, String target, int color,int prefixlength,int suffixlength) {
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile(Pattern.quote(target));
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(color), matcher.start()-prefixlength, matcher.end()+suffixlength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Clearing both views cancels pending Glide requests on them, so an old load cannot land in a
     * holder that is reused for another post.
     */
    @Override
    public void onViewRecycled(CircleViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.roundedImageView != null) {
            Glide.with(context).clear(holder.roundedImageView);
        }
        if (holder.iv_img_1 != null) {
            Glide.with(context).clear(holder.iv_img_1);
        }
    }


    /**
     * Shows each poll option string in tv_reason.
     */
    static class TouPiaoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public TouPiaoAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView tvReason = helper.getView(R.id.tv_reason);
            tvReason.setText(item);
        }
    }
}
