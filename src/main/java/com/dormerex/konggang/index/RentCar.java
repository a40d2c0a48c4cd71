/*
 * Shows the car-rental screen. Tapping the one-key-rent image opens a dialog that offers to open
 * the dialer with the rental number. initData reads the title from the rent_car string and uses it
 * as the screen title and in the dialog's title and message. initData must therefore run before a
 * tap builds the dialog.
 */
package com.dormerex.konggang.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;
import com.dormerex.konggang.personal.goodsorder.OrderDialog;

import org.kymjs.kjframe.ui.BindView;

public class RentCar extends BaseActivity2 implements View.OnClickListener {
	@BindView(id = R.id.tv_right)
	TextView tv_right;
	@BindView(id = R.id.tv_title_top)
	TextView tv_title_top;
	@BindView(click = true, id = R.id.iv_back)
	ImageView iv_back;
	@BindView(click = true, id = R.id.one_key_rent)
	ImageView one_key_rent;
	private String title;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.rent_car);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The right-side top-bar text is hidden, since this screen only uses the back and rent
		// controls.
		tv_right.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		super.initData();
		title = getResources().getString(R.string.rent_car);
		tv_title_top.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.one_key_rent:
			OrderDialog.Builder builderCall = new OrderDialog.Builder(
					inflater.getContext());
			// Builds the prompt from title, so the dialog shows the same name as the top bar.
			builderCall.setMessage("拨打" + title + "电话：0000-0000000");
			builderCall.setTitle(title);
			builderCall.setPositiveButton("拨打电话",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:0000-0000000"));
							startActivity(intent);
						}
					});
			builderCall.setNegativeButton(
					getResources().getString(R.string.cancel),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}

					});
			builderCall.create().show();
			break;
		}
	}

	/**
	 * 关闭界面
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
