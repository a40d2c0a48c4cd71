// Stand-in for KJFrame's HttpCallBack, written from the app's callers: every method does nothing by default.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {
    public void onPreStar() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
