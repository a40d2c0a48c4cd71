// Stand-in for xUtils' BitmapDisplayConfig, written from the app's callers: the largest size an image is shown at.
package com.lidroid.xutils.bitmap;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapDisplayConfig {
    private final BitmapSize bitmapMaxSize;

    public BitmapDisplayConfig(BitmapSize bitmapMaxSize) {
        this.bitmapMaxSize = bitmapMaxSize;
    }

    public BitmapSize getBitmapMaxSize() {
        return bitmapMaxSize;
    }
}
