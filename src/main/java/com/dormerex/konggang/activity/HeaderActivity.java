/*
 * Adds one radio button per article category fetched from the server, tags each with its cat_id,
 * and checks the first so its articles load without a tap. Every change of the checked button
 * replaces the fragment in fl_container with a new NewsFragment. That fragment's "id" argument is
 * the tag of the checked button.
 */
package com.dormerex.konggang.activity;

import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;
import com.dormerex.konggang.app.UrlConnector;
import com.dormerex.konggang.index.NewsFragment;
import com.dormerex.konggang.view.AimActionBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 机场头条：按分类显示文章列表
 */
public class HeaderActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener {
	@BindView(id = R.id.abActionBar)
	private AimActionBar abActionBar;
	@BindView(id = R.id.hsv_type)
	private HorizontalScrollView typeHsv;
	@BindView(id = R.id.rg_main_type)
	private RadioGroup typeRg;

	@Override
	public void setRootView() {
		setContentView(R.layout.fragment_news);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		abActionBar.setTitleText("机场头条");
		typeRg.setOnCheckedChangeListener(this);
		new KJHttp().post(UrlConnector.GET_ARTICLE_CAT, new HttpParams(), false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(HeaderActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONArray array = new JSONArray(t);
					for (int i = 0; i < array.length(); i++) {
						JSONObject cat = array.getJSONObject(i);
						RadioButton rb = new RadioButton(HeaderActivity.this);
						rb.setText(cat.getString("cat_name"));
						// onCheckedChanged casts this tag back to Integer and unboxes it, so every
						// button in typeRg needs one.
						rb.setTag(cat.getInt("cat_id"));
						typeRg.addView(rb);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (typeRg.getChildCount() > 0) {
					// Checking the first button fires onCheckedChanged, which loads that category.
					// If parsing failed partway, the buttons added before the bad entry are still
					// used.
					typeRg.check(typeRg.getChildAt(0).getId());
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		NewsFragment fragment = new NewsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", (Integer) group.findViewById(checkedId).getTag());
		fragment.setArguments(bundle);
		// replace drops the previous category's fragment, so only one article list is shown at a
		// time.
		getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
	}
}
