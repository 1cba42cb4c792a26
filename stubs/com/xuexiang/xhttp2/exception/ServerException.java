// Stand-in for XHttp2's ServerException: the server answered with an error code and message.
package com.xuexiang.xhttp2.exception;

public class ServerException extends RuntimeException {
    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() { return code; }
}
