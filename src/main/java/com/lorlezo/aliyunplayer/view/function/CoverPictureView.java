/*
 * Cover overlay for a video player: it inflates a layout holding a rounded image and a play label,
 * loads a cover image from a URL with Glide, and passes taps on the play label to one registered
 * listener. Every constructor runs inflation, view lookup and click wiring in that order.
 */
package com.lorlezo.aliyunplayer.view.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlezo.aliyunplayer.R;
import com.lorlezo.lib_model.help.GlideHelp;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 封面View
 */
public class CoverPictureView extends RelativeLayout {

    /**
     * 启动播放回调
     */
    public interface OnPlayListener {
        void startPlay();
    }

    private OnPlayListener mOnPlayListener;

    private String mPictureUrl;

    private RoundedImageView mAdvImageView;
    private TextView mTvPlay;

    public CoverPictureView(Context context) {
        super(context);
        init(context);
    }

    public CoverPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CoverPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view makes the layout's views findable with findViewById below.
        LayoutInflater.from(context).inflate(R.layout.alivc_view_cover_picture, this, true);
        findAllView();
        // Must run after findAllView, because it sets a click listener on mTvPlay.
        initListener();
    }

    private void findAllView() {
        mAdvImageView = findViewById(R.id.iv_adv);
        mTvPlay = findViewById(R.id.tv_play);
    }

    private void initPicture() {
        if (mAdvImageView != null) {
            // Each call starts a new Glide request for the current mPictureUrl.
            Glide.with(getContext())
                    .load(mPictureUrl)
                    .apply(GlideHelp.INSTANCE.caseVideoDefault())
                    .into(mAdvImageView);
        }
    }

    private void initListener() {
        mTvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any listener is registered are ignored.
                if(mOnPlayListener != null){
                    mOnPlayListener.startPlay();
                }
            }
        });
    }

    /**
     * 播放按钮点击监听
     * @param listener
     */
    public void setOnAdvPictureListener(OnPlayListener listener) {
        // Replaces any earlier listener; only one is held.
        mOnPlayListener = listener;
    }

    /**
     * 设置图片地址
     * @param mPictureUrl
     */
    public void setPictureUrl(String mPictureUrl) {
        this.mPictureUrl = mPictureUrl;
        // Loading starts at once, so each new URL reloads the cover.
        initPicture();
    }

}
