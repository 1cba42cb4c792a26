package com.lorlezo.lib_comment.listener;

import com.lorlezo.lib_model.bean.comment.TempCommentData;

/** Clicks on a comment row handed from the comment adapters to the screen that shows them. */
public interface CommentItemClickListener {
    void onDiggClick(String comment_id);

    void onOpposClick(String comment_id);

    void onCollClick(String comment_id, String questionId);

    void showMenu(TempCommentData data);

    void getQuestionInfo(String questinID, int position);

    void goToQuestionDetail(int position);

    void goToCommentReplyActivity(String commentID);
}
