package com.dormerex.konggang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播广告。The caller refills the same list and calls notifyDataSetChanged, so pages that are no
 * longer in the list are dropped and rebuilt.
 */
public class GoodsAdAdapter extends PagerAdapter {
	private List<ImageView> list;

	public GoodsAdAdapter(List<ImageView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = list.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		int index = list.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}
}
