// Stand-in for xUtils' BitmapLoadFrom, written from the app's callers: where a bitmap came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    URI
}
