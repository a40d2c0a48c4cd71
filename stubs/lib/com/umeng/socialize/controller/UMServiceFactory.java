// Stand-in for Umeng's UMServiceFactory: a share service that shares nothing and says so.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService() {
            private final SocializeConfig config = new SocializeConfig();

            @Override
            public SocializeConfig getConfig() {
                return config;
            }

            @Override
            public void setShareContent(String content) {
            }

            @Override
            public void setShareMedia(UMImage image) {
            }

            @Override
            public void openShare(Activity activity, boolean closeAfterShare) {
                // Umeng opens its share panel here; this stub only shows a toast and drops the
                // content that was set.
                Toast.makeText(activity, "暂不支持分享", Toast.LENGTH_SHORT).show();
            }
        };
    }
}
