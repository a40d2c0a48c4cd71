/*
 * Shows current weather and a three-day forecast for a city, fetched by POST from a weather
 * endpoint. initWidget binds every view, wires the back and search buttons, and loads the city
 * kept by SharedpfTools; the search button reloads with the typed city and hides the keyboard.
 * loadData parses the response with Gson into WeaterModel. It fills the current-conditions views
 * and, when at least three forecast entries exist, the three forecast slots and all four icons.
 * dispatchTouchEvent, isHideInput and HideSoftInput together close the soft keyboard when a touch
 * starts outside the focused text field.
 */
package com.dormerex.konggang.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;
import com.dormerex.konggang.model.WeaterModel;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.kymjs.kjframe.KJBitmap;

public class WeatherActivity extends BaseActivity2 {

	/**
	 * Icons for today (1) and the three forecast days (2 to 4). All four are filled only when the
	 * forecast list has at least three entries.
	 */
	private ImageView weather_1_icon;
	private ImageView weather_2_city_icon;
	private ImageView weather_3_city_icon;
	private ImageView weather_4_city_icon;
	private TextView weather_1_temperature;
	private TextView weather_1_fa;
	private TextView weather_1_city_name;
	private TextView weather_1_city_winds;
	private TextView weather_1_city_date;
	private TextView weather_1_city_week;

	/**
	 * Slot n shows entry n-2 of the weather list, so slot 2 is the list's first entry and slot 4
	 * its third.
	 */
	private TextView weather_2_city_week;
	private TextView weather_2_city_date;
	private TextView weather_2_city_fd;
	private TextView weather_2_city_fc;
	private TextView weather_3_city_week;
	private TextView weather_3_city_date;
	private TextView weather_3_city_fd;
	private TextView weather_3_city_fc;
	private TextView weather_4_city_week;
	private TextView weather_4_city_date;
	private TextView weather_4_city_fd;
	private TextView weather_4_city_fc;
	private EditText weather_serach_edt;
	private Button weather_serach_btn;
	private ImageView iv_back;
	private KJBitmap bitmap;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_weather);
	}

	@Override
	public void initWidget() {
		weather_1_icon = (ImageView) findViewById(R.id.weather_1_icon);
		weather_2_city_icon = (ImageView) findViewById(R.id.weather_2_city_icon);
		weather_3_city_icon = (ImageView) findViewById(R.id.weather_3_city_icon);
		weather_4_city_icon = (ImageView) findViewById(R.id.weather_4_city_icon);
		weather_1_temperature = (TextView) findViewById(R.id.weather_1_temperature);
		weather_1_fa = (TextView) findViewById(R.id.weather_1_fa);
		weather_1_city_name = (TextView) findViewById(R.id.weather_1_city_name);
		weather_1_city_winds = (TextView) findViewById(R.id.weather_1_city_winds);
		weather_1_city_date = (TextView) findViewById(R.id.weather_1_city_date);
		weather_1_city_week = (TextView) findViewById(R.id.weather_1_city_week);
		weather_2_city_week = (TextView) findViewById(R.id.weather_2_city_week);
		weather_2_city_date = (TextView) findViewById(R.id.weather_2_city_date);
		weather_2_city_fd = (TextView) findViewById(R.id.weather_2_city_fd);
		weather_2_city_fc = (TextView) findViewById(R.id.weather_2_city_fc);
		weather_3_city_week = (TextView) findViewById(R.id.weather_3_city_week);
		weather_3_city_date = (TextView) findViewById(R.id.weather_3_city_date);
		weather_3_city_fd = (TextView) findViewById(R.id.weather_3_city_fd);
		weather_3_city_fc = (TextView) findViewById(R.id.weather_3_city_fc);
		weather_4_city_week = (TextView) findViewById(R.id.weather_4_city_week);
		weather_4_city_date = (TextView) findViewById(R.id.weather_4_city_date);
		weather_4_city_fd = (TextView) findViewById(R.id.weather_4_city_fd);
		weather_4_city_fc = (TextView) findViewById(R.id.weather_4_city_fc);
		weather_serach_edt = (EditText) findViewById(R.id.weather_serach_edt);
		weather_serach_btn = (Button) findViewById(R.id.weather_serach_btn);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		weather_serach_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The typed text is sent as-is, so an empty field sends an empty city. The
				// keyboard is hidden after the request is started.
				loadData(weather_serach_edt.getText().toString());
				InputMethodManager imm = (InputMethodManager) getSystemService(WeatherActivity.INPUT_METHOD_SERVICE);// 隐藏键盘
				imm.hideSoftInputFromWindow(WeatherActivity.this.weather_serach_edt.getWindowToken(), 0);

			}
		});
		// bitmap is created before the first loadData because the success callback displays the
		// icons with it.
		bitmap = new KJBitmap();
		// The first load uses the city stored by SharedpfTools, before the user has typed
		// anything.
		loadData(SharedpfTools.getInstance(this).getCity());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 触摸输入框以外收起键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the start of a gesture is checked, and the event is always passed on to super, so
		// closing the keyboard never swallows the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 判断是否该隐藏键盘
	private boolean isHideInput(View v, MotionEvent ev) {
		// Returns true only when the focused view is an EditText and the touch lies outside its
		// box. Any other focused view, or none, gives false, and the keyboard is left alone.
		boolean ret = false;
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			// The top edge is pushed 80 pixels below the view's window position before the bounds
			// test. Example: a field at window (20, 100) sized 300 by 60 gives left 20, top 180,
			// right 320 and bottom 240. A touch at (50, 200) is inside and returns false, while
			// one at (50, 150) returns true.
			int top = l[1] + 80;
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The comparisons are strict, so a touch exactly on an edge counts as outside and
			// closes the keyboard.
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				ret = false;
			} else {
				ret = true;
			}
		}
		return ret;
	}

	// 隐藏键盘
	private void HideSoftInput(IBinder token) {
		// getWindowToken gives null when the view is not attached to a window, and then nothing is
		// hidden.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) WeatherActivity.this.getSystemService(WeatherActivity.this.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * 根据城市获取天气状况
	 * 
	 * @param city
	 */
	public void loadData(String city) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("city", city);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8835/api/weather/get_weather", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("json:" + arg0.result);
				Gson gson = new Gson();
				WeaterModel model = new WeaterModel();
				try {
					// Gson throws JsonSyntaxException on malformed JSON and returns null for an
					// empty body. Both cases end as a null model and the toast below.
					model = gson.fromJson(arg0.result, WeaterModel.class);
				} catch (JsonSyntaxException e) {
					model = null;
				}
				if (model == null) {
					Toast.makeText(WeatherActivity.this, "天气数据为空,请稍候查询", Toast.LENGTH_SHORT).show();
					return;
				}
				// Current conditions are written before the forecast check, so they stay filled
				// even when the forecast branch shows the toast.
				weather_1_temperature.setText(String.valueOf(model.getTemperature()));
				weather_1_fa.setText(String.valueOf(model.getFa()));
				weather_1_city_name.setText("当前所在城市：" + model.getCity_name());
				weather_1_city_winds.setText(String.valueOf(model.getWinds() + model.getWind()));
				weather_1_city_date.setText(String.valueOf(model.getDate()));
				weather_1_city_week.setText(String.valueOf(model.getWeek()));
				// 需要三天的预报数据
				if (model.getWeather_list() != null && model.getWeather_list().size() > 2) {
					weather_2_city_week.setText(String.valueOf(model.getWeather_list().get(0).getWeek()));
					weather_2_city_date.setText(String.valueOf(model.getWeather_list().get(0).getDate()));
					weather_2_city_fd.setText(String.valueOf(model.getWeather_list().get(0).getFd()));
					weather_2_city_fc.setText(String.valueOf(model.getWeather_list().get(0).getFc()));
					weather_3_city_week.setText(String.valueOf(model.getWeather_list().get(1).getWeek()));
					weather_3_city_date.setText(String.valueOf(model.getWeather_list().get(1).getDate()));
					weather_3_city_fd.setText(String.valueOf(model.getWeather_list().get(1).getFd()));
					weather_3_city_fc.setText(String.valueOf(model.getWeather_list().get(1).getFc()));
					weather_4_city_week.setText(String.valueOf(model.getWeather_list().get(2).getWeek()));
					weather_4_city_date.setText(String.valueOf(model.getWeather_list().get(2).getDate()));
					weather_4_city_fd.setText(String.valueOf(model.getWeather_list().get(2).getFd()));
					weather_4_city_fc.setText(String.valueOf(model.getWeather_list().get(2).getFc()));
					bitmap.display(weather_1_icon, model.getIcon());
					bitmap.display(weather_2_city_icon, model.getWeather_list().get(0).getIcon());
					bitmap.display(weather_3_city_icon, model.getWeather_list().get(1).getIcon());
					bitmap.display(weather_4_city_icon, model.getWeather_list().get(2).getIcon());
				} else {
					// With fewer than three forecast entries, the forecast views and all four
					// icons, today's included, keep their previous content.
					Toast.makeText(WeatherActivity.this, "天气数据为空,请稍候查询", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
}
