/*
 * Callback activity for WeChat share results, built on Umeng's WXCallbackActivity; as a share-post
 * listener it shows a short toast with the status code when a post completes.
 */
package com.dormerex.konggang.wxapi;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements SocializeListeners.SnsPostListener {
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
	    Toast.makeText(getApplicationContext(), "代码：" + arg1, Toast.LENGTH_SHORT).show(); 
	}


}
