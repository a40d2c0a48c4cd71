// Stand-in for Umeng's UMSocialService: the share controller.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

public interface UMSocialService {
    SocializeConfig getConfig();

    void setShareContent(String content);

    void setShareMedia(UMImage image);

    void openShare(Activity activity, boolean closeAfterShare);
}
