// Stand-in for xUtils' BitmapSize, written from the app's callers.
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {
    private final int width;

    public BitmapSize(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
