// Stand-in for Umeng's UMSsoHandler: a single-sign-on handler fed with activity results.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
