/*
 * Lists gift-bag categories: initData sends one GET for the category list and names this activity
 * as the callback, and onSuccess parses the reply with Gson and appends its categories to the list
 * behind the adapter. Tapping a row opens GoodsMustBuyActivity with that category's id and
 * comeFromPage 3.
 */
package com.dormerex.konggang;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dormerex.konggang.adapter.GoodsCategoryAdapter;
import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.model.GoodsBagModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class GoodsBagActivity extends BaseActivity2 implements AimHttpCallBack {

    @BindView(id = R.id.lv_goods_category)
    private PullToRefreshListView lvCategory;

    private GoodsCategoryAdapter adapter;
    private List<GoodsBagModel.GoodsBagItemModel> list;
    private Gson gson;
    /**
     * Request tag passed to UtilHttp and handed back to each callback; this screen sends only one
     * request.
     */
    private static final int FLAG = 273;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_goods_category);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        lvCategory.setMode(PullToRefreshBase.Mode.BOTH);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position counts the pull-to-refresh list's header row, so the data index is
                // position minus one: tapping position 1 opens list item 0.
                GoodsBagModel.GoodsBagItemModel model = list.get(position - 1);
                Intent i = new Intent(GoodsBagActivity.this, GoodsMustBuyActivity.class);
                i.putExtra("cat_id", model.getId());
                i.putExtra("comeFromPage", 3);
                startActivity(i);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        gson = new Gson();
        list = new ArrayList<GoodsBagModel.GoodsBagItemModel>();
        adapter = new GoodsCategoryAdapter<>(this, list);
        lvCategory.setAdapter(adapter);
        UtilHttp.sendGet("http://203.0.113.1:8835/api/sgift/cat_list", FLAG,
                this);
    }

    @Override
    public HttpParams onParams(int paramFlag) {
        return null;
    }

    @Override
    public void onStart(int paramFlag) {
    }

    @Override
    public void onSuccess(String t, int paraFlag) {
        // An empty body is skipped; any other body is parsed through a TypeToken into
        // GoodsBagModel.
        if (!t.equalsIgnoreCase("")) {
            Log.i("catname!!!!!!", t);
            GoodsBagModel model = gson.fromJson(t,
                    new TypeToken<GoodsBagModel>() {
                    }.getType());
            // Categories are appended and the refresh indicator completed only when the reply
            // holds at least one category.
            if (model.getCat_list() != null && model.getCat_list().size() > 0) {
                list.addAll(model.getCat_list());
                Log.i("!!!!!!!!!!!!!!!", model.toString());
                adapter.notifyDataSetChanged();
                lvCategory.onRefreshComplete();
            }
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg, int paraFlag) {
    }

    @Override
    public void onFinish(int paraFlag) {
    }

    @Override
    public void onLoading(long count, long current, int paraFlag) {
    }

}
