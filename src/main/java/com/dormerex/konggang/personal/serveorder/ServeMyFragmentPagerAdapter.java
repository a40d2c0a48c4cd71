/*
 * Serves a fixed, prebuilt list of pages to a ViewPager: getItem returns the fragment at the
 * position, and getCount returns the list size.
 */
package com.dormerex.konggang.personal.serveorder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** 服务订单各标签页的 Fragment。 */
public class ServeMyFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Held by reference, not copied.
	 */
	private ArrayList<Fragment> fragmentList;

	public ServeMyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
