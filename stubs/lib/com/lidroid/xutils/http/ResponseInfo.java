// Stand-in for xUtils' ResponseInfo, written from the app's callers: carries the response body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
