/*
 * Renders the options of a question, choosing for each row between graded feedback, answer
 * display, review marking or the user's own selection. setData or the full constructor sets the
 * shared answer strings, mode flags and font scale before the rows are bound. convert reads these
 * for every row and hands graded styling to setCheckStyle, which pairs a text color with an icon.
 * applyFontSizeChange alters only the scale and rebinds all rows.
 */
package com.lorlezo.lib_model.adapter;

import android.content.Context;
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

public class TiKuOptionsAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {

    /**
     * Style codes passed to setCheckStyle; each one selects a pair of text color and option icon.
     */
    private static final int CHECK_EMPTY = 0;
    private static final int CHECK_RIGHT_GREEN = 1;
    private static final int CHECK_RIGHT_RED = 2;
    private static final int CHECK_WRONG = 3;
    private static final int CHECK_FILL = 4;


    /**
     * Options the user picked, matched against option keys by substring, so a value like "A,B"
     * counts both A and B.
     */
    private String userAnswer;
    /**
     * Correct options in the same form; a comma in it marks a multiple-choice question.
     */
    private String answer;
    /**
     * isSee shows the correct options without grading, and isReview marks them with the plain
     * selected icon; both apply only when grading is off.
     */
    private boolean isSee;
    private boolean isReview;
    private float fontChange;
    /**
     * When true, grading is skipped even if both answers are present, so the row falls through to
     * the later branches.
     */
    private boolean isExam = false;

    public TiKuOptionsAdapter() {
        super(R.layout.item_questionoptions_listview);
    }

    public TiKuOptionsAdapter(Context context, String userAnswer, String answer, float fontSizeChange, boolean isSee, boolean isReview) {
        super(R.layout.item_questionoptions_listview);
        this.userAnswer = userAnswer;
        this.answer = answer;
        this.isSee = isSee;
        this.isReview = isReview;
        this.fontChange = fontSizeChange;
    }

    /**
     * Stores every field before setNewData so the refresh it triggers binds rows under the new
     * answers and modes.
     */
    public void setData(String userAnswer, String answer, float fontSizeChange, boolean isSee, boolean isReview, boolean isExam, List<OptionBean> listOptions) {
        this.userAnswer = userAnswer;
        this.answer = answer;
        this.isSee = isSee;
        this.isReview = isReview;
        this.isExam = isExam;
        this.fontChange = fontSizeChange;
        setNewData(listOptions);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionBean item) {
        if (item != null) {
            // Scales a 16sp base, so 1.5 gives 24sp; a scale below 1 leaves the layout size.
            if(fontChange >= 1){
                ((TextView) helper.getView(R.id.item_tv_content)).setTextSize(16 * fontChange);
            }
            ((TextView) helper.getView(R.id.item_tv_content)).setText(item.getKey() + ". " + item.getValue());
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
                // Hidden explicitly since a recycled row may still show a previous option's image.
                helper.getView(R.id.iv_img).setVisibility(View.GONE);
            }
            // Grading needs a non-empty user answer, a non-null correct answer and a non-exam
            // mode. Otherwise the row goes through isSee, then isReview, then the selection state,
            // in that order.
            if (!StringUtils.isEmpty(userAnswer) && answer != null && !isExam) {
                boolean isRightAnswer = answer.contains(item.getKey());
                boolean isMyAnswer = userAnswer.contains(item.getKey());
                // Single choice: with answer "B" and user answer "A", option B turns green whether
                // or not it was picked, A is marked wrong and the rest stay plain.
                if (!answer.contains(",")) {//单选
                    if (isRightAnswer) {//正确答案
                        setCheckStyle(CHECK_RIGHT_GREEN, helper.getView(R.id.item_img_select),helper.getView(R.id.item_tv_content));
                    } else {
                        if(isMyAnswer){//错误答案
                            setCheckStyle(CHECK_WRONG, helper.getView(R.id.item_img_select),helper.getView(R.id.item_tv_content));
                        }else{//无用选项
                            setCheckStyle(CHECK_EMPTY, helper.getView(R.id.item_img_select),helper.getView(R.id.item_tv_content));
                        }
                    }
                } else {
                    // Multiple choice: with answer "A,C" and user answer "A,B", A is green, C gets
                    // the red missed-option style, B is marked wrong and D stays plain.
                    if (isRightAnswer) {//多选中的正确答案选项
                        if (isMyAnswer) {//多选中正确答案的正确选项
                            setCheckStyle(CHECK_RIGHT_GREEN, helper.getView(R.id.item_img_select),helper.getView(R.id.item_tv_content));
                        } else {//多选中正确答案的漏选选项
                            setCheckStyle(CHECK_RIGHT_RED, helper.getView(R.id.item_img_select),helper.getView(R.id.item_tv_content));
                        }
                    } else {
                        if (isMyAnswer) {//多选的错误选项
                            setCheckStyle(CHECK_WRONG, helper.getView(R.id.item_img_select),helper.getView(R.id.item_tv_content));
                        } else {//无用选项
                            setCheckStyle(CHECK_EMPTY, helper.getView(R.id.item_img_select),helper.getView(R.id.item_tv_content));
                        }
                    }
                }
            } else {
                // The review branch reads answer without a null check, so isReview with a null
                // answer cannot reach its contains call safely.
                if (isSee) {
                    // Options contained in the correct answer get green text and the ok icon, the
                    // same pair as CHECK_RIGHT_GREEN.
                    if (answer != null && answer.contains(item.getKey())) {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content), R.color.green_night);
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_ok);
                    } else {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_no);
                    }
                } else if (isReview) {
                    // Review keeps the text dark for every option and only swaps the icon for
                    // options contained in the answer.
                    if (answer.contains(item.getKey())) {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_yes);
                    } else {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_no);
                    }
                } else {
                    // Neither graded nor showing answers: the icon reflects only the option's own
                    // selection flag, where exactly "1" means selected.
                    SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);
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
        }
    }

    /**
     * Applies a CHECK_* style; CHECK_FILL sets only the icon, leaving text color as it was.
     */
    public void setCheckStyle(int type, final View imgView,View textView) {
        // Codes outside CHECK_EMPTY through CHECK_FILL match no case and leave both views
        // untouched.
        switch (type) {
            case CHECK_EMPTY://空选择
                SkinManager.get().setTextViewColor(textView, R.color.color_333333);
                SkinManager.get().setViewBackground(imgView, R.drawable.icon_options_select_no);
                break;
            case CHECK_RIGHT_GREEN://正确答案选项
                SkinManager.get().setTextViewColor(textView, R.color.green_night);
                SkinManager.get().setViewBackground(imgView, R.drawable.icon_options_select_ok);
                break;
            case CHECK_RIGHT_RED://多选 正确答案漏选
                SkinManager.get().setTextViewColor(textView, R.color.red_night);
                SkinManager.get().setViewBackground(imgView, R.drawable.icon_options_select_ok_lack);
                break;
            case CHECK_WRONG://错误答案选项
                SkinManager.get().setTextViewColor(textView, R.color.red_night);
                SkinManager.get().setViewBackground(imgView, R.drawable.icon_options_select_error);
                break;
            case CHECK_FILL://选中状态
                SkinManager.get().setViewBackground(imgView, R.drawable.icon_options_select_yes_1);
                break;

        }
    }

    /**
     * Rebinds all rows so the new scale reaches rows already on screen.
     */
    public void applyFontSizeChange(float fontSizeChange) {
        this.fontChange = fontSizeChange;
        notifyDataSetChanged();
    }
}
