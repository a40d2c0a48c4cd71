// Stand-in for AndBase's AbActivity: a FragmentActivity whose content sits under an AbTitleBar.
package com.ab.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.ab.view.titlebar.AbTitleBar;

public abstract class AbActivity extends FragmentActivity {

    private LinearLayout mContentLayout;
    private AbTitleBar mAbTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentLayout = new LinearLayout(this);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mAbTitleBar = new AbTitleBar(this);
        mContentLayout.addView(mAbTitleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    public void setAbContentView(int layoutResId) {
        mContentLayout.addView(LayoutInflater.from(this).inflate(layoutResId, null),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(mContentLayout);
    }

    public AbTitleBar getTitleBar() {
        return mAbTitleBar;
    }
}
