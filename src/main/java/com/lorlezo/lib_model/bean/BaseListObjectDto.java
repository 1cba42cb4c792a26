/*
 * Reply envelope whose data is an ArrayList of T; null until setData.
 */
package com.lorlezo.lib_model.bean;

import java.util.ArrayList;

/**
 * Envelope whose data is a list.
 */
public class BaseListObjectDto<T> extends BaseDto {
    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }
}
