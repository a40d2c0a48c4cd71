/*
 * Shows the detail of one flight chosen from a list passed in the launching Intent: a header with
 * carrier, aircraft, date, times and airports, a title made of the departure and arrival names,
 * and a list with one row per cabin entry. initData takes the FlightModel, the item list and the
 * position from the Intent extras. It fills the header and rows through buildCabinRows, then hands
 * the rows, the chosen item and the flight model to the adapter.
 */
package com.dormerex.konggang;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.konggang.adapter.TicketBookingDetailAdapter;
import com.dormerex.konggang.model.FlightModel;
import com.dormerex.konggang.view.AimActionBar;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 机票预订详情页
 */
public class TicketBookingDetailActivity extends BaseActivity2 {

	@BindView(id = R.id.bar)
	AimActionBar bar;

	@BindView(id = R.id.iv_flight)
	private ImageView ivFlight;// 航空公司图标

	@BindView(id = R.id.tv_flight_info)
	private TextView tvFlightInfo;// 航班信息

	@BindView(id = R.id.tv_takeOff_time)
	private TextView tvTakeOffTime;// 起飞时间

	@BindView(id = R.id.tv_takeOff_airport)
	private TextView tvTakeOffAirport;// 起飞机场

	@BindView(id = R.id.tv_landing_time)
	private TextView tvLandingTime;// 落地时间

	@BindView(id = R.id.tv_landing_airport)
	private TextView tvLandingAirport;// 落地机场

	@BindView(id = R.id.tv_append_info)
	private TextView tvAppendInfo;// 其他信息

	@BindView(id = R.id.lv_ticket)
	ListView lv_ticket;

	/**
	 * Rows for lv_ticket, one per coach_list entry of the chosen flight, filled in initData before
	 * the adapter is built.
	 */
	List<TicketBookingDetailModel> list;
	/**
	 * Index into the "list" extra; a missing "position" extra gives 0, the first item.
	 */
	private int position;

	TicketBookingDetailAdapter adapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_ticket_booking_detail);
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void initData() {
		super.initData();
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		FlightModel model = (FlightModel) getIntent().getSerializableExtra(
				"model");
		position = getIntent().getIntExtra("position", 0);
		List<FlightModel.FlightItemModel> itemList = (List<FlightModel.FlightItemModel>) getIntent()
				.getSerializableExtra("list");
		// Created before buildCabinRows, which appends one row per coach_list entry to it.
		this.list = new ArrayList<TicketBookingDetailActivity.TicketBookingDetailModel>();
		FlightModel.FlightItemModel itemModel = itemList.get(position);
		buildCabinRows(itemModel);
		bitmapUtils.display(ivFlight, itemModel.getCarrierPic());
		// The bar title joins the departure and arrival names with a hyphen.
		bar.setTitleText(model.getFromName() + "-" + model.getArriveName());
		adapter = new TicketBookingDetailAdapter(this, this.list, itemModel,
				model);
		lv_ticket.setAdapter(adapter);

	}

	/**
	 * Drops the first five characters, turns each remaining hyphen into 月 and appends 日, so a
	 * "yyyy-MM-dd" value becomes "MM月dd日". Input shorter than five characters makes substring
	 * throw.
	 */
	private String formatDate(String date) {
		String text = date.substring(5, date.length()).replace("-", "月");
		text = text + "日";

		return text;
	}

	private void buildCabinRows(FlightModel.FlightItemModel itemModel) {
		// The header is filled before any rows are added.
		setFlightInfo(itemModel);
		
		List<FlightModel.FlightItemModel.FlightPositionModel> positionList;
		positionList = itemModel.getCoach_list();
		int siz = positionList.size();
		for (int i = 0; i < siz; i++) {
			TicketBookingDetailModel model = new TicketBookingDetailModel();
			// Only the exact string "0" marks a cabin as not changeable or refundable; any other
			// value, including null, shows the supporting text.
			model.setAttribute("0".equals(positionList.get(i).getIs_return()) ? "不支持改退" : "支持改退");
			// The price stays text: the F value with a yuan sign in front.
			model.setPrice("￥"+positionList.get(i).getF());
			// Every row gets the same carrier name as its title.
			model.setTitle(itemModel.getCarrierName());
			this.list.add(model);
		}
	}

	private void setFlightInfo(FlightModel.FlightItemModel itemModel) {
		tvFlightInfo.setText(itemModel.getCarrierName() + " "
				+ itemModel.getAircraftName() + "\t"
				+ formatDate(itemModel.getDepartureDate()));
		tvTakeOffTime.setText(itemModel.getDepartureTime());
		tvTakeOffAirport.setText(itemModel.getBoardPointName());
		tvLandingTime.setText(itemModel.getArrivalTime());
		tvLandingAirport.setText(itemModel.getOffPointName());
		// The extra-info line is always hidden on this page.
		tvAppendInfo.setVisibility(View.GONE);
	}

	/**
	 * Display row for one cabin, holding only preformatted strings.
	 */
	public class TicketBookingDetailModel implements Serializable {
		private static final long serialVersionUID = 1L;
		
		private String title;// 标题（航空公司名称）
		private String attribute;// 机票属性
		private String price;// 机票价格
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getAttribute() {
			return attribute;
		}
		public void setAttribute(String attribute) {
			this.attribute = attribute;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}

	}
}
