// Stand-in for KJFrame's KJHttp, written from the app's callers: async HttpURLConnection, callbacks on the main thread.
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KJHttp {

    /**
     * The config is ignored, unlike in KJFrame; every request uses the fixed HttpConfig.TIMEOUT.
     */
    public void setConfig(HttpConfig config) {
    }

    public void get(String url, HttpCallBack callBack) {
        get(url, null, false, callBack);
    }

    /**
     * useCache is ignored here, whereas KJFrame can answer a GET from its cache.
     */
    public void get(String url, HttpParams params, boolean useCache, HttpCallBack callBack) {
        String query = params == null ? "" : params.getUrlParams().toString();
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        request("GET", url, null, callBack);
    }

    public void post(String url, HttpParams params, boolean useCache, HttpCallBack callBack) {
        request("POST", url, params == null ? "" : params.getUrlParams().toString(), callBack);
    }

    private void request(final String method, final String url, final String body, final HttpCallBack callBack) {
        callBack.onPreStar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(HttpConfig.TIMEOUT);
                    conn.setReadTimeout(HttpConfig.TIMEOUT);
                    conn.setRequestMethod(method);
                    if (body != null) {
                        byte[] data = body.getBytes("UTF-8");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(data);
                        out.close();
                    }
                    code = conn.getResponseCode();
                    result = code >= 200 && code < 300 ? readAll(conn.getInputStream()) : conn.getResponseMessage();
                    conn.disconnect();
                } catch (IOException e) {
                    code = -1;
                    result = String.valueOf(e.getMessage());
                }
                final int status = code;
                final String text = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (status >= 200 && status < 300) {
                            callBack.onSuccess(text);
                        } else {
                            callBack.onFailure(status, text);
                        }
                        callBack.onFinish();
                    }
                });
            }
        }).start();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
