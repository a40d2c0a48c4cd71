/*
 * Hosts the unused and used coupon lists as two tabs in one container, with the unused tab shown
 * first. Clicking a tab header recolors both headers and swaps the tab-strip background. It then
 * replaces the container's fragment with that tab's fragment, creating the fragment on first use.
 */
package com.dormerex.konggang.personal.youhuiquan;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * 优惠券
 * 
 */
public class YouHuiQuanListActivity extends BaseActivity {
	
	@BindView(click = true,id=R.id.tv_yhq_no)
	private TextView noTv;
	@BindView(click = true,id=R.id.tv_yhq_yes)
	private TextView yesTv;
	@BindView(id=R.id.ll_yhq_all)
	private LinearLayout allLl;
	
	private NoUseFragment noUseFragment;//one
	private YesUseFragment yesUseFragment;//two
	
	
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_my_youhuiquan);
	}

	@Override
	public void initData() {
		super.initData();
		super.getAbTitleBar().setTitleText("我的优惠券");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// setDefaultFragment keeps its fragment in noUseFragment, so a later click on the unused
		// tab reuses it instead of creating another.
		setDefaultFragment();
	}

	
	/**
	 * 设置默认fragment
	 */
	private void setDefaultFragment(){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		noUseFragment = new NoUseFragment();
		transaction.replace(R.id.fl_yhq_cont, noUseFragment);
		transaction.commit();
	}
	
	
	
	@Override
	public void widgetClick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		// The transaction is begun before the switch and committed after it, so a click on any
		// other view commits an empty transaction.
		FragmentTransaction transaction = fm.beginTransaction();
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_yhq_no:
			// The chosen tab's text turns white and the other tab's turns #317EE6, and the left or
			// right background marks which tab is active.
			noTv.setTextColor(Color.parseColor("#FFFFFF"));
			yesTv.setTextColor(Color.parseColor("#317EE6"));
			allLl.setBackgroundResource(R.drawable.tab_change_left);
			// Fragments are created once and reused. Replace removes the shown one, and when it
			// returns, onCreateView runs again and reloads from the first page.
			if (noUseFragment == null) {
				noUseFragment = new NoUseFragment();
				}
			transaction.replace(R.id.fl_yhq_cont, noUseFragment);
			break;
		case R.id.tv_yhq_yes:
			yesTv.setTextColor(Color.parseColor("#FFFFFF"));
			noTv.setTextColor(Color.parseColor("#317EE6"));
			allLl.setBackgroundResource(R.drawable.tab_change_right);
			if (yesUseFragment == null) {
				yesUseFragment = new YesUseFragment();
			}
			transaction.replace(R.id.fl_yhq_cont, yesUseFragment);
			break;
		}
		transaction.commit();
		
	}
}
