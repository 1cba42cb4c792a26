/*
 * Shows an advert popup made of one image and a close button; the image comes either from a Bitmap
 * or from an image URL, depending on which constructor is used. Tapping the image passes the
 * stored link and type to ADJumpUtils.jumpActivityNew and closes the popup. Tapping close
 * dismisses it and posts the string HOME_GUIDE_SHOW on the default EventBus. onCreate only binds
 * views and clicks; sizing and the image load happen in resetDialog, which must be called after
 * onCreate has run, for example after show().
 */
package com.lorlezo.lib_model.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.util.ADJumpUtils;
import com.lorlezo.lib_model.util.MyScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

public class HomeADDialog extends AlertDialog {

    private TextView tv_close;

    private RoundedImageView riv_bg;

    private LayoutInflater mLayoutinflater;

    private Context mContext;

    private TextView verticalLine;

    private String imageUrl, webUrl, webType;

    private Bitmap bitmap;

    /**
     * Bitmap variant: imageUrl stays null, and reLoadImg loads the bitmap because it is non-null.
     */
    public HomeADDialog(@NonNull Context context, Bitmap bitmap, String url, String type) {
        super(context, R.style.WXServiceDialog);
        mContext = context;
        mLayoutinflater = LayoutInflater.from(context);
        this.bitmap = bitmap;
        webUrl = url;
        this.webType = type;
    }

    /**
     * URL variant: bitmap stays null, so reLoadImg falls back to loading imageUrl.
     */
    public HomeADDialog(@NonNull Context context, String webImg, String url, String type) {
        super(context, R.style.WXServiceDialog);
        mContext = context;
        mLayoutinflater = LayoutInflater.from(context);
        this.imageUrl = webImg;
        webUrl = url;
        this.webType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = mLayoutinflater.inflate(R.layout.dialog_home_ad, null);
        setContentView(view);
        riv_bg = view.findViewById(R.id.riv_bg);
        tv_close = view.findViewById(R.id.tv_close);
        verticalLine = (TextView) view.findViewById(R.id.vertical_line);
        // Back presses and outside touches dismiss the popup without going through tv_close, so
        // those paths post no HOME_GUIDE_SHOW event.
        setCanceledOnTouchOutside(true);
        setOnClick();
    }

    private void setOnClick() {
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post("HOME_GUIDE_SHOW");
            }
        });
        riv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump uses the constructor's context and is started before dismiss().
                ADJumpUtils.INSTANCE.jumpActivityNew(webUrl, webType, mContext);
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The image is loaded only here, so without resetDialog the view shows nothing set by this
     * class. A non-null bitmap takes precedence over imageUrl.
     */
    private void reLoadImg() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) riv_bg.getLayoutParams();
        layoutParams.topMargin = MyScreenUtils.INSTANCE.getConvertHeight(57f);
        riv_bg.setLayoutParams(layoutParams);
        riv_bg.setCornerRadius(MyScreenUtils.INSTANCE.getConvertHeight(14f));
        if (bitmap != null) {
            Glide.with(mContext)
                    .load(bitmap)
                    .into(riv_bg);
        } else {
            Glide.with(mContext)
                    .load(imageUrl)
                    .into(riv_bg);
        }
    }

    private void setVerticalLineHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) verticalLine.getLayoutParams();
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(88f);
        layoutParams.setMarginEnd(MyScreenUtils.INSTANCE.getConvertHeight(15f));
        verticalLine.setLayoutParams(layoutParams);
    }

    private void setCloseImg() {
        ViewGroup.LayoutParams layoutParams = tv_close.getLayoutParams();
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(30f);
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertHeight(30f);
        tv_close.setLayoutParams(layoutParams);
    }

    /**
     * The window is sized from the 280 by 417 pair. Helpers cast params to RelativeLayout, so the
     * image's parent and the line's parent in the layout must be RelativeLayouts.
     */
    public void resetDialog() {
        getWindow().setLayout(MyScreenUtils.INSTANCE.getConvertWidthByHeight(280f, 417f), MyScreenUtils.INSTANCE.getConvertHeight(417));
        reLoadImg();
        setVerticalLineHeight();
        setCloseImg();
    }
}
