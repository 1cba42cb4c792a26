/*
 * Serializable holder for a single CircleBean.ListBean, stored and returned unchanged through one
 * getter and setter.
 */
package com.lorlezo.lib_model.bean.Forum;

import java.io.Serializable;

public class CircleMessageBean implements Serializable {
    private CircleBean.ListBean list;

    public CircleBean.ListBean getList() {
        return list;
    }

    public void setList(CircleBean.ListBean list) {
        this.list = list;
    }
}
