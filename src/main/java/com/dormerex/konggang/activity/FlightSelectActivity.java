/*
 * Shows the list of flights for a search started from FlightDynamicsActivity. onCreate reads the
 * status extra to choose route mode ("1": dep, arr and date) or flight-number mode (any other
 * value: fnum and date), shows the date as the action bar title and calls loadData. loadData posts
 * those values as form parameters. On success it parses each element of the response's flights
 * array with Gson into flightSerachList, then sets the adapter. Tapping a row passes that list
 * entry to FlightDetailActivity.
 */
package com.dormerex.konggang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;
import com.dormerex.konggang.adapter.FlightSelectAdapter;
import com.dormerex.konggang.model.FlightSerachModel;
import com.dormerex.konggang.view.AimActionBar;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 航班查询结果  通过出发地==》 目的地 或航班号，及起飞日期
 */
public class FlightSelectActivity extends BaseActivity2 {
    private ListView flightSelectListView;
    /**
     * Filled only by loadData's success callback; row positions index straight into it, so it must
     * hold the same entries the adapter shows.
     */
    private List<FlightSerachModel.FlightSerachListModel> flightSerachList;
    private FlightSelectAdapter flightSelectAdapter;
    private String dep;
    private String arr;
    private String date;
    private AimActionBar select_abActionBar;
    private String fnum;
    private String status;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_flight_select);
    }

    @Override
    public void initWidget() {
        select_abActionBar = (AimActionBar) findViewById(R.id.select_abActionBar);

        flightSelectListView = (ListView) findViewById(R.id.flight_select_listview);
        flightSerachList = new ArrayList<FlightSerachModel.FlightSerachListModel>();
        // position comes from the adapter built on this same list, so the get returns the entry
        // for the tapped row.
        flightSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(FlightSelectActivity.this, FlightDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen reads the item under "flightdetail".
                bundle.putSerializable("flightdetail", flightSerachList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only "1" selects route mode; FlightDynamicsActivity sends "2" for a flight-number
        // search, and any other value selects that mode too.
        status = intent.getStringExtra("status");
        if (status.equals("1")) {
            dep = intent.getStringExtra("dep");
            arr = intent.getStringExtra("arr");
            date = intent.getStringExtra("date");
            select_abActionBar.setTitleText(date);
        } else {
            fnum = intent.getStringExtra("fnum");
            date = intent.getStringExtra("date");
            select_abActionBar.setTitleText(date);
        }
        // Called after the mode fields are set, because loadData reads status and the search
        // values.
        loadData();
    }

    /**
     * 加载数据     通过出发地==》 目的地 或航班号，及起飞日期 ，得到航班信息
     */
    public void loadData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // Route mode sends dep, arr and date; otherwise only fnum and date are sent, and the other
        // mode's fields are left out.
        if (status.equals("1")) {
            requestParams.addBodyParameter("dep", dep);
            requestParams.addBodyParameter("arr", arr);
            requestParams.addBodyParameter("date", date);
        } else {
            requestParams.addBodyParameter("fnum", fnum);
            requestParams.addBodyParameter("date", date);
        }

        // In flight-number mode dep and arr are never assigned, so they print as null.
        System.out.println("dep:" + dep + "arr:" + arr + "-----" + date);
        // HttpUtils delivers the callbacks asynchronously, so the list and adapter are filled
        // after onCreate has returned.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.12:8835/api/flight/index", requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    System.out.println(responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The response must be a JSON object whose flights value is an array; each
                    // element is read back as a string and handed to Gson.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("flights").toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FlightSerachModel flightST = new FlightSerachModel();
                        FlightSerachModel.FlightSerachListModel flightSerachListModel = flightST.new FlightSerachListModel();
                        Gson gson = new Gson();
                        // Gson builds a new object for each element, and that object is what gets
                        // added to the list.
                        flightSerachListModel = gson.fromJson(jsonArray.getString(i), FlightSerachModel.FlightSerachListModel.class);
                        flightSerachList.add(flightSerachListModel);
                    }
                    // The adapter is built once, after the whole array is read; a JSONException
                    // partway through leaves the earlier entries in the list but sets no adapter.
                    flightSelectAdapter = new FlightSelectAdapter(FlightSelectActivity.this, flightSerachList);
                    flightSelectListView.setAdapter(flightSelectAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
