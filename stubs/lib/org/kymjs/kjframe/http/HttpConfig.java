// Stand-in for KJFrame's HttpConfig, written from the app's callers: holds the shared timeout.
package org.kymjs.kjframe.http;

public class HttpConfig {
    public static int TIMEOUT = 5000;
}
