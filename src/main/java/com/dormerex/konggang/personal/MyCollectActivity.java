/*
 * Activity for the user's collections. All three clickable rows open the same
 * ShangPinListActivity, and only the extra each one passes tells that screen which list to show.
 * The title is set in initData.
 */
package com.dormerex.konggang.personal;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.personal.collect.ShangPinListActivity;

import org.kymjs.kjframe.ui.BindView;

public class MyCollectActivity extends BaseActivity {

	@BindView(click = true, id = R.id.ll_collect_fuwu)
	private LinearLayout fuwuLl;

	@BindView(click = true, id = R.id.ll_collect_lvyou)
	private LinearLayout lvyouLl;

	@BindView(click = true, id = R.id.ll_collect_shangpin)
	private LinearLayout shangpinLl;

	private AbTitleBar bar;

	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		switch (view.getId()) {
		// Braces give each case its own scope, so every branch can declare a local named intent.
		case R.id.ll_collect_fuwu:
		{
			Intent intent = new Intent(MyCollectActivity.this,
					ShangPinListActivity.class);
			// This row sends type 7 and the lvyou row sends type 8. The shangpin row sends no
			// type, which leaves the list screen to its own default.
			intent.putExtra("type", 7);
			startActivity(intent);
		}
			break;
		case R.id.ll_collect_shangpin:
		{
			Intent intent = new Intent(MyCollectActivity.this,
					ShangPinListActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.ll_collect_lvyou:
		{
			Intent intent = new Intent(MyCollectActivity.this,
					ShangPinListActivity.class);
			intent.putExtra("type", 8);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_my_collect);
	}

	@Override
	public void initData() {
		super.initData();
		bar = this.getAbTitleBar();
		bar.setTitleText("我的收藏");
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}
}
