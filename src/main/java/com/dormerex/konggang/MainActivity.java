/*
 * Main screen that hides the title bar and hosts three fragment pages under a bottom tab bar, each
 * tab with a text and two icons. initData starts a version check, initWidget builds the tabs, and
 * changePage lets callers switch tabs by index. Leaving the app takes two back presses within two
 * seconds.
 */
package com.dormerex.konggang;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.ab.view.sliding.AbBottomTabView;
import com.dormerex.konggang.index.IndexFragment;
import com.dormerex.konggang.personal.PersonalFragment;
import com.dormerex.konggang.utils.UtilUpdateApp;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class MainActivity extends BaseActivity implements NavigationCallBack {
	public static final int PERSON_TO_LOGIN=0X10;//从我的页面到登录
	public static final int PERSON_TO_REGISTER=0X20;//从我的页面到注册
	public static final String RENT_CAR_PHONE_NO = "000-0000000"; // 电话号码

	@BindView(id=R.id.mBottomTabView)private AbBottomTabView abBottomTabView;
	private IndexFragment indexFragment;
	private CategoryFragment categoryFragment;
	private PersonalFragment personalFragment;
	/**
	 * Time of the last back press that only showed the exit hint; because it starts at 0, the
	 * first press always counts as a first press.
	 */
	private long exitTime=0;
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_main);
	}
	@Override
	public void initData() {
		super.initData();
		//版本更新
		new UtilUpdateApp(this,"http://203.0.113.10:8835/api/system/version").checkedUpdate();
	}
	@Override
	public void initWidget() {
		super.initWidget();
		getAbTitleBar().setVisibility(View.GONE);
        // A limit of 5 exceeds the three pages, so no fragment is destroyed when swiping between
        // tabs.
        abBottomTabView.getViewPager().setOffscreenPageLimit(5);

        indexFragment=new IndexFragment();
        categoryFragment=new CategoryFragment();
        personalFragment=new PersonalFragment();
        
        //添加下面的几个按钮的对应的视图
    	List<Fragment> mFragments = new ArrayList<Fragment>();
    	// The order of these fragments fixes the tab indexes used by changePage: 0 index, 1
    	// category, 2 personal.
    	mFragments.add(indexFragment);
    	mFragments.add(categoryFragment);
    	mFragments.add(personalFragment);
    	
    	//下面的几个按钮对应的文字
    	List<String> tabTexts= new ArrayList<String>();
    	tabTexts.add("首页");
    	tabTexts.add("分类");
    	tabTexts.add("我的");
    	
    	abBottomTabView.setTabTextColor(0xFF000000);
    	abBottomTabView.setTabSelectColor(getResources().getColor(R.color.theme_color));
    	abBottomTabView.setTabTextSize(20);//设置标签字体大小
    	abBottomTabView.setTabLayoutBackgroundResource(R.drawable.tablayout_bg2);
    	//设置标签图片
    	List<Drawable> mDrawables = new ArrayList<Drawable>();
    	// Six drawables for three tabs, two per tab, added in the same order as the texts and
    	// fragments.
    	mDrawables.add(this.getResources().getDrawable(R.drawable.home_2x));
    	mDrawables.add(this.getResources().getDrawable(R.drawable.home_checked_2x));
    	mDrawables.add(this.getResources().getDrawable(R.drawable.earth_2x));
    	mDrawables.add(this.getResources().getDrawable(R.drawable.earth_checked_2x));
    	mDrawables.add(this.getResources().getDrawable(R.drawable.me_2x));
    	mDrawables.add(this.getResources().getDrawable(R.drawable.me_checked_2x));
    	//设置标签图片大小
    	abBottomTabView.setTabCompoundDrawablesBounds(0, 0, 50, 53);
    	abBottomTabView.addItemViews(tabTexts, mFragments, mDrawables);
    	//设置导航按钮间的距离
    	abBottomTabView.setTabPadding(5,5,5,5);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at time t shows the toast and stores t; a second press at t+1500 ms
			// gives 1500, which is not above 2000, so the activity finishes and the process exits;
			// at t+2500 the toast shows again instead.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				exitTime = System.currentTimeMillis();
				AbToastUtil.showToast(this, "再按一次返回键退出程序");
			} else {
				finish();
				System.exit(0);
			}
			// Back presses are consumed here in both cases, so the default back handling never
			// runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void changePage(int page) {
		// page is the tab index, in the order the fragments were added.
		abBottomTabView.setCurrentItem(page);
	}
}
