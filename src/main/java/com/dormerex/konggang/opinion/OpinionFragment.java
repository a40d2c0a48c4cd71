/*
 * Fragment version of the feedback form. onAttach takes the host activity as the navigation
 * callback, initData prepares preferences and the HTTP client, and initWidget sets the title and
 * hides the back arrow. Pressing submit reads the text box and posts it with the stored user id,
 * with no empty check in this class. On success the reply's msg is toasted and a status of 1 asks
 * the host to switch to page 0; the failure message and the raw reply are both logged.
 */
package com.dormerex.konggang.opinion;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbLogUtil;
import com.dormerex.konggang.NavigationCallBack;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.utils.KJLoger;

public class OpinionFragment extends KJFragment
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
	

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The view is inflated without a parent, so the layout's root size attributes are not
		// resolved against the container.
		return inflater.inflate(R.layout.fragment_opinion, null);
	}

	@Override
	protected void initData()
	{
		super.initData();
		sharedpfTools = SharedpfTools.getInstance(getActivity());
		http = new KJHttp();
	}

	@Override
	public void initWidget(View parentView)
	{
		super.initWidget(parentView);
		titleTv.setText(R.string.opinion_title);
		backIv.setVisibility(View.GONE);

	}

	@Override
	protected void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
		case R.id.submit_opinion:

			// Whatever the box holds, even an empty string, is posted as is.
			content = opinionContent.getText().toString();
				KJLoger.state(this.getClass().getName(),
						"---------onCreat ");
				AbLogUtil.i(getActivity(), "llllll");

				postOpinion();

			break;
		}
	}

	/**
	 * DESCRIPTION 提出意见
	 *
	 */
	private void postOpinion()
	{

		HttpParams params = new HttpParams();
		params.put("content", content);
		params.put("uid", sharedpfTools.getUserID() + "");
		http.post("http://203.0.113.12:8835/api/feedback/post", params, false, new HttpCallBack()
		{
			@Override
			public void onFailure(int errorNo, String strMsg)
			{
				super.onFailure(errorNo, strMsg);
				Log.i("shuchu", strMsg);
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(String t)
			{
				super.onSuccess(t);
				try
				{
					JSONObject jb = new JSONObject(t);
					Toast.makeText(getActivity(), jb.getString("msg"),
							Toast.LENGTH_SHORT).show();
					if (jb.getInt("status") == 1)
					{
						callBack.changePage(0);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// This runs after the try block, so the raw reply is logged even when JSON parsing
				// fails.
				Log.i("shuchu", t);
			}
		});
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Because of this cast, a host activity that does not implement NavigationCallBack fails
		// at attach time with a ClassCastException, before any submission.
		callBack = (NavigationCallBack)activity;
		
	}
}
