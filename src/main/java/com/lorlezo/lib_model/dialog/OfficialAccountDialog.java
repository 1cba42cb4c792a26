/*
 * Shows an image popup with a bottom action area and a close icon, plus an optional tip line whose
 * text and link come from UnlockHelper. The constructor stores the image URL and the tip settings.
 * onCreate inflates dialog_wx_gzh, shows or hides the tip, and wires throttled clicks on close and
 * on the bottom area. resetLayoutParams then sizes the window and children through MyScreenUtils
 * and loads the image, so it must run after onCreate, for example after show(). The bottom area
 * calls the optional OnClickListener before dismissing; the tip, when it has a valid URL, opens
 * the H5 page via UnlockHelper and dismisses.
 */
package com.lorlezo.lib_model.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.help.UnlockHelper;
import com.lorlezo.lib_model.util.MyScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * des: 微信公众号弹窗
 */

public class OfficialAccountDialog extends AlertDialog {
    /**
     * The flag decides whether tv_quantitong_tips is shown, the text feeds its span, and the URL
     * and service ids are passed on when the tip is tapped. The constructor overwrites these
     * initialisers, so a null argument stays null.
     */
    private boolean isQuantitong = false;
    private String quantitongUrl = "";
    private String quantitongServiceIds = "";
    private String quantitongText = "";
    private RoundedImageView imageView;

    private RelativeLayout rootView;

    private TextView closeIcon;

    private RelativeLayout bottomLayout;

    private TextView verticalLine;

    private LayoutInflater mLayoutInflater;

    private Context mContext;

    private OnClickListener mListener;

    private String unLockImg;

    private TextView quantitongTips;

    /**
     * No views are touched here; they exist only after onCreate inflates the layout.
     */
    public OfficialAccountDialog(@NonNull Context context, String unLockImg, boolean isQuantitong, String quantitongUrl, String quantitongServiceIds, String quantitongtext) {
        super(context, R.style.WXServiceDialog);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.unLockImg = unLockImg;
        this.isQuantitong = isQuantitong;
        this.quantitongUrl = quantitongUrl;
        this.quantitongServiceIds = quantitongServiceIds;
        this.quantitongText = quantitongtext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = mLayoutInflater.inflate(R.layout.dialog_wx_gzh, null);
        setContentView(view);
        closeIcon = (TextView) view.findViewById(R.id.tv_close);
        rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        verticalLine = (TextView) view.findViewById(R.id.vertical_line);
        imageView = (RoundedImageView) view.findViewById(R.id.riv_bg);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_wx_hy);
        quantitongTips = (TextView) view.findViewById(R.id.tv_quantitong_tips);
        // When the flag is false the tip is GONE, so it takes no space in the layout.
        if (isQuantitong) {
            quantitongTips.setVisibility(View.VISIBLE);
            quantitongTips.setText(UnlockHelper.Companion.getQuantitongSpan(quantitongText));
            // The tip becomes clickable only when the URL is non-null and RegexUtils.isURL accepts
            // it; otherwise it shows its text and taps do nothing.
            if (quantitongUrl != null && RegexUtils.isURL(quantitongUrl)) {
                quantitongTips.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UnlockHelper.Companion.gotoQuantitongH5(quantitongUrl, quantitongServiceIds);
                        dismiss();
                    }
                });
            }
        } else {
            quantitongTips.setVisibility(View.GONE);
        }
        // throttleFirst passes the first tap and ignores the rest for 300 ms, so a quick double
        // tap calls dismiss() once.
        RxView.clicks(closeIcon)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                    }
                });
        RxView.clicks(bottomLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The listener is optional; when none is set, the bottom area only
                        // dismisses the dialog.
                        if (mListener != null) {
                            mListener.onClick();
                        }
                        dismiss();
                    }
                });
        // Touches outside the window do not dismiss the popup.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The window and the root view use the same 280 by 520 pair, so both get identical sizes. The
     * root view's params are cast to LinearLayout, so its parent in the layout must be a
     * LinearLayout.
     */
    public void resetLayoutParams() {
        getWindow().setLayout(MyScreenUtils.INSTANCE.getConvertWidthByHeight(280f, 520F), MyScreenUtils.INSTANCE.getConvertHeight(520f));
        setRootView();
        setCloseIcon();
        setVerticalLine();
        setImageView();
        setBottomLayout();
    }

    private void setRootView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(520f);
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertWidthByHeight(280f, 520f);
        rootView.setLayoutParams(layoutParams);
    }

    private void setCloseIcon() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeIcon.getLayoutParams();
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertHeight(30f);
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(30f);
        closeIcon.setLayoutParams(layoutParams);
    }

    private void setVerticalLine() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) verticalLine.getLayoutParams();
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(80f);
        layoutParams.setMarginEnd(MyScreenUtils.INSTANCE.getConvertHeight(15F));
        verticalLine.setLayoutParams(layoutParams);
    }

    /**
     * The image is 360 high with its width from the 280 by 360 pair, 57 below the top, with a
     * corner radius of 14, all scaled by MyScreenUtils.
     */
    private void setImageView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(360f);
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertWidthByHeight(280f, 360f);
        layoutParams.topMargin = MyScreenUtils.INSTANCE.getConvertHeight(57f);
        imageView.setLayoutParams(layoutParams);
        imageView.setCornerRadius(MyScreenUtils.INSTANCE.getConvertHeight(14f));
        // The Glide load of unLockImg starts here, not in onCreate, so the image only appears once
        // resetLayoutParams has been called.
        Glide.with(mContext)
                .load(unLockImg)
                .into(imageView);
    }

    private void setBottomLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // The height of 44, the side margins of 40 and the top margin of 20 are all taken from
        // getConvertHeight.
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(44f);
        layoutParams.setMarginEnd(MyScreenUtils.INSTANCE.getConvertHeight(40f));

        layoutParams.setMarginStart(MyScreenUtils.INSTANCE.getConvertHeight(40f));
        layoutParams.topMargin = MyScreenUtils.INSTANCE.getConvertHeight(20f);
        bottomLayout.setLayoutParams(layoutParams);
    }

    /**
     * Holds a single listener; a later call replaces it.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Inside this class the simple name OnClickListener means this interface, so View's listener
     * needs a qualified name such as View.OnClickListener.
     */
    public interface OnClickListener {
        void onClick();
    }
}
