/*
 * Shows a screen of category entries whose taps open other screens. Each @BindView field is filled
 * from the inflated categories layout by its id, and click = true sends its taps to widgetClick,
 * which switches on the view id and starts the matching activity, some with extras. Several
 * entries share Renqituijian or WebsitActivity and are told apart only by the extras they carry.
 */
package com.dormerex.konggang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dormerex.konggang.activity.FlightDynamicsActivity;
import com.dormerex.konggang.activity.HeaderActivity;
import com.dormerex.konggang.activity.JichangzhinanActivity;
import com.dormerex.konggang.activity.ShanXiActivity;
import com.dormerex.konggang.activity.TravelTipsCate;
import com.dormerex.konggang.activity.WeatherActivity;
import com.dormerex.konggang.index.OneKeyAppointment;
import com.dormerex.konggang.index.Renqituijian;
import com.dormerex.konggang.index.RentCar;
import com.dormerex.konggang.personal_tailor.PersonalTailorActivity;
import com.dormerex.konggang.view.AimActionBar;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

/**
 * 分类
 * 
 */
public class CategoryFragment extends KJFragment {
	/**
	 * Each field exists for the binding, which sets up its click; widgetClick tells entries apart
	 * by view id, not by field.
	 */
	@BindView(id = R.id.flight_serve, click = true)
	private LinearLayout flight_serve;// 贵宾服务
	@BindView(id = R.id.ticket_booking, click = true)
	private LinearLayout ticket_booking;// 订票
	@BindView(id = R.id.flight_moving, click = true)
	private LinearLayout flight_moving;// 航班动态
	@BindView(id = R.id.online_select, click = true)
	private LinearLayout online_select;// 在线值机
	@BindView(id = R.id.appointment, click = true)
	private LinearLayout appointment;// 一键预约
	@BindView(id = R.id.airport_guider, click = true)
	private LinearLayout airport_guider;// 旅行助手
	@BindView(id = R.id.gift, click = true)
	private LinearLayout gift;// 随手礼
	@BindView(id = R.id.rent_car, click = true)
	private LinearLayout rent_car;// 预约租车
	@BindView(id = R.id.visit, click = true)
	private LinearLayout visit;// 私人订制
	@BindView(id = R.id.one_key_wifi, click = true)
	private LinearLayout one_key_wifi;// 一键wifi
	@BindView(id = R.id.topnews, click = true)
	private LinearLayout topnews;// 头条
	@BindView(id = R.id.weather, click = true)
	private LinearLayout weather;// 天气
	@BindView(id = R.id.jichangshangye, click = true)
	private LinearLayout jichangshangye;// 机场商业
	@BindView(id = R.id.quqianggou, click = true)
	private LinearLayout quqianggou;
	@BindView(id = R.id.jichangmeishi, click = true)
	private LinearLayout jichangmeishi;// 机场美食
	@BindView(id = R.id.zuimeiminhangren, click = true)
	private LinearLayout zuimeiminhangren;// 最美民航人
	@BindView(id = R.id.tongchengliaotianshi, click = true)
	private LinearLayout tongchengliaotianshi;// 同“乘”聊天室
	@BindView(id = R.id.dameishanxi, click = true)
	private LinearLayout dameishanxi;// 大美陕西
	@BindView(id = R.id.notice, click = true)
	private LinearLayout notice;// 出行须知
	@BindView(id = R.id.map, click = true)
	private LinearLayout map;// 地图

	@Override
	public void initWidget(View parentView) {
		super.initWidget(parentView);

		// The action bar is part of this fragment's inflated view, so it is looked up in
		// parentView after super.initWidget.
		AimActionBar abActionBar = ((AimActionBar) parentView.findViewById(R.id.tieshi_abActionBar));
		abActionBar.setTitleText("分类");
	}

	/**
	 * 各入口的点击跳转
	 */
	@Override
	protected void widgetClick(View v) {
		// super runs first; the switch then handles each id it lists.
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.flight_serve:
			// Every case builds an explicit Intent from the host activity, so getActivity must
			// return the attached activity when a click arrives.
			Intent intent1 = new Intent(getActivity(), GuibinfuwuActivity.class);
			startActivity(intent1);
			break;
		case R.id.ticket_booking:
			Intent intent2 = new Intent(getActivity(), TicketBookingActivity.class);
			startActivity(intent2);
			break;
		case R.id.appointment:
			Intent intent5 = new Intent(getActivity(), OneKeyAppointment.class);
			startActivity(intent5);
			break;
		case R.id.airport_guider:
			Intent intents = new Intent(getActivity(), TravelTipsCate.class);
			startActivity(intents);
			break;
		case R.id.gift:
			Intent intentGift = new Intent(getActivity(), SuishouliCategoriesActivity.class);
			startActivity(intentGift);
			break;
		case R.id.rent_car:
			Intent intent6 = new Intent(getActivity(), RentCar.class);
			startActivity(intent6);
			break;
		case R.id.visit:
			Intent intent7 = new Intent(getActivity(), PersonalTailorActivity.class);
			startActivity(intent7);
			break;
		case R.id.one_key_wifi:
			Intent intentWifi = new Intent(getActivity(), Renqituijian.class);
			// Renqituijian is opened from several entries, each passing its own title and from
			// number; this entry uses 1.
			intentWifi.putExtra("title", "一键wifi");
			intentWifi.putExtra("from", 1);
			startActivity(intentWifi);
			break;
		case R.id.jichangshangye:
			Intent intentShangye = new Intent(getActivity(), Renqituijian.class);
			intentShangye.putExtra("title", "机场商业");
			// Same target as the wifi entry, told apart by its title and from 2.
			intentShangye.putExtra("from", 2);
			startActivity(intentShangye);
			break;
		case R.id.weather:
			Intent intentWeather = new Intent(getActivity(), WeatherActivity.class);
			startActivity(intentWeather);
			break;
		case R.id.dameishanxi:
			Intent intent = new Intent(getActivity(), ShanXiActivity.class);
			startActivity(intent);
			break;
		case R.id.jichangmeishi:
			Intent intents3 = new Intent(getActivity(), Renqituijian.class);
			// Unlike the other Renqituijian entries, this title comes from string resources; from
			// is 6.
			intents3.putExtra("title", getResources().getString(R.string.jichangmeishi));
			intents3.putExtra("from", 6);
			startActivity(intents3);
			break;
		case R.id.zuimeiminhangren:

			// WebsitActivity takes a page address in url, a title and showTopbar; this entry and
			// the chat-room entry pass true.
			Intent intentw = new Intent(getActivity(), WebsitActivity.class);
			intentw.putExtra("url", "http://pvote.a.mvote.net/poll/cc5c8a87-8aac-cc11-553c-2c3e3e33e054.html");
			intentw.putExtra("title", getResources().getString(R.string.zuimeiminhangren));
			intentw.putExtra("showTopbar", true);
			startActivity(intentw);
			break;
		case R.id.tongchengliaotianshi:
			Intent intents2 = new Intent(getActivity(), WebsitActivity.class);
			intents2.putExtra("url", "http://buluo.qq.com/p/barindex.html?from=share&bid=257325");
			intents2.putExtra("title", "同“乘”聊天室");
			intents2.putExtra("showTopbar", true);
			startActivity(intents2);
			break;
		case R.id.notice:
			Intent intent3 = new Intent(getActivity(), JichangzhinanActivity.class);
			// JichangzhinanActivity gets only an id extra, here 117.
			intent3.putExtra("id", 117);
			startActivity(intent3);
			break;
		case R.id.map:
			Intent intentMap = new Intent(getActivity(), Renqituijian.class);
			intentMap.putExtra("title", "地图");
			// The fourth Renqituijian entry in this switch, with from 7.
			intentMap.putExtra("from", 7);
			startActivity(intentMap);
			break;
		case R.id.topnews:
			Intent intent4 = new Intent(getActivity(), HeaderActivity.class);
			startActivity(intent4);
			break;
		case R.id.online_select:
			Intent intentCheckIn = new Intent(getActivity(), WebsitActivity.class);
			// The only WebsitActivity entry here that passes showTopbar false.
			intentCheckIn.putExtra("url", "http://zhiji.rsscc.com/h5checkin");
			intentCheckIn.putExtra("title", "在线值机");
			intentCheckIn.putExtra("showTopbar", false);
			startActivity(intentCheckIn);
			break;
		case R.id.flight_moving:
			Intent intentFlightDynamics = new Intent(getActivity(), FlightDynamicsActivity.class);
			startActivity(intentFlightDynamics);
			break;
		// Any id without a case ends here and the click does nothing.
		default:
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflated with a null parent, so the root's layout_ attributes have no parent to apply
		// to; the returned view becomes the fragment's view.
		return inflater.inflate(R.layout.categories, null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

}
