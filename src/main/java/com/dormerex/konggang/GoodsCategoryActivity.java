/*
 * Shows the sub-categories of the fixed category id 92, one page at a time: the first load,
 * pull-down and pull-up each post a request, and UtilHttp asks onParams for cat_id, page and
 * page_size when it sends. pageNum is the shared state: pull-down sets it to 1 and clears the
 * list, pull-up adds one, and onFailure takes one back. onSuccess appends each page to the
 * adapter's list, and a tapped row opens GoodsListActivity with that sub-category's id.
 */
package com.dormerex.konggang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dormerex.konggang.adapter.GoodsCategoryAdapter;
import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.model.GoodsCategoryModel;
import com.dormerex.konggang.utils.UtilString;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class GoodsCategoryActivity extends BaseActivity2 implements AimHttpCallBack {

    @BindView(id = R.id.lv_goods_category)
    private PullToRefreshListView lvCategory;
    private GoodsCategoryAdapter adapter;
    private List<GoodsCategoryModel.GoodsSubCategoryItemModel> list;
    private Gson gson;
    private int cat_id = 92;
    private static final int FLAG = 273;
    /**
     * One-based number of the page to request, read by onParams when each request is sent.
     */
    private int pageNum = 1;
    private int pageSize = 6;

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
                // The position includes the list's header row, so position 2 maps to list index 1.
                GoodsCategoryModel.GoodsSubCategoryItemModel model = list.get(position - 1);
                Intent i = new Intent(GoodsCategoryActivity.this, GoodsListActivity.class);
                i.putExtra("cat_id", model.getId());
                startActivity(i);
            }
        });

        lvCategory
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Resetting to page 1 and emptying the list before the request makes the
                        // reloaded first page replace the old rows rather than duplicate them.
                        pageNum = 1;
                        list.clear();
                        adapter.notifyDataSetChanged();
                        UtilHttp.sendPost("http://203.0.113.1:8835/api/sgift/cat_list",
                                FLAG, GoodsCategoryActivity.this);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Raised before the request so onParams sends the next page: after pages 1
                        // and 2 have loaded, pull-up asks for page 3.
                        pageNum++;
                        UtilHttp.sendPost("http://203.0.113.1:8835/api/sgift/cat_list",
                                FLAG, GoodsCategoryActivity.this);
                    }

                });
    }

    @Override
    public void initData() {
        super.initData();
        gson = new Gson();
        list = new ArrayList<>();
        adapter = new GoodsCategoryAdapter(this, list);
        lvCategory.setAdapter(adapter);
        UtilHttp.sendPost("http://203.0.113.1:8835/api/sgift/cat_list", FLAG,
                this);
    }

    @Override
    public HttpParams onParams(int paramFlag) {
        // Built when UtilHttp calls it, so it carries the pageNum value current at that moment,
        // with page_size 6.
        HttpParams params = new HttpParams();
        params.put("cat_id", cat_id);
        params.put("page", pageNum);
        params.put("page_size", pageSize);
        return params;
    }

    @Override
    public void onStart(int paramFlag) {
    }

    @Override
    public void onSuccess(String t, int paraFlag) {
        switch (paraFlag) {
            case FLAG:
                // A non-empty reply is parsed and its sub-categories appended after the rows
                // already shown.
                if (UtilString.isNotNull(t)) {
                    GoodsCategoryModel model = gson.fromJson(t,
                            GoodsCategoryModel.class);
                    list.addAll(model.getSub_cat_list());
                    adapter.notifyDataSetChanged();
                    lvCategory.onRefreshComplete();
                } else {
                    // An empty reply goes through the failure path, which also steps pageNum back.
                    onFailure(0, t, paraFlag);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg, int paraFlag) {
        // The page asked for did not come: the next pull-up asks for it again.
        lvCategory.onRefreshComplete();
        // A pull-up from page 2 that asked for page 3 and failed leaves pageNum at 2 again.
        pageNum--;
    }

    @Override
    public void onFinish(int paraFlag) {
    }

    @Override
    public void onLoading(long count, long current, int paraFlag) {
    }

}
