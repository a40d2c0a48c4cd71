/*
 * Activity that routes the user to order lists by kind. Each of the four clickable rows opens its
 * own order activity (plane tickets, service goods, goods or tour goods) through a plain explicit
 * intent with no extras. The title bar text is set in initData, and initWidget only defers to the
 * base class.
 */
package com.dormerex.konggang.personal;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.personal.goodsorder.GoodsOrderActivity;
import com.dormerex.konggang.personal.planeticketorder.PlaneTicketOrderActivity;
import com.dormerex.konggang.personal.serveorder.ServeGoodsOrderActivity;
import com.dormerex.konggang.personal.tourorder.TourGoodsOrderActivity;

import org.kymjs.kjframe.ui.BindView;

public class MyOrderActivity extends BaseActivity {

	@BindView(click = true, id = R.id.ll_od_fuwu)
	private LinearLayout fuwuLl;

	@BindView(click = true, id = R.id.ll_od_lvyou)
	private LinearLayout lvyouLl;

	@BindView(click = true, id = R.id.ll_od_shangpin)
	private LinearLayout shangpinLl;

	@BindView(click = true, id = R.id.ll_od_jipiao)
	private LinearLayout jipiaoLl;
	private AbTitleBar bar;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_my_order);
	}

	@Override
	public void initData() {
		super.initData();
		bar = this.getAbTitleBar();
		bar.setTitleText("我的订单");
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	/**
	 * This is called for the views bound with click = true. The base handler runs first, then the
	 * view id picks the target screen.
	 */
	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		// Case bodies sit in braces so each can declare its own local intent. The break comes
		// after the block and still ends the case.
		switch (view.getId()) {
		case R.id.ll_od_jipiao:
		{
			Intent intent = new Intent(MyOrderActivity.this,PlaneTicketOrderActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.ll_od_fuwu:
		{
			Intent intent = new Intent(MyOrderActivity.this,ServeGoodsOrderActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.ll_od_shangpin:
		{
			Intent intent = new Intent(MyOrderActivity.this,GoodsOrderActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.ll_od_lvyou:
		{
			Intent intent = new Intent(MyOrderActivity.this,TourGoodsOrderActivity.class);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

}
