/*
 * Pages a fixed list of image views and opens the tapped picture in GoodDetailImageActivity. Each
 * page is the ImageView itself, added to the container when created and removed when destroyed.
 * The URL sent for a tap is taken from imgPath at the page's position.
 */
package com.dormerex.konggang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormerex.konggang.GoodDetailImageActivity;

import java.util.ArrayList;

/**
 * 商品图片轮播。Tapping a picture opens it full screen; imgPath holds the URL of each page.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<ImageView> list;
	private Context context;
	/**
	 * Read by page position, so it needs at least as many entries as list has views.
	 */
	private String[] imgPath;

	public ViewPagerAdapter(ArrayList<ImageView> list, Context context, String[] imgPath) {
		this.list = list;
		this.context = context;
		this.imgPath = imgPath;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so identity is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView view = list.get(position);
		// The listener captures position; re-instantiating a page sets a fresh listener for that
		// same position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodDetailImageActivity.class);
				// The full-screen activity reads the URL under the key "imageUrl".
				intent.putExtra("imageUrl", imgPath[position]);
				context.startActivity(intent);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
