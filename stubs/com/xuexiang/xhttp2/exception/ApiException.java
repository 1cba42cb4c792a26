// Stand-in for XHttp2's ApiException: a failed request (HTTP status, or -1 for I/O errors).
package com.xuexiang.xhttp2.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() { return code; }
}
