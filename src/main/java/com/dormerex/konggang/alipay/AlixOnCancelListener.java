/*
 * Turns a dialog cancel into a back-key press on the held activity's onKeyDown, with a null
 * KeyEvent that the method must accept.
 */
package com.dormerex.konggang.alipay;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class AlixOnCancelListener implements DialogInterface.OnCancelListener{
	Activity activity;
	public AlixOnCancelListener(Activity activity){
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.onKeyDown( KeyEvent.KEYCODE_BACK, null );
	}
}
