// Stand-in for xUtils' HttpRequest, written from the app's callers: only its nested HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        POST
    }
}
