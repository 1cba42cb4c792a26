/*
 * Lists the answer options for a question note and marks each option whose key is among the
 * correct answers with the selected icon. Text is scaled from the shared font size held by
 * TiKuOnLineHelper.
 */
package com.lorlezo.lib_model.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.bean.tiku.OptionBean;
import com.lorlezo.lib_model.help.TiKuOnLineHelper;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class TiKuNoteOptionsAdapter<T extends OptionBean> extends BaseQuickAdapter<T, BaseViewHolder> {

    private boolean isChangeFontSize = true;
    /**
     * Correct answer keys, fixed at construction; convert checks each option key against this list
     * by exact match.
     */
    private List<String> answers = new ArrayList<String>();

    public TiKuNoteOptionsAdapter(String answer) {
        super(R.layout.item_question_note_options);
        if (answer != null) {
            // A comma-separated answer such as "A,C" becomes the keys A and C. Without a comma the
            // whole string is one key, and a null answer leaves the list empty so no option is
            // marked.
            if (answer.contains(",")) {
                String[] answer1 = answer.split(",");
                if (answer1 != null && answer1.length > 0) {
                    for (int i = 0; i < answer1.length; i++) {
                        answers.add(answer1[i]);
                    }
                }
            } else {
                answers.add(answer);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item != null) {
            helper.setText(R.id.item_tv_content, item.getKey() + "." + item.getValue());
            if (isChangeFontSize) {
                ((TextView) helper.getView(R.id.item_tv_content)).setTextSize(14 * TiKuOnLineHelper.INSTANCE.getFontSize());
            }
            if (answers.contains(item.getKey())) {
                SkinManager.get().setImageDrawable(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_yes);
            } else {
                SkinManager.get().setImageDrawable(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_no);
            }
        }

    }

    /**
     * Passing false keeps the layout's own text size; it affects only rows bound after the call.
     */
    public void isChangeFontSize(boolean isChange) {
        isChangeFontSize = isChange;
    }


}
