package com.lorlezo.lib_model.bean;

/**
 * Envelope whose data is one object.
 */
public class BaseObjectDto<T> extends BaseDto {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
