// Stand-in for allthelucky's NetworkImageIndicatorView: an ImageIndicatorView whose pages load their images over HTTP.
package com.allthelucky.common.view.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.allthelucky.common.view.ImageIndicatorView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NetworkImageIndicatorView extends ImageIndicatorView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupLayoutByImageUrl(List<String> urlList) {
        clearViewItems();
        final List<ImageView> imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < urlList.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);
            addViewItem(imageView);
        }
        final List<String> urls = new ArrayList<String>(urlList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < urls.size(); i++) {
                    final Bitmap bitmap = load(urls.get(i));
                    final ImageView imageView = imageViews.get(i);
                    if (bitmap != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private static Bitmap load(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("NetworkImageIndicatorView", "load " + url + ": " + e);
            return null;
        }
    }
}
