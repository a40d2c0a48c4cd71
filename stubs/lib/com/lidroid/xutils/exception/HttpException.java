// Stand-in for xUtils' HttpException, written from the app's callers: a failed request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String msg) {
        super(msg);
    }
}
