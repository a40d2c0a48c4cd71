// Stand-in for AndBase's AbBottomTabView: a ViewPager of platform Fragments over a row of text-and-icon tabs.
package com.ab.view.sliding;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AbBottomTabView extends LinearLayout {

    private final ViewPager viewPager;
    private final LinearLayout tabLayout;
    private final List<TextView> tabs = new ArrayList<TextView>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<Drawable> drawables = new ArrayList<Drawable>();
    private int textColor = 0xFF000000;
    private int selectColor = 0xFF000000;
    private int textSize = 14;
    private int[] drawableBounds;

    public AbBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setTabTextColor(int color) {
        textColor = color;
        updateTabs(viewPager.getCurrentItem());
    }

    public void setTabSelectColor(int color) {
        selectColor = color;
        updateTabs(viewPager.getCurrentItem());
    }

    public void setTabTextSize(int size) {
        textSize = size;
        updateTabs(viewPager.getCurrentItem());
    }

    public void setTabLayoutBackgroundResource(int resId) {
        tabLayout.setBackgroundResource(resId);
    }

    public void setTabCompoundDrawablesBounds(int left, int top, int right, int bottom) {
        drawableBounds = new int[] { left, top, right, bottom };
        updateTabs(viewPager.getCurrentItem());
    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        for (TextView tab : tabs) {
            tab.setPadding(left, top, right, bottom);
        }
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    /** drawables holds two per tab: the normal one, then the selected one. */
    public void addItemViews(List<String> tabTexts, List<Fragment> fragmentList, List<Drawable> drawableList) {
        fragments = fragmentList;
        drawables = drawableList;
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabTexts.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabs.add(tab);
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.setAdapter(new FragmentAdapter(((Activity) getContext()).getFragmentManager()));
        updateTabs(viewPager.getCurrentItem());
    }

    private void updateTabs(int current) {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            boolean selected = i == current;
            tab.setTextColor(selected ? selectColor : textColor);
            tab.setTextSize(textSize);
            int d = i * 2 + (selected ? 1 : 0);
            if (d < drawables.size()) {
                Drawable drawable = drawables.get(d);
                if (drawableBounds != null) {
                    drawable.setBounds(drawableBounds[0], drawableBounds[1], drawableBounds[2], drawableBounds[3]);
                } else {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                tab.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    private class FragmentAdapter extends PagerAdapter {
        private final FragmentManager fragmentManager;
        private FragmentTransaction transaction;

        FragmentAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            Fragment fragment = fragments.get(position);
            if (fragment.isDetached()) {
                transaction.attach(fragment);
            } else {
                transaction.add(container.getId(), fragment);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            transaction.detach((Fragment) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (transaction != null) {
                transaction.commitAllowingStateLoss();
                transaction = null;
                fragmentManager.executePendingTransactions();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }
    }
}
