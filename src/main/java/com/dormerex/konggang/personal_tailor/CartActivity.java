/*
 * Shows the shopping cart with no title bar, hosting a single CartFragment in the container.
 */
package com.dormerex.konggang.personal_tailor;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;

public class CartActivity extends BaseActivity {

	private FragmentManager manager;
	
	private CartFragment cartFragment;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_cart);
	}

	@Override
	public void initData() {
		super.initData();
		
	}

	@Override
	public void initWidget() {
		setTitleBarGone();
		
		super.initWidget();

		// This is the platform fragment manager, not the support one, so CartFragment is an
		// android.app Fragment.
		manager = this.getFragmentManager();
		// After a rotation or a restore the manager already holds the cart fragment.
		cartFragment = (CartFragment) manager.findFragmentById(R.id.ll_container);
		if (cartFragment == null) {
			cartFragment = new CartFragment();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(R.id.ll_container, cartFragment).commit();
		}
		
	}
}
