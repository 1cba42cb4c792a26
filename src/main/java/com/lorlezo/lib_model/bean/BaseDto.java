package com.lorlezo.lib_model.bean;

import java.io.Serializable;

/**
 * Envelope of every backend reply: {"code": "200", "message": "...", "data": ...}. A code other
 * than "200" is an error whose text is in message.
 */
public class BaseDto implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
