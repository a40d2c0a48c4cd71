/*
 * Holds one share controller for an activity. init builds the share text as title, content and
 * target URL on three lines, and attaches an image only when an image URL is given. openShare does
 * nothing before init or after clearLinear, which drops both the controller and the activity
 * reference. Calling init again replaces both references.
 */
package com.dormerex.konggang.utils;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * Share panel of a detail screen: init with the content once it is loaded, openShare on the share button.
 */
public class ShareContent {
    private Activity activity;
    private UMSocialService mController;

    public void init(Activity activity, String content, String title, String imageUrl, String targetUrl) {
        this.activity = activity;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.setShareContent(title + "\n" + content + "\n" + targetUrl);
        if (imageUrl != null) {
            mController.setShareMedia(new UMImage(activity, imageUrl));
        }
    }

    public void openShare() {
        if (mController != null) {
            mController.openShare(activity, false);
        }
    }

    public void clearLinear() {
        mController = null;
        activity = null;
    }
}
