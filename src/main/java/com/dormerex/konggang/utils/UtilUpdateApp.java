/*
 * checkedUpdate fetches the version JSON asynchronously with KJHttp and, in onSuccess, compares
 * its versionCode with the installed app's. Only a strictly larger number leads to showUpdate.
 * showUpdate shows the confirm dialog unless the activity is finishing. Its positive button opens
 * the apk URL with ACTION_VIEW, which leaves the download to whichever app handles that URL.
 */
package com.dormerex.konggang.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Asks the server for the latest version ({"versionCode":n,"url":apk,"content":notes})
 * and offers the download when it is newer than the installed app.
 */
public class UtilUpdateApp {
    /**
     * Used for the package lookup, the dialog and the final startActivity, so it must be an
     * activity that is still showing.
     */
    private Activity activity;
    private String url;

    public UtilUpdateApp(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void checkedUpdate() {
        new KJHttp().get(url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jb = new JSONObject(t);
                    // optInt gives 0 for a missing or non-numeric versionCode, so such a reply
                    // never shows the dialog. A server value of 12 against an installed 11 shows
                    // it; 11 against 11 does not.
                    if (jb.optInt("versionCode") > getVersionCode()) {
                        showUpdate(jb.optString("url"), jb.optString("content"));
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object is only logged.
                    e.printStackTrace();
                }
            }
        });
    }

    private int getVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning 0 when the lookup fails makes any positive server version count as newer.
            return 0;
        }
    }

    private void showUpdate(final String apkUrl, String content) {
        // The reply arrives later than the request, so the dialog is skipped if the activity has
        // started finishing in the meantime.
        if (activity.isFinishing()) {
            return;
        }
        UtilDailog.showConfirmDialog(activity, "立即更新", "发现新版本", content,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The URL is passed to the system unchecked; an empty url string from
                        // optString gives an empty Uri.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    }
                }, null);
    }
}
