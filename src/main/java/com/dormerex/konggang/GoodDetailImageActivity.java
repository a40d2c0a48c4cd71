/*
 * Shows a single product image, loaded from the imageUrl intent extra, full screen, and closes
 * when tapped anywhere. The views are injected in initData before the image is loaded and the
 * click handler is attached.
 */
package com.dormerex.konggang;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 商品详情大图，点击关闭
 */
@ContentView(R.layout.activity_good_detail_image)
public class GoodDetailImageActivity extends BaseActivity {
	@ViewInject(R.id.iv_good_detail)
	private ImageView iv;
	private String imageUrl;
	private BitmapUtils bitmapUtils;
	@ViewInject(R.id.ll_good_detail_image)
	private LinearLayout ll_good_detail_image;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_good_detail_image);
	}

	@Override
	public void initData() {
		super.initData();
		// Injection must come first, or iv and ll_good_detail_image are still null when used
		// below.
		ViewUtils.inject(this, getWindow().getDecorView());
		imageUrl = getIntent().getStringExtra("imageUrl");
		bitmapUtils = new BitmapUtils(GoodDetailImageActivity.this);
		bitmapUtils.display(iv, imageUrl);
		// The outer layout receives the tap, so touching anywhere on the screen closes the
		// activity.
		ll_good_detail_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
