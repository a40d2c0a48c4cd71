/*
 * Keeps one indicator dot per page in step with a ViewPager. On each page selection every dot is
 * reset and only the one at the selected index gets the blue drawable.
 */
package com.dormerex.konggang;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/**
 * Marks the indicator dot of the selected page.
 */
public class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {
    private ImageView[] imageViews;

    public ViewPagerChangeListener(ImageView[] imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public void onPageSelected(int position) {
        // Expects one image per page. A position past the array end leaves every dot plain.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(i == position ? R.drawable.point_blue_2x : R.drawable.point_2x);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
