package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2 (not served by the registries): a failed request.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
