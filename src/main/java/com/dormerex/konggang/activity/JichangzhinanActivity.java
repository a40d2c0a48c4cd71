/*
 * Shows a single article category with no tab row. It hides the category strip and puts one
 * NewsFragment into fl_container, passing on the "id" extra it was started with.
 */
package com.dormerex.konggang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;
import com.dormerex.konggang.index.NewsFragment;
import com.dormerex.konggang.view.AimActionBar;

import org.kymjs.kjframe.ui.BindView;

/**
 * 机场指南：分类 id 的文章列表
 */
public class JichangzhinanActivity extends BaseActivity2 {
	@BindView(id = R.id.abActionBar)
	private AimActionBar abActionBar;
	@BindView(id = R.id.hsv_type)
	private HorizontalScrollView typeHsv;

	@Override
	public void setRootView() {
		setContentView(R.layout.fragment_news);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		abActionBar.setTitleText("机场指南");
		typeHsv.setVisibility(View.GONE);
		NewsFragment fragment = new NewsFragment();
		Bundle bundle = new Bundle();
		// Without an id extra, the fragment receives 0.
		bundle.putInt("id", getIntent().getIntExtra("id", 0));
		fragment.setArguments(bundle);
		getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
	}
}
