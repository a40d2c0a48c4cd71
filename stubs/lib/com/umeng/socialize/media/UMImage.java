// Stand-in for Umeng's UMImage: an image (by URL) to attach to a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
