/*
 * Activity screen for sending user feedback. initData sets up preferences, the HTTP client and the
 * submit listener. A click reads the text box, rejects empty input with a toast, and otherwise
 * posts the text with the stored user id to the feedback endpoint. When the reply parses, its msg
 * is toasted, and a status of 1 closes the screen through the navigation callback set up in
 * initData.
 */
package com.dormerex.konggang.opinion;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbLogUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.NavigationCallBack;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class MyOpinion extends BaseActivity
{

	@BindView(id = R.id.opinion_content)
	private EditText opinionContent;

	@BindView(id = R.id.iv_back)
	private ImageView backIv;
	@BindView(id = R.id.tv_title_top)
	private TextView titleTv;

	@BindView(click = true, id = R.id.submit_opinion)
	private Button submit_opinion;

	private SharedpfTools sharedpfTools;

	private String content = "";

	private NavigationCallBack callBack;

	private KJHttp http;
	private AbTitleBar bar;
	
	@Override
	public void setRootView()
	{
		setAbContentView(R.layout.fragment_opinion);
	}
	@Override
	public void initWidget()
	{
		super.initWidget();
		bar = this.getAbTitleBar();
		bar.setTitleText("提出意见");
	}

	@Override
	public void initData()
	{
		sharedpfTools = SharedpfTools.getInstance(this);
		http = new KJHttp();
		// The page index passed in is ignored: any changePage call just finishes this activity,
		// which is how a successful submission closes the screen.
		callBack = page -> finish();
		
		submit_opinion.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				content = opinionContent.getText().toString();
				// Only an exactly empty string is rejected, so input made only of spaces is still
				// posted.
				if (content.equals(""))
				{
					Toast.makeText(MyOpinion.this, "请输入您的建议",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					
					// This runs inside the anonymous listener, so getClass() names the listener
					// class, not MyOpinion.
					KJLoger.state(this.getClass().getName(),
							"---------onCreat ");
					AbLogUtil.i(MyOpinion.this, "llllll");

					postOpinion();
				}
			}
		});
	}

	/**
	 * DESCRIPTION 提出意见
	 *
	 */
	private void postOpinion()
	{

		HttpParams params = new HttpParams();
		params.put("content", content);
		// Appending an empty string turns the stored user id into the text value that the form
		// parameters take.
		params.put("uid", sharedpfTools.getUserID() + "");
		http.post("http://203.0.113.12:8835/api/feedback/post", params, false, new HttpCallBack()
		{
			@Override
			public void onFailure(int errorNo, String strMsg)
			{
				super.onFailure(errorNo, strMsg);
				Toast.makeText(MyOpinion.this, "请求失败", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(String t)
			{
				super.onSuccess(t);
				try
				{
					JSONObject jb = new JSONObject(t);
					Toast.makeText(MyOpinion.this, jb.getString("msg"),
							Toast.LENGTH_SHORT).show();
					if (jb.getInt("status") == 1)
					{
						callBack.changePage(0);
					}
				}
				catch (JSONException e)
				{
					// A reply that is not JSON, or that lacks msg or status, ends here with a
					// stack trace. If only status is missing, the msg toast has already been
					// shown.
					e.printStackTrace();
				}
			}
		});
	}
}
