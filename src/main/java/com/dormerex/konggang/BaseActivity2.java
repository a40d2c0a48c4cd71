package com.dormerex.konggang;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import org.kymjs.kjframe.ui.AnnotateUtil;

/**
 * Base of the screens that carry their own title bar (AimActionBar) in their layout.
 * onCreate runs setRootView, binds the @BindView fields, then initData and initWidget.
 */
public class BaseActivity2 extends Activity implements View.OnClickListener {
    protected LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        setRootView();
        AnnotateUtil.initBindView(this);
        initData();
        initWidget();
    }

    public void setRootView() {
    }

    public void initData() {
    }

    public void initWidget() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}
