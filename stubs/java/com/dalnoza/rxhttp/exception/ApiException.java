// Stand-in for the renamed EasyHttp client's ApiException: a transport, HTTP or JSON failure with a code.
package com.dalnoza.rxhttp.exception;

public class ApiException extends Exception {
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;

    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
