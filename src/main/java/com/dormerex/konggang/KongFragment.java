/*
 * Fragment whose view is inflated from R.layout.kong; its other overrides only forward to the
 * superclass.
 */
package com.dormerex.konggang;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.kymjs.kjframe.ui.KJFragment;

public class KongFragment extends KJFragment {
	@Override
	public void initWidget(View parentView) {
		super.initWidget(parentView);
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
	}
	
	@Override
	public void initData() {
		super.initData();
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the layout is not attached to the container, and its root layout
		// parameters are not resolved against it.
		return inflater.inflate(R.layout.kong, null);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
}
