/*
 * Shows an exam result card with number, right-count, scale and description texts over a
 * background image loaded from a URL, with close and share buttons. The constructor only stores
 * the strings; onCreate inflates score_share_dialog, binds the views, fills the texts, starts the
 * Glide load and wires throttled clicks. Sizes come from resetLayoutParams, which rescales the
 * window and each child through MyScreenUtils, so it must run after show() has created the views.
 * Tapping share hands a Bitmap made from the card view to the registered OnShareClickListener and
 * then dismisses the dialog.
 */
package com.lorlezo.lib_model.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.util.CommonUtils;
import com.lorlezo.lib_model.util.MyScreenUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 成绩分享弹窗
 *
 */

public class ExamShareDialog extends AlertDialog {

    /**
     * The views ending in 1 receive no text in this class; setAnswerInfoLayout only gives them the
     * same text size as their partners.
     */
    private TextView numberShare, numberShare1;

    /**
     * Base width and height pair (280 by 480) from which MyScreenUtils derives the window size and
     * the root view size.
     */
    private float rootViewWidth = 280f;

    private float rootViewHeight = 480f;

    /**
     * Captured in the constructor and written into their views once in onCreate; there are no
     * setters, so they cannot change later.
     */
    private String numberShareStr, rightStr, scaleStr, descStr;

    private TextView mTextRight, mTextRight1;

    private TextView mTextScale, mTextScale1;


    private TextView mTextDesc;

    private Button btnShare;

    private ImageView closeImg;

    private OnShareClickListener mListener;

    private CardView mCardView;

    private RelativeLayout rootView;

    private Context mContext;

    private TextView verticalLine;

    private LinearLayout answerInfoLayout;

    private LinearLayout layoutShareBG;

    private LayoutInflater layoutInflater;

    /**
     * Image source handed to Glide and used as the background of layoutShareBG.
     */
    private String imgBg;

    /**
     * Uses the WXServiceDialog theme; no views are touched here because they only exist after
     * onCreate inflates the layout.
     */
    public ExamShareDialog(@NonNull Context context, String numberShareStr, String rightStr, String scaleStr, String descStr, String imgBg) {
        super(context, R.style.WXServiceDialog);
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.numberShareStr = numberShareStr;
        this.rightStr = rightStr;
        this.scaleStr = scaleStr;
        this.descStr = descStr;
        this.imgBg = imgBg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so no container supplies layout params; setContentView then
        // attaches the view to the dialog window.
        View view = layoutInflater.inflate(R.layout.score_share_dialog, null);
        setContentView(view);
        closeImg = (ImageView) view.findViewById(R.id.tv_close);
        numberShare = (TextView) view.findViewById(R.id.tv_number);
        mTextRight = (TextView) view.findViewById(R.id.tv_right);
        mTextScale = (TextView) view.findViewById(R.id.tv_scale);
        mTextDesc = (TextView) view.findViewById(R.id.tv_des);
        btnShare = (Button) view.findViewById(R.id.btn_share);
        layoutShareBG = (LinearLayout) view.findViewById(R.id.layout_share_bg);
        mCardView = (CardView) view.findViewById(R.id.layout_share);
        verticalLine = (TextView) view.findViewById(R.id.vertical_line);
        rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        answerInfoLayout = (LinearLayout) view.findViewById(R.id.answer_info_layout);
        numberShare1 = (TextView) view.findViewById(R.id.tv_number1);
        mTextRight1 = (TextView) view.findViewById(R.id.tv_right1);
        mTextScale1 = (TextView) view.findViewById(R.id.tv_scale1);
        numberShare.setText(numberShareStr);
        mTextRight.setText(rightStr);
        mTextScale.setText(scaleStr);
        mTextDesc.setText(descStr);
        // Glide loads the image asynchronously; when it is ready, the drawable becomes the
        // background of layoutShareBG rather than the content of an ImageView.
        SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                layoutShareBG.setBackground(resource);
            }
        };
        Glide.with(getContext())
                .load(imgBg)
                .into(simpleTarget);
        // throttleFirst passes the first tap and drops further taps for 300 ms, so taps at 0, 100
        // and 350 ms give calls at 0 and 350 ms only.
        RxView.clicks(closeImg)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                    }
                });
        RxView.clicks(btnShare)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // mListener is called without a null check, so setOnShareClick must be
                        // called before share can be tapped. The card view is converted before
                        // dismiss(), while the dialog is still showing.
                        mListener.onShareClick(CommonUtils.INSTANCE.viewConversionBitmap(mCardView));
                        dismiss();
                    }
                });
    }

    @Override
    public void show() {
        // Gravity and cancelability are applied after super.show(), once the window exists and the
        // dialog is on screen.
        super.show();
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
    }

    /**
     * Each helper casts its view's layout params to the parent's type, so a change of parent type
     * in the layout throws ClassCastException. Call this after onCreate, for example after show(),
     * because the views are null before then. The window uses the same 280 by 480 pair as
     * setRootView.
     */
    public void resetLayoutParams() {
        getWindow().setLayout(MyScreenUtils.INSTANCE.getConvertWidthByHeight(rootViewWidth, rootViewHeight), MyScreenUtils.INSTANCE.getConvertHeight(rootViewHeight));
        setCloseImg();
        setVerticalLineHeight();
        setCardView();
        setRootView();
        setButton();
        setAnswerInfoLayout();
        setDescLayout();

    }

    private void setCloseImg() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) closeImg.getLayoutParams();
        // Both sides use getConvertHeight(30f), so the close icon stays square whatever the screen
        // ratio.
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertHeight(30f);
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(30f);
        closeImg.setLayoutParams(layoutParams);
    }

    private void setVerticalLineHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) verticalLine.getLayoutParams();
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(30f);
        verticalLine.setLayoutParams(layoutParams);
    }

    private void setCardView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
        // Margin, height and corner radius all scale with getConvertHeight; only the width uses
        // the 280 by 360 pair, so the card keeps that proportion.
        layoutParams.topMargin = MyScreenUtils.INSTANCE.getConvertHeight(55F);
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(360F);
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertWidthByHeight(rootViewWidth, 360f);
        mCardView.setLayoutParams(layoutParams);
        mCardView.setRadius(MyScreenUtils.INSTANCE.getConvertHeight(10f));
    }

    private void setRootView() {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(rootViewHeight);
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertWidthByHeight(rootViewWidth, rootViewHeight);
        rootView.setLayoutParams(layoutParams);
    }

    private void setButton() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnShare.getLayoutParams();
        // The width also goes through getConvertHeight, so the 140 by 40 button keeps its ratio
        // regardless of screen width.
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertHeight(140f);
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(40f);
        layoutParams.topMargin = MyScreenUtils.INSTANCE.getConvertHeight(25f);
        btnShare.setLayoutParams(layoutParams);
    }

    private void setAnswerInfoLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) answerInfoLayout.getLayoutParams();
        layoutParams.setMarginStart(MyScreenUtils.INSTANCE.getConvertHeight(15f));
        layoutParams.topMargin = MyScreenUtils.INSTANCE.getConvertHeight(70f);
        layoutParams.setMarginEnd(MyScreenUtils.INSTANCE.getConvertHeight(15f));
        answerInfoLayout.setLayoutParams(layoutParams);
        // All six answer-info texts share one size from getConvertFontSize(15); setTextSize(float)
        // reads the value as scaled pixels (sp).
        int answerInfoSize = MyScreenUtils.INSTANCE.getConvertFontSize(15);
        numberShare.setTextSize(answerInfoSize);
        numberShare1.setTextSize(answerInfoSize);
        mTextRight.setTextSize(answerInfoSize);
        mTextRight1.setTextSize(answerInfoSize);
        mTextScale.setTextSize(answerInfoSize);
        mTextScale1.setTextSize(answerInfoSize);
    }

    private void setDescLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextDesc.getLayoutParams();
        layoutParams.setMarginStart(MyScreenUtils.INSTANCE.getConvertHeight(15));
        layoutParams.setMarginEnd(MyScreenUtils.INSTANCE.getConvertHeight(15f));
        layoutParams.topMargin = MyScreenUtils.INSTANCE.getConvertHeight(20f);
        // Sized from the 251 by 120 pair; the padding is 30 left and right, 40 top and 0 bottom,
        // each through getConvertHeight.
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertWidthByHeight(251f, 120f);
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(120f);
        mTextDesc.setLayoutParams(layoutParams);
        mTextDesc.setPadding(MyScreenUtils.INSTANCE.getConvertHeight(30f), MyScreenUtils.INSTANCE.getConvertHeight(40f), MyScreenUtils.INSTANCE.getConvertHeight(30f), 0);
        mTextDesc.setTextSize(MyScreenUtils.INSTANCE.getConvertFontSize(15));
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnShareClick(OnShareClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the Bitmap made from the card view when share is tapped.
     */
    public interface OnShareClickListener {
        void onShareClick(Bitmap viewImg);
    }

}
