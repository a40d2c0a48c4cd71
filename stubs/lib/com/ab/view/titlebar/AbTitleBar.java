// Stand-in for AndBase's AbTitleBar: a row with a logo (acting as back), a title and a right-hand area.
package com.ab.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbTitleBar extends LinearLayout {

    private final ImageView logoView;
    private final TextView titleTextView;
    private final LinearLayout rightLayout;

    public AbTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        logoView.setVisibility(GONE);
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(18);
        titleTextView.setSingleLine();
        addView(titleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitleText(String text) {
        titleTextView.setText(text);
    }

    public void setTitleText(int resId) {
        titleTextView.setText(resId);
    }

    public void setTitleBarBackground(int res) {
        setBackgroundResource(res);
    }

    public void setTitleBarGravity(int titleGravity, int barGravity) {
        titleTextView.setGravity(titleGravity);
        setGravity(barGravity);
    }

    public void setTitleTextMargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) titleTextView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        titleTextView.setLayoutParams(params);
    }

    public void setLogo(int drawableRes) {
        logoView.setImageResource(drawableRes);
        logoView.setVisibility(VISIBLE);
    }

    public void setLogoOnClickListener(View.OnClickListener listener) {
        logoView.setOnClickListener(listener);
    }

    public void addRightView(View view) {
        rightLayout.addView(view);
    }
}
