/*
 * Settings screen with three actions: open the feedback screen, open an "about us" web page, and
 * log out. The base activity's setRootView, initWidget and initData hooks set the layout, the
 * title and the listeners. All three listeners are attached in initData, so the annotated views
 * must already be bound by then. The about page is opened by passing a URL and a title as extras
 * to WebsitActivity. Logging out wipes the stored preferences and returns to MainActivity.
 */
package com.dormerex.konggang.personal.set;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.MainActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.WebsitActivity;
import com.dormerex.konggang.opinion.MyOpinion;
import com.dormerex.konggang.utils.SharedpfTools;

import org.kymjs.kjframe.ui.BindView;

public class SetActivity extends BaseActivity implements OnClickListener
{
	public SetActivity()
	{
	}
	private AbTitleBar bar;
	private Context context;
	private SharedpfTools mSharedpfTools;
	@BindView(id = R.id.btn_back)
	private Button mButton;

	@BindView(id = R.id.about_us)
	private TextView about_us;// 关于我们

	@BindView(id = R.id.my_opinion)
	private TextView my_opinion;// 意见反馈
	
	
	private String about_us_url="";//关于我们链接
	


	@Override
	public void setRootView()
	{
		setAbContentView(R.layout.activity_setting);
	}
	@Override
	public void initWidget()
	{
		super.initWidget();
		bar = getAbTitleBar();
		bar.setTitleText("设置");
		

	}
	@Override
	public void initData()
	{
		// Gets the application context, not the activity, and passes it to the SharedpfTools
		// singleton used later by the logout button.
		context  = getApplication();
		mSharedpfTools = SharedpfTools.getInstance(context);
		
		
		
		my_opinion.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,MyOpinion.class);
				startActivity(intent);
			}
		});

		about_us_url = "http://203.0.113.10:8835/api/about";
		
		about_us.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Assigns the protected field declared at the bottom of the class rather than a
				// local variable.
				intent = new Intent(SetActivity.this,
						WebsitActivity.class);
				intent.putExtra("url",
						about_us_url);
				intent.putExtra("title",
						"关于我们");
				startActivity(intent);
			}
		});
		
		
		
		
		
		mButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 退出
				mSharedpfTools.clear();

				// Preferences are cleared before navigating, so MainActivity starts with no stored
				// user data.
				Intent intent = new Intent(SetActivity.this, MainActivity.class);
				// CLEAR_TOP removes any activities above an existing MainActivity in the task, and
				// finish() also closes this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

	}
	protected Intent intent;
}
