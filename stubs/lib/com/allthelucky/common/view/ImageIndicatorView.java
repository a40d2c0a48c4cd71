// Stand-in for allthelucky's ImageIndicatorView: a pager of image views with a row of dots, reporting item clicks.
package com.allthelucky.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ImageIndicatorView extends RelativeLayout {

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicateLayout;
    private final List<View> viewList = new ArrayList<View>();
    private OnItemClickListener onItemClickListener;
    private int indicateStyle;

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicateLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(indicateLayout, params);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshIndicator(position);
            }
        });
    }

    /** 1 shows the row of dots; any other style hides it. */
    public void setIndicateStyle(int style) {
        indicateStyle = style;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    protected void clearViewItems() {
        viewList.clear();
    }

    protected void addViewItem(View view) {
        final int position = viewList.size();
        viewList.add(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        });
    }

    public void show() {
        final List<View> views = new ArrayList<View>(viewList);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        indicateLayout.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicateLayout.addView(new View(getContext()), params);
        }
        indicateLayout.setVisibility(indicateStyle == 1 ? VISIBLE : GONE);
        refreshIndicator(0);
    }

    int getTotalCount() {
        return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    private void refreshIndicator(int current) {
        for (int i = 0; i < indicateLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            indicateLayout.getChildAt(i).setBackground(dot);
        }
    }
}
