/*
 * Holds a list of CommentListItemBean entries; the list is null until set, and the getter returns
 * that same ArrayList.
 */
package com.lorlezo.lib_model.bean.Forum;

import com.lorlezo.lib_model.bean.comment.CommentListItemBean;

import java.util.ArrayList;

public class ExperienceCommentInfo {

    private ArrayList<CommentListItemBean> list;

    public ArrayList<CommentListItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<CommentListItemBean> list) {
        this.list = list;
    }

}
