/*
 * Adapts KJFrame's HttpCallBack to an AimHttpCallBack, forwarding each event with the flag given
 * at construction. When isProgress is true and the callback is an Activity or support Fragment, a
 * non-cancelable spinner dialog is shown before the request and dismissed on success or failure.
 * Failures also toast the error message for those two callback types. Any other callback type gets
 * the forwarded events but no dialog or toast.
 */
package com.dormerex.konggang.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.UtilToast;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.KJLoger;

public class RequestStringCallBack extends HttpCallBack {

	private AimHttpCallBack callBack;
	/**
	 * Stays 0 with the one-argument constructor; it is passed back unchanged on every forwarded
	 * event.
	 */
	private int flag = 0;
	private Dialog mProgressDialog;
	/**
	 * Defaults to true, so the first two constructors always try to show the dialog.
	 */
	private boolean isProgress = true;

	public RequestStringCallBack(AimHttpCallBack callBack) {
		this.callBack = callBack;
	}

	public RequestStringCallBack(AimHttpCallBack callBack, int flag) {
		this.flag = flag;
		this.callBack = callBack;
	}

	public RequestStringCallBack(AimHttpCallBack callBack, int flag,
			boolean isProgress) {
		this.flag = flag;
		this.callBack = callBack;
		this.isProgress = isProgress;
	}

	public boolean isProgress() {
		return isProgress;
	}

	/**
	 * Only takes effect if called before onPreStar, which is the one place the flag is read.
	 */
	public void setProgress(boolean isProgress) {
		this.isProgress = isProgress;
	}

	@Override
	public void onPreStar() {
		super.onPreStar();
		if (isProgress) {
			// A Fragment callback uses its host activity as the dialog context; this check matches
			// only the support Fragment, not android.app.Fragment.
			if (callBack instanceof Activity) {
				showLoadingDialog((Context) callBack);
			} else if (callBack instanceof Fragment) {
				showLoadingDialog(((Fragment) callBack).getActivity());
			}
		}
		callBack.onStart(flag);
	}

	// 加载时，获取到总长度与当前读取的长度
	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
		callBack.onLoading(count, current, flag);
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		KJLoger.debug(t);
		// The dialog is closed before the caller's handler runs, so the handler sees no spinner.
		dismissLoadingDialog();
		callBack.onSuccess(t, flag);
	}

	// 请求失败
	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		KJLoger.debug(strMsg);
		dismissLoadingDialog();
		if (callBack instanceof Activity) {
			UtilToast.makeText((Context) callBack, strMsg);
		} else if (callBack instanceof Fragment) {
			UtilToast.makeText(((Fragment) callBack).getActivity(), strMsg);
		}
		callBack.onFailure(errorNo, strMsg, flag);
	}
	
	private void showLoadingDialog(Context context) {
		// Dialog
		mProgressDialog = new Dialog(context, R.style.CustomProgressDialog);
		ProgressBar progressBar = new ProgressBar(context);
		
		// Progress
		progressBar.setIndeterminate(true);
		progressBar.setIndeterminateDrawable(context.getResources()
				.getDrawable(R.drawable.aim_custom_progress_draw));

		// Dialog
		mProgressDialog.setContentView(progressBar);
		// setContentView has already given the bar fill-parent params, so they exist here and are
		// reset to wrap content, sizing the dialog to the spinner.
		ViewGroup.LayoutParams params = progressBar.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		progressBar.setLayoutParams(params);

		// The user cannot dismiss it; only onSuccess or onFailure close it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	private void dismissLoadingDialog() {
		// Null when no dialog was created, for example when isProgress was false or the callback
		// was neither an Activity nor a Fragment.
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}
}
