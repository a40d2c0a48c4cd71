/*
 * Shows one flight's details and lists its cabins for a trip that carries start and end dates.
 * initData picks which serialized flight to show from the can_go_up extra, loads the carrier logo
 * and builds the cabin adapter. initWidget fills the header labels from that same model, so it
 * relies on initData having run first. The adapter also receives the other flight, the cabin
 * position, both dates and the city names and codes from the intent.
 */
package com.dormerex.konggang;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.konggang.adapter.TicketRoundBookingDetailAdapter;
import com.dormerex.konggang.model.FlightModel;
import com.dormerex.konggang.view.AimActionBar;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/** 机票详情页面
 */
public class TicketRoundBookingDetailActivity extends BaseActivity2 {
    @BindView(id = R.id.bar)
    AimActionBar bar;

    TicketRoundBookingDetailAdapter adapter;

    @BindView(id = R.id.lv_ticket)
    ListView lv_ticket;

    List<TicketBookingDetailModel> list;
    @BindView(id = R.id.iv_flight)
    private ImageView ivFlight;     //航班LOGO
    @BindView(id = R.id.tv_flight_info)
    TextView tv_flight_info;

    @BindView(id = R.id.tv_takeOff_time)
    TextView tv_takeOff_time;

    @BindView(id = R.id.tv_takeOff_airport)
    TextView tv_takeOff_airport;

    @BindView(id = R.id.tv_landing_time)
    TextView tv_landing_time;

    @BindView(id = R.id.tv_landing_airport)
    TextView tv_landing_airport;

    @BindView(id = R.id.tv_append_info)
    TextView tv_append_info;

    /**
     * model is the flight shown; model2 is set only when can_go_up is true.
     */
    FlightModel.FlightItemModel model;
    FlightModel.FlightItemModel model2;
    /**
     * Read from the intent only when can_go_up is true; otherwise it stays 0.
     */
    private int position;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_ticket_booking_detail);
    }


    @Override
    public void initWidget() {
        super.initWidget();
        bar.setTitleText(getIntent().getStringExtra("from") + "-" + getIntent().getStringExtra("arrive"));
        // Builds the flight line from carrier name, code and flight number plus the formatted
        // "date" extra.
        tv_flight_info.setText(model.getCarrierName() + model.getCarrier() + model.getFlightNo() + " | 331(大)" + formatDate(getIntent().getStringExtra("date")));
        tv_takeOff_time.setText(model.getDepartureTime());
        tv_takeOff_airport.setText(model.getBoardPointName());
        tv_landing_time.setText(model.getArrivalTime());
        tv_landing_airport.setText(model.getOffPointName());
        tv_append_info.setText("准确率： 6.3% | 有餐饮" + " | " + model.getAircraftName());
    }

    private String formatDate(String date){
        // A "yyyy-MM-dd" string drops its first five characters and becomes "MM月dd日"; a string
        // shorter than five characters throws.
        String result = date.substring(5,date.length()).replace("-","月");
        return result+"日";
    }


    @Override
    public void initData() {
        super.initData();
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        // Without can_go_up the intent's "fm" is shown; with it, "fm2" is shown and "fm" is handed
        // to the adapter as the second flight.
        if (!getIntent().getBooleanExtra("can_go_up", false)) {
            model = (FlightModel.FlightItemModel) this.getIntent().getSerializableExtra("fm");
        } else {
            model = (FlightModel.FlightItemModel) this.getIntent().getSerializableExtra("fm2");
            this.position = this.getIntent().getIntExtra("position", 0);
            model2 = (FlightModel.FlightItemModel) this.getIntent().getSerializableExtra("fm");
        }

        String start_date=getIntent().getStringExtra("start_date");
        String end_date=getIntent().getStringExtra("end_date");
        String from=getIntent().getStringExtra("from");
        String arrive=getIntent().getStringExtra("arrive");
        bitmapUtils.display(ivFlight,model.getCarrierPic());

        // With no coach list, no adapter is set and the cabin list stays empty.
        if (model.getCoach_list() != null) {
            adapter = new TicketRoundBookingDetailAdapter(TicketRoundBookingDetailActivity.this, model, model2, position,getIntent().getBooleanExtra("is_first",false),getIntent().getBooleanExtra("can_go_up", false),start_date,end_date,from,arrive,
                    getIntent().getStringExtra("from_code"),getIntent().getStringExtra("arrive_code"));
            lv_ticket.setAdapter(adapter);
        }
    }

    /**
     * Serializable holder for a title, attribute, airline surcharge text and price, all kept as
     * strings.
     */
    public class TicketBookingDetailModel implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * 标题
         */
        private String title;
        /**
         * 属性
         */
        private String attribute;
        /**
         * 机建/燃油
         */
        private String appendage;
        private String price;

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

        public String getAppendage() {
            return appendage;
        }

        public void setAppendage(String appendage) {
            this.appendage = appendage;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

}
