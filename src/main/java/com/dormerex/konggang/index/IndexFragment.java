/*
 * Builds the app's home screen. When the widgets are set up, it fetches a JSON home payload over
 * HTTP and parses it with Gson into IndexModel. If the view still exists, it fills an auto-playing
 * ad banner, a rotating headline and a promoted-goods card with a live countdown. Views bound with
 * click = true are dispatched through widgetClick, which opens other screens with Intents carrying
 * titles, ids or "from" codes. The countdown and the headline rotation both repost themselves on
 * the one shared handler, and results from the city picker and the code scanner come back through
 * onActivityResult.
 */
package com.dormerex.konggang.index;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.dormerex.konggang.GoodDetailStandardActivity;
import com.dormerex.konggang.GoodsHomePageActivity;
import com.dormerex.konggang.GuibinfuwuActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.TicketBookingActivity;
import com.dormerex.konggang.WebsitActivity;
import com.dormerex.konggang.activity.CityListActivity;
import com.dormerex.konggang.activity.FlightDynamicsActivity;
import com.dormerex.konggang.activity.FlightSelectActivity;
import com.dormerex.konggang.activity.HeaderActivity;
import com.dormerex.konggang.activity.JichangzhinanActivity;
import com.dormerex.konggang.activity.ShanXiActivity;
import com.dormerex.konggang.activity.TravelTipsCate;
import com.dormerex.konggang.activity.WeatherActivity;
import com.dormerex.konggang.codescan.MipcaActivityCapture;
import com.dormerex.konggang.personal_tailor.PersonalTailorActivity;
import com.dormerex.konggang.utils.LocationCity;
import com.dormerex.konggang.utils.SharedpfTools;
import com.dormerex.konggang.utils.UtilDailog;
import com.allthelucky.common.view.AutoPlayManager;
import com.allthelucky.common.view.ImageIndicatorView;
import com.allthelucky.common.view.network.NetworkImageIndicatorView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

public class IndexFragment extends KJFragment {
		
	@BindView(id = R.id.auto_indicate_view, click = false)
	private NetworkImageIndicatorView indicatorView;
	@BindView(id = R.id.image_jingxuan, click = true)
	ImageButton image_jingxuan;
	@BindView(id = R.id.image_left, click = true)
	ImageView image_left;
	@BindView(id = R.id.image_middle, click = true)
	ImageView image_middle;
	@BindView(id = R.id.image_right, click = true)
	ImageView image_right;
	@BindView(id = R.id.tv_location, click = true)
	private TextView locationTv;
	@BindView(id = R.id.image_up_left, click = true)
	private TextView image_up_left;
	@BindView(id = R.id.image_up_right, click = true)
	private TextView image_up_right;
	@BindView(id = R.id.image_down_left, click = true)
	private TextView image_down_left;
	@BindView(id = R.id.image_down_right, click = true)
	private TextView image_down_right;

	@BindView(id = R.id.tv_flight_moving, click = true)
	private LinearLayout flightMovingTv;
	@BindView(id = R.id.tv_wifi, click = true)
	private LinearLayout wifiTv;
	@BindView(id = R.id.tv_tel, click = true)
	private TextView telTv;
	@BindView(id = R.id.tv_gift, click = true)
	private LinearLayout giftTv;
	@BindView(id = R.id.tv_go_out, click = true)
	private LinearLayout goOutTv;
	@BindView(id = R.id.iv_scan, click = true)
	private ImageView scanIv;
	@BindView(id = R.id.et_search)
	private EditText searchEt;
	@BindView(id = R.id.tv_ticket_booking, click = true)
	private LinearLayout ticketBookingTv;
	@BindView(id = R.id.tv_online_select, click = true)
	private LinearLayout onlineSelectTc;
	@BindView(id = R.id.article, click = true)
	private TextView article;
	@BindView(id = R.id.notice, click = true)
	private ImageView notice;
	@BindView(id = R.id.map, click = true)
	private ImageView map;
	@BindView(id = R.id.weather, click = true)
	private ImageView weather;
	@BindView(id = R.id.airport_guider, click = true)
	private LinearLayout hintTv;
	@BindView(id = R.id.visit, click = true)
	private LinearLayout visit;

	@BindView(id = R.id.rent_car, click = true)
	private LinearLayout rent_car;

	@BindView(id = R.id.appointment, click = true)
	private LinearLayout appointment;

	@BindView(id = R.id.jichangtoutiao, click = true)
	private RelativeLayout jichangtoutiao;
	
	@BindView(id = R.id.promote_price)
	private TextView promote_price; 
	@BindView(id = R.id.goods_name)
	private TextView goods_name;
	@BindView(id = R.id.thumb_img)
	private ImageView thumb_img;
	@BindView(id = R.id.promote_rl, click = true)
	private RelativeLayout promote_rl;
	@BindView(id = R.id.hour)
	private TextView hour;
	@BindView(id = R.id.minute)
	private TextView minute;
	@BindView(id = R.id.second)
	private TextView second;
	
	/**
	 * Loads the promoted goods thumbnail from its URL into thumb_img.
	 */
	private KJBitmap bitmap;
	private Gson gson;
	private KJHttp http;
	/**
	 * Shown when the home request starts and dismissed in both the failure and success callbacks,
	 * so it never outlives the request.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * These label strings are passed as the "title" extra to the screens opened by the matching
	 * tiles in widgetClick.
	 */
	private String up_left = "最美民航人";
	private String down_left = "相遇在美轩";
	private String down_right = "雅凡\t纤丝鸟SPA";
	private String up_right = "迈克斯咖啡";
	private String image_right_txt = "同乘聊天室";
	private String middle = "机场美食";
	/**
	 * Remaining countdown hours, minutes and seconds, parsed once in SetCounting and then
	 * decremented in place by its runnable on each tick.
	 */
	private int h = 0, m= 0, s = 0;
	/**
	 * Id of the headline currently on screen, so tapping the article text opens the story the user
	 * is looking at.
	 */
	private int news_id = 0;
	/**
	 * Lets onActivityResult tell a scanner result apart from the city picker, which uses request
	 * code 10.
	 */
	private static final int SCANNING_REQUEST_CODE = 1;
	/**
	 * Never assigned here, so it holds 0 when used as the request code for the goods detail and
	 * chat screens, and onActivityResult has no branch for it.
	 */
	private int IMAGE_UP_LEFT;

	/**
	 * Replaced wholesale by loadData, and read by position in the banner click listener, so its
	 * order has to match the URL list built from the same ad_top entries.
	 */
	private List<IndexModel.AdTop> adList = new ArrayList<IndexModel.AdTop>();
	private List<IndexModel.ArticleList> articleLists = new ArrayList<IndexModel.ArticleList>();
	private IndexModel.PromoteGoods promoteGoods;
	/**
	 * Filled from the second and first ad_bottom links respectively, and only when ad_bottom has
	 * at least two entries.
	 */
	private String iv_hot1_url, iv_hot3_url;
	public IndexFragment() {
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_index, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// http, gson, bitmap and progressDialog must exist before initWidget calls applyData,
		// which uses the dialog, the client and the parser.
		http = new KJHttp();
		gson = new Gson();
		bitmap = new KJBitmap();
		progressDialog = new ProgressDialog(getActivity());
		new LocationCity(getActivity(), locationTv);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// A non-empty saved city replaces the layout's default label; with no saved city the label
		// is left as it is.
		if(!"".equals(SharedpfTools.getInstance(getActivity()).getCity())){
			locationTv.setText(SharedpfTools.getInstance(getActivity()).getCity());
		}
		indicatorView.setIndicateStyle(1);
		indicatorView
				.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {

					@Override
					public void OnItemClick(View view, int position) {
						// Banner position n opens the link of ad_top entry n, because loadData
						// builds the banner images and adList from the same list in the same
						// order.
						startActivity(new Intent(getActivity(),
								WebsitActivity.class).putExtra("url",
								adList.get(position).getUrl()));
					}
				});
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a flight lookup, using the trimmed text
				// as the flight number and today's date as yyyy-MM-dd. Returning false leaves the
				// editor's default handling of the action in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					Intent intent = new Intent(getActivity(),FlightSelectActivity.class);
					intent.putExtra("status", "2");
					intent.putExtra("fnum", v.getText().toString().trim());
					intent.putExtra("date", AbDateUtil.getCurrentDate("yyyy-MM-dd"));
					startActivity(intent);
				}
				return false;
			}
		});
		applyData();
	}

	private void applyData() {
		// The dialog is shown before the request and stays up until one of the callbacks below
		// dismisses it.
		progressDialog.show();
		String url = "http://203.0.113.12:8835/api/home/index";
		
		http.get(url, new HttpCallBack() {
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// On failure the library's message is shown as a toast and nothing on the screen
				// is filled.
				AbToastUtil.showToast(getActivity(), strMsg);
				progressDialog.dismiss();
			}
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				progressDialog.dismiss();
				AbLogUtil.i(getActivity(), response);
				// A JSON syntax error is caught and leaves indexModel null, so a bad response just
				// results in no data, with the dialog already dismissed.
				IndexModel indexModel = null;
				try {
					indexModel = gson.fromJson(response,
							new TypeToken<IndexModel>(){}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// The response can arrive after the view has been destroyed, so loading is skipped
				// when getView is null, so the callback doesn't touch views that no longer exist.
				if(indexModel != null && getView() != null){
					loadData(indexModel);
				}
			}

		});

	}

	protected void loadData(IndexModel indexModel) {
		// With a null or empty ad_top nothing is loaded at all: the headlines and promotion are
		// set only in the else branch.
		if(indexModel.getAd_top() == null || indexModel.getAd_top().size() <= 0){
			
		}else{
			adList = indexModel.getAd_top();
			articleLists = indexModel.getArticle_list();
			promoteGoods = indexModel.getPromote_goods();
			// Both calls may start self-reposting loops on the shared handler.
			SetArticle(articleLists);
			SetPromoteGoods(promoteGoods);
			
			List<String> urlList = new ArrayList<String>();
			// The banner images are taken from each ad's content field, in ad_top order, keeping
			// banner positions aligned with adList.
			for (int i = 0; i < indexModel.getAd_top().size(); i++) {
				urlList.add(indexModel.getAd_top().get(i).getContent());
				AbLogUtil.e(getActivity(), urlList.get(i));
			}
			
			indicatorView.setIndicateStyle(1);
			indicatorView.setupLayoutByImageUrl(urlList);
			indicatorView.show();
			// 设置自动播放
			AutoPlayManager autoBrocastManager = new AutoPlayManager(indicatorView);
			// 设置广播开关及播放次数、间隔
			autoBrocastManager.setBroadcastEnable(true);
			autoBrocastManager.setBroadCastTimes(-1);
			autoBrocastManager.setBroadcastTimeIntevel(3 * 1000, 3 * 1000);
			autoBrocastManager.loop();
			// Reading index 1 needs more than one entry; entry 0 fills iv_hot3_url and entry 1
			// fills iv_hot1_url.
			if (indexModel.getAd_bottom() != null && indexModel.getAd_bottom().size() > 1) {
				iv_hot3_url = indexModel.getAd_bottom().get(0).getAd_link();
				iv_hot1_url = indexModel.getAd_bottom().get(1).getAd_link();
			}
		}
	}

	
	private void SetPromoteGoods(IndexModel.PromoteGoods pg){
		// The card is hidden when the name, end time or price is empty or the id is 0. Because
		// equals is called on the fields, pg and those strings must be non-null.
		if(pg.getGoods_name().equals("") || pg.getLimit_end_time().equals("") || pg.getPromote_price().equals("") || pg.getId() == 0){
			promote_rl.setVisibility(View.GONE);
		}else{
			goods_name.setText(pg.getGoods_name());
			promote_price.setText("￥"+pg.getPromote_price());
			bitmap.display(thumb_img, pg.getThumb_img());
			// The end time string is used as the time left, hours:minutes:seconds, and counted
			// down from there.
			SetCounting(pg.getLimit_end_time());
		}
	}
	
	private void SetCounting(String limit_end_time){
		// Needs at least three colon-separated integer parts. Fewer parts throw
		// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
		String[] strs = limit_end_time.split(":");
		h = Integer.valueOf(strs[0]);
		m = Integer.valueOf(strs[1]);
		s = Integer.valueOf(strs[2]);
		
		Runnable runnable = new Runnable() {

		public void run() {
			// Each unit is padded to two digits, for example 7 becomes "07" while 12 stays "12".
			if(h<10){
				hour.setText("0"+String.valueOf(h));
			}else{
				hour.setText(String.valueOf(h));
			}
			if(m<10){
				minute.setText("0"+String.valueOf(m));
			}else{
				minute.setText(String.valueOf(m));
			}
			if(s<10){
				second.setText("0"+String.valueOf(s));
			}else{
				second.setText(String.valueOf(s));
			}
			
			// Decrements with a borrow after displaying the current value. For example, 02:30:00
			// next shows 02:29:59, and 01:00:00 sets s and m to 59 and h to 0, so the next tick
			// shows 00:59:59.
			if(s == 0){
				s = 59;
				if(m == 0){
					m = 59;
					if(h != 0){
						h -= 1;
					}
				}else{
					m -= 1;
				}
			}else{
				s -= 1;
			}
		    // Reposts itself every 1000 ms on the shared handler, so the countdown keeps running
		    // until onDestroyView clears that handler's callbacks.
		    handler.postDelayed(this, 1000);
		}
		};
		
		// The first tick runs at once, so the countdown appears without waiting a second.
		runnable.run();
	}
	
	/**
	 * Kept as a field because the anonymous runnable must both read and advance it. SetArticle
	 * resets it to 0 before each new rotation.
	 */
	int articleIndex = 0;
	/**
	 * Shared by the countdown and the headline rotation, so one removeCallbacksAndMessages(null)
	 * stops both.
	 */
	Handler handler = new Handler();  
	private void SetArticle(final List<IndexModel.ArticleList> list){
		if(list!=null && list.size()>0){
			articleIndex=0;
			// The list and its size are fixed when rotation starts; later changes to articleLists
			// don't affect a running loop.
			final int count = list.size();
			Runnable runnable = new Runnable() {
	            @Override 
	            public void run() {
	                // With three titles the text cycles through indexes 0, 1, 2, 0, …, changing
	                // every 3000 ms, and the first title appears immediately.
	                article.setText(list.get(articleIndex).getTitle());
	                // news_id is set before the index advances, so it always matches the title on
	                // screen.
	                news_id = list.get(articleIndex).getId();
	                if(articleIndex<count-1){
	                	articleIndex++;
	                }else{
	                	articleIndex = 0;
	                }
	                handler.postDelayed(this, 3000); 
	            } 
	         };
	        runnable.run();
		}
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Each case opens its screen directly with startActivity, except the city picker, scanner,
		// goods detail and chat screens, which use startActivityForResult.
		switch (v.getId()) {
		case R.id.appointment:
			Intent intent1 = new Intent(getActivity(), OneKeyAppointment.class);
			startActivity(intent1);
			break;
		case R.id.airport_guider:
			Intent intent2 = new Intent(getActivity(), TravelTipsCate.class);
			startActivity(intent2);
			break;
			
		case R.id.rent_car:
			Intent intent3 = new Intent(getActivity(), RentCar.class);
			startActivity(intent3);
			break;
		
		case R.id.visit://个人定制
			Intent intent5 = new Intent(getActivity(), PersonalTailorActivity.class);
			startActivity(intent5);
			break;
			
		case R.id.notice:
			Intent intent4 = new Intent(getActivity(),JichangzhinanActivity.class);
			intent4.putExtra("id",117);
			startActivity(intent4);
			break;
			
		case R.id.map:
			// Renqituijian serves several tiles, told apart by the "from" extra: 1 wifi, 2
			// image_left, 3 image_up_right, 4 image_down_left, 5 image_down_right, 6 image_middle,
			// 7 map.
			Intent intent_map = new Intent(getActivity(), Renqituijian.class);
			intent_map.putExtra("title", "地图");
			intent_map.putExtra("from", 7);
			startActivity(intent_map);
			break;

		case R.id.weather://天气状况
			Intent intent_wather = new Intent(getActivity(), WeatherActivity.class);
			startActivity(intent_wather);
			break;
			
		case R.id.tv_location://定位城市
			Intent intent_location = new Intent(getActivity(), CityListActivity.class);
			// Request code 10 matches the city branch in onActivityResult, which shows the picked
			// city.
			startActivityForResult(intent_location, 10);
			break;
			
		case R.id.tv_tel://一键拨号
			String tel_msg = "一键拨号电话：0000-0000000";
			// The call is placed only from the confirm button's listener, and no listener is
			// passed for the other button. ACTION_CALL dials directly rather than opening the
			// dialer, and needs the CALL_PHONE permission.
			UtilDailog.showConfirmDialog(getActivity(), "拨号", "提示", tel_msg, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	Uri dialUri = Uri.parse("tel:0000-0000000");
					Intent callIntent = new Intent(Intent.ACTION_CALL, dialUri);
					startActivity(callIntent);
		        }
		    },null);
			break;
			
		case R.id.iv_scan://二维码扫描
			Intent intentScan = new Intent();
			intentScan.setClass(getActivity(), MipcaActivityCapture.class);
			// FLAG_ACTIVITY_CLEAR_TOP is read through the instance but is the static Intent flag.
			// It clears activities above an existing scanner instance in the task.
			intentScan.setFlags(intentScan.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intentScan, SCANNING_REQUEST_CODE); 
			break;
		case R.id.tv_ticket_booking://机票预定
			Intent intent = new Intent(getActivity(),
					TicketBookingActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_online_select://在线值机
			Intent intentOnlineS = new Intent(getActivity(),
					WebsitActivity.class);
			intentOnlineS.putExtra("url", "http://zhiji.rsscc.com/h5checkin");
			intentOnlineS.putExtra("title", "在线值机");
			// The check-in page opens without the top bar, unlike the chat and poll pages, which
			// pass true.
			intentOnlineS.putExtra("showTopbar", false);

			startActivity(intentOnlineS);
			break;
		case R.id.tv_flight_moving: // 航班动态
			Intent intentFlightMoving = new Intent(getActivity(),
					FlightDynamicsActivity.class);
			startActivity(intentFlightMoving);
			break;
		case R.id.tv_go_out:// 贵宾服务
			Intent intent_go_out = new Intent(getActivity(),
					GuibinfuwuActivity.class);
			startActivity(intent_go_out);
			break;
		case R.id.tv_gift: //礼品
			Intent intentGift = new Intent(getActivity(),
					GoodsHomePageActivity.class);
			startActivity(intentGift);
			break;
		case R.id.tv_wifi://wifi
			Intent intent_wifi = new Intent(getActivity(), Renqituijian.class);
			intent_wifi.putExtra("title", "一键wifi");
			intent_wifi.putExtra("from", 1);
			startActivity(intent_wifi);
			break;
		case R.id.jichangtoutiao://机场头条
			Intent intent_toutiao = new Intent(getActivity(), HeaderActivity.class);
			startActivity(intent_toutiao);
			break;
		case R.id.article://机场头条
			Intent intent_toutiao_article = new Intent(getActivity(), Jichangtoutiao.class);
			intent_toutiao_article.putExtra("id", news_id);
			startActivity(intent_toutiao_article);
			break;
		case R.id.promote_rl:
			// promoteGoods stays null until loadData runs with a non-empty ad list, so tapping the
			// card earlier does nothing.
			if (promoteGoods == null) {
				break;
			}
			Intent intent_goods = new Intent(getActivity(), GoodDetailStandardActivity.class);
			intent_goods.putExtra("goods_id", promoteGoods.getId());
			startActivityForResult(intent_goods, IMAGE_UP_LEFT);
			break;
		case R.id.image_left: // 机场商业
			Intent intent_shangye = new Intent(getActivity(), Renqituijian.class);
			intent_shangye.putExtra("title", "机场商业");
			intent_shangye.putExtra("from", 2);
			startActivity(intent_shangye);
			break;

		case R.id.image_middle: // 机场美食
			Intent intent_middle = new Intent(getActivity(), Renqituijian.class);
			intent_middle.putExtra("title", middle);
			intent_middle.putExtra("from", 6);
			startActivity(intent_middle);
			break;

		case R.id.image_right: // 聊天群
			Intent intentqunliao = new Intent(getActivity(),
					WebsitActivity.class);
			intentqunliao.putExtra("url",
					"http://buluo.qq.com/p/barindex.html?from=share&bid=257325");
			intentqunliao.putExtra("title", image_right_txt);
			intentqunliao.putExtra("showTopbar", true);

			startActivityForResult(intentqunliao, IMAGE_UP_LEFT);
			break;

		case R.id.image_up_left: // 最美民航人
			Intent intent_up_left = new Intent(getActivity(),
					WebsitActivity.class);
			intent_up_left
					.putExtra("url",
							"http://pvote.a.mvote.net/poll/cc5c8a87-8aac-cc11-553c-2c3e3e33e054.html");
			intent_up_left.putExtra("title", up_left);
			intent_up_left.putExtra("showTopbar", true);

			startActivity(intent_up_left);
			break;

		case R.id.image_up_right: // 咖啡
			Intent intent_up_right = new Intent(getActivity(),
					Renqituijian.class);
			intent_up_right.putExtra("title",up_right );
			intent_up_right.putExtra("from", 3);
			startActivity(intent_up_right);
			break;

		case R.id.image_down_left:
			Intent intent_down_left = new Intent(getActivity(),
					Renqituijian.class);
			intent_down_left.putExtra("title", down_left);
			intent_down_left.putExtra("from", 4);
			startActivity(intent_down_left);
			break;

		case R.id.image_down_right:
			Intent intent_down_right = new Intent(getActivity(),
					Renqituijian.class);
			intent_down_right.putExtra("title", down_right);
			intent_down_right.putExtra("from", 5);
			startActivity(intent_down_right);
			break;
			
		case R.id.image_jingxuan:
			Intent intent_jingxuan = new Intent(getActivity(),
					ShanXiActivity.class);
			startActivity(intent_jingxuan);
			break;
		default:
			break;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 视图销毁时停止倒计时和头条轮播，重建视图时 applyData 会重新开始
		handler.removeCallbacksAndMessages(null);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked city arrives in the "city" extra and replaces the location label; data is
		// read without a null check, so an OK result must carry it.
		if(requestCode == 10 && resultCode == Activity.RESULT_OK){
		      String s1 = data.getStringExtra("city");
		      locationTv.setText(s1);
		}else if(requestCode == SCANNING_REQUEST_CODE && resultCode == Activity.RESULT_OK){
			Bundle bundle = data.getExtras();
			searchEt.setText(bundle.getString("result"));
			
			Intent intent = new Intent(getActivity(),FlightSelectActivity.class);
			intent.putExtra("status", "2");
			intent.putExtra("fnum", bundle.getString("result"));
			intent.putExtra("date", AbDateUtil.getCurrentDate("yyyy-MM-dd"));
			startActivity(intent);
		}
    }
}
