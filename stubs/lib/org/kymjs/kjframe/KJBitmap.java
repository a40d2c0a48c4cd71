// Stand-in for KJFrame's KJBitmap, written from the app's callers: loads an image over HTTP and sets it on the main thread.
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.kymjs.kjframe.http.HttpConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KJBitmap {

    public void display(View imageView, String imageUrl) {
        display(imageView, imageUrl, 0, 0);
    }

    public void display(final View imageView, final String imageUrl, final int width, final int height) {
        // Unlike KJFrame's KJBitmap, which caches images, this stub downloads afresh on every
        // call, each time on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
                    conn.setConnectTimeout(HttpConfig.TIMEOUT);
                    conn.setReadTimeout(HttpConfig.TIMEOUT);
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                } catch (IOException e) {
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                if (width > 0 && height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView) imageView).setImageBitmap(result);
                    }
                });
            }
        }).start();
    }
}
