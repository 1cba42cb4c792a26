// Stand-in for XUpdate's UpdateError: why an update check or download ended without updating.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Exception {
    public static final int CHECK_NO_HTTP_SERVICE = 2000, CHECK_NET_REQUEST = 2001, CHECK_PARSE = 2002,
            CHECK_NO_NEW_VERSION = 2004, DOWNLOAD_FAILED = 4000;
    private final int code;

    public UpdateError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() { return code; }
}
